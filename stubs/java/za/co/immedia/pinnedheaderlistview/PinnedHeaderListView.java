/*
 * Stand-in for za.co.immedia.pinnedheaderlistview.PinnedHeaderListView (PinnedHeaderListView
 * library, in the modified form the app uses): a ListView over a SectionedBaseAdapter that keeps
 * the header of the top section pinned at the top, and reports clicks as section + position.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private SectionedBaseAdapter mAdapter;
    private View mHeader;
    private int mHeaderSection = -1;
    private boolean mIsStopBy = true;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the current section's header stays pinned at the top while its rows scroll. */
    public void setIsStopBy(boolean isStopBy) {
        mIsStopBy = isStopBy;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mHeader = null;
        mHeaderSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!mIsStopBy || mAdapter == null || getChildCount() == 0 || first < 0
                || first >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (section != mHeaderSection || mHeader == null) {
            mHeader = mAdapter.getSectionHeaderView(section, mHeader, this);
            mHeaderSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        int next = first + 1;
        if (next < mAdapter.getCount() && mAdapter.isSectionHeader(next) && getChildCount() > 1) {
            int top = getChildAt(1).getTop();
            if (top < mHeader.getMeasuredHeight()) {
                offset = top - mHeader.getMeasuredHeight();
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /** Click listener that is told the section and the row inside it. */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section,
                int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section,
                long id);

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int rawPosition,
                long id) {
            ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
            int position = rawPosition;
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (!(adapter instanceof SectionedBaseAdapter) || position < 0
                    || position >= adapter.getCount()) {
                return;
            }
            SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
            int section = sectioned.getSectionForPosition(position);
            int inSection = sectioned.getPositionInSectionForPosition(position);
            if (inSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }
    }

    /** Same as OnItemClickListener; the pull-to-refresh list takes this one. */
    public static abstract class OnItemClickListener2 extends OnItemClickListener {
    }
}
