/*
 * Home screen of community services: a grid of tiles, each opening a screen depending on whether
 * the user is logged in (a non-empty unique ID) and on role numbers checked through Utils.IsRoles.
 * On creation it sizes the tile rows from the screen width and requests the community picture,
 * which onRequestSucess loads into the header. Red dots for notices and owner-online messages are
 * set from stored flags on each resume. While the screen is in the foreground they are also set by
 * broadcasts passed through TimelyUpdateReceive to mHandler. The receiver is registered in
 * onResume and unregistered in onPause, so broadcasts are only acted on while the activity is
 * resumed.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("CutPasteId")
public class CommunityServiceActivity extends RequestActivity {

	private TextView title_text;
	private LinearLayout ll_yzfw;
	private LinearLayout ll_wygl;
	private LinearLayout ll_wygl_height;
	private RelativeLayout rl_xqgg;
	private RelativeLayout rl_yzzx;

	// 窗口服务
	private LinearLayout rl_yzrz;
	private LinearLayout rl_wybx;
	private LinearLayout rl_wdbxjl;
	private LinearLayout rl_wdwyf;
	private ImageView rl_xqgg_redpoint;
	private ImageView iv_community_head;

	// 物业管理
	private LinearLayout rl_wdgd;
	private LinearLayout rl_wygd;
	private LinearLayout rl_wycb;
	private LinearLayout rl_wyts;
	// 巡检
	private LinearLayout rl_xjewm;
	private LinearLayout rl_xjls;

	private ImageView rl_yzzx_redpoint;
	/**
	 * The activity itself, used as the Context for intents, toasts and Utils lookups.
	 */
	private Context context = CommunityServiceActivity.this;

	/**
	 * Shared intent field reused by most click branches; a few branches declare a local intent
	 * that shadows it.
	 */
	Intent intent = null;
	protected static final String TAG = "LoginOfRphoneActivity";
	// 身份认证跳转
	private final int CAPTURE_CODE_XQFW = 1001;
	private String role = "";
	/**
	 * Created once on the first resume and reused on later registrations.
	 */
	private TimelyUpdateReceive mReceive;

	/**
	 * what 0 shows the notice dot and 1 shows the owner-online dot; other values are ignored. The
	 * handler is handed to TimelyUpdateReceive.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				rl_xqgg_redpoint.setVisibility(View.VISIBLE);
				break;
			case 1:
				rl_yzzx_redpoint.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("小区服务");
		Button rightBtn = (Button) findViewById(R.id.btn_title_right);
		rightBtn.setVisibility(View.INVISIBLE);
		ll_yzfw = (LinearLayout) findViewById(R.id.ll_yzfw);
		ll_wygl = (LinearLayout) findViewById(R.id.ll_wygl);
		ll_wygl_height = (LinearLayout) findViewById(R.id.ll_wygl_height);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// Integer sizing from screen width: at 1080 px, 1080/4-3 = 267, so the service block is
		// 534 px (shifted left by one, i.e. two rows) and the management row is 267 px.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(width / 4 - 3) << 1);
		ll_yzfw.setLayoutParams(params);
		LayoutParams hparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				width / 4 - 3);
		ll_wygl_height.setLayoutParams(hparams);
		ll_yzfw.invalidate();
		ll_wygl.invalidate();

		// 业主认证
		rl_yzrz = (LinearLayout) findViewById(R.id.ll_yzrz);
		rl_yzrz.setOnClickListener(this);
		// 物业报修
		rl_wybx = (LinearLayout) findViewById(R.id.ll_wybx);
		rl_wybx.setOnClickListener(this);
		// 我的报修记录
		rl_wdbxjl = (LinearLayout) findViewById(R.id.ll_wdbxjl);
		rl_wdbxjl.setOnClickListener(this);
		// 我的物业费用
		rl_wdwyf = (LinearLayout) findViewById(R.id.ll_wdwyf);
		rl_wdwyf.setOnClickListener(this);
		// 小区公告
		rl_xqgg = (RelativeLayout) findViewById(R.id.rl_xqgg);
		rl_xqgg.setOnClickListener(this);
		rl_xqgg_redpoint = (ImageView) findViewById(R.id.rl_xqgg_redpoint);
		// 物业投诉
		rl_wyts = (LinearLayout) findViewById(R.id.ll_wyts);
		rl_wyts.setOnClickListener(this);
		// 巡检二维码
		rl_xjewm = (LinearLayout) findViewById(R.id.ll_xjewm);
		rl_xjewm.setOnClickListener(this);

		rl_xjls = (LinearLayout) findViewById(R.id.ll_xjls);
		rl_xjls.setOnClickListener(this);

		// 我的工单
		rl_wdgd = (LinearLayout) findViewById(R.id.ll_wdgd);
		rl_wdgd.setOnClickListener(this);
		rl_wygd = (LinearLayout) findViewById(R.id.ll_wygd);
		rl_wygd.setOnClickListener(this);
		// 抄表
		rl_wycb = (LinearLayout) findViewById(R.id.ll_wycb);
		rl_wycb.setOnClickListener(this);
		// 业主在线
		rl_yzzx = (RelativeLayout) findViewById(R.id.rl_yzzx);
		rl_yzzx.setOnClickListener(this);
		rl_yzzx_redpoint = (ImageView) findViewById(R.id.rl_yzzx_redpoint);
		// 获取小区头像
		iv_community_head = (ImageView) findViewById(R.id.iv_community_head);
		String id = Utils.getCurrentCommunityID(this);
		String city = Utils.getCityID(this);
		// The picture is requested only when both the community ID and the city ID are non-empty;
		// otherwise the header keeps its default image.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(city)) {
			launchRequest(MyRequestFactory.getPropertyManagerPicture(this, id,
					city));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// The role is re-read on every resume so a login or certification made in another screen
		// takes effect. The management section is shown for roles 0, 1 or 2 but is never hidden
		// again here.
		role = Utils.GetUserRole(CommunityServiceActivity.this);
		Log.d("role", role);
		if (Utils.IsRoles(role, 0) || Utils.IsRoles(role, 2) || Utils.IsRoles(role, 1)) {
			ll_wygl.setVisibility(View.VISIBLE);
		}
		// Flags are read from storage on resume because broadcasts sent while paused are not
		// received.
		if (Utils.getNewMessageFlag(this)) {
			rl_yzzx_redpoint.setVisibility(View.VISIBLE);
		} else {
			rl_yzzx_redpoint.setVisibility(View.GONE);
		}
		if (Utils.getNoticeFlag(this)) {
			rl_xqgg_redpoint.setVisibility(View.VISIBLE);
		} else {
			rl_xqgg_redpoint.setVisibility(View.GONE);
		}
		// Must stay paired with unRegisterReceiver in onPause so each registration is undone
		// before the next one.
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unRegisterReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_community_service;
	}

	@Override
	public void onClick(View v) {
		// The role is read again on every click, so the checks below use the current stored value.
		role = Utils.GetUserRole(CommunityServiceActivity.this);
		switch (v.getId()) {
		case R.id.ll_yzrz: // 业主认证
			// Logged in means a unique ID that is non-empty and non-null; otherwise the user is
			// sent to LoginActivity with Source "communityServ".
			if (!"".equals(Utils.getUniqueID(context))
					&& Utils.getUniqueID(context) != null) {
				intent = new Intent(context, IdentityActivity.class);
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("Source", "communityServ");
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			}
			break;
		case R.id.ll_wybx: // 物业报修
			if (!"".equals(Utils.getUniqueID(context))
					&& Utils.getUniqueID(context) != null) {
				// Repair is open to roles 5, 0, 2 and 1; logged-in users without any of these only
				// see a toast.
				if(Utils.IsRoles(role, 5) || Utils.IsRoles(role, 0)  || Utils.IsRoles(role, 2)  || Utils.IsRoles(role, 1)){
					intent = new Intent(context, RepairTypeActivity.class);
					startActivityForResult(intent, CAPTURE_CODE_XQFW);
				}else{
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this, "对不起，您没有报修权限....", 0).show();
				}
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("Source", "communityServ");
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			}
			break;
		case R.id.ll_wdbxjl: // 我的报修记录
			if (!"".equals(Utils.getUniqueID(context))
					&& Utils.getUniqueID(context) != null) {
				Intent intent = new Intent(context, XListViewActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("Source", "communityServ");
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			}
			break;
		case R.id.ll_wdwyf: // 我的物业费
			// Requires a non-empty ID and role 5. A non-empty ID without role 5 gets the
			// certification toast, and only an empty ID leads to login; there is no null check in
			// this branch.
			if (!"".equals(Utils.getUniqueID(context))
					&& Utils.IsRoles(role, 5)) {
				// 跳转到物业费用界面(PropertyFeeActivity)
				Intent intent = new Intent(context, PropertyFeeActivity.class);
				startActivity(intent);
			} else {
				if (!"".equals(Utils.getUniqueID(context))) {
					Toast.makeText(context, "请联系物业管理处进行业主认证",
							Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("Source", "communityServ");
					startActivityForResult(intent, CAPTURE_CODE_XQFW);
				}
			}
			break;
		case R.id.ll_wyts:
			if (!"".equals(Utils.getUniqueID(context))
					&& Utils.getUniqueID(context) != null) {
				// Complaints need role 5, the same role as property fees.
				if (Utils.IsRoles(role, 5)) {
					intent = new Intent(context, ComplaintsActivity.class);
					startActivityForResult(intent, CAPTURE_CODE_XQFW);
				} else {
					Toast.makeText(this, "请联系物业管理处进行业主认证",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("Source", "communityServ");
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			}
			break;
		case R.id.rl_xqgg: // 小区公告
			intent = new Intent(context, MessageListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yzzx: // 业主在线
			String is_startConsult = Utils.getBound(context);
			// A bound value of "0" blocks this screen before login is checked, so even logged-out
			// users see the not-opened toast.
			if ("0".equals(is_startConsult)) {
				Toast.makeText(context, "您所在的小区物业尚未开通该服务",
						Toast.LENGTH_SHORT).show();
			} else if (!"".equals(Utils.getUniqueID(context))) {
				intent = new Intent(context, ConsultingActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("Source", "communityServ");
				startActivityForResult(intent, CAPTURE_CODE_XQFW);
			}
			break;

		case R.id.ll_wygd: // 物业工单
			// The staff tiles below check only the role, not login; a user without the role gets
			// "无权限操作".
			if (Utils.IsRoles(role, 0)) {
				intent = new Intent(context, XListViewActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
			} else {
				Toast.makeText(context, "无权限操作", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.ll_xjewm: // 巡检二维码
			// Patrol QR scanning needs role 2, while the patrol history below accepts role 2 or 0.
			if (Utils.IsRoles(role, 2)) {
				intent = new Intent(context, PatrolActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(context, "无权限操作", Toast.LENGTH_LONG).show();
			}
			break;
		// 巡检记录
		case R.id.ll_xjls:
			if (Utils.IsRoles(role, 2) || Utils.IsRoles(role, 0)) {
				intent = new Intent(context, PatrolInfoListActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(context, "无权限操作", Toast.LENGTH_LONG).show();
			}
			break;
		// 我的工单
		case R.id.ll_wdgd:
			// Staff's own work orders need role 1 and open the list with type "2"; repair records
			// use type "1" and property orders type "3".
			if (Utils.IsRoles(role, 1)) {
				intent = new Intent(context, XListViewActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			} else {
				Toast.makeText(context, "无权限操作", Toast.LENGTH_LONG).show();
			}
			break;
		// 抄表
		case R.id.ll_wycb:
			// Meter reading needs role 6.
			if (Utils.IsRoles(role, 6)) {
				intent = new Intent(context, MeterReadTaskActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			} else {
				Toast.makeText(context, "无权限操作", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	private void registLogic() {
		Intent intent = new Intent(context, RegistActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRequestSucess(Request request, Bundle result) {
		super.onRequestSucess(request, result);

		// Only the community picture response is handled here, under the "paramUrl" key.
		if (result.containsKey("paramUrl")) {
			String url = result.getString("paramUrl");
			ImageUtils.loadImage(iv_community_head, url, true, true);
		}
	}

	private void registerReceiver() {
		if (mReceive == null) {
			mReceive = new TimelyUpdateReceive(mHandler);
		}
		IntentFilter filter = new IntentFilter();
		// Listens for the consulting-message and notice actions, which feed the two red dots
		// through mHandler.
		filter.addAction("com.jalnovia.business.CONSUTING_MESSAGE");
		filter.addAction("com.jalnovia.business.NOTICE");
		registerReceiver(mReceive, filter);
	}

	private void unRegisterReceiver() {
		// mReceive is only null if registerReceiver has never run, so this call undoes the
		// registration made in onResume.
		if (mReceive != null) {
			unregisterReceiver(mReceive);
		}
	}
}
