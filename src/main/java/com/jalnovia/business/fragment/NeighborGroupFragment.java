/*
 * Shows the neighbor group-buy page by giving RequestFragment only its layout id.
 */
package com.jalnovia.business.fragment;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestFragment;

/**
 * 邻里团购页面
 */
public class NeighborGroupFragment extends RequestFragment {

	@Override
	public int getContentViewId() {
		return R.layout.fragment_neighbor_group;
	}
	


	
}
