/*
 * Binds a list of image paths to grid cells, one picture per cell, each inflated from item_image
 * and loaded with linli_pic as the placeholder image.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnovia.business.R;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.utils.ImageUtils;

import java.util.List;

/**
 * @ClassName: ImageAdapter
 * @Description: 图片适配器
 * 
 */
public class ImageAdapter extends BaseAdapter<String> {
	private LayoutInflater inflater;

	public ImageAdapter(Context context, List<String> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_image, null);
		ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
		String imagePath = getList().get(position);
		// The stored path is relative and is appended to WSConfig.getImageUrl(), so a path "a.jpg"
		// is loaded from the base URL followed by "a.jpg".
		ImageUtils.loadImage(iv_item, WSConfig.getImageUrl() + imagePath, R.drawable.linli_pic, true, true);
		return view;
	}
}
