/*
 * Shows a form for adding a new business entry or editing an existing one, and sends it as a
 * request. In add mode the activity registers itself with the application for a location fix, and
 * the first fix with non-zero coordinates fills the address and coordinates. In edit mode the form
 * is prefilled from the CompanyInfo extra. Category, map location and picture come back from other
 * screens through onActivityResult and land in shared fields (secondTypeInfo, firstLevel, lon,
 * lat, filePath). Saving in edit mode sends only the fields that differ from the original, while
 * add mode requires every field plus a picture. onRequestSucess closes the screen when the result
 * code is "0000".
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MenuBean;
import com.jalnovia.business.dialog.ButtomMenuView;
import com.jalnovia.business.dialog.PopWindow;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.impl.LonLatListener;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.requst.RequestMapModel;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.response.TypesetResp;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增商家信息界面
 * 
 */
public class ConvenienceAddBusinessActivity extends RequestActivity implements LonLatListener {
	private EditText et_BusinessName;
	private EditText et_class;
	private EditText et_address;
	private EditText et_PhoneNum;
	private EditText et_opentime;
	private EditText et_openScope;
	private ImageView pic;
	// 标题组件
	private TextView mTitleText;
	private Button rightBtn;
	// 开始和结束时间选择组件
	private TimePicker tp_start, tp_end;
	// 时间选择对话框
	private AlertDialog timeDialog;
	private AlertDialog.Builder builder;

	/**
	 * Assigned only in add mode; setLonLatInfo relies on it, and the listener is registered only
	 * in that branch.
	 */
	private TCApplication tcApp;

	// 二级分类bean
	private TypesetResp.FirstTypeInfo.SecondTypeInfo secondTypeInfo;
	private String firstLevel;
	// 是否处于编辑模式
	private boolean isEditMode;
	// 查询的公司信息
	private PhoneNumberResp.CompanyInfo cInfo;
	// 经纬度
	private double lon, lat;
	// 旧的老的图片数据
	private String oldPicUrl;
	private PopWindow menuView;

	public static final String EDITMODE = "editmode";
	public static final String COMPANYINFO = "companyinfo";
	// 选择图片的路径
	private String filePath;
	/**
	 * Kept apart from 1000 and 1001, which onActivityResult uses for camera and album results.
	 */
	private int REQUEST_CODE_CLASS = 4;
	private int REQUEST_CODE_MAP = 5;

	@Override
	public int getContentViewId() {
		return R.layout.activity_covenience_add_business;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.COMMIT_FORM_DATA;
		isEditMode = getIntent().getBooleanExtra(EDITMODE, false);
		cInfo = (PhoneNumberResp.CompanyInfo) getIntent().getSerializableExtra(COMPANYINFO);

		mTitleText = (TextView) findViewById(R.id.title_text);
		if (isEditMode) {
			mTitleText.setText(getString(R.string.edit_business_info));
		} else {
			mTitleText.setText(getString(R.string.add_business_info));
			tcApp = (TCApplication) getApplication();
			// Starts locating after registering the listener; setLonLatInfo calls setUnLocate
			// after the first usable fix.
			tcApp.setLatListener(this);
			tcApp.setLocate();
		}

		rightBtn = (Button) findViewById(R.id.btn_title_right);
		// Turns the title's right button into a wrap-content, background-free text button labelled
		// save.
		ViewGroup.LayoutParams layoutParams = rightBtn.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightBtn.setLayoutParams(layoutParams);
		rightBtn.setBackgroundDrawable(null);
		rightBtn.setText(getString(R.string.save));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		// 业务名称
		et_BusinessName = (EditText) findViewById(R.id.et_name);
		// 所属分类
		et_class = (EditText) findViewById(R.id.et_classify);
		// 地址
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.img_address).setOnClickListener(this);
		et_class.setOnClickListener(this);
		// 联系电话
		et_PhoneNum = (EditText) findViewById(R.id.et_phone_num);
		// 营业时间
		et_opentime = (EditText) findViewById(R.id.et_opentime);
		et_opentime.setOnClickListener(this);
		// 营业范围
		et_openScope = (EditText) findViewById(R.id.et_openScope);
		// 图片
		pic = (ImageView) findViewById(R.id.img_pic);
		pic.setOnClickListener(this);

		initData();
	}

	private void initData() {
		if (isEditMode) {
			if (cInfo != null) {
				et_BusinessName.setText(cInfo.getbName());
				// 根据id找到secondLevel
				if (searchingSecondInfo(cInfo.getSecondLevel())) {
					et_class.setText(secondTypeInfo.getSecondLevelName());
				} else {
					Log.e(TAG, "company is null");
				}
				et_address.setText(cInfo.getAddress());
				et_PhoneNum.setText(cInfo.getPhone());
				et_opentime.setText(cInfo.getBusinessHours());
				et_openScope.setText(cInfo.getBusinessScope());
				// 经纬度
				lon = cInfo.getLongitude();
				lat = cInfo.getLatitude();
				// 老图片数据
				oldPicUrl = cInfo.getPicUrl();
				if (StringUtil.isNotEmpty(oldPicUrl)) {
					ImageUtils.loadImage(pic, WSConfig.getImageUrl() + oldPicUrl, true, true);
				}
			}
		} else {
			// 判断是不是从详细便民界面选择的
			if (StringUtil.isNotEmpty(ConvenienceListActivity.secondLevel)) {
				if (searchingSecondInfo(ConvenienceListActivity.secondLevel)) {
					et_class.setText(secondTypeInfo.getSecondLevelName());
				}
			}
		}
	}

	/**
	 * 通过secondLevel查询这个对象
	 */
	private boolean searchingSecondInfo(String secondLevel) {
		boolean result = false;
		List<TypesetResp.FirstTypeInfo> fList = MenuBean.getBianMinMenu();
		for (TypesetResp.FirstTypeInfo typeInfo : fList) {
			for (TypesetResp.FirstTypeInfo.SecondTypeInfo sTypeInfo : typeInfo.getSecondList()) {
				if (sTypeInfo.getSecondLevel().equals(secondLevel)) {
					secondTypeInfo = sTypeInfo;
					firstLevel = typeInfo.getFirstLevel();
					result = true;
					break;
				}
			}
			if (result) {
				break;
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_classify:
			Intent intent = new Intent(this, ConvenienceSelectClassActivity.class);
			// 传递分类bean
			intent.putExtra("secondTypeInfo", secondTypeInfo);
			startActivityForResult(intent, REQUEST_CODE_CLASS);
			break;
		case R.id.img_address:
			// 地图选择地址
			Intent gotoMap = new Intent(this, ChooseAddressFromMapActivity.class);
			// Sends the current coordinates, which are still 0 if no fix or saved position exists
			// yet.
			gotoMap.putExtra("longitude", lon);
			gotoMap.putExtra("latitude", lat);
			startActivityForResult(gotoMap, REQUEST_CODE_MAP);
			break;
		case R.id.et_opentime:
			// Ignores taps while a time dialog is already open, so two dialogs are never stacked.
			if (null != timeDialog && timeDialog.isShowing()) {
				return;
			}
			builder = new AlertDialog.Builder(this);
			builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// tp_start and tp_end are read at click time; they point at the pickers that
					// initDialog bound to the inflated view below.
					int s_hour = tp_start.getCurrentHour();// 取得开始时的小时
					int s_min = tp_start.getCurrentMinute();// 取得开始时的分钟

					int e_hour = tp_end.getCurrentHour();// 取得结束时的小时
					int e_min = tp_end.getCurrentMinute();// 取得结束时的分钟

					// An end time before the start time is rejected, and equal times are accepted:
					// 9:30 to 9:15 shows the error, while 9:00 to 9:00 gives "9:00-9:00".
					if (e_hour < s_hour) {
						Toast.makeText(ConvenienceAddBusinessActivity.this, R.string.time_error, 0).show();
					} else {
						if (e_hour == s_hour && e_min < s_min) {
							Toast.makeText(ConvenienceAddBusinessActivity.this, R.string.time_error, 0).show();
						} else {
							// Hours are not padded but minutes are: 9:05 to 18:00 becomes
							// "9:05-18:00".
							et_opentime.setText(s_hour + ":" + fillZero(s_min) + "-" + e_hour + ":" + fillZero(e_min));
						}
					}
				}
			});
			View view = View.inflate(this, R.layout.layout_timepick_dialog, null);

			String opentimeText = et_opentime.getText().toString();
			boolean isAvail = false;
			if (StringUtil.isNotEmpty(opentimeText)) {
				// Splitting on every non-digit turns "9:05-18:00" into ["9","05","18","00"].
				// Exactly four parts restore the pickers; any other count falls back to the
				// 09:00–18:00 defaults.
				String[] nums = opentimeText.split("[^\\d]");
				if (nums.length == 4) {
					int shour = Integer.valueOf(nums[0]);
					int smin = Integer.valueOf(nums[1]);
					int ehour = Integer.valueOf(nums[2]);
					int emin = Integer.valueOf(nums[3]);
					isAvail = true;
					initDialog(view, shour, smin, ehour, emin);
				}
			}
			if (!isAvail) {
				initDialog(view);
			}
			builder.setView(view);
			builder.setTitle(R.string.set_time);
			timeDialog = builder.create();
			timeDialog.show();
			break;
		case R.id.img_pic:
			ArrayList<String> optionNames = new ArrayList<>();
			optionNames.add("拍照");
			optionNames.add("从相册中选择");
			// The popup is built once and reused; options are told apart by the text on the
			// pressed button.
			if (menuView == null) {
				menuView = new PopWindow(ConvenienceAddBusinessActivity.this,
						new ButtomMenuView(ConvenienceAddBusinessActivity.this, optionNames, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v instanceof Button) {
									if ("拍照".equals(((Button) v).getText().toString())) {
										// Request 1000 takes a photo named with the current
										// millis, and 1001 picks from the album; onActivityResult
										// handles both codes.
										ImageUtils.getBitmapFromSystem(ConvenienceAddBusinessActivity.this,
												1000, String.valueOf(System.currentTimeMillis()));
									} else if ("从相册中选择".equals(((Button) v).getText().toString())) {
										ImageUtils.getBitmapFromSystem(ConvenienceAddBusinessActivity.this,
												1001, null);
									}
								}
								menuView.dismiss();
							}
						}));
			}
			menuView.show();
			break;
		case R.id.btn_title_right:
			// 点击保存按钮
			String businessName = et_BusinessName.getText().toString();
			String classify = et_class.getText().toString();
			String address = et_address.getText().toString();
			String phoneNum = et_PhoneNum.getText().toString();
			String opentime = et_opentime.getText().toString();
			String openScope = et_openScope.getText().toString();

			String userId = Utils.getUserId(this);
			String cityID = Utils.getCityID(this);
			// Both modes need a stored user id and city id, otherwise nothing is sent.
			if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(cityID)) {
				Toast.makeText(this, R.string.local_info_error, 0).show();
				return;
			}

			if (isEditMode) {
				// Edit mode collects only the fields that differ from cInfo; coordinates are
				// compared as exact doubles.
				HashMap<String, String> map = new HashMap<>();

				if (!businessName.equals(cInfo.getbName())) {
					map.put("bName", businessName);
				}

				// A category that was neither found in the local menu nor picked is left unchanged.
				if (secondTypeInfo != null && !secondTypeInfo.getSecondLevel().equals(cInfo.getSecondLevel())) {
					map.put("secondLevel", secondTypeInfo.getSecondLevel());
				}

				if (!address.equals(cInfo.getAddress())) {
					map.put("address", address);
				}

				if (lat != cInfo.getLatitude()) {
					map.put("latitude", lat + "");
				}

				if (lon != cInfo.getLongitude()) {
					map.put("longitude", lon + "");
				}

				if (!phoneNum.equals(cInfo.getPhone())) {
					map.put("phone", phoneNum);
				}

				if (!opentime.equals(cInfo.getBusinessHours())) {
					map.put("businessHours", opentime);
				}

				if (!openScope.equals(cInfo.getBusinessScope())) {
					map.put("businessScope", openScope);
				}

				// A new picture sends the old picture id (empty when there is none) together with
				// the local file path.
				if (StringUtil.isNotEmpty(filePath)) {
					map.put("oldPictureId", cInfo.getPicId() == null ? "" : cInfo.getPicId());
					map.put("files", filePath);
				}

				// An empty map means no field changed, so the screen just closes. The identifying
				// keys are added after this check so they do not count as changes.
				if (map.size() == 0) {
					// 表示没有对数据做任何改变
					finish();
					return;
				}

				map.put("cityId", cityID);
				map.put("userId", userId);
				map.put("bId", cInfo.getbId());
				// Like the category, an unresolved first level is left as it was.
				if (firstLevel != null) {
					map.put("firstLevel", firstLevel);
				}

				Request request = MyRequestFactory.modifyPhoneNumber(new RequestMapModel(map));
				launchRequest(request);
			} else {

				// Add mode sends only when every text field and a picture are present.
				if (checkSaveData(businessName, classify, address, phoneNum, opentime, openScope, filePath)) {
					// 执行网络请求
					Request request = MyRequestFactory.addBusinessRequest(userId, businessName, firstLevel,
							secondTypeInfo.getSecondLevel(), address, lat, lon, phoneNum,
							opentime, openScope, cityID, filePath);
					launchRequest(request);
				} else {
					Toast.makeText(this, R.string.please_complete_info, 0).show();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 检验填的数据是否完整
	 */
	private boolean checkSaveData(String businessName, String classify, String address, String phoneNum,
			String opentime, String openScope, String filepath) {
		// Returns false as soon as any text field or the picture path is empty by
		// StringUtil.isEmpty, and true otherwise.
		boolean result = true;
		if (StringUtil.isEmpty(businessName) || StringUtil.isEmpty(classify) || StringUtil.isEmpty(address)
				|| StringUtil.isEmpty(phoneNum) || StringUtil.isEmpty(opentime) || StringUtil.isEmpty(openScope)) {
			return false;
		}
		if (StringUtil.isEmpty(filepath)) {
			return false;
		}
		return result;
	}

	/**
	 * 创建各个time选择组件，默认值（09:00-18:00）
	 * 
	 * @param v
	 */
	private void initDialog(View v) {
		// Used when the hours text does not parse; starts the pickers at 9:00 and 18:00 in 24-hour
		// mode.
		tp_start = (TimePicker) v.findViewById(R.id.time_start);
		tp_start.setCurrentHour(9);
		tp_start.setCurrentMinute(0);
		tp_start.setIs24HourView(true);

		tp_end = (TimePicker) v.findViewById(R.id.time_end);
		tp_end.setIs24HourView(true);
		tp_end.setCurrentHour(18);
		tp_end.setCurrentMinute(0);
	}

	/**
	 * 创建各个time选择组件，默认读取上次的数据
	 * 
	 * @param v
	 *            view
	 * @param shour
	 *            开始小时
	 * @param smin
	 *            开始分钟
	 * @param ehour
	 *            结束小时
	 * @param emin
	 *            结束分钟
	 */
	private void initDialog(View v, int shour, int smin, int ehour, int emin) {
		// Restores the pickers from the four numbers parsed out of the existing hours text.
		tp_start = (TimePicker) v.findViewById(R.id.time_start);
		tp_start.setCurrentHour(shour);
		tp_start.setCurrentMinute(smin);
		tp_start.setIs24HourView(true);

		tp_end = (TimePicker) v.findViewById(R.id.time_end);
		tp_end.setIs24HourView(true);
		tp_end.setCurrentHour(ehour);
		tp_end.setCurrentMinute(emin);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回分类数据
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLASS) {
			secondTypeInfo = (TypesetResp.FirstTypeInfo.SecondTypeInfo) data.getSerializableExtra("secondTypeInfo");
			if (null != secondTypeInfo) {
				searchingSecondInfo(secondTypeInfo.getSecondLevel());
				et_class.setText(secondTypeInfo.getSecondLevelName());
			}
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MAP) {
			// 地图数据
			lon = data.getDoubleExtra("longitude", 0);
			lat = data.getDoubleExtra("latitude", 0);
			et_address.setText(data.getStringExtra("address"));
		}

		// Image handling runs for any result code. An album result needs non-null data, and a
		// camera result inserts the saved photo into MediaStore to get a Uri.
		Uri uri = null;
		if (requestCode == 1001 && data != null) {
			// 得到相册中图片的路径
			uri = data.getData();
		} else if (requestCode == 1000) {
			// 拍照保存的sd卡路径
			String path = WSConfig.getSavePicPath() + "/" + ImageUtils.tmpPhotoName + ".jpg";
			File f = new File(path);
			try {
				uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null,
						null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (uri != null) {
			// Replaces filePath and previews the image from the local file.
			filePath = ImageUtils.getFilePathByURI(this, uri);
			ImageUtils.loadImage(pic, "file://" + filePath, true, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setLonLatInfo(double lon, double lat, String address) {
		// A fix with a zero coordinate is ignored; the first usable fix fills the fields and stops
		// further locating.
		if (lon != 0 && lat != 0) {
			this.lon = lon;
			this.lat = lat;
			et_address.setText(address);
			tcApp.setUnLocate();
		}
	}

	/**
	 * 小于10的数字前面补0
	 */
	private String fillZero(int num) {
		// Pads single digits only: 5 gives "05", and 12 stays "12".
		String numStr = Integer.toString(num);
		if (num < 10) {
			numStr = "0" + numStr;
		}
		return numStr;
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		BaseResponse response = (BaseResponse) bundle.get("data");
		// The same success toast and finish follow both an add and an edit. Any other result shows
		// an error and logs the description.
		if (response != null && response.getResultCode().equals("0000")) {
			// 新增成功
			Toast.makeText(this, R.string.add_business_success, 0).show();
			finish();
		} else {
			Toast.makeText(this, R.string.save_error, 0).show();
			if (response == null) {
				Log.e(TAG, "response is null");
			} else {
				Log.e(TAG, response.getResultDesc());
			}
		}
	}
}
