/*
 * Shows one patrol inspection record: the record id arrives as an intent extra, getInitialRequest
 * asks for its detail, and onRequestSucess fills the time and address text and up to four
 * thumbnail images. The response is kept in retList, which onClick reads later to open a dialog
 * with the full-size picture for the tapped thumbnail. onResume and onPause report this page's
 * start and end to the analytics agent. onLoadingIndicatorShow relaxes the thread policy so that
 * the calling thread may do network access.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.PatrolDetailResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.imageloader.CommonUtils;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PatrolDetailActivity extends RequestActivity {
	// 返回结果
	PatrolDetailResultData retList;
	/**
	 * Used as the context for the picture dialog and the error toast.
	 */
	private Context context = this;
	TextView texttime;
	TextView textadd;
	ImageView img1, img2, img3, img4;
	LayoutInflater mInflater;
	View view1;
	/**
	 * Holds 0 when the intent has no "id" extra, and getInitialRequest sends whatever value is
	 * here at the time it is called.
	 */
	private int id = 0;

	@Override
	public int getContentViewId() {
		return R.layout.inspection_detail_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("巡检记录详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("巡检记录详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		((TextView) findViewById(R.id.title_text)).setText("巡检记录详情");
		// 取得一个Context下的Intent
		Intent intent = getIntent();

		// 取出页面传过来的数据
		id = intent.getIntExtra("id", 0);

		texttime = (TextView) findViewById(R.id.site_inspection_date);
		textadd = (TextView) findViewById(R.id.site_inspection_address);
		// Blank placeholder until a successful response sets the real address.
		textadd.setText(" ");

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This inflated copy is not attached to the screen; it is only passed as the view argument
		// when loading thumbnails.
		view1 = mInflater.inflate(R.layout.inspection_detail_layout, null);
		img1 = (ImageView) findViewById(R.id.imgBtn1);
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.imgBtn2);
		img2.setOnClickListener(this);
		img3 = (ImageView) findViewById(R.id.imgBtn3);
		img3.setOnClickListener(this);
		img4 = (ImageView) findViewById(R.id.imgBtn4);
		img4.setOnClickListener(this);

	}

	/**
	 * 描述：释放资源.
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 描述：处理点击事件
	 * 
	 * @param v
	 * @see com.jalnovia.business.base.RequestActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The base handling runs first; a new dialog and layout are then built on every tap.
		super.onClick(v);

		// 获取item布局文件
		View imgEntryView = LayoutInflater.from(context).inflate(
				R.layout.dialog_photo_entry, null);
		// 产生一个Builder对象，用于创建AlertDialog
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		// The full-size picture goes into this view inside the dialog layout, not into the tapped
		// thumbnail.
		final ImageView img = (ImageView) imgEntryView
				.findViewById(R.id.large_image);

		// Each thumbnail maps to list index 0 to 3, and a picture is loaded only when the list has
		// more entries than that index. The thumbnails are made visible only by a successful
		// response, which is also the only place retList is set. For example, with two pictures a
		// tap on imgBtn2 loads entry 1, while imgBtn3 would open the dialog with nothing loaded.
		switch (v.getId()) {
		case R.id.imgBtn1:
			if (retList.pictureUrlList != null
					&& retList.pictureUrlList.size() > 0) {
				CommonUtils.getInstance().loadImage(imgEntryView, retList.pictureUrlList.get(0).entireUrl, img, false);

			}
			break;
		case R.id.imgBtn2:
			if (retList.pictureUrlList != null
					&& retList.pictureUrlList.size() > 1) {
				CommonUtils.getInstance().loadImage(imgEntryView, retList.pictureUrlList.get(1).entireUrl, img, false);
			}
			break;
		case R.id.imgBtn3:
			if (retList.pictureUrlList != null
					&& retList.pictureUrlList.size() > 2) {
				CommonUtils.getInstance().loadImage(imgEntryView, retList.pictureUrlList.get(2).entireUrl, img, false);
			}
			break;
		case R.id.imgBtn4:
			if (retList.pictureUrlList != null
					&& retList.pictureUrlList.size() > 3) {
				CommonUtils.getInstance().loadImage(imgEntryView, retList.pictureUrlList.get(3).entireUrl, img, false);
			}
			break;
		}

		// The dialog is shown even when no picture was loaded.
		dialog.setView(imgEntryView); // 自定义dialog

		// After showing, a tap anywhere on the dialog content cancels it, because the listener is
		// on the root of the inflated layout.
		dialog.show();
		// 点击布局文件（也可以理解为窗体）的其他地方使该窗体消失
		imgEntryView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dialog.cancel();
			}
		});
	}

	@Override
	public Request getInitialRequest() {
		return MyRequestFactory.getPatrolDetailRequest(id);
	}

	/**
	 * 描述：处理发送请求时的方法
	 */
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The status passed in is ignored, and LOADING_DATA is always used.
		super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
		/* 可以线程内访问网络 */
		if (Build.VERSION.SDK_INT > 9) {
			// On API levels above 9, this thread policy permits every operation on the calling
			// thread, network access included.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Opens a blocking HTTP connection on the calling thread, so it must not be called on the UI
	 * thread; onClick loads the enlarged picture through the image loader instead. On any failure
	 * the bitmap stays null and an empty drawable is returned instead of throwing.
	 */
	public static Drawable getHttpBitmap(String url) {

		// Stays null if the URL, the connection or the decoding fails, or if decodeStream cannot
		// decode the stream.
		Bitmap bitmap = null;

		try {
			URL myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// The 6000 ms limit covers only establishing the connection; the read timeout keeps
			// its default.
			conn.setConnectTimeout(6000);
			// 设置允许输入
			conn.setDoInput(true);
			// 设置不用缓存
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(bitmap);

	}

	/**
	 * 描述：处理请求返回的结果.
	 * 
	 * @param request
	 * @param resultData
	 * @see com.jalnovia.business.base.RequestActivity#onRequestSucess(com.foxykeep.datadroid.requestmanager.Request,
	 *      android.os.Bundle)
	 */
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);

		// A bundle without this key is ignored. A code of 0 means success, and any other code
		// shows the server's error message as a toast.
		if (resultData.containsKey("bundle_extra_patrol_detail")) {
			int rCode = resultData
					.getInt("bundle_extra_patrol_detail");
			if (rCode == 0) {
				// Assigning retList here also makes the picture list available to onClick.
				retList = (PatrolDetailResultData) resultData
						.getSerializable("response_patroldetail");
				if (retList != null) {
					// 为组件赋值

					texttime.setText(retList.addtime);
					textadd.setText(retList.address);

					RelativeLayout layout = (RelativeLayout) mInflater
							.inflate(R.layout.site_inspection_info, null);

					// The four checks use the same thresholds as onClick, so a list of N entries
					// shows the first min(N, 4) thumbnails loaded from their small URLs. For
					// example, 3 entries show img1 to img3, and img4 is not touched.
					if (retList.pictureUrlList != null
							&& retList.pictureUrlList.size() > 0) {
						img1.setVisibility(View.VISIBLE);
						CommonUtils.getInstance().loadImage(view1,
								retList.pictureUrlList.get(0).entireSmallUrl,
								img1, false);
					}

					if (retList.pictureUrlList != null
							&& retList.pictureUrlList.size() > 1) {
						img2.setVisibility(View.VISIBLE);

						CommonUtils.getInstance().loadImage(view1,
								retList.pictureUrlList.get(1).entireSmallUrl,
								img2, false);
					}
					if (retList.pictureUrlList != null
							&& retList.pictureUrlList.size() > 2) {
						img3.setVisibility(View.VISIBLE);
						CommonUtils.getInstance().loadImage(view1,
								retList.pictureUrlList.get(2).entireSmallUrl,
								img3, false);
					}

					if (retList.pictureUrlList != null
							&& retList.pictureUrlList.size() > 3) {
						img4.setVisibility(View.VISIBLE);
						CommonUtils.getInstance().loadImage(view1,
								retList.pictureUrlList.get(3).entireSmallUrl,
								img4, false);
					}
				}
			} else {
				String errmessage = resultData
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
