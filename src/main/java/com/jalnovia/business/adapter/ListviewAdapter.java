/*
 * Backs a list whose position 0 is a header and whose remaining rows are items from listinfo. The
 * header holds a ViewPager carousel of listinfotop items with a row of dot indicators, plus two
 * tab buttons that report the chosen tab to mhandle. Each other row shows an item's icon, title
 * and counters, and one action picked from the item's download state: progress, open, install,
 * continue or download. A background thread started by setListTop turns the carousel every 4
 * seconds by posting page indices to viewHandler. handler builds the pager adapter and the dots
 * after the header is inflated.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.BoutiqueDetailActivity;
import com.jalnovia.business.data.db.InfoDao;
import com.jalnovia.business.data.model.BoutiqueListInfo;
import com.jalnovia.business.data.model.Info;
import com.jalnovia.business.entity.DownloadEnum;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.MyListener;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ListviewAdapter extends BaseAdapter {
	private Context mContext;
	private String ACTION_NAME = "PROGRESSBAR_NUM";
	private ImageView imageView;
	private ImageView[] imageViews;
	private ViewPager mPager;
	/**
	 * Index of the carousel page to show next; the timer thread reads and advances it while
	 * viewHandler applies it, so it is atomic.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private ViewGroup viewPics;
	private ViewGroup viewPoints;
	GuidePageAdapter GuidePageAdapter_2;
	/**
	 * True while the yule tab is selected; the header's button colours follow it, and a click
	 * changes it only when the other tab was selected.
	 */
	boolean isyule = true;
	List<BoutiqueListInfo> listinfo;
	/**
	 * Starts empty, so the pager and dot counts are zero until setListTop supplies items.
	 */
	List<BoutiqueListInfo> listinfotop = new ArrayList<BoutiqueListInfo>();
	String gametype = "game";

	/**
	 * Replaces the rows shown below the header and the gametype that is passed to detail screens
	 * and download listeners.
	 */
	public void setList(List<BoutiqueListInfo> listinfo, String gametype) {
		this.listinfo = listinfo;
		this.gametype = gametype;
	}

	/**
	 * Stores the carousel items and starts a thread whose loop never ends: whenever the list is
	 * non-empty it posts the current index to viewHandler, then advances the index and sleeps 4
	 * seconds. Each call starts one more such thread.
	 */
	public void setListTop(List<BoutiqueListInfo> listinfotop) {
		this.listinfotop = listinfotop;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (listinfotop.size() > 0) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		}).start();
	}

	/**
	 * Advances what and wraps it past the last dot; with 3 dots, 2 becomes 3 and then 3 - 3 = 0.
	 * imageViews must already hold the dots, which handler's message 1 creates.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > (imageViews.length - 1)) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
	}

	// 修改当前要显示的图片
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 根据msg.what设置要显示的图片序号
			mPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Message 1, sent by getView when it binds the header, gives the header's pager a new
	 * GuidePageAdapter and rebuilds imageViews with one dot per top item.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("szc", "初始化圆点");
				mPager.setAdapter(GuidePageAdapter_2 = new GuidePageAdapter(mContext));
				mPager.setOnPageChangeListener(new GuidePageChangeListener());

				// 设置点点
				imageViews = new ImageView[listinfotop.size()];

				for (int i = 0; i < listinfotop.size(); i++) {// //圆点的背景－－－－－

					imageView = new ImageView(mContext);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
					imageView.setPadding(20, 0, 20, 0);

					imageViews[i] = imageView;

					// The first dot starts highlighted to match page 0.
					if (i == 0) {
						imageViews[i].setBackgroundResource(R.drawable.current1);
					} else {
						imageViews[i].setBackgroundResource(R.drawable.current0);
					}
					viewPoints.addView(imageViews[i]);

					// A blank 15x15 view follows each dot to act as a gap between dots.
					imageView = new ImageView(mContext);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
					viewPoints.addView(imageView);
				}

				break;
			}
		}

	};

	Handler mhandle;

	public ListviewAdapter(Context mContext, List<BoutiqueListInfo> listinfo, Handler mhandle) {
		this.mContext = mContext;
		this.listinfo = listinfo;
		this.mhandle = mhandle;
	}

	/**
	 * Carousel pages, one per top item; each page is inflated when needed, loads its ad image and
	 * opens the detail screen for its item when clicked.
	 */
	class GuidePageAdapter extends PagerAdapter {

		Context context;

		public GuidePageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listinfotop.size();
		}

		// View arg0对应 mPager, Object arg1对应 PageView
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so a key matches only its
			// own view.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View v, final int position) {

			View view = LayoutInflater.from(context).inflate(R.layout.imagelist_item, null);
			final ImageView listimage = (ImageView) view.findViewById(R.id.listimage);

			downloadImageView(listimage, listinfotop.get(position).adurl);
			listimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BoutiqueDetailActivity.class);
					Bundle bundle = new Bundle(); // Bundle中注意使用的是实现Parcelable接口的对象
					// position is fixed when the page is made, so the click opens whatever
					// listinfotop holds at that index at click time.
					bundle.putParcelable("info", listinfotop.get(position));
					intent.putExtras(bundle);
					intent.putExtra("gametype", gametype);
					mContext.startActivity(intent);
				}
			});

			((ViewPager) v).addView(view);

			return view;
		}

		/**
		 * arg2 is the view that instantiateItem returned, so removing it detaches that page.
		 */
		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Highlights the dot at position and resets every other dot to the plain background.
		 */
		@Override
		public void onPageSelected(int position) {

			for (int i = 0; i < listinfotop.size(); i++) {
				imageViews[position].setBackgroundResource(R.drawable.current1);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.current0);
				}
			}
		}

	}

	@Override
	public int getCount() {
		// One extra for the header, so row n shows listinfo.get(n - 1).
		return listinfo.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The header is inflated anew each time position 0 is bound, so mPager and viewPoints
		// always refer to the newest header before handler sets them up.
		if (position == 0) {
			view = inflater.inflate(R.layout.boutique_listview_top, null);
			mPager = (MyViewPager) view.findViewById(R.id.guidePages);
			viewPoints = (ViewGroup) view.findViewById(R.id.viewGroup);
			Button yule = (Button) view.findViewById(R.id.yule);
			Button shenghuo = (Button) view.findViewById(R.id.shenghuo);
			if (isyule) {
				yule.setBackgroundResource(R.drawable.yule_2);
				yule.setTextColor(Color.rgb(255, 255, 255));
				shenghuo.setBackgroundResource(R.drawable.shenghuo_2);
				shenghuo.setTextColor(0xFFFFB428);
			} else {
				yule.setBackgroundResource(R.drawable.yule_1);
				yule.setTextColor(0xFFFFB428);
				shenghuo.setBackgroundResource(R.drawable.shenghuo_1);
				shenghuo.setTextColor(Color.rgb(255, 255, 255));
			}
			yule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isyule) {
						isyule = true;
						// mhandle gets 1 for yule and 2 for shenghuo; any reload is left to it.
						mhandle.sendEmptyMessage(1);
					}
				}
			});
			shenghuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isyule) {
						isyule = false;
						mhandle.sendEmptyMessage(2);
					}
				}
			});
			// Posting the message defers the pager and dot setup until after this getView call
			// returns.
			handler.sendEmptyMessage(1);
		} else {
			view = inflater.inflate(R.layout.boutique_listview_content, null);
			final BoutiqueListInfo blinfo = listinfo.get(position - 1);
			final String urlstr = blinfo.downloadurl;
			// Takes the text after the last "=" as the APK file name, so "...?f=game.apk" gives
			// "/game.apk"; with no "=" the index is -1 and the whole URL is used.
			final String urlapk = "/" + urlstr.substring(urlstr.lastIndexOf("=") + 1);

			final ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			Drawable drawable = asyncImageLoader.loadDrawable(blinfo.iconurl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						item_icon.setBackgroundDrawable(imageDrawable);
					}
				}
			});
			if (drawable != null) {
				item_icon.setBackgroundDrawable(drawable);
			}
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(blinfo.title);
			ImageView newhot = (ImageView) view.findViewById(R.id.newhot);
			if (blinfo.tag.equals("1")) {
				newhot.setVisibility(View.VISIBLE);
			} else {
				newhot.setVisibility(View.GONE);
			}
			TextView text1 = (TextView) view.findViewById(R.id.text1);
			text1.setText("有" + blinfo.downloadcount + "人玩 | " + blinfo.packagesize + "M");
			TextView text2 = (TextView) view.findViewById(R.id.text2);
			text2.setText("下载奖励积分" + blinfo.integral);

			final Button function_button = (Button) view.findViewById(R.id.function_button);
			final FrameLayout continueFL = (FrameLayout) view.findViewById(R.id.continueFL);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			final TextView percentage = (TextView) view.findViewById(R.id.percentage);

			// Forwards message 1 from this row's download listener to mhandle as message 3.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1:
						mhandle.sendEmptyMessage(3);
					}
				};
			};

			// The state is checked in this order: an active entry in download_map, then installed,
			// then APK file present, then a partial download on record, then a new download.
			if (Utils.getIsMapDownload(urlstr)) {
				MyListener mylt = Utils.download_map.get(urlstr);
				// Both branches show the progress bar; only the not-downloading branch also calls
				// setStateDetailView.
				if (mylt.isDown) {
					function_button.setVisibility(View.GONE);
					continueFL.setVisibility(View.VISIBLE);
					mylt.setListView(progressBar, percentage, -1);
				} else {
					function_button.setVisibility(View.GONE);
					continueFL.setVisibility(View.VISIBLE);
					mylt.setListView(progressBar, percentage, -1);
					mylt.setStateDetailView(progressBar, percentage);
				}
			} else {
				if (Utils.isAppInstalled(mContext, blinfo.packagename)) {// 如果已安装软件
					function_button.setTag(DownloadEnum.OPEN_APL);
					function_button.setVisibility(View.VISIBLE);
					function_button.setText("打开");
					continueFL.setVisibility(View.GONE);
				} else {// 如果未安装
					if (Utils.isBoolExists(mContext, urlapk)) {
						function_button.setTag(DownloadEnum.INSTALL_APK);
						function_button.setVisibility(View.VISIBLE);
						function_button.setText("安装");
						continueFL.setVisibility(View.GONE);
					} else {
						if (Utils.isOnceLoad(mContext, urlstr)) {
							int done = 0;
							int fileLen = 0;
							InfoDao dao = new InfoDao(mContext);
							// Each of the Utils.MaxLine records holds one part's downloaded bytes;
							// their sum is the progress, and infolen_query gives the full length.
							for (int i = 0; i < Utils.MaxLine; i++) {
								Info info = dao.query(urlstr, i); // 取得查询到的Info对象
								if (info != null) {
									done += info.getDone(); // 累加已下载的长度
								}
							}
							fileLen = dao.infolen_query(urlstr);

							function_button.setVisibility(View.GONE);
							continueFL.setVisibility(View.VISIBLE);
							progressBar.setMax(fileLen);
							progressBar.setProgress(done);
							percentage.setText("继续");
							// Stores "done,fileLen" on the view, for example "512,2048", so the
							// click handler can restore the counts.
							percentage.setTag(new StringBuilder(String.valueOf(done)).append(",").append(fileLen).toString());
							percentage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Resumes only if another download slot is free and this URL
									// is not already in download_map.
									if (Utils.maxLenght() && !Utils.download_map.containsKey(urlstr)) {
										// The label is set to done * 100 / fileLen, computed as a
										// long so the multiplication does not overflow an int; 512
										// of 2048 shows "25%".
										String[] strs = ((String) v.getTag()).split(",");
										int done = Integer.parseInt(strs[0]);
										int fileLen = Integer.parseInt(strs[1]);
										MyListener myListener = new MyListener(mContext, urlstr, handler, gametype, blinfo.id, blinfo.title);
										myListener.setlist_parent_handler(handler);
										Utils.download_map.put(urlstr, myListener);
										myListener.setListView(progressBar, percentage, done);
										((TextView) v).setText(new StringBuilder(String.valueOf((new Long(done).longValue() * 100) / fileLen)).append("%").toString());
									} else {
										Toast.makeText(mContext, "已经达到最大下载数！", 1).show();
									}
								}
							});
						} else {
							function_button.setTag(DownloadEnum.DOWNLOAD_APK);
							function_button.setVisibility(View.VISIBLE);
							function_button.setText("下载");
							continueFL.setVisibility(View.GONE);
						}
					}
				}
			}

			// Acts on the DownloadEnum tag set above; in the continue state the button is hidden
			// and never gets a tag.
			function_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadEnum downloadEnum = (DownloadEnum) v.getTag();
					switch (downloadEnum) {
					case OPEN_APL:// 打开
						Utils.openClass(mContext, blinfo.packagename, blinfo.parameter);
						break;
					case INSTALL_APK:// 安装
						File fileapk = new File(Environment.getExternalStorageDirectory() + Utils.paths + urlapk);
						Utils.installApk(mContext, fileapk);
						break;
					case DOWNLOAD_APK:// 下载
						if (Utils.maxLenght() && !Utils.download_map.containsKey(urlstr)) {
							function_button.setVisibility(View.GONE);
							continueFL.setVisibility(View.VISIBLE);
							percentage.setText("连接中...");
							MyListener myListener = new MyListener(mContext, urlstr, handler, gametype, blinfo.id, blinfo.title);
							myListener.setlist_parent_handler(handler);
							// The listener starts at 0 bytes and is registered in download_map so
							// later binds of this row show its progress.
							myListener.setListView(progressBar, percentage, 0);
							Utils.download_map.put(urlstr, myListener);
						} else {
							Toast.makeText(mContext, "已经达到最大下载数！", 1).show();
						}
						break;
					}
				}
			});

			// Clicking the row opens its detail screen with the item and gametype, and then
			// records a Umeng "main" event whose type is the item title.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, BoutiqueDetailActivity.class);
					Bundle bundle = new Bundle(); // Bundle中注意使用的是实现Parcelable接口的对象
					bundle.putParcelable("info", blinfo);
					intent.putExtras(bundle);
					intent.putExtra("gametype", gametype);
					mContext.startActivity(intent);

					// 友盟统计
					Map<String, String> shouye9 = new HashMap<String, String>();
					shouye9.put("type", blinfo.title);
					MobclickAgent.onEvent(mContext, "main", shouye9);
				}
			});
		}
		return view;
	}

	/**
	 * @param image
	 *            图片控件
	 * @param url
	 *            图片地址
	 */
	public void downloadImageView(final ImageView image, String url) {
		// A non-null return from loadDrawable is applied at once; otherwise the callback applies
		// the drawable when it arrives, and a null result leaves the view unchanged.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable drawable = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					image.setBackgroundDrawable(imageDrawable);
				}
			}
		});
		if (drawable != null) {
			image.setBackgroundDrawable(drawable);
		}
	}
}
