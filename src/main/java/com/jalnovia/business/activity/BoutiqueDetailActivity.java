/*
 * Shows one catalogue entry passed in the intent and picks what its action area offers from the
 * entry's download state. updateDetail chooses among five states: a listener already in
 * Utils.download_map, an installed package, a downloaded APK, a partial download recorded in
 * InfoDao, or nothing yet. It runs on every resume and again when the handler gets message 1. The
 * same handler goes to RankingListAdapter and to each MyListener created here. Because the
 * listeners live in the static Utils.download_map, keyed by download URL, a download started here
 * is found again when the screen is reopened.
 */
package com.jalnovia.business.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.RankingListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.db.InfoDao;
import com.jalnovia.business.data.model.BoutiqueListInfo;
import com.jalnovia.business.data.model.Info;
import com.jalnovia.business.entity.DownloadEnum;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.MyListener;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BoutiqueDetailActivity extends RequestActivity {
	LinearLayout detail_layout;
	FrameLayout continueFL;
	ProgressBar progressBar;
	String urlstr;
	String urlapk;
	Button detail_button;
	Button function_button;
	ListView listview;
	BoutiqueListInfo blinfo;
	RankingListAdapter rankingAdapter;
	boolean isdetail = true;
	String gametype = "game";
	Button ranking_button;
	TextView percentage;
	/**
	 * Message 1 re-runs updateDetail so the buttons match the new state before the toast shows.
	 * Message 2 puts the ranking adapter back to type 0 and redraws it. Message 3 only shows a
	 * toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				updateDetail();
				Toast.makeText(BoutiqueDetailActivity.this, "下载异常！",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				rankingAdapter.setType(0);
				rankingAdapter.notifyDataSetChanged();
				break;
			case 3:
				Toast.makeText(BoutiqueDetailActivity.this, "暂未提供排名",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.boutiquedetail_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		ActivityStackControlUtil.add(this);
		initView();
	}

	private void initView() {
		// Requires intent extras holding a parcelable under "info". The optional "gametype" extra
		// replaces the default "game", and is null if absent.
		blinfo = getIntent().getExtras().getParcelable("info");
		gametype = getIntent().getStringExtra("gametype");
		urlstr = blinfo.downloadurl;
		// Keeps the text after the last "=", so a URL ending in "?f=app.apk" gives "app.apk". With
		// no "=", lastIndexOf returns -1 and the whole URL is kept.
		urlapk = urlstr.substring(urlstr.lastIndexOf("=") + 1);
		TextView mTitleText = ((TextView) findViewById(R.id.title_text));

		mTitleText.setText("详情");

		rankingAdapter = new RankingListAdapter(this,handler,blinfo);
		rankingAdapter.setType(0);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(rankingAdapter);

		function_button = (Button) findViewById(R.id.function_button);
		continueFL = (FrameLayout) findViewById(R.id.continueFL);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		percentage = (TextView) findViewById(R.id.percentage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("精品应用详情"); //手动统计页面("页面名称")
		MobclickAgent.onResume(this);      //统计时长
		updateDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("精品应用详情"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	private void updateDetail() {
		// A registered listener wins over every other check, so an installed app that is being
		// downloaded again still shows progress.
		if (Utils.getIsMapDownload(urlstr)) {
			MyListener mylt = Utils.download_map.get(urlstr);
			if (mylt.isDown) {// 正在下载
				function_button.setVisibility(View.GONE);
				continueFL.setVisibility(View.VISIBLE);
				mylt.setDetailView(progressBar, percentage, -1);
			} else {
				// 1.已加入下载列表但未在下载
				function_button.setVisibility(View.GONE);
				continueFL.setVisibility(View.VISIBLE);
				mylt.setDetailView(progressBar, percentage, -1);// 详情展示
				mylt.setStateDetailView(progressBar, percentage);
			}

		} else {
			if (Utils.isAppInstalled(this, blinfo.packagename)) {
				// 2.已经安装
				function_button.setTag(DownloadEnum.OPEN_APL);
				function_button.setVisibility(View.VISIBLE);
				function_button.setText("打开");
				continueFL.setVisibility(View.GONE);
			} else if (Utils.isBoolExists(this, urlapk)) {// 3.已经下载过
				function_button.setTag(DownloadEnum.INSTALL_APK);
				function_button.setVisibility(View.VISIBLE);
				function_button.setText("安装");
				continueFL.setVisibility(View.GONE);
			} else {
				if (Utils.isOnceLoad(this, urlstr)) {// *4.以前下载过
					// 查询已下载的大小和文件总大小
					int done = 0;
					InfoDao dao = new InfoDao(this);
					// Adds the done counts of up to Utils.MaxLine stored rows for this URL,
					// skipping missing ones. Rows of 100, 200 and absent give 300.
					for (int i = 0; i < Utils.MaxLine; i++) {
						Info info = (Info) dao.query(urlstr, i);
						if (info != null) {
							done += info.getDone();
						}
					}				
					int fileLen = dao.infolen_query(urlstr);
					
					function_button.setVisibility(View.GONE);
					continueFL.setVisibility(View.VISIBLE);

					progressBar.setMax(fileLen);
					progressBar.setProgress(done);
					percentage.setText("继续");
					// Passes "done,fileLen", for example "300,1000", to the click handler, which
					// splits it back into two ints.
					percentage.setTag(done + "," + fileLen);
					percentage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击继续下载，达到最大下载数时提示
							if (!Utils.maxLenght()
									|| Utils.download_map
											.containsKey(urlstr)) {
								Toast.makeText(BoutiqueDetailActivity.this,
										"已经达到最大下载数！", Toast.LENGTH_LONG).show();
								return;
							}
							String[] tag = ((String) v.getTag()).split(",");
							int done = Integer.parseInt(tag[0]);// 已下载的部分
							int fileLen = Integer.parseInt(tag[1]);// 总大小

							MyListener mylt = new MyListener(
									BoutiqueDetailActivity.this, urlstr,
									handler, gametype, blinfo.id, blinfo.title);
							mylt.setdetail_parent_handler(handler);
							// Registering the listener is what later sends updateDetail into the
							// first branch for this URL.
							Utils.download_map.put(urlstr, mylt);

							mylt.setDetailView(progressBar, percentage, done);
							((TextView) v).setText((100L * done
									/ fileLen)
									+ "%");// 设置进去的初始值

						}
					});

				} else {
					// 5.没有下载过
					function_button.setTag(DownloadEnum.DOWNLOAD_APK);
					function_button.setVisibility(View.VISIBLE);
					function_button.setText("下载");
					continueFL.setVisibility(View.GONE);
				}
			}
		}
		// Re-attached on every updateDetail. At click time it reads whichever tag the branch above
		// left on the button, so the button's action follows the last state shown.
		function_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadEnum tag = (DownloadEnum) v.getTag();
				switch (tag) {
				case OPEN_APL:
					// 打开apk
					Utils.openClass(BoutiqueDetailActivity.this,
							blinfo.packagename, blinfo.parameter);
					break;
				case INSTALL_APK:// 安装

					// The APK is looked up under external storage plus Utils.paths, using the name
					// cut from the URL.
					File fileapk = new File(Environment
							.getExternalStorageDirectory() + Utils.paths, urlapk);
					Utils.installApk(BoutiqueDetailActivity.this, fileapk);
					break;
				case DOWNLOAD_APK:// 下载
					if (!Utils.maxLenght() || Utils.download_map.containsKey(urlstr)) {// 达到最大下载数		
						Toast.makeText(BoutiqueDetailActivity.this,"已经达到最大下载数！",Toast.LENGTH_LONG).show();
						return;
					}
					function_button.setVisibility(View.GONE);
					continueFL.setVisibility(View.VISIBLE);
					MyListener mylt = new MyListener(
							BoutiqueDetailActivity.this, urlstr, handler,
							gametype, blinfo.id, blinfo.title);
					mylt.setdetail_parent_handler(handler);
					// Progress starts at 0, unlike resume, which passes the stored done count.
					mylt.setDetailView(progressBar, percentage, 0);
					Utils.download_map.put(urlstr, mylt);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public Request getInitialRequest() {
		return super.getInitialRequest();
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		super.onRequestSucess(request, data);
		data.containsKey("response_grouddetail");
	}
	
}
