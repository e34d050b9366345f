/*
 * Stand-in for za.co.immedia.pinnedheaderlistview.HomePinnedHeaderListView (the home screen's
 * copy of the PinnedHeaderListView library's list): the same sectioned list, which on the home
 * screen sits among other blocks, so unless its height is fixed it takes the height of all its rows.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;

public class HomePinnedHeaderListView extends PinnedHeaderListView {

    public HomePinnedHeaderListView(Context context) {
        super(context);
    }

    public HomePinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
