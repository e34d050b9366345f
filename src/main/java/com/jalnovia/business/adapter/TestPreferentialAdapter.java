/*
 * Shows preferential offers grouped under section headers in a pinned-header list, reading rows
 * from a map of lists keyed by the section titles in mapkey_list. Section i is the list at
 * map.get(mapkey_list.get(i)), so setAllList must supply both structures in agreement. Each row
 * binds an asynchronously loaded logo, two-colour title and description text and an end date, and
 * the row picked through setChange gets a light grey background.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.jalnovia.business.data.model.PreferentialInfo;
import com.jalnovia.business.utils.AsyncImageLoader;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class TestPreferentialAdapter extends SectionedBaseAdapter {
	// map类型的数据源
	Map<String, List<PreferentialInfo>> map = null;
	// key值的IDlist
	List<String> mapkey_list = null;
	/**
	 * Highlighted section and position, set by setChange; -1 matches no row, so nothing is
	 * highlighted at first.
	 */
	int mSection = -1;
	int mPosition = -1;

	

	@Override
	public Object getItem(int section, int position) {
		return map.get(mapkey_list.get(section)).get(position);
	}

	/**
	 * Keeps references to the caller's map and list; nothing here redraws the list.
	 */
	public void setAllList(Map<String, List<PreferentialInfo>> map,
			List<String> mapkey_list) {
		this.map = map;
		this.mapkey_list = mapkey_list;

	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return (map == null) ? 0 : map.size();
	}

	@Override
	public int getCountForSection(int section) {
		return (map == null) ? 0 : map.get(mapkey_list.get(section)).size();
	}

	// 单个对象界面显示
	@Override
	public View getItemView(final int section, int position, View convertView,
			ViewGroup parent) {

		LinearLayout layout = null;
		// A recycled row is reused as it is, so every field below, background and image included,
		// is reset on each bind.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.preferentiallist_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		LinearLayout listitem_bg = (LinearLayout) layout
				.findViewById(R.id.listitem_bg);
		// Both indices must match: after setChange(1, 2) only row 2 of section 1 turns grey.
		if (mSection == section && mPosition == position) {
			// 区域设置为灰色
			listitem_bg.setBackgroundColor(Color.rgb(250, 250, 250));
		} else {
			// 区域设置为白色
			listitem_bg.setBackgroundColor(Color.WHITE);
		}

		PreferentialInfo gi = (PreferentialInfo) map.get(
				mapkey_list.get(section)).get(position);
		// 图片
		final ImageView imagename = (ImageView) layout
				.findViewById(R.id.imagename);
		final String url = gi.logoImgUrl;
		// The URL tag lets the load callback tell whether this view has been rebound to another
		// row, and clearing the drawable keeps a recycled row from showing the previous logo
		// meanwhile.
		imagename.setTag(url);
		imagename.setImageDrawable(null);

		// A new loader is made for every row bind. The callback captures imagename and only sets
		// the image while the view's tag still holds this row's URL.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable icon = asyncImageLoader.loadingDrawable(gi.logoImgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null && imagename.getTag() == url) {
							imagename.setImageDrawable(imageDrawable);
						}
					}
				});
		// A drawable returned directly is shown at once; otherwise the image stays empty until the
		// callback runs.
		if (icon != null) {
			imagename.setImageDrawable(icon);
		}
		// 内容类型
		TextView detailedtext = (TextView) layout
				.findViewById(R.id.detailedtext);
		// With title Sale the prefix is "[Sale] ", 7 characters, so the first span covers 0..7.
		String textStr1 = "[" + gi.title + "] ";
		String textStr2 = gi.description;
		detailedtext.setText(textStr1 + textStr2);

		SpannableStringBuilder ss4 = new SpannableStringBuilder(detailedtext
				.getText().toString());
		ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.rgb(99,
				99, 99));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(0, 0, 0));
		ss4.setSpan(redSpan, 0, textStr1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span runs to the text end. For a description of 4 chars after a 5-char prefix, the
		// span is 5..9. A null description throws before this point.
		if (textStr2.length() > 0) {
			ss4.setSpan(whiteSpan, textStr1.length(), textStr1.length()
					+ textStr2.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		detailedtext.setText(ss4);

		// 活动结束时间
		TextView endtime = (TextView) layout.findViewById(R.id.endtime);
		String endtimestr = gi.expirationDate;
		endtime.setText("截止至" + endtimestr);

		return layout;
	}

	// 小组标头部分显示
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			layout = (LinearLayout) inflator.inflate(R.layout.groupheader_item,
					null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView tv_name = ((TextView) layout.findViewById(R.id.textItem));
		tv_name.setText(mapkey_list.get(section));
		return layout;
	}

	/**
	 * Only records the indices; the grey background appears when those rows are next bound.
	 */
	public void setChange(int section, int position) {
		mSection = section;
		mPosition = position;
	}
}
