/*
 * Lists products for a shop page, with items appended one at a time. Each row shows the title,
 * subtitle, current price, a struck-through original price when it differs, and a thumbnail. The
 * adapter reports back to its owner only through the Handler passed in. An add-to-cart tap sends
 * message 0x1234, whose bundle holds the row's GoodsSubData under "Goods". The first row measured
 * sends message 0 with its height in arg1. Views are cached in a ViewHolder set as each row's tag.
 */
package com.jalnovia.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.GoodsSubData;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DisAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GoodsSubData> mData;
	/**
	 * Zero means no row height has been reported yet; after the first report, this holds that
	 * height.
	 */
	private int mConvertViewHeight;
	private Handler mHandle;

	public DisAdapter(Context context,Handler handle) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<GoodsSubData>();
		mHandle=handle;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsSubData getItem(int position) {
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

		mHolder.product_title
				.setText(mData.get(position).getGoodsTitle());
		mHolder.product_subtitle
				.setText(mData.get(position).getSubTitle());
		mHolder.price_1.setText(Utils.changePrice(mData.get(position)
				.getNowPrice()));
		// Prices are compared as the returned objects with equals. Only when they differ is the
		// original price shown, struck through, with the currency character after it.
		if (mData.get(position).getNowPrice()
				.equals(mData.get(position).getPrice())) {
			mHolder.price_delete_1.setVisibility(View.INVISIBLE);
		} else {
			mHolder.price_delete_1
					.setText(Utils.changePrice(mData.get(position).getPrice())
							+ Html.fromHtml("<font color=#A8A8A8>元</font>"));

			// setFlags replaces the paint's whole flag set with the strike-through flag, rather
			// than adding that flag to the existing ones.
			mHolder.price_delete_1.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.price_delete_1.setVisibility(View.VISIBLE);
		}

		// A null, empty or whitespace-only picture address falls back to the bundled loading
		// drawable.
		if (mData.get(position).getGoodsSmallPic() != null
				&& !TextUtils.isEmpty(mData.get(position).getGoodsSmallPic()
						.trim())) {
			// 设置图片
			ImageUtils.loadImage(mHolder.product_picture_1, mData.get(position).getGoodsSmallPic(), R.drawable.loadimg,true,true);
		} else {
			BitmapFactory bitmapfactory = new BitmapFactory();
			Bitmap bitmap = bitmapfactory.decodeResource(
					mContext.getResources(), R.drawable.loadimg);
			mHolder.product_picture_1.setImageBitmap(bitmap);
		}

		//设置添加至购物车监听
		mHolder.addcart_imageview_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Message msg=mHandle.obtainMessage();
				msg.what=0x1234;
				Bundle b=new Bundle();
				
				// The cast requires GoodsSubData to be Serializable; otherwise the click throws
				// ClassCastException.
				b.putSerializable("Goods",(Serializable) mData.get(position));
				msg.setData(b);
				mHandle.sendMessage(msg);
			}
		});
		
		// Measuring with UNSPECIFIED specs gives the row's natural height before it is laid out in
		// the list.
		convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Log.v("TAG","convertView.getHeight----------->"+convertView.getMeasuredHeight());
		// Only the first measurement is reported. If the first row measures 240, message 0 carries
		// arg1 240 and the field becomes 240, so later rows send nothing. clearDatas does not
		// reset this field.
		if(mConvertViewHeight==0){
			mConvertViewHeight=convertView.getMeasuredHeight();
			Message msg=new Message();
			msg.what=0;
			msg.arg1=convertView.getMeasuredHeight();
			mHandle.sendMessage(msg);
		}
		return convertView;
	}

	/**
	 * 设置数据
	 */
	public void setListDatas(GoodsSubData goodsSubData) {
		// Appends rather than replaces, so loading a page takes one call per item.
		mData.add(goodsSubData);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes without calling notifyDataSetChanged, so the caller must notify for the list to
	 * redraw. An out-of-range pos throws IndexOutOfBoundsException.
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
