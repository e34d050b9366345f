/*
 * Lists the user's collected goods using the same row layout as the shop product list, but with
 * the add-to-cart button hidden. setListDatas replaces the whole list at once. Rows read
 * GoodsCollectData fields directly to show the title, subtitle, current price, a struck-through
 * original price when it differs, and a thumbnail with a bundled fallback. Found views are cached
 * in a ViewHolder set as each row's tag.
 */
package com.jalnovia.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.GoodsCollectData;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCollectAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GoodsCollectData> mData;
	private int mConvertViewHeight;

	public GoodsCollectAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<GoodsCollectData>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsCollectData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mall_shop_products_list_item_view, null);
			mHolder = new ViewHolder();

			mHolder.product_picture_1 = (ImageView) convertView.findViewById(R.id.product_picture_1);
			mHolder.mall_prod_flag=(ImageView) convertView.findViewById(R.id.mall_prod_flag);
			mHolder.product_title = (TextView) convertView.findViewById(R.id.product_title);
			mHolder.product_subtitle = (TextView) convertView.findViewById(R.id.product_subtitle);
			mHolder.price_1 = (TextView) convertView.findViewById(R.id.price_1);
			mHolder.price_delete_1 = (TextView) convertView.findViewById(R.id.price_delete_1);
			mHolder.addcart_imageview_1=(Button) convertView.findViewById(R.id.addcart_imageview_1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
        // INVISIBLE keeps the button's space in the row. It is set on every bind, so each recycled
        // row also stays hidden.
        mHolder.addcart_imageview_1.setVisibility(View.INVISIBLE);
		mHolder.product_title
				.setText(mData.get(position).goodsTitle);
		mHolder.product_subtitle
				.setText(mData.get(position).subTitle);
		mHolder.price_1.setText(Utils.changePrice(mData.get(position).nowPrice));
		// nowPrice must be non-null because equals is called on it. When the prices match, the
		// original price is hidden.
		if (mData.get(position).nowPrice
				.equals(mData.get(position).price)) {
			mHolder.price_delete_1.setVisibility(View.INVISIBLE);
		} else {
			mHolder.price_delete_1
					.setText(Utils.changePrice(mData.get(position).price)
							+ Html.fromHtml("<font color=#A8A8A8>元</font>"));

			// setFlags replaces the paint's whole flag set with the strike-through flag.
			mHolder.price_delete_1.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.price_delete_1.setVisibility(View.VISIBLE);
		}

		// A null, empty or whitespace-only picture address falls back to the bundled loading
		// drawable.
		if (mData.get(position).goodsSmallPic != null
				&& !TextUtils.isEmpty(mData.get(position).goodsSmallPic
						.trim())) {
			// 设置图片
			ImageUtils.loadImage(mHolder.product_picture_1, mData.get(position).goodsSmallPic, R.drawable.loadimg,true,true);
		} else {
			BitmapFactory bitmapfactory = new BitmapFactory();
			Bitmap bitmap = bitmapfactory.decodeResource(
					mContext.getResources(), R.drawable.loadimg);
			mHolder.product_picture_1.setImageBitmap(bitmap);
		}
		
		return convertView;
	}

	/**
	 * 设置数据
	 */
	public void setListDatas(List<GoodsCollectData> goodsSubData) {
		// Clearing first makes this a replace rather than an append. A null argument makes addAll
		// throw NullPointerException.
		mData.clear();
		mData.addAll(goodsSubData);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes without notifying, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void DelCurrItem(int pos){
		mData.remove(pos);
	}
	public void clearDatas(){
		mData.clear();
		notifyDataSetChanged();
	}

	/**
	 * 申明控件
	 */
	static class ViewHolder {
		
		private ImageView product_picture_1 = null;
		private ImageView mall_prod_flag=null;
		private TextView product_title = null;
		private TextView product_subtitle = null;
		private TextView price_1 = null;
		private TextView price_delete_1 = null;
		private Button addcart_imageview_1 = null;
	}


}
