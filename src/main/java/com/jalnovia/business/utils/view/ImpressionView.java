/*
 * Lays out appraisal tags as rows of two RadioButtons, with one inflated layout_item_impression
 * row per pair. addImpression rebuilds everything from a list. In read-only mode each button shows
 * content and total, and the larger total in the row is checked. In edit mode the buttons carry
 * their Appraise as tag and are kept in views, so getCheckedList can return the ids of the checked
 * ones. setEditable takes effect only at the next addImpression.
 */
package com.jalnovia.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalnovia.business.R;
import com.jalnovia.business.response.BusinessDetailInfoResp.Appraise;

import java.util.ArrayList;
import java.util.List;

public class ImpressionView extends LinearLayout {
	private LayoutInflater inflater;
	private Context context;
	private List<Appraise> appraiseinfo;
	/**
	 * Filled only in edit mode, with two buttons per row in list order.
	 */
	private List<RadioButton> views = new ArrayList<RadioButton>();
	private boolean isEditable;// 是否是可编辑状态
	private int appraiseCount;// 印象标签总数
	private List<Integer> checkedList;

	public ImpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void addImpression(List<Appraise> list) {
		removeAllViews();
		views.clear();
		this.appraiseinfo = list;
		int count = 0;
		// Rows are the item count halved and rounded up: 5 items give 3 rows, the last with one
		// tag. A null or empty list builds no rows and leaves appraiseCount at its earlier value.
		if (appraiseinfo != null && !appraiseinfo.isEmpty()) {
			appraiseCount = appraiseinfo.size();
			count = appraiseCount / 2;
			if (appraiseCount % 2 != 0) {
				count = count + 1;
			}
		}
		for (int i = 0; i < count; i++) {
			View subView = null;
			if (isEditable) {
				subView = getEditView(i, null);
			} else {
				subView = getView(i, null);
			}
			addView(subView);
		}
	}

	/** 初始化分组子项 */
	private View getView(int position, View contentView) {
		int size = appraiseinfo.size();
		// Init the main content on the item.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_item_impression,
					null);
		}
		RadioButton leftImpression = (RadioButton) contentView
				.findViewById(R.id.tv_frist_impression);
		RadioButton rightImpression = (RadioButton) contentView
				.findViewById(R.id.tv_second_impression);
		// The user cannot toggle read-only rows; only the total comparison below decides which
		// button is checked.
		leftImpression.setClickable(false);
		rightImpression.setClickable(false);
		int listPositon = (position * 2);
		int limitMax = position * 2 + 1;
		// The right button is checked only when its total is strictly higher: totals 3 and 7 check
		// the right one, and a tie checks the left.
		if (limitMax < size) {// 两个元素
			if (appraiseinfo.get(position * 2).getTotal() < appraiseinfo.get(
					position * 2 + 1).getTotal()) {
				rightImpression.setChecked(true);
			} else {
				leftImpression.setChecked(true);
			}
			Appraise rightAppraise = appraiseinfo.get(listPositon + 1);
			rightImpression.setText(rightAppraise.getContent() + " "
					+ rightAppraise.getTotal());
		} else {
			// For an odd last item, the lone left tag is checked and the right button is removed
			// from the layout.
			leftImpression.setChecked(true);
			rightImpression.setVisibility(GONE);
		}
		Appraise leftAppraise = appraiseinfo.get(listPositon);
		leftImpression.setText(leftAppraise.getContent() + " "
				+ leftAppraise.getTotal());

		return contentView;
	}

	/** 设置可编辑状态下的单项布局 */
	private View getEditView(int position, View contentView) {
		int size = appraiseinfo.size();
		// Init the main content on the item.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_item_impression,
					null);
		}
		RadioButton leftImpression = (RadioButton) contentView
				.findViewById(R.id.tv_frist_impression);
		RadioButton rightImpression = (RadioButton) contentView
				.findViewById(R.id.tv_second_impression);
		leftImpression
				.setBackgroundResource(R.drawable.selector_edit_impression_bg);
		rightImpression
				.setBackgroundResource(R.drawable.selector_edit_impression_bg);
		// Every edit row adds both buttons here, including a hidden right one with no tag, and the
		// list is cleared when items are reloaded.
		views.add(leftImpression);
		views.add(rightImpression);
		int listPositon = (position * 2);
		int limitMax = position * 2 + 1;
		if (limitMax < size) {// 两个元素
			Appraise rightAppraise = appraiseinfo.get(listPositon + 1);
			rightImpression.setText(rightAppraise.getContent());
			// getCheckedList reads this Appraise tag back to get the id.
			rightImpression.setTag(rightAppraise);
		} else {// 单个元素
			rightImpression.setVisibility(GONE);
		}
		Appraise leftAppraise = appraiseinfo.get(listPositon);
		leftImpression.setText(leftAppraise.getContent());
		leftImpression.setTag(leftAppraise);
		return contentView;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public int getAppraiseCount() {
		return appraiseCount;
	}

	public List<Integer> getCheckedList() {
		// Builds a new list on each call, in row order with left before right; in read-only mode
		// views is empty, so the result is empty.
		checkedList = new ArrayList<Integer>();
		for (RadioButton radioButton : views) {
			if (radioButton.isChecked()) {
				Appraise appraise = (Appraise) radioButton.getTag();
				checkedList.add(appraise.getId());
			}
		}
		return checkedList;
	}

}
