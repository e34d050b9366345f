/*
 * Shows an order-confirmation screen. It adds up the goods and freight amounts passed in the
 * intent, lists the selected cart items from ShoppingCartActivity.retList, and lets the user pick
 * a shipping address, a pay type and invoice settings. Every server call goes through
 * launchRequest, and each answer comes back to onRequestSucess, which tells them apart by the keys
 * in the result bundle. Submitting takes two round trips: a click sends the item check, a "1"
 * result posts message 1 to handler, and handler sends the order built from the address fields,
 * invoice fields and remark. While the street text shows the no-address placeholder, submitting
 * and choosing a pay type are refused.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.InvOptionsAdapter;
import com.jalnovia.business.adapter.InvTypeAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.data.model.AddressListResult;
import com.jalnovia.business.data.model.InvoiceOptionsData;
import com.jalnovia.business.data.model.ShoppingInfo;
import com.jalnovia.business.data.model.ShoppingListInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单页面
 * 
 */
@SuppressLint("ShowToast")
public class ConfirmOrderActivity extends RequestActivity {
	private Context context = this;
	protected static final String TAG = "LoginOfRphoneActivity";
	/**
	 * Request code for OrderAddressSelectActivity; onActivityResult matches it to read the picked
	 * address.
	 */
	public  int REQUSET=110;//选择地址请求
	/**
	 * Request code for SelectPayTypeActivity, which is started only after the pay-type validation
	 * request succeeds.
	 */
	public int REQUSET2 = 120;//选择支付方式请求
	private Bundle bundle;
    private ListView invoiceListView;//显示发票信息list
	private TextView title_text;
	private Button btn_title_left;
	private Button btn_title_right;
	private Button btn_confirm;//确认订单按钮
	private TextView invoice_type_text,invoice_options_text,textViewwszf;
	private ImageView invoice_type_icon,invoice_options_icon;//显示发票信息，下拉图标
	private InvOptionsAdapter invOptionsAdapter;
	private InvTypeAdapter invTypeAdapter;
	private PopupWindow mInvoiceOptionsPop,mInvoiceTypePop;//定义发票内容，发票类型弹出窗口
	private View mPopMenuView;//定义弹出窗口的view
	private LinearLayout invoice_options,invoice_layout_parent,invoice_type;//类别选择、内容选择
	private RelativeLayout rl_zffs;//支付方式
	private Intent intent;
	private String orderArea,orderStreet,invCompany,moneys;//收货地址、公司抬头和总金额
	/**
	 * Sent with the order as it stands; replaced by the first entry when invoice options arrive,
	 * or by the row picked in the options list.
	 */
	private String invItemCode = "0001";//发票内容代码，默认为0001
	private EditText confirm_order_remark;//订单备注
	/**
	 * Set again from invoice_type_text in commitEnable just before the check request; any text
	 * other than 个人 gives 1.
	 */
	private int invType = 0;//发票类型，0:个人，1:单位
	/**
	 * Flipped together with invoiceFlag when invoice_choose is tapped, and sent with the order as
	 * a string.
	 */
	private int isOpen = 1;//0.开发票，1.不开发票
	private TextView money;
	private RelativeLayout AddressList,rl_p;
	private AddressData addressdata;
	private String addrId;//地址id，提交订单传地址id
	private String personInfo;//收货人信息
	private  TextView textView_name,textView_city,textView_street,textView_phone;
	private EditText invoice_edit;//发票抬头
	private TextView invoice_choose;//选择是否发票
	private boolean invoiceFlag = false;//发票flag
	private List<InvoiceOptionsData> invOptionsList = new ArrayList<InvoiceOptionsData>();
	private List<String> invTypeList = new ArrayList<String>();
	private boolean isAnimation = true;
	/**
	 * Tells the shared list's item click which popup it is serving: 0 means rows are type strings,
	 * 1 means rows are InvoiceOptionsData.
	 */
	private int listview_content_type;
	private boolean isSelAddr = false;//进入页面初始化 但是进入拼照活动时候onResume会重新请求 所以记住状态
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_left = (Button) findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(new View.OnClickListener() {//返回

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_title_right.setOnClickListener(new View.OnClickListener() {//提交
			@Override
			public void onClick(View view) {
				// The street text doubles as a flag: onRequestSucess puts this placeholder there
				// when the address list request fails.
				if("您当前暂无收货地址，请新建".equals(textView_street.getText().toString())){
					Toast.makeText(ConfirmOrderActivity.this,"请先填写收货地址",0).show();
				}else{
					if(commitEnable()){
						// Only the item check is sent here; the order itself is sent by handler
						// once the check returns "1".
						launchRequest(MyRequestFactory.getShoppingCheck(new StringBuilder(Utils.getUniqueID(ConfirmOrderActivity.this)+"").toString()));//请求商品校验接口
						AIClickAgent.onEvent(ConfirmOrderActivity.this, "省钱-确认订单-提交订单", "2",null);
					}
				}
			}
		});
		title_text.setText("确认订单");
		rl_p = (RelativeLayout) findViewById(R.id.rl_p);
		rl_p.setVisibility(View.GONE);
		textView_name= (TextView) findViewById(R.id.textView_name);
		textView_city = (TextView) findViewById(R.id.textView_city);
		textView_street = (TextView) findViewById(R.id.textView_street);
		textView_phone = (TextView) findViewById(R.id.textView_phone);
		// When addressdata is set, the address block is filled at once; otherwise it stays hidden
		// until the address list request sent from onResume returns.
		if(addressdata != null){
			rl_p.setVisibility(View.VISIBLE);	
			textView_city.setVisibility(View.VISIBLE);	
			textView_name.setText(addressdata.receiverName);
			textView_city.setText(addressdata.provinceName+"  "+addressdata.cityName+"  "
					+addressdata.regionName);
			textView_street.setText(addressdata.receiverStreet);
			textView_phone.setText(addressdata.receiverPhone);
		}

		String goodsAmount = getIntent().getStringExtra("goodsAmount");
		String freightAmount = getIntent().getStringExtra("freightAmount");
		// Both extras are parsed as whole integers and summed, e.g. "1500" and "500" give moneys
		// "2000", which is formatted for display and later passed on as total_price. A missing or
		// non-numeric extra makes parseInt throw here.
		moneys = (Integer.parseInt(goodsAmount)+Integer.parseInt(freightAmount))+"";
		money = (TextView) findViewById(R.id.moneys);
		money.setText("￥"+Utils.changePrice(moneys));
		
		AddressList = (RelativeLayout) findViewById(R.id.rl_paizhao);//修改地址
		AddressList.setOnClickListener(this);
		
		invoice_type_text = (TextView)findViewById(R.id.invoice_type_text);
		invoice_options_text = (TextView)findViewById(R.id.invoice_options_text);
		invoice_type_icon = (ImageView)findViewById(R.id.invoice_type_icon);
		invoice_options_icon = (ImageView)findViewById(R.id.invoice_options_icon);
		invoice_edit = (EditText) findViewById(R.id.invoice_edit);
		confirm_order_remark = (EditText) findViewById(R.id.confirm_order_remark);
		invoice_layout_parent = (LinearLayout) findViewById(R.id.invoice_layout_parent);
		
		invoice_choose = (TextView) findViewById(R.id.invoice_choose);//是否开发票
		invoice_choose.setOnClickListener(this);
		invoice_choose.setSelected(false);
		
		invoice_options = (LinearLayout)findViewById(R.id.invoice_options);//内容
		invoice_options.setOnClickListener(this);
		// The invoice content row is made to look static: no background, no dropdown icon, grey
		// text. onClick has no case for its id, so a tap there falls through to default.
		invoice_options.setBackgroundColor(Color.TRANSPARENT);
		invoice_options_icon.setVisibility(View.GONE);
		invoice_options_text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		invoice_options_text.setText(Html.fromHtml("<font color=#909090>商品的发票内容由具体商家提供</font>"));
		
		invoice_type = (LinearLayout)findViewById(R.id.invoice_type);
		invoice_type.setOnClickListener(this);
		
		invOptionsAdapter =	new InvOptionsAdapter(this);
		invTypeAdapter  =new InvTypeAdapter(this);
		
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
		rl_zffs = (RelativeLayout) findViewById(R.id.rl_zffs);
		rl_zffs.setOnClickListener(this);
		
		textViewwszf = (TextView) findViewById(R.id.textViewwszf);
		
		// Reads the static cart list, so ShoppingCartActivity.retList must be filled before this
		// screen starts.
		initShopDetail();
		
		// Order sets list positions: 0 is 单位 and 1 is 个人 in the type popup.
		invTypeList.add("单位");
		invTypeList.add("个人");
		
	}
	
	/**
	 * Builds one block per cart shop inside shopdetail. Each shop header starts hidden and is
	 * shown only when at least one of its items has selectStatus "1". Each selected item gets a
	 * row, a 1px grey divider with 37dp and 16dp side margins, and a tap that opens
	 * GoodIntroduceActivity. Example: a shop whose items have statuses "0" and "1" shows its
	 * header and one row.
	 */
	private void initShopDetail(){
		LinearLayout shopdetail = (LinearLayout) findViewById(R.id.shopdetail);
		for (int i = 0; i < ShoppingCartActivity.retList.size(); i++) {					
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view_herder = mInflater.inflate(R.layout.shoppingheader_order,null);
			final ShoppingInfo si = ShoppingCartActivity.retList.get(i);

			TextView shopname = (TextView)view_herder.findViewById(R.id.shopname);
			shopname.setText(si.subData.partnerName);
			TextView freight = (TextView)view_herder.findViewById(R.id.freight);
			freight.setText(Utils.changePrice(si.subData.partnerCarriage));
			
			// The header is added before its items so it sits above them; a shop with nothing
			// selected leaves an invisible header in the layout.
			view_herder.setVisibility(View.GONE);
			shopdetail.addView(view_herder);
			
			for (int j = 0; j < si.subList.size(); j++) {
				final ShoppingListInfo sii = si.subList.get(j);
				LayoutInflater mInflater1 = LayoutInflater.from(this);
				View view_content = mInflater1.inflate(R.layout.shoppingcontent_order,null);
				// selectStatus must not be null, since equals is called on it.
				if(sii.selectStatus.equals("1")){//已选购 加载下单商品信息
					view_herder.setVisibility(View.VISIBLE);
					
					ImageView imagename = (ImageView)view_content.findViewById(R.id.imagename);
					downloadImageView(imagename,sii.goodsSmallPic);
					TextView nowPrice = (TextView)view_content.findViewById(R.id.nowPrice);
					nowPrice.setText("￥"+Utils.changePrice(sii.nowPrice));
					TextView count = (TextView)view_content.findViewById(R.id.count);
					count.setText("×"+sii.count);				
					TextView title = (TextView)view_content.findViewById(R.id.title);
					title.setText(sii.title);
					TextView content = (TextView)view_content.findViewById(R.id.content);
					content.setText(sii.description);
					shopdetail.addView(view_content);
					
					View view = new View(this);
			        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
			        params.setMargins(Utils.dip2px(this, 37), 0, Utils.dip2px(this, 16), 0);
			        view.setLayoutParams(params);
			        view.setBackgroundColor(Color.parseColor("#dbdbdb"));
			        shopdetail.addView(view);
					
			        view_content.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ConfirmOrderActivity.this,GoodIntroduceActivity.class);
							intent.putExtra("goodsId", sii.goodsId);
							intent.putExtra("publishId", sii.publishId);
							startActivity(intent);
						}
			        });
				}
			}	
		}
		
	}

	/**
	 * If the loader returns a drawable at once, it is set right away; otherwise the callback sets
	 * it when loading ends. Both paths set the view background, not its image source.
	 */
	public void downloadImageView(final ImageView image,String url){
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable drawable = asyncImageLoader.loadDrawableSlash(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							image.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (drawable != null) {
			image.setBackgroundDrawable(drawable);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		return R.layout.confirm_order_layout;
	}

	@Override
	public void onClick(View view) {		
		switch (view.getId()) {
		case R.id.rl_paizhao://修改地址
			// With no address on file, the new-address screen is started without a result;
			// isSelAddr is still false, so the next onResume reloads the address list.
			if("您当前暂无收货地址，请新建".equals(textView_street.getText().toString())){
				Intent intent = new Intent(context, NewOrderAddressActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(context, OrderAddressSelectActivity.class);
				startActivityForResult(intent, REQUSET);
			}
			AIClickAgent.onEvent(this,"省钱-确认订单-点击地址框","2",null);
			break;
		case R.id.rl_zffs://支付方式
			if(!"您当前暂无收货地址，请新建".equals(textView_street.getText().toString())){
				// Sends orderArea, orderStreet and addrId from the last address shown; the reply
				// arrives under response_validatorpaytype and opens the pay-type picker.
				launchRequest(MyRequestFactory.validatorPayType(new StringBuilder(Utils.getUniqueID(this)+"").toString(),orderArea,orderStreet,addrId));
			}else{
				Toast.makeText(ConfirmOrderActivity.this,"请先填写收货地址",0).show();
			}

			AIClickAgent.onEvent(this,"省钱-确认订单-点击支付方式","2",null);
			break;
		case R.id.invoice_choose:
			// Any open invoice popup is closed before the invoice section is shown or hidden.
			hidenPopupWindow();
			if(invoiceFlag == false){
				invoice_choose.setSelected(true);
				showInvoiceView();
				invoiceFlag = true;
				isOpen = 0;
			}else{
				invoice_choose.setSelected(false);
				hideInvoiceView();
				invoiceFlag = false;
				isOpen = 1;
			}
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("切换为", invoiceFlag?"要发票":"不要发票");
			AIClickAgent.onEvent(this,"省钱-确认订单-切换发票开关","2",map2);
			break;
		case R.id.invoice_type:
			// The popup is shown first because showPopupwindow creates invoiceListView on its
			// first call; setting the adapter earlier would reach a null list.
			showPopupwindow(invoice_type,0);
			invTypeAdapter.setData(invTypeList);
			invoiceListView.setAdapter(invTypeAdapter);
			invoice_type_icon.setBackgroundResource(R.drawable.dropup);
			listview_content_type = 0;
			break;
		case R.id.btn_confirm:	//确认订单
			if("您当前暂无收货地址，请新建".equals(textView_street.getText().toString())){
				Toast.makeText(ConfirmOrderActivity.this,"请先填写收货地址",0).show();
			}else{
				if(commitEnable()){
					launchRequest(MyRequestFactory.getShoppingCheck(new StringBuilder(Utils.getUniqueID(ConfirmOrderActivity.this)+"").toString()));//请求商品校验接口
					AIClickAgent.onEvent(ConfirmOrderActivity.this, "省钱-确认订单-提交订单", "2",null);
				}
			}  
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Always refreshes invType and invCompany from the views, even with invoice off, so handler
	 * sends current values. Fails only with invoice on, type 单位 and an empty title. Example:
	 * invoice on, type 个人, empty title gives true and invType 0.
	 */
	private boolean commitEnable(){
		boolean enable = true;
		String invoiceType = invoice_type_text.getText().toString();
		if(invoiceType.equals("个人")){
			invType = 0;
		}else{
			invType = 1;
		}
		invCompany = invoice_edit.getText().toString();
		if(invoiceFlag){
			if(invoiceType.equals("单位") && (invCompany == null || "".equals(invCompany))){
				Toast.makeText(this, "请输入发票抬头", 1).show();
				enable = false;
			}
		}
		return enable;
	}
	
	/**
	 * 展示发票信息
	 */
	private void showInvoiceView(){
		invoice_layout_parent.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 隐藏发票信息
	 */
	private void hideInvoiceView(){
		invoice_layout_parent.setVisibility(View.GONE);
		isAnimation = true;
	}
	/**
	 * 发票信息动画
	 */
	private void animation(){
		// Attaches the slide-down animation to the invoice section and clears isAnimation.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_down_in);
		invoice_layout_parent.setAnimation(animation);
		isAnimation = false;
	}
	/**
	 * popwindow赋值
	 * @param view
	 * @param poptype
	 */
	private void showPopupwindow(View view,int poptype){
		// The list view and its click handler are built once and shared by both popups;
		// listview_content_type decides how a tapped row is read.
		if(mPopMenuView == null){
			mPopMenuView = LayoutInflater.from(this).inflate(R.layout.invoice_listview,null);
			invoiceListView = (ListView) mPopMenuView.findViewById(R.id.invoice_listview);
			invoiceListView.setVerticalScrollBarEnabled(true);
			invoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					if (listview_content_type == 0) {
						String content = (String)adapter.getItemAtPosition(position);
						invoice_type_text.setText(content);
						hidenPopupWindow();
						if(content.equals("单位")) {
							invoice_edit.setVisibility(View.VISIBLE);
						}else {
							invoice_edit.setVisibility(View.GONE);
						}
						HashMap<String, String> map3 = new HashMap<String, String>();
						map3.put("切换为", content.equals("单位")?"单位":"个人");
						AIClickAgent.onEvent(ConfirmOrderActivity.this,"省钱-确认订单-切换发票类型","2",map3);
					}else if(listview_content_type == 1){
						InvoiceOptionsData data = (InvoiceOptionsData)adapter.getItemAtPosition(position);
						// The code is looked up by position in invOptionsList, so the adapter's
						// rows must be in the same order as that list.
						invItemCode = invOptionsList.get(position).invItemCode;
						invoice_options_text.setText(data.invItemName);
						hidenPopupWindow();
					}
					
				}
			});
		}
		switch (poptype) {
		case 0:
			if (mInvoiceTypePop == null) {
				// Created on first use with the anchor's width at that moment and kept afterwards;
				// it is focusable, has a transparent background, and restores the dropdown icon
				// when dismissed.
				mInvoiceTypePop = new PopupWindow(mPopMenuView,invoice_type.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
				mInvoiceTypePop.setBackgroundDrawable(new ColorDrawable(0));
				mInvoiceTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						invoice_type_icon.setBackgroundResource(R.drawable.dropdown);
					}
				});
			}
			mInvoiceTypePop.showAsDropDown(view, 0, 0);
			break;
		case 1:
			if (mInvoiceOptionsPop == null) {
				mInvoiceOptionsPop = new PopupWindow(mPopMenuView,invoice_options.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
				mInvoiceOptionsPop.setBackgroundDrawable(new ColorDrawable(0));
				mInvoiceOptionsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						invoice_options_icon.setBackgroundResource(R.drawable.dropdown);
						
					}
				});
			}
			mInvoiceOptionsPop.showAsDropDown(view, 0, 0);
			break;		
		default:
			break;
		}
	}
	/**
	 * 设置mPopMenuView失效
	 */
	private void hidenPopupWindow(){
		// Dismisses whichever popups exist; their dismiss listeners reset the icons.
		if(mInvoiceOptionsPop != null){
			mInvoiceOptionsPop.dismiss();
		}
		if(mInvoiceTypePop != null){
			mInvoiceTypePop.dismiss();
		}
	}
	//弹出窗口结束
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUSET && resultCode == Activity.RESULT_OK){
			// The picker must return a Bundle extra "Data" holding a parcelable "AddressData".
			AddressData address = data.getBundleExtra("Data").getParcelable("AddressData");
			orderArea = address.provinceName+"  "+address.cityName+"  "
					+address.regionName;
			orderStreet = address.receiverStreet;
			addrId = address.id;
			
			rl_p.setVisibility(View.VISIBLE);	
			textView_city.setVisibility(View.VISIBLE);	
			textView_name.setText(address.receiverName);
			textView_city.setText(orderArea);
			textView_street.setText(orderStreet);
			textView_phone.setText(address.receiverPhone);
			
			// Newline-joined receiver details; rebuilt from the views again when the order
			// succeeds.
			personInfo = address.receiverName+"\n"+orderArea+"\n"+orderStreet+"\n"+
					address.receiverPhone;
			isSelAddr = true;
			// A new address puts the pay type label back to 网上支付, which handler sends as pay type
			// "-1".
			textViewwszf.setText("网上支付");
		}else if(requestCode == REQUSET2 && resultCode == Activity.RESULT_OK){
			String selectedPayType = data.getStringExtra("Data");
			textViewwszf.setText(selectedPayType);
			// Marks the state as chosen too, so the resume after the pay-type picker does not
			// reload addresses.
			isSelAddr = true;
		}else if(requestCode == REQUSET){
			// Back from the address picker without a pick: the list is loaded again, since the
			// picked address may have been changed or deleted there.
			isSelAddr = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Once an address or pay type has been picked, the address list is not reloaded on a
		// later resume, until the address picker is left without a pick. Reloading would
		// overwrite the chosen address with the first address on the list.
		if(!isSelAddr){
			launchRequest(MyRequestFactory.getAddressListRequest(Utils.getUniqueID(this)));
		}
		AIClickAgent.onPageStart("O2O-确认订单页");
		AIClickAgent.onResume(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		AIClickAgent.onPageEnd("O2O-确认订单页");
		AIClickAgent.onPause(this);
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status passed in and always shows the COMMIT_FORM_DATA indicator.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		if (bundle.containsKey("response_shoppingcheck")) {//校验商品列表接口
			String result = bundle.getString("success_result");
			// "1" means every item passed. Otherwise the first shop whose vefityInfo lacks "OK"
			// supplies the toast, with "error" removed, e.g. "errorX" shows "X". If all contain
			// "OK", the toast is empty.
			if("1".equals(result)){
				handler.sendEmptyMessage(1);
			}else{
				List<ShoppingInfo> retList = bundle.getParcelableArrayList("response_shopping_info");
				String prompt = "";
				for (int i = 0; i < retList.size(); i++) {		
					String info = retList.get(i).subData.vefityInfo;
					if(!info.contains("OK"))
					{
						prompt = info;
						break;
					}
				}
				Toast.makeText(this, prompt.replace("error",""), 1).show();
			}
			
		} else if(bundle.containsKey("response_submitorder")){//提交订单接口
			String orderid = bundle.getString("orderid");
			
			// "0" means the order failed; any other id is passed to the order detail screen.
			if(orderid.equals("0")){
				Toast.makeText(this, "提交订单失败！", 1).show();
				
			}else{
				
					Toast.makeText(this, "提交订单成功！", 1).show();
					
					// Built from the shown views, so it matches whichever address was displayed,
					// whether from the list or the picker.
					personInfo = textView_name.getText().toString()+"\n"+textView_city.getText().toString()+"\n"+textView_street.getText().toString()
							+"\n"+textView_phone.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("numberinfo",orderid);	
					intent.putExtra("addressInfo",personInfo);
					intent.putExtra("total_price",moneys);
					intent.setClass(context, MyGoodsOrderDetailActivity.class);
					startActivity(intent);
					finish();
			}

		}else if(bundle.containsKey("bundle_extra_address_list")){//地址列表成功返回
			int rCode = bundle.getInt("bundle_extra_address_list");
			// Code 0 is success, and the first address in the list is used as the default; an
			// empty list leaves the views unchanged. Any other code puts in the placeholder text
			// that the submit and pay-type checks compare against.
			if (rCode == 0) {
				List<AddressListResult> retList = new ArrayList<AddressListResult>();
				retList = bundle.getParcelableArrayList("response_address_list");
				if (retList.size() > 0) {
					AddressData address = retList.get(0).subData;
					orderArea = address.provinceName+"  "+address.cityName+"  "
							+address.regionName;
					orderStreet = address.receiverStreet;
					addrId = address.id;
					
					rl_p.setVisibility(View.VISIBLE);	
					textView_city.setVisibility(View.VISIBLE);	
					textView_name.setText(address.receiverName);
					textView_city.setText(orderArea);
					textView_street.setText(orderStreet);
					textView_phone.setText(address.receiverPhone);
				}
			} else {
				rl_p.setVisibility(View.GONE);	
				textView_city.setVisibility(View.GONE);
				textView_name.setText("");
				textView_city.setText("");
				textView_street.setText("您当前暂无收货地址，请新建");
				Toast.makeText(ConfirmOrderActivity.this,"您没有默认地址",0).show();
				textView_phone.setText("");				
			}
			
		}else if(bundle.containsKey("response_validatorpaytype")){	//验证支付方式
			String resultCode = bundle.getString("resultCode");//返回码
			String resultInfo = bundle.getString("resultInfo");
			Intent intent = new Intent(context,SelectPayTypeActivity.class);
			intent.putExtra("resultCode",resultCode);
			intent.putExtra("resultInfo",resultInfo);
			intent.putExtra("selPaytype",textViewwszf.getText().toString());
			startActivityForResult(intent,REQUSET2);
		}else if(bundle.containsKey("response_invoice_options")){//返回发票数据成功
			int rCode = bundle.getInt("response_invoice_options");
			if(rCode == 0){
				// Replaces the whole options list; its first entry becomes the shown name and the
				// code that is sent.
				invOptionsList = bundle.getParcelableArrayList("response_invoice_options_data");
				if(null != invOptionsList && invOptionsList.size() >0){
					invoice_options_text.setText(invOptionsList.get(0).invItemName);
					invItemCode = invOptionsList.get(0).invItemCode;
				}
			}
		}
	}

	/**
	 * Created with no looper argument while the activity is built, so messages run on the main
	 * thread and may touch the views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	//下单请求
				// Only the label 货到付款 maps to pay type "3"; every other label sends "-1".
				String payType = "-1";
				if("货到付款".equals(textViewwszf.getText())){
					payType = "3";
				}
				
				String remark = confirm_order_remark.getText().toString();
				// Argument order matters to the factory: id, area, street, address id, invoice
				// title, item code, type, open flag, remark, pay type.
				launchRequest(MyRequestFactory.getSubmitOrder(new StringBuilder(Utils.getUniqueID(ConfirmOrderActivity.this)+"").toString(),orderArea,
						orderStreet,addrId,invCompany,invItemCode,invType+"",isOpen+"",remark,payType));
				break;
			}
		};
	};
	
   
}
