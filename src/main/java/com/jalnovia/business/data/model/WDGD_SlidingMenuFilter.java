/*
 * A filter panel that sits in a sliding menu. It shows a text field and a grid of six status
 * labels, each mapped to a code from "1" to "6". Tapping a grid cell toggles its check image and
 * adds or removes that code in a shared list. The adapter redraws the checks from the same list.
 * "清空条件" empties the list and the text. The confirm button puts the text (or "null" when it is
 * empty) as the only key in a map whose value is the list, then passes the map to the
 * OnConfirmListener.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.business.utils.view.EditTextWithDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDGD_SlidingMenuFilter extends LinearLayout {
	private LayoutInflater layoutInflater;
	private GridView gridview;
	private EditTextWithDelete et_filter_content;
	private TextView title;
	private myAdapter mAdapter;
	/**
	 * The array order sets the grid positions. Each label is also a key in itemMap.
	 */
	private String[] item = { "报修中", "已派单", "挂起", "维修中", "完工", "已回访" };
	private Context mContext;
	/**
	 * Maps each label to its status code. It is filled in initData, after initView has run.
	 */
	private Map<String,String> itemMap=new HashMap<String,String>();
	private Map<String,List<String>> map=new HashMap<String,List<String>>();
	/**
	 * Holds the codes of the checked items. The grid clicks, getView and the confirm handler all
	 * use this one list, and the confirm handler passes the object itself, not a copy.
	 */
	private List<String> list=new ArrayList<String>();
	public WDGD_SlidingMenuFilter(Context context) {
		super(context);
		mContext = context;
		initView();
		// initData runs after initView. This works because itemMap is only read later, in click
		// handlers and in getView.
		initData();
	}
	private void initData(){
	itemMap.put("报修中", "1");
	itemMap.put("已派单", "2");
	itemMap.put("挂起", "3");
	itemMap.put("维修中", "4");
	itemMap.put("完工", "5");
	itemMap.put("已回访", "6");
		
		
	}
	private OnConfirmListener onConfirmListener;
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}
	/**
	 * 初始化筛选框视图
	 */
	private void initView() {
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutparam);
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(
				R.layout.activity_slidingmenu_wdgd_fliter, null);
		BackButton backButton=(BackButton)view.findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.GONE);
		title = (TextView) view.findViewById(R.id.title_text);
		title.setText("筛选");
		Button title_right_btn=(Button)view.findViewById(R.id.btn_title_right);
		title_right_btn.setText("清空条件");
		// With the background removed, the right title button shows as plain text.
		title_right_btn.setBackgroundDrawable(null);
		
		RelativeLayout.LayoutParams lyParam=(RelativeLayout.LayoutParams)title_right_btn.getLayoutParams();
		lyParam.width=LayoutParams.WRAP_CONTENT;
		lyParam.height=LayoutParams.WRAP_CONTENT;
		title_right_btn.setLayoutParams(lyParam);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After the list is cleared, notifyDataSetChanged makes getView rebind every cell,
				// and each check image is hidden again.
				list.clear();
				et_filter_content.setText("");
				mAdapter.notifyDataSetChanged();
			}
		});
		et_filter_content = (EditTextWithDelete) view
				.findViewById(R.id.et_filter_content);
		et_filter_content
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							closeInputMethod();
						}
					}
				});
		gridview = (GridView) view.findViewById(R.id.wdgd_filterfragment_gridview);
		// A transparent selector hides the press highlight, so the check image is the only sign
		// that a cell is selected.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter=new myAdapter();
		gridview
				.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String itemName=(String)parent.getItemAtPosition(position);
				int temp = ((ImageView) view
						.findViewById(R.id.save_money_sort_griditem_check))
						.getVisibility();
				// The check image's visibility is the toggle state. For example, the first tap on
				// "挂起" shows its check and adds "3". A second tap hides the check and removes "3".
				if (temp == View.INVISIBLE) {
					((ImageView) view
							.findViewById(R.id.save_money_sort_griditem_check))
							.setVisibility(View.VISIBLE);
					list.add(itemMap.get(itemName));
				} else {
					((ImageView) view
							.findViewById(R.id.save_money_sort_griditem_check))
							.setVisibility(View.INVISIBLE);
					// remove(Object) takes out the first matching code. Only one can be present,
					// because a code is added only when its check was hidden.
					list.remove(itemMap.get(itemName));
				}
				
			}
		});
		view.findViewById(R.id.wdgd_filterfragment_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temp=et_filter_content.getText().toString();
				// Empty text becomes the string "null", so the map key is never empty. For
				// example, with no text and the first and fifth items tapped in that order, the
				// listener gets {"null": ["1", "5"]}.
				if(temp.equals("")){
					temp="null";
				}
				// Clearing the map first leaves exactly one entry. The listener gets this map and
				// the live list, so any later taps change what it holds.
				map.clear();
				map.put(temp, list);
				onConfirmListener.onConfirm(map);
			}
		});
		addView(view);
	};

	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return item.length;
		}

		@Override
		public String getItem(int position) {
			return item[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder = null;
			// A recycled cell reuses its holder, so findViewById runs only when a cell is first
			// inflated.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.save_money_sort_griditem, null);
				holder = new GridViewHolder();
				holder.sortName = (TextView) convertView
						.findViewById(R.id.save_money_sort_griditem_name);
				holder.check = (ImageView) convertView
						.findViewById(R.id.save_money_sort_griditem_check);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			holder.sortName.setText(item[position]);
			Utils.setTextSize(mContext, holder.sortName, 15);
			// Every rebind shows the check only when list holds the item's code.
			holder.check.setVisibility(list.contains(itemMap.get(item[position])) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
		
	}
	
	public class GridViewHolder {
		TextView sortName;
		ImageView check;
	}

	/**
	 * 收起软键盘
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(mContext.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports that it is active.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(et_filter_content.getWindowToken(),
					imm.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Replaces the "筛选" title that initView sets.
	 */
	public void setFilterTitle(String temp) {
		title.setText(temp);
	}	
}
