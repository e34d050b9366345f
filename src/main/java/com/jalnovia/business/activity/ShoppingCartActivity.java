/*
 * Shows the user's shopping cart and keeps it in step with the server. Each resume requests the
 * cart list by device ID. onRequestSucess handles two kinds of response. A list response replaces
 * retList, switches between the empty layout and the settlement bar, and refreshes the adapter and
 * totals. An update response toasts the first failed result and posts message 6 to reload the
 * list. The handler given to the adapter turns messages 2, 3 and 4 into select, count and delete
 * update requests. isClear switches the bottom button between settling the order and clearing the
 * whole cart.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ShoppingAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ShoppingInfo;
import com.jalnovia.business.data.model.UpdateResultforCart;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ShoppingCartActivity extends RequestActivity {


	private Button btn_cartempty;
	private FrameLayout fl_emptylayout;
	private RelativeLayout rl_settlement;

	LinearLayout layout_cost;
	/**
	 * true means normal mode: the cost row is shown and the bottom button opens order
	 * confirmation. false means edit mode: the adapter's buttons are not hidden and the bottom
	 * button deletes the whole cart.
	 */
	boolean isClear = true;
	Button gosettlement;
	Button clear;
	PinnedHeaderListView listView;
	/**
	 * Static and public, so it outlives this instance. initAllMembers resets it to an empty list,
	 * and each list response replaces it with the server's list.
	 */
	public static List<ShoppingInfo> retList;

	ShoppingAdapter shopping_Adapter;
	TextView goodsAmountView;
	TextView freightAmountView;
	/**
	 * Raw amount strings from the last list response. They are shown through Utils.changePrice but
	 * parsed as plain ints when settling.
	 */
	String goodsAmount = "";
	String freightAmount = "";

	@Override
	public int getContentViewId() {
		return R.layout.shoppingcart_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		retList = new ArrayList<ShoppingInfo>();
		initView();

	}

	private void initView() {
		clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		fl_emptylayout = (FrameLayout) findViewById(R.id.fl_emptylayout);
		// Runs after fl_emptylayout is found, because it adds the inflated empty view into that
		// frame.
		initEmptyLayout();
		layout_cost = (LinearLayout) findViewById(R.id.layout_cost);
		rl_settlement = (RelativeLayout) findViewById(R.id.rl_settlement);
		gosettlement = (Button) findViewById(R.id.gosettlement);
		gosettlement.setOnClickListener(this);
		goodsAmountView = (TextView) findViewById(R.id.goodsAmount);
		freightAmountView = (TextView) findViewById(R.id.freightAmount);

	}
	private void initEmptyLayout() {
		View cart_emptylayout = View.inflate(this, R.layout.cart_emptylayout, null);

		btn_cartempty = (Button) cart_emptylayout.findViewById(R.id.btn_cartempty);

		btn_cartempty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingCartActivity.this,MainActivity.class);
				// The flags clear the task, so MainActivity starts fresh with this cart no longer
				// behind it, and it receives type 3 as an extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				//返回到主页面
				intent.putExtra("type", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				AIClickAgent.onEvent(ShoppingCartActivity.this, "省钱-购物车-点击去逛逛", "2", null);
				finish();
			}
		});
		fl_emptylayout.addView(cart_emptylayout);
	}

	@Override
	public Request getInitialRequest() {
		return super.getInitialRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("购物车"); // 统计页面
		MobclickAgent.onResume(this);
		// Reloads the cart on every resume, so the list and totals are fetched again each time the
		// user comes back, for example from order confirmation.
		launchRequest(MyRequestFactory.getShoppingList(Utils.getUniqueID(this)
				+ ""));
		AIClickAgent.onPageStart("O2O-购物车");
		AIClickAgent.onResume(this);
	}
	 @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("购物车");
		MobclickAgent.onPause(this);
		AIClickAgent.onPageEnd("O2O-购物车");
		AIClickAgent.onPause(this);
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the passed status and always shows the indicator in the COMMIT_FORM_DATA style.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}



	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// A list response is recognised by the key "response_shopping", but its items are read
		// from "response_shopping_info". The totals come as strings in the same bundle.
		if (bundle.containsKey("response_shopping")) {
			retList = bundle.getParcelableArrayList("response_shopping_info");
			goodsAmount = bundle.getString("goodsAmount");
			freightAmount = bundle.getString("freightAmount");
			//购物车有数据
			if (retList.size() != 0){
				fl_emptylayout.setVisibility(View.GONE);
				rl_settlement.setVisibility(View.VISIBLE);
			}else {
				fl_emptylayout.setVisibility(View.VISIBLE);
				rl_settlement.setVisibility(View.GONE);
			}
			
			// The adapter is built on the first list response, with the handler so its rows can
			// post update messages. Later responses hand it the new list and notify.
			if (shopping_Adapter == null) {
				shopping_Adapter = new ShoppingAdapter(ShoppingCartActivity.this,
						handler);
				shopping_Adapter.setShop_list(retList);
				listView.setAdapter(shopping_Adapter);
				listView.setIsStopBy(false);
				
			} else {
				shopping_Adapter.setShop_list(retList);
				shopping_Adapter.notifyDataSetChanged();
			}
			goodsAmountView.setText("￥"+Utils.changePrice(goodsAmount));
			freightAmountView.setText("￥"+Utils.changePrice(freightAmount));
			//购物车中商品被全部删除时，按钮显示样式回复到编辑状态
			if (retList.size() == 0) {
				isClear = true;
				clear.setText("编辑");
				shopping_Adapter.setIsButtonhidden(true);
				shopping_Adapter.notifyDataSetChanged();
				layout_cost.setVisibility(View.VISIBLE);

				gosettlement.setBackgroundResource(R.drawable.select_addshoping);
				gosettlement.setText("去结算");
			}
		} else if (bundle.containsKey("response_shoppingupdate")) {
			// Each update entry carries a result string. The loop toasts only the first one
			// lacking "OK", with "error" removed, so "errorOut of stock" shows as "Out of stock".
			List<UpdateResultforCart> datas = (List<UpdateResultforCart>) bundle
					.getSerializable("shoppingListcount");
			if (datas!=null) {
			 for (int i=0;i<datas.size();i++) {
				String updateResult =datas.get(i).getSubData().getUpdateResult();
				if (!updateResult.contains("OK")) {
					Toast.makeText(this, updateResult.replace("error", ""), Toast.LENGTH_LONG).show();
					break;
				}
			}
			}
			
			// Posted whether or not any update failed, so the list is reloaded from the server
			// after every update response.
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Built on the UI thread when the activity is constructed, so messages from the adapter run on
	 * the main thread and can touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 刷新购物车
				shopping_Adapter.notifyDataSetChanged();
				break;
			case 2:
				String useTag = msg.getData().getString("useTag");
				String selectid = msg.getData().getString("selectid");
				String partnerId1 = msg.getData().getString("partnerId");
				String selectStatus = msg.getData().getString("selectStatus");
				// Each update request takes the device ID plus a fixed literal that differs by
				// kind: "4" here, "1" for counts, "2" for single deletes and "0" for clearing the
				// cart.
				launchRequest(MyRequestFactory.getShoppingUpdateSelect(Utils
						.getUniqueID(ShoppingCartActivity.this) + "", "4",
						useTag, selectid, partnerId1, selectStatus));
				break;
			// 当改变商品数量时，提交新的数量
			case 3:
				String partnerId = msg.getData().getString("partnerId");
				String publishId = msg.getData().getString("publishId");
				String newCount = msg.getData().getString("newCount");
				launchRequest(MyRequestFactory.getShoppingUpdateCount(Utils
						.getUniqueID(ShoppingCartActivity.this) + "", "1",
						partnerId, publishId, newCount));
				// The analytics label records the item ID and the new count that was submitted.
				HashMap<String, String> clickLabel = new HashMap<String, String>();
				clickLabel.put("商品ID", publishId);
				clickLabel.put("调整结果数量", newCount);
				AIClickAgent.onEvent(ShoppingCartActivity.this, "省钱-购物车-调整数量",
						"2", clickLabel);

				break;
			// 当删除选中的商品时
			case 4:
				String partnerId3 = msg.getData().getString("partnerId");
				String publishId3 = msg.getData().getString("publishId");
				launchRequest(MyRequestFactory.getShoppingUpdateDel(
						Utils.getUniqueID(ShoppingCartActivity.this) + "", "2",
						partnerId3, publishId3));
				 HashMap<String, String> clickLabel2 = new HashMap<String,String>();
				 clickLabel2.put("商品ID",publishId3);
				 AIClickAgent.onEvent(ShoppingCartActivity.this, "省钱-购物车-删除单个商品", "2", clickLabel2);
				break;
			// 更新之后重新加载购物车列表
			case 6:
				// Clears the pending change the adapter recorded, which unlocks other shops' count
				// buttons.
				shopping_Adapter.partnerId = "";
				shopping_Adapter.publishId = "";
				shopping_Adapter.newCount = "";
				// The list response that follows refreshes both the rows and the totals.
				launchRequest(MyRequestFactory.getShoppingList(Utils
						.getUniqueID(ShoppingCartActivity.this) + ""));

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Both buttons only toast while the cart is null or empty, so neither the edit toggle nor
		// settle or clear-all runs on an empty list.
		if (retList == null) {
			Toast.makeText(this, "购物车没有货物！", Toast.LENGTH_LONG).show();
			return;
		}
		if (retList.size() == 0) {
			Toast.makeText(this, "购物车没有货物！", Toast.LENGTH_LONG).show();
			return;	
		}
		switch (v.getId()) {
		case R.id.clear:
			// Entering edit mode hides the cost row and turns the bottom button into a clear-all
			// button. Leaving it restores both and reloads the list to pick up the edits.
			if (isClear) {
				isClear = false;
				clear.setText("完成");
				shopping_Adapter.setIsButtonhidden(false);
				shopping_Adapter.notifyDataSetChanged();
				layout_cost.setVisibility(View.GONE);

				gosettlement.setBackgroundResource(R.drawable.shopping_clear);
				gosettlement.setText("清除所有数据");

				// 埋点-点击编辑
				AIClickAgent.onEvent(this, "省钱-购物车-删除全部商品", "2", null);
			} else {
				// 字体的切换
				isClear = true;
				clear.setText("编辑");
				shopping_Adapter.setIsButtonhidden(true);
				shopping_Adapter.notifyDataSetChanged();
				layout_cost.setVisibility(View.VISIBLE);

				gosettlement.setBackgroundResource(R.drawable.select_addshoping);
				gosettlement.setText("去结算");

				//刷新购物车
				launchRequest(MyRequestFactory.getShoppingList(Utils
						.getUniqueID(ShoppingCartActivity.this) + ""));
				// 埋点-点击完成
				AIClickAgent.onEvent(this, "省钱-购物车-编辑", "2", null);
			}
			break;
		case R.id.gosettlement:
			if (isClear) {
				// Both amounts must be plain integer strings. For example, "1200" and "800" give
				// 2000, which opens ConfirmOrderActivity with the raw strings, while "0" and "0"
				// give 0 and only a toast.
				int money = Integer.parseInt(goodsAmount) + Integer.parseInt(freightAmount);
				//计算商品的选中总价之和
				if(money>0){
					// 跳到选择支付方式和确认订单页
					Intent intent = new Intent(ShoppingCartActivity.this,
							ConfirmOrderActivity.class);
					intent.putExtra("goodsAmount", goodsAmount);
					intent.putExtra("freightAmount",freightAmount);
					startActivity(intent);
					// 埋点-去结算
					AIClickAgent.onEvent(this, "省钱-购物车-去结算", "2", null);
				}else{
					Toast.makeText(this, "当前没有选中商品！", Toast.LENGTH_LONG).show();
				}
				
			} else {
				// In edit mode the bottom button sends one delete request with literal "0" and
				// empty partner and publish IDs, instead of a single item.
				launchRequest(MyRequestFactory.getShoppingUpdateDel(
						Utils.getUniqueID(ShoppingCartActivity.this) + "", "0",
						"", ""));
			}
			break;
		default:
			break;
		}
	}
}
