/*
 * Builds a filter panel with a title bar, a text field, a grid of six status labels and a confirm
 * button. Each label maps through itemMap to a code from "1" to "6". The grid taps, the clear
 * button and the adapter all read or change the shared list of selected codes, so the ticks on
 * screen follow that list. Confirm passes the text and that list to the listener, which must be
 * set before confirm is tapped. The constructor calls initView, then initData, which fills itemMap
 * before any tap or later bind reads it.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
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
import com.jalnovia.business.impl.OnConfirmListener;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDGD_SlidingMenuFilter extends LinearLayout  {

	private Context mContext;
	private LayoutInflater layoutInflater;
	private GridView gridview;
	private myAdapter mAdapter;
	private OnConfirmListener onConfirmListener;
	/**
	 * Array order fixes the grid positions, and getItem returns these labels for each position.
	 */
	private String[] item = { "报修中", "已派单", "挂起", "维修中","完工","已回访" };
	/**
	 * Turns a tapped label into the code stored in list, for example the third label into "3".
	 */
	private Map<String,String> itemMap= new HashMap<String, String>();
	/**
	 * Reused on every confirm: it is cleared and then holds exactly one entry.
	 */
	private Map<String,List<String>> map=new HashMap<String, List<String>>();
	/**
	 * The listener gets this same list object, not a copy, so later taps or a clear also change
	 * what it holds.
	 */
	private  List<String> list=new ArrayList<String>();
	private EditTextWithDelete et_filter_content;
	private TextView title;
	
	public WDGD_SlidingMenuFilter(Context context) {
		super(context);
		mContext=context;
		initView();
		initData();
	}

	private void initData() {
		itemMap.put("报修中", "1");
		itemMap.put("已派单", "2");
		itemMap.put("挂起", "3");
		itemMap.put("维修中", "4");
		itemMap.put("完工", "5");
		itemMap.put("已回访", "6");
	}
	
	
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	private void initView() {
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		layoutInflater=(LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );    
		// With a null root, the layout_* attributes of the XML root are ignored, and addView below
		// gives the view default params.
		View view=layoutInflater.inflate(R.layout.activity_slidingmenu_wdgd_fliter, null);
		view.findViewById(R.id.btn_title_left).setVisibility(View.GONE);
		title=(TextView) view.findViewById(R.id.title_text);
		title.setText("筛选");
		Button title_right_btn=(Button) view.findViewById(R.id.btn_title_right);
		title_right_btn.setText("清空条件");
		// Without a background the button shows only its text, and the params below shrink it to
		// that text's size.
		title_right_btn.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams lyParam = (RelativeLayout.LayoutParams) title_right_btn.getLayoutParams();
        lyParam.width = LayoutParams.WRAP_CONTENT;
        lyParam.height = LayoutParams.WRAP_CONTENT;
        title_right_btn.setLayoutParams(lyParam);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once list is empty, notifyDataSetChanged makes every getView hide its tick, so
				// the grid and the data stay in step.
				list.clear();
				et_filter_content.setText("");
				mAdapter.notifyDataSetChanged();
			}
		});
        et_filter_content=(EditTextWithDelete) view.findViewById(R.id.et_filter_content);
		et_filter_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard is hidden only when the field loses focus.
				if(!hasFocus){
					closeInputMethod();
				}
			}
		});
		gridview= (GridView) view.findViewById(R.id.wdgd_filterfragment_gridview);
		// A transparent selector hides the press highlight, so the tick icon is the only mark of
		// selection.
		gridview.setSelector(new ColorDrawable(0));
		mAdapter=new myAdapter();
		gridview.setAdapter(mAdapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	           String str=(String)parent.getItemAtPosition(position);
	           // The cell's icon state decides between add and remove, which works because getView
	           // keeps the icon in step with list. Tapping the third label with its tick hidden
	           // shows the tick and adds "3", and a second tap hides it and removes "3".
	           int temp=((ImageView)view.findViewById(R.id.save_money_sort_griditem_check)).getVisibility();
	           if(temp==View.INVISIBLE){
	        	   ((ImageView)view.findViewById(R.id.save_money_sort_griditem_check)).setVisibility(View.VISIBLE);
	        	   list.add(itemMap.get(str));
	           }else{
	        	   ((ImageView)view.findViewById(R.id.save_money_sort_griditem_check)).setVisibility(View.INVISIBLE);
	        list.remove(itemMap.get(str));
	           }
	        }
        });
		//确定按钮监听
		view.findViewById(R.id.wdgd_filterfragment_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temp=et_filter_content.getText().toString();
				// An empty field becomes the text "null", so the map key is never empty.
				if(temp.equals(""))
					temp="null";
				map.clear();
				map.put(temp, list);
				onConfirmListener.onConfirm(map);			
			}
		});
		this.addView(view);
		
	}
	/**
	 * Hides the keyboard only when the input method manager reports a view as active, using
	 * HIDE_NOT_ALWAYS.
	 */
	private void closeInputMethod (){
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if(isOpen){
			imm.hideSoftInputFromWindow(et_filter_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    /**
     * Caches the two child views of a recycled cell, so each bind skips findViewById.
     */
    public class GridViewHolder
    {  
        ImageView check; 
        TextView sortName;
    }
	/**
	 * Every bind shows the check icon only when the list holds the item's code, so a redraw of the
	 * grid keeps the visible ticks.
	 */
	class myAdapter extends BaseAdapter{
        @Override  
        public int getCount()  
        {  
            return item.length; 
        }  
        @Override  
        public String getItem(int position)  
        {  
            return item[position]; 
        }  
        @Override  
        public long getItemId(int position)  
        {  
            return position;
        }  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent)  
        {  
           GridViewHolder holder = null;  
            // A new cell is inflated only when there is no recycled one, and its holder is kept in
            // the tag for later reuse.
            if (convertView == null)  
            {  
                convertView = layoutInflater.inflate(R.layout.save_money_sort_griditem, null);  
                holder = new GridViewHolder();  
                holder.sortName = (TextView) convertView  
                        .findViewById(R.id.save_money_sort_griditem_name); 
                holder.check=(ImageView) convertView.findViewById(R.id.save_money_sort_griditem_check);
               convertView.setTag(holder);  
            } else  
            {  
               holder = (GridViewHolder) convertView.getTag();  
            }  
            holder.sortName.setText(item[position]); 
            Utils.setTextSize(mContext, holder.sortName, 15);
            holder.check.setVisibility(list.contains(itemMap.get(item[position])) ? View.VISIBLE : View.INVISIBLE);
            return convertView;  
        }  
	}
	/**
	 * Replaces the title text set in initView, so it works any time after construction.
	 */
	public void setFilterTitle(String filterTitle) {
		title.setText(filterTitle);
	}	
}
