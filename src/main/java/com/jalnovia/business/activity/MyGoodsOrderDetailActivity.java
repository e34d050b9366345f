package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MyGoodsOrderDetailDataData;
import com.jalnovia.business.data.model.MyGoodsOrderListDetailData;
import com.jalnovia.business.data.model.MyGoodsOrdersDetailData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商品订单详情：订单状态、收货信息、各商家的商品，进行中的订单可以取消
 */
public class MyGoodsOrderDetailActivity extends RequestActivity {

	private static final String[] PAY_STATES = { "待支付", "已支付", "待退款", "已退款" };
	private static final String[] SEND_STATES = { "未发货", "待发货", "已发货", "发货失败", "待退货", "已退货" };
	private static final String[] DEAL_STATES = { "进行中", "已取消", "已完成" };

	private String orderId;
	private TextView tv_order_id, tv_order_state, tv_order_time, tv_order_address, tv_order_total;
	private LinearLayout ll_partners;
	private Button btn_cancel;

	@Override
	public int getContentViewId() {
		return R.layout.my_goods_order_detail_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品订单详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品订单详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.LOADING_DATA;
		Intent intent = getIntent();
		orderId = intent.getStringExtra("numberinfo");

		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_total = (TextView) findViewById(R.id.tv_order_total);
		ll_partners = (LinearLayout) findViewById(R.id.ll_order_partners);
		btn_cancel = (Button) findViewById(R.id.btn_cancel_order);
		btn_cancel.setOnClickListener(this);

		tv_order_id.setText("订单编号：" + orderId);
		// 刚提交的订单先显示确认页带来的地址和金额，列表进来的订单显示支付方式
		if (intent.hasExtra("addressInfo")) {
			tv_order_address.setText(intent.getStringExtra("addressInfo"));
			tv_order_total.setText("订单总额：￥" + Utils.changePrice(intent.getStringExtra("total_price")));
		}
		if (intent.hasExtra("payType")) {
			((TextView) findViewById(R.id.tv_order_paytype)).setText(
					"支付方式：" + ("3".equals(intent.getStringExtra("payType")) ? "货到付款" : "在线支付"));
		}
	}

	@Override
	public Request getInitialRequest() {
		return MyRequestFactory.getMyGoodsOrderDetailRequest(Utils.getUserId(this), orderId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_order:
			statusEnum = StatusEnum.COMMIT_FORM_DATA;
			launchRequest(MyRequestFactory.getDelOrderRequest(Utils.getUserId(this), orderId));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (resultData.containsKey("bundle_extra_my_goods_orders_list")) {
			if (resultData.getInt("bundle_extra_my_goods_orders_list") == 0) {
				MyGoodsOrderDetailDataData detail = (MyGoodsOrderDetailDataData) resultData
						.getSerializable("MyGoodsOrderDetail");
				List<MyGoodsOrdersDetailData> partners = resultData
						.getParcelableArrayList("response_my_goods_orders_detail_list");
				showDetail(detail, partners);
			} else {
				Toast.makeText(this, resultData.getString("response_error_message"), Toast.LENGTH_SHORT).show();
			}
		} else if (resultData.containsKey("response_my_goods_orders_del")) {
			if ("1".equals(resultData.getString("response_my_goods_orders_del"))) {
				Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
				statusEnum = StatusEnum.LOADING_DATA;
				launchRequest(getInitialRequest());
			} else {
				Toast.makeText(this, "取消订单失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showDetail(MyGoodsOrderDetailDataData detail, List<MyGoodsOrdersDetailData> partners) {
		tv_order_state.setText("订单状态：" + state(DEAL_STATES, detail.dealState) + "  "
				+ state(PAY_STATES, detail.payState) + "  " + state(SEND_STATES, detail.sendState));
		tv_order_time.setText("下单时间：" + detail.orderTime);
		tv_order_address.setText(detail.receiverName + "  " + detail.receoverPhone + "\n" + detail.orderArea
				+ detail.orderStreet);
		tv_order_total.setText("订单总额：￥" + Utils.changePrice(detail.orderTotal));
		// 只有进行中的订单可以取消
		btn_cancel.setVisibility("1".equals(detail.dealState) ? View.VISIBLE : View.GONE);

		ll_partners.removeAllViews();
		if (partners != null) {
			for (MyGoodsOrdersDetailData partner : partners) {
				StringBuilder text = new StringBuilder(partner.subData.partnerName);
				for (MyGoodsOrderListDetailData goods : partner.subList) {
					text.append("\n").append(goods.title).append("  ￥").append(Utils.changePrice(goods.price))
							.append(" x").append(goods.count);
				}
				text.append("\n运费：￥").append(Utils.changePrice(partner.subData.partnerFreight));
				if (partner.subData.sendCode != null && partner.subData.sendCode.length() > 0) {
					text.append("\n快递：").append(partner.subData.sendCompany).append(" ")
							.append(partner.subData.sendCode);
				}
				TextView partnerView = new TextView(this);
				partnerView.setPadding(0, 10, 0, 10);
				partnerView.setText(text);
				ll_partners.addView(partnerView);
			}
		}
	}

	private static String state(String[] names, String code) {
		try {
			return names[Integer.parseInt(code) - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
