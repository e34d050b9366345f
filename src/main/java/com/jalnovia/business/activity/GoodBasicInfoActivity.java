package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.GoodDetailResultData;
import com.jalnovia.business.data.model.GoodsDetail;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品基本信息（GoodIntroduceActivity 的第一个标签页）
 */
public class GoodBasicInfoActivity extends RequestActivity {

	protected static final String TAG = "GoodBasicInfoActivity";
	/** 当前商品的 ID，图文详情页按它加载 */
	public static String Content;
	private String goodsId;
	private String publishId;
	private boolean collectFlag;
	public MainTabListener mainTabListener;

	private ImageView iv_goods_pic;
	private TextView tv_title, tv_subtitle, tv_price, tv_sale, tv_partner, tv_description;

	/**
	 * 收藏状态变化时通知标签页宿主更新收藏按钮
	 */
	public interface MainTabListener {
		void setCollectBackgroud(boolean collectFlag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品基本信息");
		MobclickAgent.onResume(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("商品ID", "" + goodsId);
		AIClickAgent.onPageStart("O2O-商品基本信息页", "1", map);
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品基本信息");
		MobclickAgent.onPause(this);
		AIClickAgent.onPageEnd("O2O-商品基本信息页");
		AIClickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		publishId = intent.getStringExtra("publishId");
		Content = goodsId;

		iv_goods_pic = (ImageView) findViewById(R.id.iv_goods_pic);
		tv_title = (TextView) findViewById(R.id.tv_goods_title);
		tv_subtitle = (TextView) findViewById(R.id.tv_goods_subtitle);
		tv_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_sale = (TextView) findViewById(R.id.tv_goods_sale);
		tv_partner = (TextView) findViewById(R.id.tv_goods_partner);
		tv_description = (TextView) findViewById(R.id.tv_goods_description);
	}

	@Override
	public Request getInitialRequest() {
		return MyRequestFactory.getGoodsDetailRequest(goodsId, Utils.getUserId(this));
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
	}

	@Override
	public int getContentViewId() {
		return R.layout.good_basic_info_activity;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (resultData.containsKey("bundle_extra_goodsdetail")) {
			if (resultData.getInt("bundle_extra_goodsdetail") == 0) {
				GoodsDetail detail = resultData.getParcelable("response_goodsdetail_data");
				showDetail(detail);
				List<GoodDetailResultData> pictures = resultData.getParcelableArrayList("response_goodsdetail_list");
				if (pictures != null && !pictures.isEmpty()) {
					ImageUtils.loadImage(iv_goods_pic, pictures.get(0).subData.goodsPic,
							R.drawable.default_image_convenience, true, true);
				}
			} else {
				Toast.makeText(this, resultData.getString("response_error_message"), Toast.LENGTH_SHORT).show();
			}
		} else if (resultData.containsKey("response_add_goods_collection")) {
			if (resultData.getInt("response_add_goods_collection") == 0) {
				collectFlag = !collectFlag;
				if (mainTabListener != null) {
					mainTabListener.setCollectBackgroud(collectFlag);
				}
			} else {
				Toast.makeText(this, resultData.getString("response_error_message"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showDetail(GoodsDetail detail) {
		tv_title.setText(detail.title);
		tv_subtitle.setText(detail.subTitle);
		tv_price.setText("￥" + Utils.changePrice(detail.nowPrice) + "  原价￥" + Utils.changePrice(detail.price));
		tv_sale.setText("月销量" + detail.saleCount + "件  库存" + detail.stock + "件  运费￥"
				+ Utils.changePrice(detail.carriage));
		tv_partner.setText(detail.partnerName);
		tv_description.setText(detail.description);

		if (detail.publishId != null) {
			publishId = detail.publishId;
		}
		collectFlag = "1".equals(detail.collectFlag);
		if (mainTabListener != null) {
			mainTabListener.setCollectBackgroud(collectFlag);
		}
		// 详情标签页收藏和分享要用到发布ID和供应商名称
		if (getParent() instanceof GoodIntroduceActivity) {
			GoodIntroduceActivity parent = (GoodIntroduceActivity) getParent();
			parent.mPublishId = publishId;
			parent.mPartnerName = detail.partnerName;
		}
	}

	/**
	 * flag 为当前是否已收藏：true 时取消收藏，否则收藏；未登录时先去登录
	 */
	public void requestCollect(boolean flag) {
		collectFlag = flag;
		String userID = Utils.getUserId(this);
		if (userID.equals("")) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Map<String, String> typeParams = new HashMap<String, String>();
			typeParams.put("type", "收藏商品");
			MobclickAgent.onEvent(this, "click_collect", typeParams);
			launchRequest(MyRequestFactory.addGoodsCollection(userID, goodsId, flag, publishId));
		}
	}

	public void setMainTabListener(MainTabListener mainTabListener) {
		this.mainTabListener = mainTabListener;
	}
}
