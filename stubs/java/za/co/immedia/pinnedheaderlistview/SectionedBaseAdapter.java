/*
 * Stand-in for za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter (PinnedHeaderListView
 * library): a list adapter built from sections, each a header row followed by its item rows.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /** Rows: one header per section plus its items. */
    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += 1 + getCountForSection(i);
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int[] sp = locate(position);
        return sp[1] < 0 ? null : getItem(sp[0], sp[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] sp = locate(position);
        return sp[1] < 0 ? -1 : getItemId(sp[0], sp[1]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] sp = locate(position);
        return sp[1] < 0 ? getSectionHeaderView(sp[0], convertView, parent)
                : getItemView(sp[0], sp[1], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public final boolean isSectionHeader(int position) {
        return locate(position)[1] < 0;
    }

    public final int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    /** Position inside the section, or -1 for the section's header row. */
    public final int getPositionInSectionForPosition(int position) {
        return locate(position)[1];
    }

    private int[] locate(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int rows = 1 + getCountForSection(i);
            if (position < start + rows) {
                return new int[] { i, position - start - 1 };
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }
}
