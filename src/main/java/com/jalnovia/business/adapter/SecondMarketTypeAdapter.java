/*
 * Shows filter tags from a TypeListInfo list as rows with a name, a background colour and a check
 * mark, and tracks which tags are selected. The selected flag lives on each TypeListInfo item, so
 * getView, changeState and getSelectedType all read and write the same list. In multi-choice mode
 * each tap toggles one tag on its own. Otherwise changeState clears the previously chosen tag
 * before it selects a new one, using lastPosition and lastImageView. getSelectedType then joins
 * the ids of the selected tags.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.LinlqFilterResp;
import com.jalnovia.business.response.LinlqFilterResp.TypeListInfo;

import java.util.List;

/**
 * 二次营销商圈筛选条件的adapter
 */

public class SecondMarketTypeAdapter extends BaseAdapter<LinlqFilterResp.TypeListInfo>{
	/**
	 * Check-mark view and list index of the current choice in single-choice mode; -1 means nothing
	 * is chosen. Only changeState sets them.
	 */
	private ImageView lastImageView;
	private int lastPosition = -1;
	public SecondMarketTypeAdapter(Context c, List<TypeListInfo> list) {
		super(c, list);
	}
	
	/**
	 * Fixed at construction; the two-argument constructor leaves the adapter in single-choice
	 * mode.
	 */
	private boolean multiChoose = false;
	public SecondMarketTypeAdapter(Context c, List<TypeListInfo> list, boolean _multiChoose) {
		super(c, list);
		this.multiChoose = _multiChoose;
	}
	
	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeListInfo typelistinto = getList().get(position);
		String backGroundResource = typelistinto.getBackgroundColor();
		// The background colour comes as a comma-separated "r,g,b" string of decimal ints, e.g.
		// "255,180,40" becomes Color.rgb(255, 180, 40); fewer than three parts or a non-numeric
		// part throws.
		String[] backGroundResources = backGroundResource.split(",");
		int r1 = Integer.parseInt(backGroundResources[0]);
		int g1 = Integer.parseInt(backGroundResources[1]);
		int b1 = Integer.parseInt(backGroundResources[2]);
		
		ViewHolder holder = new ViewHolder();
		// Icon, text size and text colour are set when a row is first inflated; text, background
		// and check state are set for every row, including recycled ones.
		if(convertView == null){
			convertView = inflate(R.layout.secondary_filter_tag, null);
			holder.text = (TextView)convertView.findViewById(R.id.tv_tag_name);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_tag_check);
			holder.checkImage.setImageResource(R.drawable.btn_check);
			holder.text.setTextSize(15);
			holder.text.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		}else{ 
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text.setText(typelistinto.getTypeName());
		// In multi-choice mode a selected tag uses the fixed orange 0xffffb428. In single-choice
		// mode only the check mark shows selection, and the background stays the item's own
		// colour.
		holder.text.setBackgroundColor(multiChoose && typelistinto.isSelect() ? 0xffffb428 : Color.rgb(r1, g1, b1));
		holder.checkImage.setVisibility(typelistinto.isSelect() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Takes the row view that was tapped and updates both the item's selected flag and that view
	 * directly, without notifyDataSetChanged, so the change shows at once.
	 */
	public void changeState(int position,View view){
		if(multiChoose)
		{
			if(!getList().get(position).isSelect()){
				view.findViewById(R.id.iv_tag_check).setVisibility(View.VISIBLE);
				getList().get(position).setSelect(true);
				view.findViewById(R.id.tv_tag_name).setBackgroundColor(0xffffb428);
			}else
			{
				view.findViewById(R.id.iv_tag_check).setVisibility(View.GONE);
				getList().get(position).setSelect(false);
				TypeListInfo typelistinto = getList().get(position);
				String backGroundResource = typelistinto.getBackgroundColor();
				// Unselecting restores the item's own parsed rgb colour, the same one getView
				// draws.
				String[] backGroundResources = backGroundResource.split(",");
				int r1 = Integer.parseInt(backGroundResources[0]);
				int g1 = Integer.parseInt(backGroundResources[1]);
				int b1 = Integer.parseInt(backGroundResources[2]);
				view.findViewById(R.id.tv_tag_name).setBackgroundColor(Color.rgb(r1, g1, b1));
			}
		}else
		{
			if(!getList().get(position).isSelect()){
				if(-1 == lastPosition){
					lastImageView = (ImageView) view.findViewById(R.id.iv_tag_check);
					lastImageView.setVisibility(View.VISIBLE);
					getList().get(position).setSelect(true);
					lastPosition = position;
				}else if(position != lastPosition){
					lastImageView.setVisibility(View.GONE);
					getList().get(lastPosition).setSelect(false);
					
					lastImageView = (ImageView) view.findViewById(R.id.iv_tag_check);
					lastImageView.setVisibility(View.VISIBLE);
					getList().get(position).setSelect(true);
					lastPosition = position;
				}
			}else{
				// Tapping the selected tag again clears it through lastPosition and resets the
				// tracking to its empty state.
				lastImageView.setVisibility(View.GONE);
				getList().get(lastPosition).setSelect(false);
				lastImageView = null;
				lastPosition = -1;
			}
		}
	}
	
	class ViewHolder{
		TextView text;
		ImageView checkImage;
	}
		  
    /**
     * Joins the ids of selected items with ";" in list order, e.g. ids "3" and "7" give "3;7";
     * with nothing selected it returns an empty string.
     */
    public String getSelectedType(){
    	String typeIds = "";
    	List<TypeListInfo> lists = getList();
    	for(TypeListInfo typeListInfo:lists)
    	{
    		if(typeListInfo.isSelect())
    		{
    			if(typeIds.equals(""))
    				typeIds = typeListInfo.getTypeId();
    			else
    				typeIds += (";"+typeListInfo.getTypeId());
    		}
    	}
    	return typeIds;
    }
}
