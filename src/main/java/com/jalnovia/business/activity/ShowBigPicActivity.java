/*
 * Shows one picture across the full screen width and closes on a tap. A bitmap passed in the
 * intent bundle is shown at once, while Universal Image Loader fetches the image from the bundle's
 * url, caching it in memory and on disc. When loading completes, the view is resized to the screen
 * width with the image's aspect ratio. A completed, failed or cancelled load hides the progress
 * bar.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class ShowBigPicActivity extends Activity implements View.OnClickListener {

	ImageView imageView;
	private ProgressBar progressBar;
	private RelativeLayout rel;

	private int screenWidth;
	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		setContentView(R.layout.activity_show_pic);
		imageView = (ImageView) findViewById(R.id.pic);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		rel = (RelativeLayout) findViewById(R.id.rel);
		// The caller must pass a Bundle extra named "bundle" holding "url" and an "image" bitmap;
		// the bitmap serves as a preview until the download finishes.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String url = bundle.getString("url");
		Bitmap image = (Bitmap) bundle.getParcelable("image");
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Screen size is captured before loading starts, so the completion callback can scale the
		// view to it.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		imageView.setImageBitmap(image);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		progressBar.setVisibility(View.VISIBLE);
		imageLoader.displayImage(url, imageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				progressBar.setVisibility(View.GONE);
				// Each finished load installs the activity itself as the click listener, whose
				// onClick also just calls finish().
				imageView.setOnClickListener(ShowBigPicActivity.this);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				int imageWidth = loadedImage.getWidth();
				int imageHeight = loadedImage.getHeight();
				// Scales the view to fill the screen width. For example, a 1080×720 image on a
				// 540-wide screen gives scale 2.0, so the view becomes 540×360.
				float scale = (float) imageWidth / screenWidth;
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView
						.getLayoutParams();
				params.height = (int) (imageHeight / scale);
				params.width = screenWidth;
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(loadedImage);
				imageView.setOnClickListener(ShowBigPicActivity.this);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
				imageView.setOnClickListener(ShowBigPicActivity.this);
			}
		});
		// Set right away, so a tap closes the screen even while the download is still running.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});

	}
	@Override
	protected void onDestroy() {
		ActivityStackControlUtil.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		finish(); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("展示大图");
         MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("展示大图");
		 MobclickAgent.onResume(this);
	}

}
