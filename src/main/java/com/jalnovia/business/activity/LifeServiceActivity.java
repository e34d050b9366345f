/*
 * Shows a grid of life-service entries fetched from the server and opens each one in
 * LifeServiceHTMLActivity. initAllMembers binds the adapter to the still-empty mylife list and
 * launches the life request. onRequestSucess then appends the returned LifeInfo entries and
 * notifies the adapter, so the grid stays empty until a response arrives. Each cell reads name,
 * picture path and url from mylife at its position and loads a "_h" variant of the picture
 * asynchronously. A click passes the url and service name as intent extras and records an
 * analytics event, while page start and end are reported in onResume and onPause.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.LifeInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生活服务主界面
 * 
 */
public class LifeServiceActivity extends RequestActivity {
	GridView gridView;
	GridViewAdapter gridViewAdapter;
	AsyncImageLoader asyncImageLoader;
	private String[] ykItemText = { "公告", "邻居", "美食",
			"超市专场", "二手闲置", "拼车", "团购", "生活服务" };
	private int[] ykItemImage = { R.drawable.item_gonggao,
			R.drawable.item_linju, R.drawable.item_meishi, R.drawable.item_gouw,
			R.drawable.item_haliao,
			R.drawable.item_pinche, R.drawable.item_tuangou,
			 R.drawable.item_xiaoqufuwu};
	/**
	 * Backing list for the grid: getCount returns its size, and every cell and click handler
	 * indexes it by position.
	 */
	private List<LifeInfo> mylife = new ArrayList<LifeInfo>();

	@Override
	public int getContentViewId() {
		return R.layout.lifeservice_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("生活服务主界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("生活服务主界面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		((TextView) findViewById(R.id.title_text)).setText("生活服务");
		asyncImageLoader = new AsyncImageLoader();
		gridViewAdapter = new GridViewAdapter();
		gridView = (GridView) findViewById(R.id.gv_main);
		gridView.setAdapter(gridViewAdapter);
		// The result comes back through onRequestSucess, which is the only place mylife is filled.
		this.launchRequest(MyRequestFactory.getLifeRequest());
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		super.onRequestSucess(request, data);
		if (data.containsKey("response_life_info")) {
			List<LifeInfo> list = data
					.getParcelableArrayList("response_life_info");
			// Each successful response is appended rather than swapped in, so entries accumulate
			// across responses.
			mylife.addAll(list);
			gridViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum status) {
		// The status passed in is not used; INIT_DATA is always handed to the superclass.
		super.onLoadingIndicatorShow(StatusEnum.INIT_DATA);
	}

	public class GridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器

		public GridViewAdapter() {
			inflater = LayoutInflater.from(LifeServiceActivity.this);
		}

		@Override
		public int getCount() {
			return mylife.size();
		}

		@Override
		public Object getItem(int position) {
			return ykItemText[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 自定义视图
			convertView = inflater.inflate(R.layout.life_grid_item, null);

			// A new cell and holder are built on every call, and this holder is captured by the
			// click listener and image callback below, so each callback writes only to its own
			// cell.
			final ViewHolder  holder = new ViewHolder();
			// 获取控件对象
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.ItemImage = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.button);
			// mylife is read when the click happens, and the extras use the keys "lifeurl" and
			// "serviceName", which LifeServiceHTMLActivity reads back.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentlife = new Intent(LifeServiceActivity.this,
							LifeServiceHTMLActivity.class);
					intentlife.putExtra("lifeurl", mylife.get(position).url);
					intentlife.putExtra("serviceName", mylife.get(position).serviceName);
					startActivity(intentlife);
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("生活服务编码",mylife.get(position).serviceName);
					AIClickAgent
					.onEvent(
							LifeServiceActivity.this,
							"首页-生活服务页-点击一项生活服务",
							"2",
							map1);
				}
			});
			
			// 在图片文件名后加上 "_h" 后缀再加载
			String pic = mylife.get(position).pic;
			// The split is at the last dot. For "img/a.b.png", pic1 is "img/a.b" and pic2 is
			// ".png", giving IMAGE_URL + "img/a.b_h.png". A pic with no dot makes lastIndexOf
			// return -1, and substring then throws.
			String pic1 = pic.substring(0, pic.lastIndexOf("."));
			String pic2 = pic.substring(pic.lastIndexOf("."), pic.length());
			pic = WSConfig.IMAGE_URL+pic1+"_h"+pic2;
			// A non-null drawable returned here is applied at once below, while the callback sets
			// the background only when it receives a non-null drawable.
			Drawable cachedImage = asyncImageLoader.loadDrawable(pic,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								holder.ItemImage
										.setBackgroundDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				holder.ItemImage.setBackgroundDrawable(cachedImage);
			}
			holder.text.setText(mylife.get(position).serviceName);
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView ItemImage;
			LinearLayout layout;
		}

	}

}
