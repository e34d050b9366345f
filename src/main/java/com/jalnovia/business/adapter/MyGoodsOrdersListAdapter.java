/*
 * Renders the user's goods orders as rows with order time, item count, total, delivery and payment
 * status and up to three product thumbnails, and opens the order detail screen when a row is
 * tapped. Each list entry pairs summary data from getSubData with a picture list from getSubList.
 * The list is held by reference, so setList or outside changes appear only after shuaxin calls
 * notifyDataSetChanged. Thumbnails come from AsyncImageLoader, and each ImageView is tagged with
 * its URL so a late callback does not paint into a row recycled for another order.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.MyGoodsOrderDetailActivity;
import com.jalnovia.business.data.model.MyGoodsOrdersData;
import com.jalnovia.business.data.model.MyGoodsOrdersListData;
import com.jalnovia.business.data.model.MyGoodsOrdersPicUrlData;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsOrdersListAdapter extends android.widget.BaseAdapter {

	private Context context;
	/**
	 * The constructor and setList store the given list object itself, so the adapter shows
	 * whatever list it was last handed.
	 */
	private List<MyGoodsOrdersListData> list = new ArrayList<MyGoodsOrdersListData>();
	private ImageView imageView;
	AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * Read when a row is clicked, not when it is bound, so setType also changes what existing rows
	 * pass to the detail screen.
	 */
	private int type;

	public MyGoodsOrdersListAdapter(Context context,
			List<MyGoodsOrdersListData> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void setList(List<MyGoodsOrdersListData> list) {
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyGoodsOrdersListData myGoodsOrdersListData = list
				.get(position);
		final MyGoodsOrdersData myGoodsOrdersData = myGoodsOrdersListData
				.getSubData();
		List<MyGoodsOrdersPicUrlData> picUrlDatas = myGoodsOrdersListData
				.getSubList();
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_goods_orders, parent, false);
			holder.tv_orderTime = (TextView) convertView
					.findViewById(R.id.tv_orderTime);
			holder.tv_goodsAmount = (TextView) convertView
					.findViewById(R.id.tv_goodsAmount);
			holder.tv_goodsCount = (TextView) convertView
					.findViewById(R.id.tv_goodsCount);
			holder.tv_payState = (TextView) convertView
					.findViewById(R.id.tv_payState);
			holder.tv_dealState = (TextView) convertView
					.findViewById(R.id.tv_dealState);
			holder.rl_my_goods1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_my_goods1);
			holder.rl_my_goods2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_my_goods2);
			holder.rl_my_goods3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_my_goods3);
			holder.tv_paytype = (TextView) convertView
					.findViewById(R.id.tv_paytype);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_my_goods_pics);
			holder.iv_my_goods1 = (ImageView) convertView
					.findViewById(R.id.iv_my_goods1);
			holder.iv_my_goods2 = (ImageView) convertView
					.findViewById(R.id.iv_my_goods2);
			holder.iv_my_goods3 = (ImageView) convertView
					.findViewById(R.id.iv_my_goods3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_orderTime.setText(myGoodsOrdersData.orderTime);
		holder.tv_goodsCount.setText("共" + myGoodsOrdersData.goodsCount + "件");
		holder.tv_goodsAmount.setText("￥"
				+ Utils.changePrice(myGoodsOrdersData.goodsAmount));
		// Delivery codes "1" to "6" map to fixed status labels; any other value, including null,
		// shows a fallback message.
		String sendState = null;
		if ("1".equals(myGoodsOrdersData.sendState)) {
			sendState = "未发货";
		} else if ("2".equals(myGoodsOrdersData.sendState)) {
			sendState = "待发货";
		} else if ("3".equals(myGoodsOrdersData.sendState)) {
			sendState = "已发货";
		} else if ("4".equals(myGoodsOrdersData.sendState)) {
			sendState = "发货失败";
		} else if ("5".equals(myGoodsOrdersData.sendState)) {
			sendState = "待退货";
		} else if ("6".equals(myGoodsOrdersData.sendState)) {
			sendState = "已退货";
		} else {
			sendState = "服務器返回值不對";
		}
		holder.tv_dealState.setText(sendState);

		// Only pay type "3" shows the pay-type label; INVISIBLE rather than GONE keeps its space
		// in the layout either way.
		if ("3".equals(myGoodsOrdersData.payType)) {
			holder.tv_paytype.setVisibility(View.VISIBLE);
		} else {
			holder.tv_paytype.setVisibility(View.INVISIBLE);
		}

		String payState = null;
		if ("1".equals(myGoodsOrdersData.payState)) {
			payState = "待支付";
		} else if ("2".equals(myGoodsOrdersData.payState)) {
			payState = "已支付";
		} else if ("3".equals(myGoodsOrdersData.payState)) {
			payState = "待退款";
		} else if ("4".equals(myGoodsOrdersData.payState)) {
			payState = "已退款";
		} else {
			payState = "服务器返回值不对";
		}
		holder.tv_payState.setText(payState);
		// goodsCount decides how many thumbnail slots show: "1" shows one, "2" shows two, and any
		// other non-empty value such as "5" shows all three.
		String picCount = myGoodsOrdersData.goodsCount;
		if (picCount == null || "".equals(picCount)) {

		} else {
			if (picCount.equals("1")) {
				holder.rl_my_goods1.setVisibility(View.VISIBLE);
				holder.rl_my_goods2.setVisibility(View.INVISIBLE);
				holder.rl_my_goods3.setVisibility(View.INVISIBLE);
			} else if (picCount.equals("2")) {
				holder.rl_my_goods1.setVisibility(View.VISIBLE);
				holder.rl_my_goods2.setVisibility(View.VISIBLE);
				holder.rl_my_goods3.setVisibility(View.INVISIBLE);
			} else {
				holder.rl_my_goods1.setVisibility(View.VISIBLE);
				holder.rl_my_goods2.setVisibility(View.VISIBLE);
				holder.rl_my_goods3.setVisibility(View.VISIBLE);
			}
		}

		// Only the first three picture entries are loaded, into slots 1 to 3 in order; any further
		// entries are skipped.
		for (int i = 0; i < picUrlDatas.size(); i++) {
			MyGoodsOrdersPicUrlData myGoodsOrdersPicUrlData = picUrlDatas.get(i);
			String picurl = myGoodsOrdersPicUrlData.picSmallUrl;
			if (i == 0) {
				downloadImageView(holder.iv_my_goods1, picurl);
			} else if (i == 1) {
				downloadImageView(holder.iv_my_goods2, picurl);
			} else if (i == 2) {
				downloadImageView(holder.iv_my_goods3, picurl);
			}
		}
		// A new listener is set on every bind so it captures the current row's order data, even
		// when the view was recycled from another order.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The detail screen gets the order id under the key "numberinfo", plus the adapter
				// type and the order's pay type.
				intent.putExtra("numberinfo", myGoodsOrdersData.orderId);
				intent.putExtra("type", type);
				intent.putExtra("payType", myGoodsOrdersData.payType);
				intent.setClass(context, MyGoodsOrderDetailActivity.class);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Refreshes the list view; needed after setList or any change to the shared list.
	 */
	public void shuaxin() {
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_orderTime, tv_goodsAmount, tv_goodsCount, tv_payState,
				tv_dealState, tv_paytype;
		RelativeLayout rl_my_goods1, rl_my_goods2, rl_my_goods3;
		LinearLayout linearLayout;
		ImageView iv_my_goods1, iv_my_goods2, iv_my_goods3;
	}

	// 加载图片提取出来
	public void downloadImageView(final ImageView image, final String photoUrl) {
		// Tagging the view with its URL before the request lets the callback check that the view
		// still belongs to this URL.
		image.setTag(photoUrl);
		Drawable cachedImage = asyncImageLoader.loadDrawableSlash(photoUrl,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						Object current = image.getTag();
						// If the view has since been rebound to another URL, compared with a
						// null-safe equality, the drawable is dropped; a null drawable clears the
						// background.
						if (photoUrl == null ? current != null : !photoUrl.equals(current)) {
							return;
						}
						if (imageDrawable != null) {
							image.setBackgroundDrawable(imageDrawable);
						} else {
							image.setBackgroundDrawable(null);
						}
					}
				});
		// A non-null return from the loader is applied at once, without waiting for the callback.
		if (cachedImage != null) {
			image.setBackgroundDrawable(cachedImage);
		}
	}
}
