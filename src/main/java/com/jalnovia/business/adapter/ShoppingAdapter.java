/*
 * Builds the shopping cart as sections of shops, each with a header row and one row per cart item,
 * from the ShoppingInfo list given to setShop_list. The adapter does not act on selection,
 * deletion or counts itself. Each such tap becomes a Message to the Handler passed at
 * construction: what 2 for selection, 4 for delete and 3 for a new count. The quantity buttons
 * also change the item's count string locally and debounce the update through one shared Timer.
 * isButtonhidden switches between selection mode with checkboxes and edit mode with delete
 * buttons.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.GoodIntroduceActivity;
import com.jalnovia.business.data.model.ShoppingInfo;
import com.jalnovia.business.data.model.ShoppingListInfo;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 购物车的两层adapter
 */
public class ShoppingAdapter extends SectionedBaseAdapter {

	// 所有购物车
	List<ShoppingInfo> shop_list;
	/**
	 * Receives every Message built here. Taps send from the UI thread; count updates send from the
	 * Timer's thread.
	 */
	public Handler handler;
	/**
	 * true shows checkboxes and hides delete buttons, and false does the reverse. The setter does
	 * not notify, so the change shows on the next redraw.
	 */
	boolean isButtonhidden = true;
	/**
	 * Shop id, item id and count of the latest scheduled count update. Nothing here resets
	 * partnerId, so after the first quantity change the +/- buttons react only for items of that
	 * same shop.
	 */
	public String partnerId = "";
	public String publishId = "";
	public String newCount = "";
	public ShoppingAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	/**
	 * Must be called before the list is drawn, since getSectionCount reads shop_list without a
	 * null check.
	 */
	public void setShop_list(List<ShoppingInfo> shop_list) {
		this.shop_list = shop_list;
	}
	/**
	 * Returns null here and 0 from getItemId for every item; rows are built straight from
	 * shop_list in getItemView.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}
	public void setIsButtonhidden(boolean isButtonhidden) {
		this.isButtonhidden = isButtonhidden;
	}
	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return shop_list.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The row count of each section is the size of that shop's subList.
		return shop_list.get(section).subList.size();
	}

	Context context;

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		RelativeLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) inflator.inflate(
					R.layout.shopping_cart_item, null);
		} else {
			layout = (RelativeLayout) convertView;
		}
		final ShoppingInfo si = shop_list.get(section);
		final ShoppingListInfo sii = shop_list.get(section).subList.get(position);
		final CheckBox checkbox = (CheckBox)layout.findViewById(R.id.checkbox);
		// The checkbox shows selectStatus ("1" means selected) through its background drawable,
		// not through its checked state.
		if(sii.selectStatus.equals("1"))
			checkbox.setBackgroundResource(R.drawable.select_down);
		else
			checkbox.setBackgroundResource(R.drawable.select_up);
		
		// The listener is replaced on every bind, so a recycled row reports the item it now shows.
		// It asks for the flip of selectStatus: "0" sends "1" and any other value sends "0".
		// useTag "1" marks one item; the header sends "0" for a whole shop.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("selectid", sii.publishId);
				bundle.putString("partnerId", si.subData.partnerId);
				bundle.putString("useTag", "1");
				if(sii.selectStatus.equals("0"))
					bundle.putString("selectStatus", "1");
				else
					bundle.putString("selectStatus", "0");
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
		});
		ImageView imagename = (ImageView)layout.findViewById(R.id.imagename);
		BitmapFactory bfactory = new BitmapFactory();
		// The placeholder replaces any picture left from a recycled row before ImageUtils loads
		// goodsSmallPic.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.loadimg);
		imagename.setImageBitmap(bitmap);
		ImageUtils.loadImage(
				imagename,
				sii.goodsSmallPic, R.drawable.loadimg, true, true);

		TextView title = (TextView)layout.findViewById(R.id.title);
		title.setText(sii.title);
		
		TextView nowPrice = (TextView)layout.findViewById(R.id.nowPrice);
		// The raw price goes through Utils.changePrice and gets the ￥ sign in front.
		nowPrice.setText("￥"+Utils.changePrice(sii.nowPrice));
		
		final Button bt01 = (Button)layout.findViewById(R.id.bt01);
		bt01.setBackgroundResource(R.drawable.shop_down);
		
		final Button bt02 = (Button)layout.findViewById(R.id.bt02);
		bt02.setBackgroundResource(R.drawable.shop_up);
		
		Button del = (Button)layout.findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				Bundle bundle = new Bundle();
				String partnerId = si.subData.partnerId;
				String publishId = sii.publishId;
				bundle.putString("partnerId", partnerId);
				bundle.putString("publishId", publishId);
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
		});
		final EditText et01 = (EditText)layout.findViewById(R.id.et01);
		// The count field is display-only; only the two buttons change it.
		et01.setEnabled(false);
		bt01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap is ignored when an earlier count update belonged to another shop, that
				// is, when partnerId is set and differs.
				if (partnerId.equals("") || partnerId.equals(si.subData.partnerId)) {
					// sii.count must parse as an int. The minus button stops at 1, e.g. "2"
					// becomes "1", and a further tap does nothing.
					int count = Integer.parseInt(sii.count);
					if (count > 1) {
						count--;
						sii.count = count + "";
						et01.setText(count + "");
						
						// Debounce: a tap on the same item cancels its pending timer, so only the last
						// of several quick taps within 500 ms sends a count update.
						if (timer != null && publishId.equals(sii.publishId)) {
							timer.cancel();
						}
						
						// The task runs once after 500 ms and sends what 3. It reads sii.count
						// when it runs, so it carries the latest value.
						timer = new Timer();
						task = new TimerTask() {
							
							@Override
							public void run() {
								Message message = new Message();
								message.what = 3;
								Bundle bundle = new Bundle();
								bundle.putString("partnerId", si.subData.partnerId);
								bundle.putString("publishId", sii.publishId);
								bundle.putString("newCount", sii.count);
								message.setData(bundle);
								handler.sendMessage(message);
								
							}
						};
						
						// Records which item owns the pending timer, so the next tap can decide
						// whether to cancel it.
						partnerId = si.subData.partnerId;
						publishId = sii.publishId;
						newCount = sii.count;
						timer.schedule(task, 500);
					}
				}
				
			}
		});
		
		bt02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (partnerId.equals("") || partnerId.equals(si.subData.partnerId)) {
					int count = Integer.parseInt(sii.count);
					// The plus button stops at 99: "98" becomes "99", and a tap at 99 shows a
					// toast instead.
					if(count < 99){
						count ++;
						sii.count = count + "";
						et01.setText(count + "");
						
						// Same debounce as the minus button. A timer scheduled for another item is
						// not cancelled and still sends its own update.
						if (timer != null && publishId.equals(sii.publishId)) {
							timer.cancel();
						}
						
						timer = new Timer();
						task = new TimerTask() {
							
							@Override
							public void run() {
								Message message = new Message();
								message.what = 3;
								Bundle bundle = new Bundle();
								bundle.putString("partnerId", si.subData.partnerId);
								bundle.putString("publishId", sii.publishId);
								bundle.putString("newCount", sii.count);
								message.setData(bundle);
								handler.sendMessage(message);
							}
						};
						
						partnerId = si.subData.partnerId;
						publishId = sii.publishId;
						newCount = sii.count;
						timer.schedule(task, 500);
					}else{
						Toast.makeText(context, "最大99个！", Toast.LENGTH_LONG).show();
					}
				}
			}
		});;
		
		// Edit mode shows the delete button and hides the checkbox; selection mode does the
		// reverse.
		if(isButtonhidden)
		{
			del.setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
		}else
		{
			del.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.GONE);
		}
		et01.setBackgroundResource(R.drawable.jg);
		// Runs on every bind, so a recycled row shows the item's stored count.
		et01.setText(sii.count);
		
		
		// A tap elsewhere on the row opens GoodIntroduceActivity with the item's publishId and
		// goodsId.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodIntroduceActivity.class);
				intent.putExtra("publishId", sii.publishId);
				intent.putExtra("goodsId", sii.goodsId);
				context.startActivity(intent);
				
			}
		});
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHeader headerview = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.shoppingheader_item, null);
			headerview = new ViewHeader();
			headerview.shopname = (TextView) convertView.findViewById(R.id.shopname);
			headerview.freight = (TextView) convertView.findViewById(R.id.freight);
			headerview.checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
			convertView.setTag(headerview);
		}else{
			headerview = (ViewHeader) convertView.getTag();
		}
		final ShoppingInfo si = shop_list.get(section);
		headerview.shopname.setText(si.subData.partnerName);
		headerview.freight.setText(Utils.changePrice(si.subData.partnerCarriage));
		// Shop selection comes from partnerSelect "1" and, as in the item rows, shows only through
		// the background drawable.
		if(si.subData.partnerSelect.equals("1"))
			headerview.checkbox.setBackgroundResource(R.drawable.select_down);
		else
			headerview.checkbox.setBackgroundResource(R.drawable.select_up);
		
		// Sends what 2 with the shop's partnerId and useTag "0", asking for the opposite of
		// partnerSelect.
		headerview.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("selectid", si.subData.partnerId);
				bundle.putString("useTag", "0");
				if(si.subData.partnerSelect.equals("0"))
					bundle.putString("selectStatus", "1");
				else
					bundle.putString("selectStatus", "0");
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
		});
		// The shop checkbox is hidden in edit mode; the header has no delete button.
		if(isButtonhidden)
			
			headerview.checkbox.setVisibility(View.VISIBLE);
			
		else
			headerview.checkbox.setVisibility(View.GONE);		
		return convertView;
	}
	/* 回调接口显示图片 */
	public void downloadImageView(final ImageView image, String url) {
		// If loadDrawableSlash returns a drawable at once, it is set straight away; otherwise the
		// callback sets it as the background when loading ends.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable imagedrawable = asyncImageLoader.loadDrawableSlash(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageDrawable != null) {
							image.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (imagedrawable != null) {
			image.setBackgroundDrawable(imagedrawable);
		} 
	}
	
	/**
	 * One Timer and one task are shared by all rows, so only the latest schedule can be cancelled.
	 */
	Timer timer;
	public TimerTask task;
	
	
	static class ViewHeader {	
		private 		TextView shopname = null;
		private 		TextView freight = null;
		private 		CheckBox checkbox = null;
	}
}
