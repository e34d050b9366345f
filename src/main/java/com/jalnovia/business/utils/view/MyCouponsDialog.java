/*
 * Shows the details of one coupon and, when its button is pressed, passes the coupon's publish
 * type and key to an OnConfirmListener. onCreate sets the layout and binds the views, so setValue
 * works only after onCreate has run, for example after show(). The button reads the item stored by
 * setValue, so a non-null item must have been set before it is clicked.
 */
package com.jalnovia.business.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.MyCouponsListViewItemData;
import com.jalnovia.business.utils.Utils;

/**
 * 优惠券详情页
 * 
 */
public class MyCouponsDialog extends Dialog {

	private Context mContext;
	private TextView tv_coupon_dialog_title;
	private TextView tv_coupon_dialog_money;
	private TextView tv_coupon_dialog_range;
	private TextView tv_coupon_dialog_requirements;
	private TextView tv_coupon_dialog_deta;
	private Button bt_coupon_dialog_onclick;
	private MyCouponsListViewItemData mData;
	private OnConfirmListener onConfirmListener;
	
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}
	
	public MyCouponsDialog(Context context) {
		super(context);		
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, because Android rejects it once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_coupon_detail);
		// The window's decor view is the root for the view lookups, so the layout must already be
		// set.
		initView(getWindow().getDecorView());
		WindowManager wManager = getWindow().getWindowManager();
		int width = (int) (wManager.getDefaultDisplay().getWidth()*0.85);
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		// The default window background is replaced with a transparent one, so only the layout's
		// own drawing is seen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		setCanceledOnTouchOutside(true);
	}
	
	private void initView(View view) {
		tv_coupon_dialog_title = (TextView) view.findViewById(R.id.tv_coupon_dialog_title);
		tv_coupon_dialog_money = (TextView) view.findViewById(R.id.tv_coupon_dialog_money);
		tv_coupon_dialog_range = (TextView) view.findViewById(R.id.tv_coupon_dialog_range);
		tv_coupon_dialog_requirements = (TextView) view.findViewById(R.id.tv_coupon_dialog_requirements);
		tv_coupon_dialog_deta = (TextView) view.findViewById(R.id.tv_coupon_dialog_deta);
		bt_coupon_dialog_onclick = (Button) view.findViewById(R.id.bt_coupon_dialog_onclick);
		bt_coupon_dialog_onclick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, a click does nothing and the dialog stays open.
				if(onConfirmListener != null){
					onConfirmListener.onConfirm(mData.getPublishType(), mData.getPublishKey());
					dismiss();
				}
				
			}
		});
	}
	
	public void setValue(MyCouponsListViewItemData data){
		// A null item is ignored, and the fields keep whatever they showed before.
		if(data != null){
			mData = data;
			tv_coupon_dialog_title.setText(data.getCouponName());
			tv_coupon_dialog_money.setText(Utils.changeCouponPrice(data.getCouponMoney()));
			tv_coupon_dialog_range.setText("使用范围："+data.getPublishName());
			// The order limit goes through the same price formatting as the coupon amount before
			// it fills the %s.
			tv_coupon_dialog_requirements.setText(String.format("使用要求：满%s元可以使用", Utils.changeCouponPrice(data.getOrderLimit())));
			tv_coupon_dialog_deta.setText("过期时间："+data.getEndTime());
		}
	}
	
	
	public interface OnConfirmListener{
		public void onConfirm(String publishType, String publishKey);
	}

}
