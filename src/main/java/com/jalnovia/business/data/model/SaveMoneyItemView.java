/*
 * Builds one white grid cell for a partner shop out of a SaveMoneyShopInfo. It inflates the cell
 * layout, sizes the background image and the logo from the display width, fills the two text lines
 * and starts both image loads. All of this happens in initView, which the (Context, Object)
 * constructor calls once after setting mInflater and context, because initView needs both fields.
 * The AttributeSet constructor builds no content.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;

public class SaveMoneyItemView extends LinearLayout {
	private static final String TAG = SaveMoneyItemView.class.getSimpleName();
	/**
	 * Set only by the (Context, Object) constructor, before initView runs; the AttributeSet
	 * constructor leaves it null.
	 */
	private LayoutInflater mInflater;
	public TextView mShopName;
	private ImageView mShopImage;
	private ImageView mShopLogo;
	private TextView mShopAdvertisement;
	private Context context;

	public SaveMoneyItemView(Context context, Object object) {
		super(context);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);

		// Any object that is not a SaveMoneyShopInfo throws ClassCastException here; null passes
		// the cast but throws NullPointerException in initView when shop.adFirst is read.
		initView((SaveMoneyShopInfo) object);
	}

	public SaveMoneyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView(SaveMoneyShopInfo shop) {

		setBackgroundColor(Color.WHITE);
		// With a null parent the root element's own layout attributes are not applied, so addView
		// gives the inflated root this LinearLayout's default wrap-content params.
		View view = this.mInflater.inflate(R.layout.save_money_gridview_item, null);
		addView(view);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		mShopImage = (ImageView) view.findViewById(R.id.save_money_gridview_item_shopimage);
		mShopLogo = (ImageView) view.findViewById(R.id.save_money_gridview_item_shoplogo);
		mShopName = (TextView) view.findViewById(R.id.save_money_gridview_item_shopname);
		mShopAdvertisement = (TextView) view.findViewById(R.id.save_money_gridview_item_Advertisement);

		ViewGroup.LayoutParams paramsShopImage = mShopImage.getLayoutParams();
		// The image is half the display width wide and half of (display width minus the pixel
		// value Utils.dip2px returns for 60) tall; e.g. width 1080 and a conversion result of 180
		// give 540 x 450.
		paramsShopImage.width = wm.getDefaultDisplay().getWidth() / 2;
		paramsShopImage.height = (wm.getDefaultDisplay().getWidth() - Utils.dip2px(context, 60.0F)) / 2;
		mShopImage.setLayoutParams(paramsShopImage);

		ViewGroup.LayoutParams paramsShopLogoImage = mShopLogo.getLayoutParams();
		// The logo is a square one eighth of the display width, e.g. 135 x 135 on a 1080-pixel
		// display.
		paramsShopLogoImage.width = wm.getDefaultDisplay().getWidth() / 8;
		paramsShopLogoImage.height = wm.getDefaultDisplay().getWidth() / 8;
		mShopLogo.setLayoutParams(paramsShopLogoImage);

		mShopName.setText(shop.adFirst);
		Utils.setTextSize(context, mShopName, 16);
		mShopAdvertisement.setText(shop.adSecond);
		Utils.setTextSize(context, mShopAdvertisement, 12);

		// The background image shows R.drawable.loadimg until loaded, while the logo below uses
		// plain white as its placeholder.
		ImageUtils.loadImage(mShopImage, shop.partnerBackground, R.drawable.loadimg, true, true);

		ImageUtils.loadImage(mShopLogo, shop.partnerLogo, R.color.white, true, true);
	}
}
