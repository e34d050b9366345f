/*
 * Shows and submits a single form for posting a listing. The Intent's "type" extra selects which
 * optional label/field rows, image grid and category picker are revealed, and "secondLevel"
 * refines two of those types. Images come back through onActivityResult and are added to a list
 * shared with the grid adapter. The category code also arrives through onActivityResult, from the
 * sort chooser. Tapping the title-bar button checks the required fields for the current typeName
 * and gathers every filled optional row into a property list. It then launches one request
 * carrying the text, category, images and properties; the server's reply toasts, and on success
 * the screen closes with RESULT_OK.
 */
package com.jalnovia.business.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.AddImageAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.LinliquanProperty;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.NoScrollGridView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds on RequestActivity, which supplies launchRequest and calls back onRequestSucess; onClick
 * passes each click to the base class first, so base handling still runs.
 */
public class SecondMarketSaleActivity  extends RequestActivity{

	private TextView mTitleText;
	/**
	 * Raw "secondLevel" extra; it picks the row set for the two recommendation types and is
	 * forwarded unchanged to the sort chooser and to the submit request.
	 */
	private String secondLevel;
	private NoScrollGridView gv_image;
	private EditText et_title;
	private EditText et_content;
	private TextView showSort;//分类
	private Button btn_title_right;
	/**
	 * Request code matched in onActivityResult to tell a category pick apart from an image result.
	 */
	private int REQUESTCODEFORSORT=10;//选择分类的请求码
	/**
	 * Category code returned by the sort chooser; it stays empty until a pick succeeds, which
	 * makes the classify checks in onClick fail until then.
	 */
	private String classify="";
	/**
	 * The same list instance is given to the adapter, appended to in onActivityResult, and sent
	 * with the request, so the grid and the upload always agree.
	 */
	private List<String> imagePaths;
	private AddImageAdapter adapter;
	private TextView tv_topic_param_one;
	private EditText et_topic_param_one;
	private TextView tv_topic_param_two;
	private EditText et_topic_param_two;
	/**
	 * Rows three to six and their views stay null unless the type's case in initAllMembers looks
	 * them up; the property-gathering code in onClick checks each field for null before reading
	 * it.
	 */
	private TextView tv_topic_param_three;
	private EditText et_topic_param_three;
	private TextView tv_topic_param_four;
	private EditText et_topic_param_four;
	private TextView tv_topic_param_five;
	private EditText et_topic_param_five;
	private TextView tv_topic_param_six;
	private EditText et_topic_param_six;
	private LinearLayout ll_topic_param_three;
	private LinearLayout ll_topic_param_four;
	private LinearLayout ll_topic_param_five;
	private LinearLayout ll_topic_param_six;
	private LinearLayout et_classify;
	/**
	 * Read only by TimeSetListener.onKey; onClick builds its own local dialog with the same name,
	 * so this field is not set there.
	 */
	private TimePickerDialog timePicker;
	private String type;
	private String typeName;
	
	/**
	 * These constants are the values that the parsed "type" extra is switched on in
	 * initAllMembers.
	 */
	private final int SECONDARY_SALE=1;//二手市场转二手
	private final int SECONDARY_BUY=2;//二手求购
	
	private final int PET_DELIVER=12;//宠物生活宠物转让
	private final int PET_ADOPT=13;//宠物生活宠物领养
	private final int PET_DATE=14;//宠物生活宠物约会
	
	private final int RECOMMENDED=7;
	private final int RECOMMEND=6;
	
	private final int RENTCAR_OWNER=8;//拼车车主
	private final int RENTCAR_PASSENGER=9;//拼车乘客
	
	private final int RENT_OUT=10;//租房 出租
	private final int RENT_IN=11;//租房  求租
	@Override
	public int getContentViewId() {
		return R.layout.second_market_sale_activity;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, or the analytics start
		// and end will not pair up.
		MobclickAgent.onPageStart("二手市场发帖-我要买，我要卖");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("二手市场发帖-我要买，我要卖");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.COMMIT_FORM_DATA;
		mTitleText = (TextView) findViewById(R.id.title_text);
		// May be null if the caller did not supply it; the string comparisons below are written as
		// literal.equals so they still work then.
		secondLevel = getIntent().getStringExtra("secondLevel");
		imagePaths = new ArrayList<String>();
		adapter = new AddImageAdapter(this, imagePaths);
		gv_image = (NoScrollGridView) findViewById(R.id.gv_image);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_topic_param_one=(TextView) findViewById(R.id.tv_topic_param_one);
		et_topic_param_one=(EditText) findViewById(R.id.et_topic_param_one);
		tv_topic_param_two=(TextView) findViewById(R.id.tv_topic_param_two);
		et_topic_param_two=(EditText) findViewById(R.id.et_topic_param_two);
		showSort=(TextView) findViewById(R.id.tv_sort_name);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		// Resizes the title-bar button to wrap its text and clears its background, so it shows as
		// a plain "发布" (publish) text button.
		ViewGroup.LayoutParams layoutParams = btn_title_right.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		btn_title_right.setLayoutParams(layoutParams);
		btn_title_right.setBackgroundDrawable(null);
		btn_title_right.setText("发布");
		btn_title_right.setVisibility(View.VISIBLE);
		gv_image.setAdapter(adapter);

		btn_title_right.setOnClickListener(this);
		// "typeName" fills the title here and is compared again in onClick to choose which fields
		// are required.
		type = getIntent().getStringExtra("type");
		typeName = getIntent().getStringExtra("typeName");
		mTitleText.setText(typeName);
		// The type string must parse as an int; any value with no matching case falls to default,
		// leaving only the base title, content and two param rows with their layout defaults.
		switch (Integer.parseInt(type)) {
		case SECONDARY_SALE://转二手
			gv_image.setVisibility(View.VISIBLE);
			tv_topic_param_one.setText("新旧程度");
			et_topic_param_one.setHint("物品新旧程度");
			tv_topic_param_two.setText("价格(选填)");
			et_topic_param_two.setHint("物品价格");
			// Only the cases that reveal et_classify also register its click listener, so the sort
			// chooser can open only for those types.
			et_classify=(LinearLayout) findViewById(R.id.et_classify);
			et_classify.setOnClickListener(this);
			et_classify.setVisibility(View.VISIBLE);
			break;
		case SECONDARY_BUY://求二手
			gv_image.setVisibility(View.GONE);
			tv_topic_param_one.setText("新旧程度");
			et_topic_param_one.setHint("物品新旧程度");
			tv_topic_param_two.setText("价格(选填)");
			et_topic_param_two.setHint("物品价格");
			et_classify=(LinearLayout) findViewById(R.id.et_classify);
			et_classify.setOnClickListener(this);
			et_classify.setVisibility(View.VISIBLE);
			break;
		// The three pet types fall through to one shared layout: images, plus four optional rows
		// for breed, age, sex and habits.
		case PET_DELIVER://转让
		case PET_ADOPT://领养
		case PET_DATE://约会
			gv_image.setVisibility(View.VISIBLE);
			tv_topic_param_one.setText("品种(选填)");
			et_topic_param_one.setHint("宠物品种");
			tv_topic_param_two.setText("年龄(选填)");
			et_topic_param_two.setHint("宠物年龄");
			ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
			ll_topic_param_three.setVisibility(View.VISIBLE);
			tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
			et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
			tv_topic_param_three.setText("性别(选填)");
			et_topic_param_three.setHint("宠物性别");
			ll_topic_param_four=(LinearLayout) findViewById(R.id.ll_topic_param_four);
			ll_topic_param_four.setVisibility(View.VISIBLE);
			tv_topic_param_four=(TextView) findViewById(R.id.tv_topic_param_four);
			et_topic_param_four=(EditText) findViewById(R.id.et_topic_param_four);
			tv_topic_param_four.setText("习性(选填)");
			et_topic_param_four.setHint("宠物的习性");
			break;
		case RECOMMEND:
			// These are two separate ifs rather than an else-chain; for any secondLevel other than
			// these two values, this type gets no extra rows and no category picker.
			if("1103".equals(secondLevel)){
				gv_image.setVisibility(View.VISIBLE);
				et_classify=(LinearLayout) findViewById(R.id.et_classify);
				et_classify.setOnClickListener(this);
				et_classify.setVisibility(View.VISIBLE);
				tv_topic_param_one.setText("价格(选填)");
				et_topic_param_one.setHint("价格说明");
				tv_topic_param_two.setText("哪里人(选填)");
				et_topic_param_two.setHint("哪里人");
				ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
				ll_topic_param_three.setVisibility(View.VISIBLE);
				tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
				et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
				tv_topic_param_three.setText("年龄(选填)");
				et_topic_param_three.setHint("年龄");
				
			}
			if("1104".equals(secondLevel)){
				gv_image.setVisibility(View.VISIBLE);
				et_classify=(LinearLayout) findViewById(R.id.et_classify);
				et_classify.setOnClickListener(this);
				et_classify.setVisibility(View.VISIBLE);
				tv_topic_param_one.setText("价格(选填)");
				et_topic_param_one.setHint("价格说明");
				tv_topic_param_two.setText("性别(选填)");
				et_topic_param_two.setHint("老师性别");
				ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
				ll_topic_param_three.setVisibility(View.VISIBLE);
				tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
				et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
				tv_topic_param_three.setText("年龄(选填)");
				et_topic_param_three.setHint("老师年龄");
			}
			
			break;
		// Same row sets as RECOMMEND, but gv_image visibility is not touched here, so the image
		// grid keeps whatever the layout file sets.
		case RECOMMENDED:
			
			if("1103".equals(secondLevel)){
				
				et_classify=(LinearLayout) findViewById(R.id.et_classify);
				et_classify.setOnClickListener(this);
				et_classify.setVisibility(View.VISIBLE);
				tv_topic_param_one.setText("价格(选填)");
				et_topic_param_one.setHint("价格说明");
				tv_topic_param_two.setText("哪里人(选填)");
				et_topic_param_two.setHint("哪里人");
				ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
				ll_topic_param_three.setVisibility(View.VISIBLE);
				tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
				et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
				tv_topic_param_three.setText("年龄(选填)");
				et_topic_param_three.setHint("年龄");
			}
			if("1104".equals(secondLevel)){
				
				et_classify=(LinearLayout) findViewById(R.id.et_classify);
				et_classify.setOnClickListener(this);
				et_classify.setVisibility(View.VISIBLE);
				tv_topic_param_one.setText("价格(选填)");
				et_topic_param_one.setHint("价格说明");
				tv_topic_param_two.setText("性别(选填)");
				et_topic_param_two.setHint("老师性别");
				ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
				ll_topic_param_three.setVisibility(View.VISIBLE);
				tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
				et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
				tv_topic_param_three.setText("年龄(选填)");
				et_topic_param_three.setHint("老师年龄");
			}
			
			break;
		// Car owner matches the passenger case for the first three rows, but it leaves the image
		// grid at its layout default and adds no rows four to six.
		case RENTCAR_OWNER://车主
			tv_topic_param_one.setText("起点");
			et_topic_param_one.setHint("出发地点");
			tv_topic_param_two.setText("终点");
			et_topic_param_two.setHint("目的地");
			ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
			// Both the row and its field send clicks to onClick, which opens the time picker; only
			// the two car types register these listeners.
			ll_topic_param_three.setOnClickListener(this);
			ll_topic_param_three.setVisibility(View.VISIBLE);
			tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
			et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
			tv_topic_param_three.setText("出发时间");
			et_topic_param_three.setText("");
			// Turning off focus stops the keyboard from opening, so the departure time can only be
			// entered through the picker dialog.
			et_topic_param_three.setFocusable(false);
			et_topic_param_three.setOnClickListener(this);
			
			break;
		case RENTCAR_PASSENGER://乘客
			gv_image.setVisibility(View.VISIBLE);
			tv_topic_param_one.setText("起点");
			et_topic_param_one.setHint("出发地点");
			tv_topic_param_two.setText("终点");
			et_topic_param_two.setHint("目的地");
			ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
			ll_topic_param_three.setOnClickListener(this);
			ll_topic_param_three.setVisibility(View.VISIBLE);
			tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
			et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
			tv_topic_param_three.setText("出发时间");
			et_topic_param_three.setText("");
			et_topic_param_three.setFocusable(false);
			et_topic_param_three.setOnClickListener(this);
			ll_topic_param_four=(LinearLayout) findViewById(R.id.ll_topic_param_four);
			ll_topic_param_four.setVisibility(View.VISIBLE);
			tv_topic_param_four=(TextView) findViewById(R.id.tv_topic_param_four);
			et_topic_param_four=(EditText) findViewById(R.id.et_topic_param_four);
			tv_topic_param_four.setText("车牌号(选填)");
			et_topic_param_four.setHint("输入车牌号");
			ll_topic_param_five=(LinearLayout) findViewById(R.id.ll_topic_param_five);
			ll_topic_param_five.setVisibility(View.VISIBLE);
			tv_topic_param_five=(TextView) findViewById(R.id.tv_topic_param_five);
			et_topic_param_five=(EditText) findViewById(R.id.et_topic_param_five);
			tv_topic_param_five.setText("车型(选填)");
			et_topic_param_five.setHint("车辆型号");
			ll_topic_param_six=(LinearLayout) findViewById(R.id.ll_topic_param_six);
			ll_topic_param_six.setVisibility(View.VISIBLE);
			tv_topic_param_six=(TextView) findViewById(R.id.tv_topic_param_six);
			et_topic_param_six=(EditText) findViewById(R.id.et_topic_param_six);
			tv_topic_param_six.setText("车品牌(选填)");
			et_topic_param_six.setHint("车辆品牌");
			break;
		case RENT_OUT://出租
			gv_image.setVisibility(View.VISIBLE);
			tv_topic_param_one.setText("电话(选填)");
			et_topic_param_one.setHint("房东电话");
			tv_topic_param_two.setText("面积(选填)");
			et_topic_param_two.setHint("房屋面积");
			ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
			ll_topic_param_three.setVisibility(View.VISIBLE);
			tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
			et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
			tv_topic_param_three.setText("户型(选填)");
			et_topic_param_three.setHint("房屋户型");
			ll_topic_param_four=(LinearLayout) findViewById(R.id.ll_topic_param_four);
			ll_topic_param_four.setVisibility(View.VISIBLE);
			tv_topic_param_four=(TextView) findViewById(R.id.tv_topic_param_four);
			et_topic_param_four=(EditText) findViewById(R.id.et_topic_param_four);
			tv_topic_param_four.setText("价格(选填)");
			et_topic_param_four.setHint("房屋租金");
			break;
		// Same labels as RENT_OUT, but the image grid is left at its layout default.
		case RENT_IN://求租
			tv_topic_param_one.setText("电话(选填)");
			et_topic_param_one.setHint("房东电话");
			tv_topic_param_two.setText("面积(选填)");
			et_topic_param_two.setHint("房屋面积");
			ll_topic_param_three=(LinearLayout) findViewById(R.id.ll_topic_param_three);
			ll_topic_param_three.setVisibility(View.VISIBLE);
			tv_topic_param_three=(TextView) findViewById(R.id.tv_topic_param_three);
			et_topic_param_three=(EditText) findViewById(R.id.et_topic_param_three);
			tv_topic_param_three.setText("户型(选填)");
			et_topic_param_three.setHint("房屋户型");
			ll_topic_param_four=(LinearLayout) findViewById(R.id.ll_topic_param_four);
			ll_topic_param_four.setVisibility(View.VISIBLE);
			tv_topic_param_four=(TextView) findViewById(R.id.tv_topic_param_four);
			et_topic_param_four=(EditText) findViewById(R.id.et_topic_param_four);
			tv_topic_param_four.setText("价格(选填)");
			et_topic_param_four.setHint("房屋租金");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that is not cancelled and not a successful category pick is treated as a
		// possible image; requestCode then decides where the picture comes from.
		if (resultCode != RESULT_CANCELED) {
			if(resultCode==RESULT_OK&&requestCode==REQUESTCODEFORSORT ){//分类选择成功
				
				// The chooser returns both a display name and a category code; the name is shown
				// only if it is non-empty, but classify is overwritten in every case.
				String  name=data.getStringExtra("name");
				classify=data.getStringExtra("classify");
				if (StringUtil.isNotEmpty(name)) {
					showSort.setText(name);
				}
			}else{
				Uri uri = null;
				// For 1001 the picture URI is taken directly from the returned Intent; for 1000 it
				// is rebuilt from a fixed temp file under the save-picture folder.
				if (requestCode == 1001 && data != null) {
					uri = data.getData();
				} else if (requestCode == 1000) {
					String fileSrc = WSConfig.getSavePicPath()+"/" + ImageUtils.tmpPhotoName + ".jpg";
					File photoFile = new File(fileSrc);
					String url;//图片在媒体库的存储路径  
					try {
						// insertImage copies the file into the MediaStore and returns a content
						// URI string; if this throws, uri stays null and nothing is added.
						url = MediaStore.Images.Media.insertImage(  
						        getContentResolver(), photoFile.getAbsolutePath(), null, null);
						       uri=Uri.parse(url);
					} catch (Exception e) {
					    e.printStackTrace();  
					}	
				}
				if (uri != null) {
					// The URI is turned back into a file path, because imagePaths and the upload
					// request both work with paths rather than URIs.
					String filePath = ImageUtils.getFilePathByURI(this, uri);  					
					imagePaths.add(filePath);
					// The adapter is given the same list again and then told to redraw, so the new
					// image appears in the grid at once.
					adapter.setList(imagePaths);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.et_classify:
			Intent  intent=new Intent();
			intent.setClass(SecondMarketSaleActivity.this, LinLiChooseSortActivity.class);
			// The current label is passed as "name" only when non-empty, letting the chooser start
			// from the previous pick.
			String sortname =showSort.getText().toString();
			if (StringUtil.isNotEmpty(sortname)) {
				intent.putExtra("name", sortname);
			}
			intent.putExtra("secondLevel",secondLevel);
			startActivityForResult(intent, REQUESTCODEFORSORT);
			
			break;
		case R.id.btn_title_right:
			// Required fields depend on typeName, not on type. The two second-hand names need
			// title, content, category and row one. The two car names need title, content and rows
			// one to three. Every other name needs title and content, plus a category when the
			// sort label is visible.
			String content = et_content.getText().toString();
			String title ;
			if (("转二手").equals(typeName)||("求二手").equals(typeName)) {
				title = et_title.getText().toString();
				String topic_param_one = et_topic_param_one.getText().toString();
				if(StringUtil.isEmpty(title)|| StringUtil.isEmpty(content) || StringUtil.isEmpty(classify)||StringUtil.isEmpty(topic_param_one)){
					Toast.makeText(SecondMarketSaleActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
					return;
				}
			}else if (("找车主").equals(typeName)||("找乘客").equals(typeName)) {
				title = et_title.getText().toString();
				String topic_param_one = et_topic_param_one.getText().toString();
				String topic_param_two = et_topic_param_two.getText().toString();
				String topic_param_three = et_topic_param_three.getText().toString();
				if(StringUtil.isEmpty(title) || StringUtil.isEmpty(content)|| StringUtil.isEmpty(topic_param_one)|| StringUtil.isEmpty(topic_param_two)|| StringUtil.isEmpty(topic_param_three)){
					Toast.makeText(SecondMarketSaleActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
					return;
				}
			}else {
				title = et_title.getText().toString();
				// isShown is true only when the view and all its ancestors are visible, so the
				// category is required only when this screen's layout has revealed it.
				if (showSort.isShown()) {
					if(StringUtil.isEmpty(title) || StringUtil.isEmpty(content)|| StringUtil.isEmpty(classify)){
						Toast.makeText(SecondMarketSaleActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
						return;
					}
				}else {
					if(StringUtil.isEmpty(title) || StringUtil.isEmpty(content)){
						Toast.makeText(SecondMarketSaleActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			/**
			 * 属性
			 * */
			List<LinliquanProperty>  propertyList  =new ArrayList<LinliquanProperty>();
			// Each non-empty row becomes a property whose key is its label with any optional
			// suffix removed. For example, label "价格(选填)" contains "选填", so substring(0,
			// indexOf("(")) gives the key "价格", paired with the typed text.
			if (et_topic_param_one!=null) {
				String one = et_topic_param_one.getText().toString();
				if(!StringUtil.isEmpty(one)){
					String tv_one = tv_topic_param_one.getText().toString();
					if (tv_one.contains("选填")) {
						tv_one = tv_one.substring(0, tv_one.indexOf("("));
						
					}
					propertyList.add(new LinliquanProperty(tv_one, et_topic_param_one.getText().toString()));
				}
			}
			// Same pattern for row two; rows left empty are skipped rather than sent as blank
			// properties.
			if (et_topic_param_two!=null) {
				String two = et_topic_param_two.getText().toString();
				if(!StringUtil.isEmpty(two)){
					String tv_two = tv_topic_param_two.getText().toString();
					if (tv_two.contains("选填")) {
						tv_two = tv_two.substring(0, tv_two.indexOf("("));
					}
					propertyList.add(new LinliquanProperty(tv_two, et_topic_param_two.getText().toString()));
				}
			}
			// For the car types, row three holds the picked time, for example "9:5", and it is
			// sent under the key "出发时间".
			if (et_topic_param_three!=null) {
				String three = et_topic_param_three.getText().toString();
				if(!StringUtil.isEmpty(three)){
					String tv_three = tv_topic_param_three.getText().toString();
					if (tv_three.contains("选填")) {
						tv_three = tv_three.substring(0, tv_three.indexOf("("));
					}
					propertyList.add(new LinliquanProperty(tv_three, et_topic_param_three.getText().toString()));
				}
				
			}
			// Rows four to six are null for types that never looked them up, so these null checks
			// are what keep them out of the list.
			if (et_topic_param_four!=null) {
				String four = et_topic_param_four.getText().toString();
				if(!StringUtil.isEmpty(four)){
					String tv_four = tv_topic_param_four.getText().toString();
					if (tv_four.contains("选填")) {
						tv_four = tv_four.substring(0, tv_four.indexOf("("));
					}
					propertyList.add(new LinliquanProperty(tv_four, et_topic_param_four.getText().toString()));
				}
				
			}
			if (et_topic_param_five!=null) {
				String five = et_topic_param_five.getText().toString();
				if(!StringUtil.isEmpty(five)){
					String tv_five = tv_topic_param_five.getText().toString();
					if (tv_five.contains("选填")) {
						tv_five = tv_five.substring(0, tv_five.indexOf("("));
					}
					propertyList.add(new LinliquanProperty(tv_five, et_topic_param_five.getText().toString()));
				}
			}
			if (et_topic_param_six!=null) {
				String six = et_topic_param_six.getText().toString();
				if(!StringUtil.isEmpty(six)){
					String tv_six = tv_topic_param_six.getText().toString();
					if (tv_six.contains("选填")) {
						tv_six = tv_six.substring(0, tv_six.indexOf("("));
					}
					propertyList.add(new LinliquanProperty(tv_six, et_topic_param_six.getText().toString()));
				}
			}
			// Sends one request with the user id, login username, both type levels, category,
			// title, content, device IMEI, properties, image paths and current community id; the
			// reply comes back in onRequestSucess.
			launchRequest(MyRequestFactory.secondMarketSale(Utils.getUserId(this),Utils.GetLoginData(this).username,secondLevel, type, classify,title, content,Utils.getIMEI(this),propertyList,imagePaths,Utils.getCurrentCommunityID(this)));
			break;
		case R.id.ll_topic_param_three:
		case R.id.et_topic_param_three:
			// The picker starts at the current hour and minute; false selects the 12-hour view
			// instead of 24-hour.
			Calendar calendar = Calendar.getInstance();
			TimePickerDialog timePicker  = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// The time is written without zero padding, so 9 hours and 5 minutes becomes
					// "9:5".
					et_topic_param_three.setText(hourOfDay+":"+minute);
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
			timePicker.setTitle("设置时间");
			timePicker.setCancelable(true);
			// Cancelling clears row three, and because that row is required for the car types,
			// submit is then blocked until a time is picked.
			timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {  
		        public void onCancel(DialogInterface dialog) { 
		        	et_topic_param_three.setText("");
		        }  
		    });
			timePicker.show();  
			break;
		default:
			break;
		}
	}
	
	/**
	 * Combines a time-set callback with a key listener for a dialog, working on the timePicker
	 * field and the row-three field.
	 */
	private class TimeSetListener implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnKeyListener {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
			// Only the first Back press is handled; repeated events from holding the key are
			// ignored.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (timePicker != null) {
					timePicker.dismiss();
				}
			}
			// Returning false leaves the key event unconsumed, so the dialog's own Back handling
			// still runs after the dismiss.
			return false;
		}
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Uses the same unpadded "h:m" format as onClick and also makes sure the field is
			// visible.
			et_topic_param_three.setText(hourOfDay+":"+minute);
			et_topic_param_three.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// The response object is read from the "data" key of the result bundle; if it is missing,
		// the failure toast is shown.
		BaseResponse resp =(BaseResponse) resultData.getSerializable("data");
		// Only result code "0000" counts as success; RESULT_OK is set before finish so the calling
		// screen can react to the new post.
		if(resp != null && resp.getResultCode().equals("0000")){
			Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}else{
			Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
		}
	}
	
}
