/*
 * Shows group-buy deals in sections, one per key of a map from section title to a GroudInfo list,
 * in the order of a separate key list. setAllList supplies both, and section i reads
 * map.get(mapkey_list.get(i)). Each item row gets an asynchronously loaded image, a two-colour
 * title and description, a current price, a struck-through list price and a buyer count. setChange
 * stores one (section, position) pair whose row is drawn light grey instead of white.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.GroudInfo;
import com.jalnovia.business.utils.AsyncImageLoader;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 微团购广场的两层adapter
 */
public class TestGroudAdapter extends SectionedBaseAdapter {

	// 所有微团购
	Map<String,List<GroudInfo>> map = null;
	// key的顺序
	List<String> mapkey_list = null;
	public TestGroudAdapter() {
		
	}

	@Override
	public Object getItem(int section, int position) {
		GroudInfo si = map.get(mapkey_list.get(section)).get(position);
		return si;
	}
	public void setAllList(Map<String,List<GroudInfo>> map,List<String> mapkey_list )
	{
		// Both are kept by reference and nothing here calls notifyDataSetChanged, so the caller
		// refreshes the list.
		this.map = map;
		this.mapkey_list = mapkey_list;
		
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// A null map gives zero sections. Otherwise the count is the map's size, so each section
		// index needs a key in mapkey_list.
		return map == null?0:map.size();
	}

	@Override
	public int getCountForSection(int section) {
		return map == null?0:map.get(mapkey_list.get(section)).size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		// A blank GroudInfo is bound when the map is null or empty.
		GroudInfo si = null;
		if(map != null && map.size() > 0)
			si = map.get(mapkey_list.get(section)).get(position);
		else
			si = new GroudInfo();
			
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.grouplist_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		LinearLayout listitem_bg = (LinearLayout) layout
				.findViewById(R.id.listitem_bg);
		// Only the row set by setChange gets rgb(250, 250, 250); every other row, recycled ones
		// included, is reset to white.
		if(mSection ==section && mPosition ==position)
			listitem_bg.setBackgroundColor(Color.rgb(250, 250, 250));
		else
			listitem_bg.setBackgroundColor(Color.WHITE);
		ImageView imagename = (ImageView)layout.findViewById(R.id.imagename);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// A cached drawable is shown at once; otherwise the callback sets it when loading ends.
		// The recycled ImageView is cleared first and tagged with the url it is now bound to.
		final String imageUrlKey = si.sImageUrl;
		imagename.setImageDrawable(null);
		imagename.setTag(imageUrlKey);
		Drawable imagedrawable = asyncImageLoader.loadingDrawable(si.sImageUrl,new AsyncImageLoader.ImageCallback() {
					@Override	
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// The tag is compared by reference with this bind's url string, so a load
						// that ends after the row was rebound to another item is dropped.
						if (imageDrawable != null && imagename.getTag() == imageUrlKey) {
							imagename.setImageDrawable(imageDrawable);
						}
					}
				});
		if (imagedrawable != null) {
			imagename.setImageDrawable(imagedrawable);
		} 

		TextView detailedtext = (TextView)layout.findViewById(R.id.detailedtext);
		// e.g. title "Tea" and description "Fresh" give "[Tea] Fresh": the first 6 characters,
		// "[Tea] ", are black and the rest grey rgb(99, 99, 99).
		String textStr1 ="["+si.title+"] ";
		String textStr2 =si.description;
		detailedtext.setText(textStr1+si.description);
		SpannableStringBuilder style=new SpannableStringBuilder(detailedtext.getText().toString());    
		// 设置指定位置文字的颜色
		ForegroundColorSpan  redSpan  =new ForegroundColorSpan(Color.rgb(99, 99, 99));
		ForegroundColorSpan  whiteSpan  =new ForegroundColorSpan(Color.rgb(0,0,0));
		style.setSpan(whiteSpan,0,textStr1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// Skipped for an empty description, so no zero-length span is made. The span runs to the
		// end of the description.
		if(textStr2.length() > 0)
		style.setSpan(redSpan,textStr1.length(),textStr1.length()+textStr2.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);   
		detailedtext.setText(style);
		
		TextView text1 = (TextView)layout.findViewById(R.id.text1);
		text1.setText("￥"+si.currentPrice);
		TextView text2 = (TextView)layout.findViewById(R.id.text2);
		// setFlags replaces all the paint's flags with strike-through rather than adding it to
		// them.
		text2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); 
		text2.setText("￥"+si.listPrice);
		
		TextView text3 = (TextView)layout.findViewById(R.id.text3);
		text3.setText("已有"+si.purchaseCount+"人购买");
		
		return layout;
	}
	/**
	 * -1, -1 matches no row, so nothing is highlighted until setChange is called.
	 */
	int mSection = -1;
	int mPosition = -1;
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.groupheader_item, null);
		}else{
			layout = (LinearLayout) convertView;
		}
		// The header text is the section's key; with no keys the inflated layout is returned
		// unchanged.
		if(mapkey_list != null && mapkey_list.size() > 0)
		{
			TextView tv = (TextView) layout.findViewById(R.id.textItem);

			tv.setText(mapkey_list.get(section));
		}
		return layout;
	}

	/**
	 * Only records the row; the caller must refresh the list to see the highlight move.
	 */
	public void setChange(int section, int position) {
		this.mSection = section;
		this.mPosition = position; 
	}

	
	
	
}
