/*
 * Runs the settings screen: a row or button on it can check for updates, clear the image cache,
 * toggle push notifications or open other screens. Clicks all arrive in onClick, which also
 * reports each click to the statistics agent. A background thread and the update request report
 * back through the handler, which shows toasts and dialogs on the UI thread. The update check
 * stores its reply in versionData, which the update dialog and the download thread later read.
 * clickFlag blocks the push switch until its expand or collapse animation ends.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.UpdateVersionData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.Constant;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.NoticeTimeDialog;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends RequestActivity implements
		NoticeTimeDialog.NoticeTimeListener {
	protected static final String TAG = "SettingActivity";
	public static final String TYPE = "0";
	/**
	 * Set by onRequestSucess only when the server returns code 0; showUpdataDialog and the
	 * download thread both read it, so they must run only after a successful check.
	 */
	private UpdateVersionData versionData;
	/**
	 * Message codes for the handler: DOWN_ERROR and GET_UNDATAINFO_ERROR show toasts,
	 * UPDATA_CLIENT and UPDATA_COMPEL open the update dialog in the matching mode, and
	 * DELETE_IMAGE_SUCCESS shows a toast and closes the clear-cache dialog.
	 */
	protected static final int DOWN_ERROR = 0;
	protected static final int GET_UNDATAINFO_ERROR = 1;
	protected static final int UPDATA_CLIENT = 2;
	protected static final int UPDATA_COMPEL = 3;
	protected static final int DELETE_IMAGE_SUCCESS = 4;

	private Context context = this;

	private LinearLayout mCancle;

	private LinearLayout mConfirm;

	private Dialog mDialog = null;

	private RelativeLayout rl_clear_image_storage;

	private ImageView mNoticeSwitch;

	/**
	 * Cleared when the switch is tapped and set back only when the animation ends, so taps made
	 * during the animation are ignored.
	 */
	private boolean clickFlag = true;
	private TextView mNovoiceTime;
	private RelativeLayout novoice_layout;// 开启通知时显示不打扰时段的layout

	private int mLcdWidth = 0;
	private float mDensity = 0;
	private NoticeTimeDialog mNoticeDialog;// 选择不打扰设置时间段

	/**
	 * Built on the main thread while the activity is constructed, so messages sent from the cache
	 * and download threads are handled where toasts and dialogs may be shown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT: // 选择更新
				showUpdataDialog(UPDATA_CLIENT);
				break;
			case UPDATA_COMPEL: // 强制更新
				showUpdataDialog(UPDATA_COMPEL);
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(context, "与服务连接异常，请检查网络状态", Toast.LENGTH_LONG)
						.show();
				break;
			case DOWN_ERROR:
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			case DELETE_IMAGE_SUCCESS:
				Toast.makeText(getApplicationContext(), "清空图片缓存完成",
						Toast.LENGTH_SHORT).show();
				dismissClearDialog();
				break;
			}

		}
	};
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private RelativeLayout relativeLayout4;
	private RelativeLayout relativeLayout5;
	private TextView textView;
	private TextView textView2;
	/**
	 * Entries 0 and 1 are used as the start and end hours of the quiet period.
	 */
	private int[] novoiceTime;
	private ImageView redpoint;

	@Override
	public int getContentViewId() {
		return R.layout.activity_setting_layout1;
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status passed in and always forwards UPDATE_VERSION.
		super.onLoadingIndicatorShow(StatusEnum.UPDATE_VERSION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("应用设置"); // 统计页面
		MobclickAgent.onResume(this);
		// The stored flag is set true when the user cancels an update or a download fails, and
		// false when the app is current or a download finishes.
		if (Utils.getUpdateFlag(this)) {
			redpoint.setVisibility(View.VISIBLE);
		}else{
			redpoint.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("应用设置");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.setting);

		((Button) findViewById(R.id.btn_title_right)).setVisibility(View.INVISIBLE);

		redpoint = (ImageView) findViewById(R.id.rl_setting_redpoint);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.rl_jianchagengxin);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.rl_gaijinyijian);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.rl_goongnengjieshao);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.rl_guanyuwomen);
		relativeLayout5 = (RelativeLayout) findViewById(R.id.rl_yonghuxieyi);
		rl_clear_image_storage = (RelativeLayout) findViewById(R.id.rl_clear_image_storage);
		mNoticeSwitch = (ImageView) findViewById(R.id.setting_notice_switch_btn);

		novoice_layout = (RelativeLayout) findViewById(R.id.rl_novoice_time_layout);
		novoice_layout.setOnClickListener(this);
		mNovoiceTime = (TextView) findViewById(R.id.setting_novoice_time);
		novoiceTime = Utils.getNoticeSilenceTime(SettingActivity.this);
		// For stored hours 22 and 7 the label reads "22:00 - 7:00".
		mNovoiceTime.setText(formatNoticeTime(novoiceTime[0], novoiceTime[1]));

		// Must come before onMeasureLayout, which reads mLcdWidth and mDensity.
		getSystemInfo();
		boolean isstop = JPushInterface.isPushStopped(SettingActivity.this);
		Log.v(TAG, "isstop-------->" + isstop);
		// With push stopped, the quiet-time row is hidden under a negative margin; with push
		// running it is shown.
		if (isstop) {
			mNoticeSwitch.setSelected(false);
			onMeasureLayout();
		} else {
			mNoticeSwitch.setSelected(true);
			novoice_layout.setVisibility(View.VISIBLE);
		}

		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		relativeLayout5.setOnClickListener(this);
		rl_clear_image_storage.setOnClickListener(this);
		mNoticeSwitch.setOnClickListener(this);
		textView2 = (TextView) findViewById(R.id.textView2);
		Log.v(TAG,"getVersionName()---------》"+getVersionName());
		textView2.setText("V" + getVersionName());
	}

	/**
	 * 计算不打扰设置时间的layout
	 */
	private void onMeasureLayout() {
		// Measures the row at exactly the screen width minus 10dp (1080px at density 3 gives
		// 1050px); a height spec of 0 is UNSPECIFIED, so the row takes its natural height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(
				(int) (mLcdWidth - 10 * mDensity), View.MeasureSpec.EXACTLY);
		novoice_layout.measure(widthSpec, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) novoice_layout
				.getLayoutParams();
		// A negative bottom margin equal to the row's height pulls the views below it up over the
		// row.
		params.bottomMargin = -novoice_layout.getMeasuredHeight();
	}

	private void getSystemInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mLcdWidth = dm.widthPixels;
		mDensity = dm.density;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// tempName stays empty for cases that don't set it, but the click event at the end is
		// still sent for every click.
		Intent it = new Intent();
		String tempName = "";
		switch (v.getId()) {

		case R.id.rl_jianchagengxin: // 检测更新
			// Sends TYPE "0" and the current version name; the reply arrives in onRequestSucess.
			launchRequest(MyRequestFactory.getIsUpdateVersionRequest(TYPE,
					getVersionName()));
			tempName = "检查更新";
			break;
		// 清空图片缓存
		case R.id.rl_clear_image_storage:
			showClearDialog();
			break;
		// 打开通知栏开关
		case R.id.setting_notice_switch_btn:
			if (clickFlag) {
				clickFlag = false;
				// Toggles from JPush's actual state rather than from the switch's selected flag.
				if (JPushInterface.isPushStopped(this)) {
					JPushInterface.resumePush(this);
					mNoticeSwitch.setSelected(true);
					showAnimation();
				} else {
					JPushInterface.stopPush(this);
					mNoticeSwitch.setSelected(false);
					showAnimation();
				}
			}
			break;
		case R.id.rl_novoice_time_layout:
			// The dialog is built once and reused; the chosen hours come back through setTime.
			if (mNoticeDialog == null) {
				mNoticeDialog = new NoticeTimeDialog(SettingActivity.this);
				mNoticeDialog.setNoticeTimeListener(SettingActivity.this);
			}
			mNoticeDialog.show();
			break;
		// 改进意见
		case R.id.rl_gaijinyijian:
			it.setClass(context, FeedBackActivity.class);
			startActivity(it);
			tempName = "改进意见";
			break;
		// 功能介绍
		case R.id.rl_goongnengjieshao:
			it.setClass(context, GuideActivity.class);
			it.putExtra("Activity", "SettingActivity");
			startActivity(it);
			tempName = "功能介绍";
			break;
		// 关于我们
		case R.id.rl_guanyuwomen:
			it.setClass(context, AboutUsActivity.class);
			startActivity(it);
			tempName = "关于我们";
			break;
		// "用户协议"
		case R.id.rl_yonghuxieyi:
			it.setClass(context, ProtocolActivity.class);
			startActivity(it);
			tempName = "用户协议";
			break;

		case R.id.dialog_clear_image_storage_cancle:
			Map<String, String> map = new HashMap<String, String>();
			map.put("动作", "取消");
			AIClickAgent.onEvent(this, "设置 - 取消清除图片缓存", "2", map);
			dismissClearDialog();
			break;
		case R.id.dialog_clear_image_storage_confirm:
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("动作", "确定");
			AIClickAgent.onEvent(this, "设置 - 确定清除图片缓存", "2", map1);
			clearImageStorage();
			break;
		}
		// Runs after the switch for every view id, including the dialog buttons and the push
		// switch.
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("点击分布", tempName);
		AIClickAgent.onEvent(this, "应用设置-点击分布", "2", map1);
	}

	private void showAnimation() {
		// The same animation runs on enable and disable; its end listener re-enables the switch.
		ViewExpandAnimation animation = new ViewExpandAnimation(novoice_layout);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clickFlag = true;
			}
		});
		novoice_layout.startAnimation(animation);
	}

	/**
	 * 清除图片缓存
	 */
	private void clearImageStorage() {

		// Deletion runs off the main thread; the success message is sent after the loop, and the
		// handler then closes the dialog.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<File> files = getImageFiles();
				for (File file : files) {
					Utils.deleteFlie(file);
				}
				handler.sendEmptyMessage(DELETE_IMAGE_SUCCESS);
			}
		}).start();
	}

	/**
	 * 显示清除图片缓存dialog
	 */
	private void showClearDialog() {
		// The dialog and its two buttons are built once; both buttons route back into onClick
		// through their ids.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.FullScreenDialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_clear_image_storage, null);
			mCancle = (LinearLayout) view
					.findViewById(R.id.dialog_clear_image_storage_cancle);
			mCancle.setOnClickListener(this);
			mConfirm = (LinearLayout) view
					.findViewById(R.id.dialog_clear_image_storage_confirm);
			mConfirm.setOnClickListener(this);

			mDialog.setContentView(view);
		}
		mDialog.getWindow().setWindowAnimations(R.style.dialog_show_style);
		mDialog.show();
	}

	private void dismissClearDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 获取图片缓存目录
	 * 
	 * @return
	 */
	private List<File> getImageFiles() {
		// Three cache locations: the async image loader's directory and two camera cache paths.
		List<File> files = new ArrayList<File>();
		files.add(new File(AsyncImageLoader.imgpath));
		files.add(new File(Constant.CAMERA_CACHE));
		files.add(new File(Constant.CAMERA_CACHE_PROTRAIT));
		return files;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return
	 */
	private String getVersionName() {
		// Stays null if the package lookup throws.
		String versionName = null;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// Only bundles carrying the update-version key are handled. Code 0 means success, and its
		// tag decides the case: "0" means up to date, "1" an optional update and "2" a forced one.
		// Any other tag does nothing, and any other code posts the connection-error toast.
		if (resultData.containsKey("bundle_extra_update_version")) {
			int rCode = resultData
					.getInt("bundle_extra_update_version");
			if (rCode == 0) {
				versionData = (com.jalnovia.business.data.model.UpdateVersionData) resultData
						.get("response_update_version");
				String mTag = versionData.tag;
				if ("0".equals(mTag)) {// 当前已是最新版本无需更新
					Utils.saveUpdateFlag(SettingActivity.this, false);
					Toast.makeText(context, "当前已是最新版本无须更新!", Toast.LENGTH_LONG)
							.show();
				} else if ("1".equals(mTag)) {// 选择升级
					Log.i(TAG, "选择升级 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				} else if ("2".equals(mTag)) {// 强制升级
					Log.i(TAG, "强制升级 ");
					Message msg = new Message();
					msg.what = UPDATA_COMPEL;
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * 从服务器中下载APK
	 * 
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示sdcard存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// When external storage isn't mounted, the method returns null without downloading.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// The progress bar's maximum is the response length in bytes, matching the byte total
			// passed to setProgress.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Always written as the same file at the storage root, replacing any earlier download.
			File file = new File(Environment.getExternalStorageDirectory(),
					"updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// total counts the bytes read so far; after three full reads it is 3072.
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * 弹出对话框通知用户更新程序
	 */
	protected void showUpdataDialog(final int updataCompel) {
		// The mode argument decides only what the cancel button does.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(versionData.functionremark);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "下载apk,更新");
						downLoadApk();
					}
				});
		builer.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling keeps the update flag true so the red point stays on; in
						// forced mode the process is killed instead of closing the dialog.
						Utils.saveUpdateFlag(SettingActivity.this, true);
						if (UPDATA_COMPEL == updataCompel) {
							android.os.Process
									.killProcess(android.os.Process.myPid());
							System.exit(0);
						} else {
							dialog.cancel();
						}
					}
				});
		AlertDialog dialog = builer.create();
		// Back and outside touches can't dismiss the dialog, so the user must press one of its
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下载apk
	 */
	protected void downLoadApk() {
		// 进度条
		final ProgressDialog pd;
		// 创建ProgressDialog对象
		pd = new ProgressDialog(this);
		// 设置进度条风格，风格为水平进度条
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 提示信息
		pd.setMessage("正在下载更新");
		// 让ProgressDialog显示
		pd.show();
		// 下载文件比较大应该放在子类线程中使用
		new Thread() {
			@Override
			public void run() {
				try {
					// Waits three seconds after the download before starting the installer; any
					// exception posts DOWN_ERROR and sets the flag true again.
					File file = getFileFromServer(versionData.url, pd);
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
					Utils.saveUpdateFlag(SettingActivity.this, false);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					Utils.saveUpdateFlag(SettingActivity.this, true);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 安装apk
	protected void installApk(File file) {
		// Opens the system installer on the downloaded file through its APK MIME type.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 主界面展示
	 */
	private void LoginMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void setTime(int start, int end) {
		// Callback from NoticeTimeDialog; here it only refreshes the label.
		String time = formatNoticeTime(start, end);
		mNovoiceTime.setText(time.toString());
	}

	/**
	 * Hours are not zero-padded: 9 and 18 give "9:00 - 18:00".
	 */
	private String formatNoticeTime(int start, int end) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(start)).append(":00 - ")
				.append(String.valueOf(end)).append(":00");
		return sb.toString();
	}
}
