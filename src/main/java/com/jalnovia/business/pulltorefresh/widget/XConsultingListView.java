package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The consulting screen's XListView.
 */
public class XConsultingListView extends XListView {

	public XConsultingListView(Context context) {
		super(context);
	}

	public XConsultingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
