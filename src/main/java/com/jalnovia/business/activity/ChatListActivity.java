/*
 * Shows a pull-to-refresh, paged list of posts for the "secondLevel" category from the intent.
 * Lists arrive as request type 1021, parsed with Gson, and fill mlist, the list handed to the
 * adapter and read by position in the click handlers. Tapping a row or a grid image requests type
 * 1023 details and opens LinliquanDetailActivity. The post returned from it updates the review
 * count in mlist and is gathered in changedataSet, which is sent back to the caller on back. The
 * add button toggles a popup menu whose release entry posts a new item (after login), and a
 * successful post reloads page 1.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.LinliquanListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChatListActivity extends RequestActivity {

	private TextView tv_type;
	private XListView lv_chat;
	private TextView mTitleText;
	private ImageButton backBtn;
	private ImageView iv_add;
	private TextView tv_release;
	private PopupWindow popupWindow;

	/**
	 * Only set when a rotate animation ends, so a second tap during the in-animation calls
	 * popMenuIn again.
	 */
	private boolean isMenuIn = false;
	private int REQUESTCODE = 5;
	private String secondLevel;
	private String titleName;
	/**
	 * Page number last reported by the server. It decides whether a list response is appended or
	 * replaces the list.
	 */
	private int currentPage = 1;
	private final int linLiRequestCode = 23;
	private List<LinlqDetailResp.DetailListInfo> linliquanList;// 邻里圈列表
	private LinliquanListAdapter adapter;
	private String uerID;
	private String uuid;
	private String communityCode;
	private List<LinlqDetailResp.DetailListInfo> mlist = new ArrayList<LinlqDetailResp.DetailListInfo>();
	/**
	 * Posts whose review count changed while this screen was open, returned to the caller in
	 * onBackPressed.
	 */
	private HashSet<LinlqDetailResp.DetailListInfo> changedataSet = new HashSet<LinlqDetailResp.DetailListInfo>();

	@Override
	public int getContentViewId() {
		return R.layout.activity_linli_single_type;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("邻里圈的闲聊"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("邻里圈的闲聊");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		statusEnum = StatusEnum.LOADING_DATA;

		lv_chat = (XListView) findViewById(R.id.lv_chat);
		lv_chat.setPullRefreshEnable(true);
		// Load-more stays off until a response shows more pages than the current one.
		lv_chat.setPullLoadEnable(false);

		// 发帖
		iv_add = (ImageView) findViewById(R.id.iv_add);

		secondLevel = getIntent().getStringExtra("secondLevel");
		titleName = getIntent().getStringExtra("titleName");
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(titleName);
		backBtn = (ImageButton) findViewById(R.id.btn_title_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		// PopupWindow的总体内容Layout
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(this).inflate(
				R.layout.linliiquan_chat_release_pop_menu, null);

		popupWindow.setContentView(view);

		// 点击popwindow以外的区域关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// 弹出菜单的动画
		popupWindow.setAnimationStyle(R.style.AnimationPopMenu);
		// 设置OnDismiss监听器，用于在dismiss完成后重置ImageView图标
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popMenuOut();
			}
		});

		tv_release = (TextView) view.findViewById(R.id.tv_release);
		tv_release.setOnClickListener(this);

		lv_chat.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh asks for page 1. A reply page not above currentPage clears mlist before
				// adding, so the list is replaced, not duplicated.
				lv_chat.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
				Request request = MyRequestFactory.getLinliquanList(
						secondLevel, "", "", uerID, uuid, 1, communityCode);
				launchRequest(request);
			}

			@Override
			public void onLoadMore() {
				// Asks for the page after currentPage. A reply page above currentPage appends.
				Request request = MyRequestFactory.getLinliquanList(
						secondLevel, "", "", uerID, uuid,
						(currentPage + 1), communityCode);
				launchRequest(request);
			}
		});

		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isMenuIn) {
					popMenuIn();
				} else {
					// 使PopuWindow消失，系统会自动调用popupWindow的OnDismiss监听器，展开以下Ondismiss监听器的内容
					popMenuOut();
				}
			}
		});
		lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				statusEnum = StatusEnum.LOADING_DATA;

				launchRequest(MyRequestFactory.getLinLiDetailInfo(
						Utils.getUserId(ChatListActivity.this),
						Utils.getIMEI(ChatListActivity.this),
						mlist.get((int) l).getCircleId()));
			}
		});
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		uerID = Utils.getUserId(this);
		uuid = Utils.getIMEI(this);
		communityCode = Utils.getCurrentCommunityID(this);
		Request request = MyRequestFactory.getLinliquanList(secondLevel, "",
				"", uerID, uuid, currentPage, communityCode);
		launchRequest(request);
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		lv_chat.stopRefresh();
		lv_chat.stopLoadMore();

		// Cleared first so the loading state ends for any response type.
		statusEnum = null;
		if (request.getRequestType() == 1021) {
			String jsonStr = bundle.getString("data");
			Gson gson = new Gson();
			LinlqDetailResp linliquanInfo = gson.fromJson(jsonStr,
					LinlqDetailResp.class);
			// On a non-"0000" result linliquanList is cleared, so the branch below is skipped.
			if ("0000".equals(linliquanInfo.getResultCode())) {
				linliquanList = linliquanInfo.getDetailList();
			} else {
				linliquanList = null;
			}

			if (linliquanList != null) {

				// The first list builds the adapter over mlist. Later lists append or replace:
				// with currentPage 2, a page-3 reply appends, while a page-1 refresh clears mlist
				// and adds.
				if (adapter == null) {
					mlist.addAll(linliquanList);
					adapter = new com.jalnovia.business.adapter.LinliquanListAdapter(
							this, mlist);
					adapter.setOnGridViewClickListener(new LinliquanListAdapter.onGridViewClickListener() {

						@Override
						public void onGridViewClick(int position) {
							statusEnum = StatusEnum.LOADING_DATA;

							launchRequest(MyRequestFactory
									.getLinLiDetailInfo(Utils.getUserId(ChatListActivity.this),
                                            Utils.getIMEI(ChatListActivity.this), mlist
                                            .get(position).getCircleId()));

						}
					});
					lv_chat.setAdapter(adapter);
				} else {
					if(linliquanInfo.getPage() >currentPage){
					    adapter.addAll(linliquanList);
					}else {
						mlist.clear();
						adapter.addAll(linliquanList);
					}
					currentPage = linliquanInfo.getPage();

				}

				if (linliquanInfo.getTotal() > currentPage) {
					lv_chat.setPullLoadEnable(true);
				} else {
					lv_chat.setPullLoadEnable(false);
				}
				currentPage = linliquanInfo.getPage();// 设置当前页
			}
		} else if (request.getRequestType() == 1023) {
			// Detail replies arrive already deserialized under "data", not as a JSON string. Null
			// means nothing was found.
			LinlqDetailResp linLiDetailInfo = (LinlqDetailResp) bundle
					.getSerializable("data");
			if (linLiDetailInfo == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT)
						.show();

			} else {
				Intent intent = new Intent();
				intent.setClass(this, LinliquanDetailActivity.class);
				intent.putExtra("detailinfo", linLiDetailInfo);
				// The edited post comes back through onActivityResult under linLiRequestCode.
				startActivityForResult(intent, linLiRequestCode);

			}
		}
	}

	@Override
	public void onBackPressed() {
		// A result is set only if some post changed. Otherwise the caller gets the default
		// cancelled result.
		if (changedataSet != null && !changedataSet.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("data", changedataSet);
			setResult(RESULT_OK, intent);
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.tv_release:// 发表

			// An empty user id means no one is logged in, so the login screen opens instead of the
			// post form.
			if ("".equals(Utils.getUserId(this))) {
				startActivity(new Intent(ChatListActivity.this,
						LoginActivity.class));
			} else {
				Intent intent = new Intent(this, ReleaseChatActivity.class);
				intent.putExtra("secondLevel", secondLevel);
				startActivityForResult(intent, REQUESTCODE);
			}
			break;
		}
	}

	/**
	 * Dismisses the popup, plays the rotate-out animation, and only when it ends restores the add
	 * icon and clears isMenuIn.
	 */
	private void popMenuOut() {
		int[] location = new int[2];// 大小为2的数组
		iv_add.getLocationOnScreen(location);// 获取iv_add在屏幕的位置，location[0]是X，location[1]是Y

		popupWindow.dismiss();

		final Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_out);
		rotateAnimation.setFillAfter(false);
		iv_add.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_add.clearAnimation();
				iv_add.setImageResource(R.drawable.btn_pop_menu);
				isMenuIn = false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// The two request codes are checked separately. A finished post reloads page 1 with ids
		// read fresh from Utils, and a finished detail view updates one entry.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				statusEnum = StatusEnum.LOADING_DATA;

				Request request = MyRequestFactory.getLinliquanList(
						secondLevel, "", "", Utils.getUserId(this),
						Utils.getIMEI(this), 1, Utils.getCurrentCommunityID(this));
				launchRequest(request);
			}

			if (null != data && adapter != null) {
				if (requestCode == linLiRequestCode) {
					LinlqDetailResp.DetailListInfo dc = (LinlqDetailResp.DetailListInfo) data.getSerializableExtra("data");

					if (dc == null)
						return;

					// Only the first entry equal to dc has its review count replaced. It is
					// redrawn, and dc is recorded for the caller.
					for (LinlqDetailResp.DetailListInfo dcInfo : mlist) {
						if (dcInfo.equals(dc)) {
							dcInfo.setReviewCount(dc.getReviewCount());

							adapter.notifyDataSetChanged();
							changedataSet.add(dc);
							break;
						}
					}
				}

			}
		}
	}

	/**
	 * Plays the rotate-in animation and shows the popup at once. The icon and isMenuIn change only
	 * when the animation ends.
	 */
	private void popMenuIn() {

		final Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_in);
		rotateAnimation.setFillAfter(false);
		iv_add.startAnimation(rotateAnimation);

		int[] location = new int[2];
		iv_add.getLocationOnScreen(location);
		// Places the popup's left edge at the button's right edge, level with its top. A button at
		// x 600 with width 80 puts the popup at x 680.
		popupWindow.showAtLocation(iv_add, Gravity.NO_GRAVITY, location[0]
				+ iv_add.getWidth(), location[1]);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_add.clearAnimation();
                iv_add.setImageResource(R.drawable.btn_add_end);
                isMenuIn = true;
            }
        });
	}

}
