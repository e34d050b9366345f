/*
 * Records a site inspection made of a scanned QR/bar code plus camera photos, then submits it. The
 * scan button starts CaptureActivity. Each photo button creates a timestamped JPEG file under
 * DCIM, stores it in the static mCheckFilemap keyed by the button's view ID, and starts the camera
 * with that file as its output. onActivityResult either shows the scanned text or redraws
 * thumbnails and reveals further photo slots. On submit with photos, each file is compressed and
 * an upload request is sent, and the upload's response (request type 6) launches the inspection
 * submit (type 7). With no photos, the submit is sent directly.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.model.ViewItem;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PatrolActivity extends RequestActivity {

	private FrameLayout frame0;
	private FrameLayout frame1;
	private FrameLayout frame2;
	/**
	 * True until slot 1's first fallback draw. That first draw goes into slot 5's image and later
	 * ones into slot 1's.
	 */
	private boolean bfrist = true;
	private RelativeLayout mQRBarInfoView;
	/**
	 * Filled from the upload response and passed with the submit. It stays null if no upload
	 * succeeded in this instance.
	 */
	private ArrayList<CharSequence> mCharSequences;
	private static TextView mQRTextView;

	private final int CAPTURE_CODE_TAKE_PIC = 100;
	public final int CAPTURE_CODE_QR_BAR = 200;
	private Button goScanQR, goSubmit;
	private View mImgViewBtn1;
	private View mImgViewBtn2;
	private View mImgViewBtn3;
	private View mImgViewBtn4;
	private View mImgViewBtn5;
	private View mImgViewBtn6;
	private View mImgViewBtn7;
	/**
	 * Camera output and the compression target both use this DCIM folder at the external storage
	 * root.
	 */
	private File dir = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DCIM/");
	/**
	 * Static, so entries outlive an activity instance until onDestroy clears them. Keying by
	 * button ID means retaking a slot replaces its file.
	 */
	private static Map<Integer, File> mCheckFilemap = new HashMap<Integer, File>();
	private static List<File> mTemFiles = new ArrayList<File>();
	Context context;

	public PatrolActivity() {
		context = this;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("现场巡检");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("现场巡检");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {

		super.initAllMembers(savedInstanceState);

		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("巡检");

		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mQRBarInfoView = (RelativeLayout) factory.inflate(
				R.layout.site_inspection_info, null);
		ViewItem holder = new ViewItem(mQRBarInfoView);

		goScanQR = (Button) findViewById(R.id.goScanQR);
		goScanQR.setOnClickListener(onClickListener);

		mImgViewBtn1 = (View) findViewById(R.id.imgBtn1);
		mImgViewBtn2 = (View) findViewById(R.id.imgBtn2);
		mImgViewBtn3 = (View) findViewById(R.id.imgBtn3);
		mImgViewBtn4 = (View) findViewById(R.id.imgBtn4);
		mImgViewBtn5 = (View) findViewById(R.id.imgBtn5);
		mImgViewBtn6 = (View) findViewById(R.id.imgBtn6);
		mImgViewBtn7 = (View) findViewById(R.id.imgBtn7);

		goSubmit = (Button) findViewById(R.id.goSubmit);

		mImgViewBtn1.setOnClickListener(onClickListener);

		mImgViewBtn2.setOnClickListener(onClickListener);

		mImgViewBtn3.setOnClickListener(onClickListener);

		mImgViewBtn4.setOnClickListener(onClickListener);

		mImgViewBtn5.setOnClickListener(onClickListener);

		mImgViewBtn6.setOnClickListener(onClickListener);

		mImgViewBtn7.setOnClickListener(onClickListener);

		goSubmit.setOnClickListener(onClickListener);

		frame0 = (FrameLayout) this.findViewById(R.id.loading_layout);
		frame1 = (FrameLayout) this.findViewById(R.id.loading_layout1);
		frame2 = (FrameLayout) this.findViewById(R.id.loading_layout2);

		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static map keeps one inspection's photos out of the next.
		mCheckFilemap.clear();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (v.getId() == R.id.goSubmit) {
				TextView qrinfo = (TextView) findViewById(R.id.mQRInfoContent);
				// Submission requires a scanned code, since the code is shown in mQRInfoContent.
				if (TextUtils.isEmpty(qrinfo.getText().toString())) {
					Toast.makeText(PatrolActivity.this,
							R.string.site_inspection_no_qr, Toast.LENGTH_SHORT)
							.show();
				} else {
					if (PatrolActivity.mCheckFilemap.size() > 0) {
						for (Integer v_id : PatrolActivity.mCheckFilemap
								.keySet()) {
							File file = PatrolActivity.mCheckFilemap.get(v_id);

							// Each recorded photo is passed through Utils.compressPicture with dir
							// before the map goes to the upload request.
							Utils.compressPicture(file.getAbsolutePath(), dir);
						}

						// The submit is not sent here. It follows when the upload succeeds, in
						// onRequestSucess case 6.
						launchRequest(MyRequestFactory
								.getUpLoadRequest(mCheckFilemap));
					} else {
						// Without photos the submit goes out at once, with whatever mCharSequences
						// holds, which is null unless an earlier upload succeeded.
						launchRequest(MyRequestFactory.getSubmitSiteInspection(
								((TextView) findViewById(R.id.mQRInfoContent))
										.getText().toString(), Utils
										.getUniqueID(context), Utils
										.getCurrentCommunityID(context),
								mCharSequences));
					}

				}
			} else if (v.getId() == R.id.goScanQR) {
				Intent i = new Intent(PatrolActivity.this, CaptureActivity.class);
				startActivityForResult(i, CAPTURE_CODE_QR_BAR);
			} else {
				// Any other clicked view is treated as a photo slot, and the current millisecond
				// time keeps file names distinct.
				String localTempImgFileName = "temp"
						+ System.currentTimeMillis() + ".jpg";
				File f = new File(dir, localTempImgFileName);
				mTemFiles.add(f);
				mCheckFilemap.put(v.getId(), f);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the full image to the file, so the result
				// reads thumbnails from these files rather than from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAPTURE_CODE_TAKE_PIC);
			}
		}
	};

	/**
	 * 载入图片ImageLoadingListener，这里为了确认进度条哪个时候该隐藏或者显示了
	 * 
	 */
	class MyImageLoadLisenter implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View imgView,
				Bitmap loadedImage) {
			// The shadow overlay is a sibling inside the image's parent. Failed or cancelled loads
			// leave it as it was.
			View view = (View) imgView.getParent();
			view.findViewById(R.id.shadow).setVisibility(View.INVISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {

		}

		@Override
		public void onLoadingStarted(String imageUri, View imgView) {
			View view = (View) imgView.getParent();
			view.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The argument is ignored and the COMMIT_FORM_DATA indicator is shown for every request.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {
			// The branch is chosen by resultCode, not requestCode, so it runs only when the
			// returning activity uses 200 as its result code.
			if (CAPTURE_CODE_QR_BAR == resultCode) {
				if (data.hasExtra("result")) {
					String result = data.getStringExtra("result");
					((TextView) findViewById(R.id.textView2))
							.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.mQRInfoContent))
							.setText(result);
					((TextView) findViewById(R.id.mQRInfoContent))
							.setVisibility(View.VISIBLE);
				}
			} else {
				// Any other non-OK result, a cancelled scan included, lands here. Files the camera
				// never wrote don't exist, so their entries are dropped and the map holds only
				// taken photos.
				if (resultCode != RESULT_OK) {
					Iterator<File> it = mCheckFilemap.values().iterator();
					while (it.hasNext()) {
						if (!it.next().exists()) {
							it.remove();
						}
					}
					Toast.makeText(PatrolActivity.this,
							getString(R.string.siteinpection_no_pic),
							Toast.LENGTH_SHORT).show();
				} else {

					// 100 is CAPTURE_CODE_TAKE_PIC and -1 is RESULT_OK.
					if (requestCode == 100 && resultCode == -1) {
						// The cases run depend on how many photos are recorded, not on which slot
						// was tapped. With two photos, cases 0 and 1 run. Photos beyond the fourth
						// hit no case.
						for (int i = 0; i < mCheckFilemap.size(); i++) {

							switch (i) {
							case 0:
								// 相机回调的时候，判断显隐藏
								// 2被静默
								frame2.setVisibility(View.GONE);
								if (mCheckFilemap
										.get(mImgViewBtn1.getId())!=null) {
									Utils.displayImage(
											"file:///"
													+ mCheckFilemap
															.get(mImgViewBtn1
																	.getId())
															.getAbsolutePath(),
											(ImageView) mImgViewBtn1
													.findViewById(R.id.mImage),
											new MyImageLoadLisenter());
									mImgViewBtn1.setVisibility(View.VISIBLE);
								} else {
									if (bfrist) {
										Utils.displayImage(
												"file:///"
														+ mCheckFilemap
																.get(mImgViewBtn7
																		.getId())
																.getAbsolutePath(),
												(ImageView) mImgViewBtn5
														.findViewById(R.id.mImage),
												new MyImageLoadLisenter());
										bfrist = false;
									} else {
										Utils.displayImage(
												"file:///"
														+ mCheckFilemap
																.get(mImgViewBtn7
																		.getId())
																.getAbsolutePath(),
												(ImageView) mImgViewBtn1
														.findViewById(R.id.mImage),
												new MyImageLoadLisenter());
									}
								}
								mImgViewBtn5.setVisibility(View.VISIBLE);
								mImgViewBtn6.setVisibility(View.VISIBLE);
								break;
							case 1:
								// 1被静默
								frame1.setVisibility(View.GONE);
								// Case 0 hid frame2. Here frame1 is hidden and frame0 shown.
								frame0.setVisibility(View.VISIBLE);

								if (mCheckFilemap
										.get(mImgViewBtn2.getId())!=null) {
									Utils.displayImage(
											"file:///"
													+ mCheckFilemap
															.get(mImgViewBtn2
																	.getId())
															.getAbsolutePath(),
											(ImageView) mImgViewBtn2
													.findViewById(R.id.mImage),
											new MyImageLoadLisenter());
								} else {
									// Falls back to slot 6's file when slot 2 has no photo, with
									// the same null risk as case 0.
									Utils.displayImage(
											"file:///"
													+ mCheckFilemap
															.get(mImgViewBtn6
																	.getId())
															.getAbsolutePath(),
											(ImageView) mImgViewBtn2
													.findViewById(R.id.mImage),
											new MyImageLoadLisenter());
								}

								mImgViewBtn1.setVisibility(View.VISIBLE);
								mImgViewBtn2.setVisibility(View.VISIBLE);
								mImgViewBtn3.setVisibility(View.VISIBLE);

								break;
							case 2:

								if (mCheckFilemap.get(mImgViewBtn3.getId()) != null) {
								Utils.displayImage(
										"file:///"
												+ mCheckFilemap
														.get(mImgViewBtn3
																.getId())
														.getAbsolutePath(),
										(ImageView) mImgViewBtn3
												.findViewById(R.id.mImage),
										new MyImageLoadLisenter());
								}
								// A third photo reveals slot 4.
								mImgViewBtn4.setVisibility(View.VISIBLE);
								break;

							case 3:

								if (mCheckFilemap.get(mImgViewBtn4.getId()) != null) {
								Utils.displayImage(
										"file:///"
												+ mCheckFilemap
														.get(mImgViewBtn4
																.getId())
														.getAbsolutePath(),
										(ImageView) mImgViewBtn4
												.findViewById(R.id.mImage),
										new MyImageLoadLisenter());
								}
								mImgViewBtn4.setVisibility(View.VISIBLE);

								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(PatrolActivity.this,
					getString(R.string.siteinpection_no_pic),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public int getContentViewId() {
		return R.layout.patrolactivity_left_layout;
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		switch (request.getRequestType()) {
		case 6: // file upload
			if (bundle.containsKey("response_file_upload")) {
				// Kept in the field as well, so a later direct submit reuses this list.
				mCharSequences = bundle
						.getCharSequenceArrayList("response_file_upload");
				launchRequest(MyRequestFactory.getSubmitSiteInspection(((TextView) findViewById(R.id.mQRInfoContent))
						.getText().toString(), Utils
						.getUniqueID(this), Utils
						.getCurrentCommunityID(this),mCharSequences));
			}
			break;
		case 7: // inspection submit
			if (bundle.containsKey("bundle_extra_login")) {
				int code = bundle.getInt("bundle_extra_login");
				// Code 0 means the inspection was accepted, so the screen closes. Any other code
				// shows the server's message and stays open for a retry.
				if (code == 0) {
					Toast.makeText(this, R.string.commit_success, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					String errmessage = bundle.getString("response_error_message");
					Toast.makeText(context, errmessage, Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}
}
