/*
 * Shows one repair work order, fetched by its id, as a three-step timeline: submission, repair and
 * evaluation. The caller's "type" and "repairstate" extras decide whether the repair step or the
 * evaluation step is editable. initAllMembers reads the extras, wires the image chooser and
 * launches the detail request. onRequestSucess stores the order and its step records and calls
 * initData, which inflates the step cards in order. A repair submit that has photos first sends an
 * upload request, and the upload result then triggers the order update; a successful update opens
 * the list screen and closes this one. The photo callbacks share imageIndex, bitmapMap and
 * imagePathMap.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.OrderDetailStepData;
import com.jalnovia.business.data.model.OrderDetailresultData;
import com.jalnovia.business.dialog.chooser.ImageChooser;
import com.jalnovia.business.imageloader.CommonUtils;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.jalnovia.business.utils.view.EsTimateDialog;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for every tappable view it wires up, and as estimate listener so the
 * estimate dialog can hand back its choice through setTime.
 */
public class OrderDetailNewActivity extends RequestActivity implements View.OnClickListener, EsTimateDialog.EstimateListener {

	private final static String TAG = OrderDetailNewActivity.class.getSimpleName();

	private static final int STATE_UP = 3; // 维修状态为挂起
	private static final int STATE_REPAIRING = 4; // 维修状态为维修中
	private static final int STATE_COMPLETE = 5; // 维修状态为完成

	private TextView title_text, mOrderRepairType, mOrderContent, mOrderOwnerName;
	private Button btn_title_right;
	private TextView step_2_edit_repairing, step_2_edit_up, step_2_edit_complete, step_2_edit_submit, step_3_edit_submit;
	private TextView step_2_edit_estimate;
	private RelativeLayout step_2_edit_estimate_layout;
	private LinearLayout step_2_edit_picture_layout;
	private ImageView pictureBtn;
	private ImageView mOrderCamera1, mOrderCamera2;
	private ImageView picture1, picture2;
	private TextView mOrderOwnerPhone, mOrderOwnerAddress;
	private ImageView step_1_line_1, step_1_state, step_1_line_2, step_2_state, step_2_line_1, step_3_state, step_3_line_1;
	private FrameLayout step_1_layout, step_2_layout, step_3_layout;
	private EditText step_2_edit_description;
	private EditTextWithDelete step_3_edit_evaluation;
	private RatingBar step_3_edit_ratingBar;
	/**
	 * Order id from the intent, 0 when the extra is absent; it keys both the detail request and
	 * the statistics event.
	 */
	private int repairid;
	/**
	 * Current order state code as passed in by the caller; initData and initStepSecondEditView
	 * compare it against "2" to "5" to pick editable or read-only step views.
	 */
	private String state = "";
	/**
	 * Caller type: "1" hides the dial button and allows the evaluation editor for state "5"; "2"
	 * allows the repair editor for states "2" to "4".
	 */
	private String type = "";
	/**
	 * State code picked in the repair editor and sent on submit; starts as "3" and is changed only
	 * by the three state toggles or by initStepSecondEditView.
	 */
	private String step_2_repair_state = String.valueOf(3);
	private RelativeLayout mImageLayout, mScanInfoLayout;
	private TextView mOrderEquipmentName, mOrderEquipmentAddress;
	private OrderDetailresultData orderdetaildata;
	private LayoutInflater mInflater;
	private List<OrderDetailStepData> stepDatas;
	private String repairtypename;
	private EsTimateDialog mEstimateDialog;
	private ImageChooser instance;
	/**
	 * Photo slot, 0 or 1, that the next chosen image fills; it flips after each saved path, so
	 * repeated taps on the add button alternate between the two slots.
	 */
	private int imageIndex = 0;
	/**
	 * Preview bitmaps per slot, kept so they can be recycled when replaced or when the activity is
	 * destroyed; the upload itself uses the file paths in imagePathMap.
	 */
	private Map<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();
	private Map<Integer, String> imagePathMap = new HashMap<Integer, String>();
	private String Userrole;
	/**
	 * Estimate text last returned by setTime; the suspended submit sends it only when it is
	 * non-empty.
	 */
	private String mDateInfo = "";
	/**
	 * Values returned by the image upload; they are passed to the order update that follows an
	 * upload and also to the evaluation update.
	 */
	private ArrayList<CharSequence> mCharSequences = new ArrayList<CharSequence>();

	@Override
	public int getContentViewId() {
		return R.layout.activity_order_detail_new;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("工单详情");
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setBackgroundResource(R.drawable.order_detail_phone_selector);
		btn_title_right.setOnClickListener(this);
		mOrderRepairType = (TextView) findViewById(R.id.order_detail_repair_type);
		mOrderContent = (TextView) findViewById(R.id.order_detail_content);
		mImageLayout = (RelativeLayout) findViewById(R.id.order_detail_camera_layout);
		mOrderCamera1 = (ImageView) findViewById(R.id.order_detail_repair_image_1);
		mOrderCamera1.setOnClickListener(this);
		mOrderCamera2 = (ImageView) findViewById(R.id.order_detail_repair_image_2);
		mOrderCamera2.setOnClickListener(this);
		mOrderOwnerName = (TextView) findViewById(R.id.order_detail_owner_name);
		mOrderOwnerPhone = (TextView) findViewById(R.id.order_detail_owner_phone);
		mOrderOwnerAddress = (TextView) findViewById(R.id.order_detail_owner_address);
		mScanInfoLayout = (RelativeLayout) findViewById(R.id.order_detail_equipment_layout);
		mOrderEquipmentName = (TextView) findViewById(R.id.order_detail_equipment_name);
		mOrderEquipmentAddress = (TextView) findViewById(R.id.order_detail_equipment_address);
		step_1_line_1 = (ImageView) findViewById(R.id.order_detail_step_1_line_1);
		step_1_state = (ImageView) findViewById(R.id.order_detail_step_1_state);
		step_1_line_2 = (ImageView) findViewById(R.id.order_detail_step_1_line_2);
		step_1_layout = (FrameLayout) findViewById(R.id.order_detail_step_1_layout);
		step_2_state = (ImageView) findViewById(R.id.order_detail_step_2_state);
		step_2_line_1 = (ImageView) findViewById(R.id.order_detail_step_2_line_1);
		step_2_layout = (FrameLayout) findViewById(R.id.order_detail_step_2_layout);
		step_3_state = (ImageView) findViewById(R.id.order_detail_step_3_state);
		step_3_line_1 = (ImageView) findViewById(R.id.order_detail_step_3_line_1);
		step_3_layout = (FrameLayout) findViewById(R.id.order_detail_step_3_layout);
		mInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no id.
		repairid = intent.getIntExtra("repairid", 0);
		repairtypename = intent.getStringExtra("repairtypename");
		state = intent.getStringExtra("repairstate");

		// 在这里获取用户角色。
		Userrole = intent.getStringExtra("Userrole");

		// Falls back to the stored role when the caller passed none or an empty one.
		if (Userrole == null || "".equals(Userrole)) {
			Userrole = Utils.GetUserRole(this);
		}

		type = intent.getStringExtra("type");
		// The dial button is hidden only for type "1".
		if ("1".equals(type)) {
			btn_title_right.setVisibility(View.GONE);
		}

		instance = new ImageChooser(this);

		instance.setOnSelectImageListener(new ImageChooser.OnSelectImageListener() {

			@Override
			public void onSelected(Bitmap bitmap) {
				// A repeat pick for the same slot recycles the old bitmap before storing the new
				// one, so each slot holds at most one live bitmap.
				if (bitmapMap.containsKey(imageIndex)) {
					Bitmap bit = bitmapMap.get(imageIndex);
					if (!bit.isRecycled()) {
						bit.recycle();
						System.gc();
					}
					bitmapMap.remove(imageIndex);
				}
				step_2_edit_picture_layout.setVisibility(View.VISIBLE);
				// Only slots 0 and 1 have preview views; any other index would store the bitmap
				// without showing it.
				switch (imageIndex) {
				case 0:
					picture1.setVisibility(View.VISIBLE);
					picture1.setImageBitmap(bitmap);
					break;

				case 1:
					picture2.setVisibility(View.VISIBLE);
					picture2.setImageBitmap(bitmap);
					break;
				}
				bitmapMap.put(imageIndex, bitmap);
				// With both slots filled the add button is hidden, which caps the repair photos at
				// two.
				if (bitmapMap.size() > 1) {
					pictureBtn.setVisibility(View.GONE);
				}

			}
		});
		instance.setOnImagePathListener(new ImageChooser.OnImagePathListener() {

			@Override
			public void saveImagePath(String path) {
				if (imagePathMap.containsKey(imageIndex)) {
					imagePathMap.remove(imageIndex);
				}
				imagePathMap.put(imageIndex, path);
				// onSelected reads imageIndex while this listener flips it after storing the path.
				// For example, a pick into slot 0 shows in picture1, stores its path under 0 and
				// sets the index to 1, so the next add-button pick lands in slot 1.
				imageIndex = imageIndex == 0 ? 1 : 0;
			}
		});

		// The reply arrives in onRequestSucess under the "bundle_extra_order_detail" key, and all
		// step views are built only after it.
		launchRequest(MyRequestFactory.getOrderDetailRequest(repairid));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logs a statistics event carrying the order id on every resume, not just the first
		// display.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("报修单号", String.valueOf(repairid));
		AIClickAgent.onEvent(this, "物业服务-查看报修详情页", "2", map);

	}

	/**
	 * Shows the submission card only when the record's successFlag is "1". It fills the time and
	 * both params and marks the step's lines and state icon selected.
	 */
	private void initStepFirstView(OrderDetailStepData orderdetailstepdata) {

		if (orderdetailstepdata.successFlag.equals("1")) {
			// 提交成功步骤
			View view = mInflater.inflate(R.layout.order_detail_step_1, null);
			TextView time = (TextView) view.findViewById(R.id.order_detail_step_1_time);
			time.setText(orderdetailstepdata.updataTime);
			TextView repairer = (TextView) view.findViewById(R.id.order_detail_step_1_repairer);
			repairer.setText(orderdetailstepdata.firstParam);
			TextView repairContent = (TextView) view.findViewById(R.id.order_detail_step_1_repair_content);
			repairContent.setText(orderdetailstepdata.secondParam);
			step_1_layout.addView(view);
			step_1_line_1.setSelected(true);
			step_1_state.setSelected(true);
			step_1_line_2.setSelected(true);
		}
	}

	/**
	 * Read-only repair card in which firstParam is the state code. Code "3" adds the estimate time
	 * from the order data, and code "4" adds up to two repair photo thumbnails.
	 */
	private void initStepSecondCheckView(OrderDetailStepData orderdetailstepdata) {
		if (orderdetailstepdata.successFlag.equals("1")) {
			// 维修流程——查看
			View view = mInflater.inflate(R.layout.order_detail_step_2_check, null);
			TextView time = (TextView) view.findViewById(R.id.order_detail_step_2_time);
			time.setText(orderdetailstepdata.updataTime);
			TextView state = (TextView) view.findViewById(R.id.order_detail_step_2_repair_state);
			state.setText(getRepairState(orderdetailstepdata.firstParam));
			TextView description = (TextView) view.findViewById(R.id.order_detail_step_2_repair_description);
			description.setText(orderdetailstepdata.secondParam);
			TextView estimateInfo = (TextView) view.findViewById(R.id.order_detail_step_2_repair_estimeate_info);
			TextView estimate = (TextView) view.findViewById(R.id.order_detail_step_2_repair_estimeate);
			ImageView picture1 = (ImageView) view.findViewById(R.id.order_detail_step_2_repair_picture1);
			ImageView picture2 = (ImageView) view.findViewById(R.id.order_detail_step_2_repair_picture2);
			if (orderdetailstepdata.firstParam.equals("3")) {
				estimateInfo.setVisibility(View.VISIBLE);
				estimate.setVisibility(View.VISIBLE);
				if (orderdetaildata.estimateTime != null) {
					estimate.setText(orderdetaildata.estimateTime);
				}
			}
			if (orderdetailstepdata.firstParam.equals("4")) {
				picture1.setVisibility(View.VISIBLE);
				picture2.setVisibility(View.VISIBLE);

				// Thumbnails use the small URLs; tapping one opens the full repairPicture URL
				// through onClick, and the second thumbnail gets a listener only when a second
				// photo exists.
				if (orderdetaildata.repairUrlList != null && orderdetaildata.repairUrlList.size() > 0) {
					ImageUtils.loadImage(picture1, orderdetaildata.repairUrlList.get(0).repairPictureSmall, R.color.white, true, true);

					picture1.setOnClickListener(this);
					if (orderdetaildata.repairUrlList.size() > 1) {
						picture2.setOnClickListener(this);
						ImageUtils.loadImage(picture2, orderdetaildata.repairUrlList.get(1).repairPictureSmall, R.color.white, true, true);
					}
				}
			}
			step_2_layout.addView(view);
			step_2_state.setSelected(true);
			step_2_line_1.setSelected(true);
		}
	}

	/**
	 * Inflates the repair editor and stores its controls in fields that onClick and the chooser
	 * callbacks use later, so it must run before any of them. States "2" and "3" preselect suspend
	 * with the estimate picker, and "4" preselects repairing with the photo area; any other state
	 * selects nothing and leaves step_2_repair_state at its current value.
	 */
	private void initStepSecondEditView() {
		// 维修流程——编辑
		View view = mInflater.inflate(R.layout.order_detail_step_2_edit, null);
		step_2_edit_repairing = (TextView) view.findViewById(R.id.order_detail_step_2_edit_state_repairing);
		step_2_edit_repairing.setOnClickListener(this);
		step_2_edit_up = (TextView) view.findViewById(R.id.order_detail_step_2_edit_state_up);
		step_2_edit_up.setOnClickListener(this);
		step_2_edit_complete = (TextView) view.findViewById(R.id.order_detail_step_2_edit_state_complete);
		step_2_edit_complete.setOnClickListener(this);
		step_2_edit_description = (EditText) view.findViewById(R.id.order_detail_step_2_edit_description);
		step_2_edit_submit = (TextView) view.findViewById(R.id.order_detail_step_2_edit_submit);
		step_2_edit_submit.setOnClickListener(this);
		step_2_edit_estimate_layout = (RelativeLayout) view.findViewById(R.id.order_detail_step_2_edit_estimeate_layout);
		step_2_edit_estimate = (TextView) view.findViewById(R.id.order_detail_step_2_edit_estimeate);
		step_2_edit_picture_layout = (LinearLayout) view.findViewById(R.id.order_detail_step_2_edit_picture_layout);
		step_2_edit_estimate_layout.setOnClickListener(this);
		pictureBtn = (ImageView) view.findViewById(R.id.order_detail_step_2_edit_picture_btn);
		pictureBtn.setOnClickListener(this);
		picture1 = (ImageView) view.findViewById(R.id.order_detail_step_2_edit_picture1);
		picture1.setOnClickListener(this);
		picture2 = (ImageView) view.findViewById(R.id.order_detail_step_2_edit_picture2);
		picture2.setOnClickListener(this);
		step_2_layout.addView(view);
		if (state.equals("2") || state.equals("3")) {
			step_2_edit_up.setSelected(true);
			step_2_edit_up.setTextColor(Color.parseColor("#ffffff"));
			step_2_edit_estimate_layout.setVisibility(View.VISIBLE);
			step_2_repair_state = String.valueOf(3);
		} else if (state.equals("4")) {
			step_2_edit_repairing.setSelected(true);
			step_2_edit_repairing.setTextColor(Color.parseColor("#ffffff"));
			step_2_edit_up.setTextColor(Color.parseColor("#999999"));
			step_2_edit_picture_layout.setVisibility(View.VISIBLE);
			step_2_repair_state = String.valueOf(4);
		}
		step_2_state.setSelected(true);
		step_2_line_1.setSelected(true);
	}

	/**
	 * Read-only evaluation card shown only when successFlag is "1"; firstParam holds the rating
	 * and secondParam the message.
	 */
	private void initStepThirdCheckView(OrderDetailStepData orderdetailstepdata) {
		if (orderdetailstepdata.successFlag.equals("1")) {
			// 评价流程——查看
			View view = mInflater.inflate(R.layout.order_detail_step_3_check, null);
			TextView time = (TextView) view.findViewById(R.id.order_detail_step_3_time);
			time.setText(orderdetailstepdata.updataTime);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.order_detail_step_3_ratingBar1);
			// An empty rating string counts as 0; a non-numeric one makes parseFloat throw
			// NumberFormatException.
			ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(orderdetailstepdata.firstParam) ? "0" : orderdetailstepdata.firstParam));
			TextView leavemessage = (TextView) view.findViewById(R.id.order_detail_step_3_leavemessage);
			leavemessage.setText(orderdetailstepdata.secondParam);
			step_3_layout.addView(view);
			step_3_line_1.setSelected(true);
			step_3_state.setSelected(true);
		}
	}

	/**
	 * Inflates the evaluation editor; its rating bar and text field are read by
	 * IsEvaluationComplete and by the evaluation submit in onClick.
	 */
	private void initStepThirdEditView() {
		// 评价流程——编辑
		View view = mInflater.inflate(R.layout.order_detail_step_3_edit, null);
		step_3_edit_ratingBar = (RatingBar) view.findViewById(R.id.order_detail_step_3_edit_ratingBar);
		step_3_edit_evaluation = (EditTextWithDelete) view.findViewById(R.id.order_detail_step_3_edit_evaluation);

		step_3_edit_evaluation.setContsSize(50);

		step_3_edit_submit = (TextView) view.findViewById(R.id.order_detail_step_3_edit_submit);
		step_3_edit_submit.setOnClickListener(this);
		step_3_layout.addView(view);
		step_3_line_1.setSelected(true);
		step_3_state.setSelected(true);
		step_3_edit_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A 5-star rating fills in a default text, which also satisfies
				// IsEvaluationComplete; lower ratings leave the text as it is.
				if (rating == 5) {
					step_3_edit_evaluation.setText("非常满意");
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_repair_image_1:
			// The order's own thumbnails open their full-size entireUrl image, and each index is
			// checked against the list size first.
			if (orderdetaildata.pictureUrlList.size() > 0) {
				showImageDialog(orderdetaildata.pictureUrlList.get(0).entireUrl);
			}
			break;
		case R.id.order_detail_repair_image_2:
			if (orderdetaildata.pictureUrlList.size() > 1) {
				showImageDialog(orderdetaildata.pictureUrlList.get(1).entireUrl);
			}
			break;
		case R.id.btn_title_right:
			// Dialing needs both the loaded order and a phone number.
			if (orderdetaildata != null && orderdetaildata.repairtel != null) {
				Utils.call(this, orderdetaildata.repairtel);
			}
			break;
		case R.id.order_detail_step_2_repair_picture1:
			if (orderdetaildata.repairUrlList.size() > 0) {
				showImageDialog(orderdetaildata.repairUrlList.get(0).repairPicture);
			}
			break;
		case R.id.order_detail_step_2_repair_picture2:
			if (orderdetaildata.repairUrlList.size() > 1) {
				showImageDialog(orderdetaildata.repairUrlList.get(1).repairPicture);
			}
			break;
		// The three state toggles exclude one another. Each sets step_2_repair_state and reveals
		// only its own section: suspend shows the estimate picker, repairing shows the photo area,
		// and complete shows neither.
		case R.id.order_detail_step_2_edit_state_up:
			step_2_repair_state = String.valueOf(3);
			step_2_edit_up.setSelected(true);
			step_2_edit_up.setTextColor(Color.parseColor("#ffffff"));
			step_2_edit_repairing.setSelected(false);
			step_2_edit_repairing.setTextColor(Color.parseColor("#999999"));
			step_2_edit_complete.setSelected(false);
			step_2_edit_complete.setTextColor(Color.parseColor("#999999"));
			step_2_edit_estimate_layout.setVisibility(View.VISIBLE);
			step_2_edit_picture_layout.setVisibility(View.GONE);
			break;
		case R.id.order_detail_step_2_edit_state_repairing:
			step_2_repair_state = String.valueOf(4);
			step_2_edit_up.setSelected(false);
			step_2_edit_up.setTextColor(Color.parseColor("#999999"));
			step_2_edit_repairing.setSelected(true);
			step_2_edit_repairing.setTextColor(Color.parseColor("#ffffff"));
			step_2_edit_complete.setSelected(false);
			step_2_edit_complete.setTextColor(Color.parseColor("#999999"));
			step_2_edit_estimate_layout.setVisibility(View.GONE);
			step_2_edit_picture_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.order_detail_step_2_edit_state_complete:
			step_2_repair_state = String.valueOf(5);
			step_2_edit_repairing.setSelected(false);
			step_2_edit_repairing.setTextColor(Color.parseColor("#999999"));
			step_2_edit_up.setSelected(false);
			step_2_edit_up.setTextColor(Color.parseColor("#999999"));
			step_2_edit_complete.setSelected(true);
			step_2_edit_complete.setTextColor(Color.parseColor("#ffffff"));
			step_2_edit_estimate_layout.setVisibility(View.GONE);
			step_2_edit_picture_layout.setVisibility(View.GONE);
			break;
		case R.id.order_detail_step_2_edit_estimeate_layout:
			// The dialog is created once on first tap and reused, and its choice comes back
			// through setTime.
			if (mEstimateDialog == null) {
				mEstimateDialog = new EsTimateDialog(this);
				mEstimateDialog.setEstimateListener(this);
			}
			mEstimateDialog.show();
			break;
		case R.id.order_detail_step_2_edit_picture1:
			// Tapping a preview points the chooser at that slot so the new picture replaces it.
			imageIndex = 0;
			takePicture();
			break;
		case R.id.order_detail_step_2_edit_picture2:
			imageIndex = 1;
			takePicture();
			break;
		// The add button uses whatever slot imageIndex currently holds, which the path listener
		// flipped after the previous pick.
		case R.id.order_detail_step_2_edit_picture_btn:
			takePicture();
			break;
		case R.id.order_detail_step_2_edit_submit:
			// Submit always needs a description, then branches. State "3" with an estimate sends
			// the estimate. State "4" with at least one photo uploads the images first, and
			// onRequestSucess sends the update after the upload. Every other case updates at once
			// with an empty estimate; for example, state "3" with no estimate picked ends up
			// there.
			if (IsRepairComplete()) {
				if ("3".equals(step_2_repair_state) && !"".equals(mDateInfo)) {
					orderdetaildata.repairstate = String.valueOf(step_2_repair_state);
					orderdetaildata.repairsnote = step_2_edit_description.getText().toString();
					launchRequest(MyRequestFactory.getOrderUpdateRequest(orderdetaildata, Utils.getUniqueID(this), Utils.getCurrentCommunityID(this),
							Userrole, 3, mDateInfo, null));
				} else if (bitmapMap.size() > 0 && "4".equals(step_2_repair_state)) {
					// 先上传图片，上传结果返回后再提交工单
					launchRequest(MyRequestFactory.getUpLoadImageRequest(imagePathMap));
				} else {
					orderdetaildata.repairstate = String.valueOf(step_2_repair_state);
					orderdetaildata.repairsnote = step_2_edit_description.getText().toString();
					launchRequest(MyRequestFactory.getOrderUpdateRequest(orderdetaildata, Utils.getUniqueID(this), Utils.getCurrentCommunityID(this),
							Userrole, 3, "", null));
				}

			}
			break;
		case R.id.order_detail_step_3_edit_submit:
			// The rating is truncated to an int, so 3.5 stars is sent as "3". Evaluating also
			// moves the order to state "6", passing 1 where repair updates pass 3.
			if (IsEvaluationComplete()) {
				orderdetaildata.satisfaction = String.valueOf((int) step_3_edit_ratingBar.getRating());
				orderdetaildata.satisfactionmsg = step_3_edit_evaluation.getText().toString();
				orderdetaildata.repairstate = "6";
				launchRequest(MyRequestFactory.getOrderUpdateRequest(orderdetaildata, Utils.getUniqueID(this), Utils.getCurrentCommunityID(this),
						Userrole, 1, "", mCharSequences));
			}
			break;
		}

	}

	/**
	 * Requests a square 1:1 crop scaled to 500 by 500 pixels, then opens the chooser; the camera
	 * and gallery results return through onActivityResult.
	 */
	private void takePicture() {
		instance.getImageSettings().setCrop(true);
		instance.getImageSettings().setAspectX(1);
		instance.getImageSettings().setAspectY(1);
		instance.getImageSettings().setOutputX(500);
		instance.getImageSettings().setOutputY(500);
		instance.showDialog();
	}

	/**
	 * Shows the image full size in a dialog that closes when the image is tapped.
	 */
	private void showImageDialog(String url) {
		final AlertDialog dialog = new AlertDialog.Builder(OrderDetailNewActivity.this).create();
		View imgEntryView = mInflater.inflate(R.layout.dialog_photo_entry, null);
		ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);

		CommonUtils.getInstance().loadImage(mImageLayout, url, img, false);
		dialog.setView(imgEntryView);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Maps codes "1" to "6" to display labels. An empty or out-of-range code gives an empty label,
	 * and a non-numeric code makes parseInt throw.
	 */
	private String getRepairState(String state) {
		String repairState = "";
		if (!"".equals(state)) {
			switch (Integer.parseInt(state)) {
			case 1:
				repairState = "提交";
				break;
			case 2:
				repairState = "派单";
				break;
			case 3:
				repairState = "挂起";
				break;
			case 4:
				repairState = "维修中";
				break;
			case 5:
				repairState = "完成";
				break;
			case 6:
				repairState = "完成回访";
				break;
			}
		}
		return repairState;
	}

	/**
	 * A repair submit is refused, with a toast, while the description is empty.
	 */
	private Boolean IsRepairComplete() {
		boolean b = true;
		if (TextUtils.isEmpty(step_2_edit_description.getText().toString())) {
			Toast.makeText(this, "请填写维修说明。", Toast.LENGTH_LONG).show();
			b = false;
		}
		return b;
	}

	/**
	 * A rating of 0 is always refused. Empty text is accepted only at 5 stars, so 4 stars with no
	 * text is rejected.
	 */
	private Boolean IsEvaluationComplete() {
		boolean b = true;
		if (step_3_edit_ratingBar.getRating() == 0) {
			Toast.makeText(this, "对不起，请先打分", Toast.LENGTH_LONG).show();
			b = false;
		} else if (TextUtils.isEmpty(step_3_edit_evaluation.getText().toString()) && step_3_edit_ratingBar.getRating() < 5) {

			Toast.makeText(this, "您还没有填写评价内容", Toast.LENGTH_LONG).show();
			b = false;
		}
		return b;
	}

	/**
	 * Only RESULT_OK results go on to the chooser. Code 1 calls uploadNewPhoto, code 2 starts a
	 * crop without a URI, and code 3 crops the URI that came back in the result intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				instance.uploadNewPhoto();
				break;
			case 2:
				instance.startActionCrop(null);
				break;
			case 3:
				instance.startActionCrop(intent.getData());
				break;
			}
		}
	}

	/**
	 * One result bundle can carry several keys, and each block checks its own key independently.
	 */
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);

		if (resultData.containsKey("bundle_extra_order_detail")) {
			int rCode = resultData.getInt("bundle_extra_order_detail");
			if (rCode == 0) {
				// initData runs only when the order data parsed to non-null; a failed parse leaves
				// the screen without step cards.
				orderdetaildata = resultData.getParcelable("response_orderdetail_data");
				stepDatas = resultData.getParcelableArrayList("response_orderdetail_list_data");
				if (orderdetaildata != null) {
					initData();
				}
			} else {
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(this, errmessage, Toast.LENGTH_LONG).show();
			}
		}

		if (resultData.containsKey("bundle_extra_repair_update")) {
			int rCode = resultData.getInt("bundle_extra_repair_update");
			// After a successful update the list screen opens with the same type and this activity
			// finishes.
			if (rCode == 0) {
				Toast.makeText(OrderDetailNewActivity.this, R.string.commit_success, Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(this, XListViewActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			} else {
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(this, errmessage, Toast.LENGTH_LONG).show();
			}
		}

		// A non-empty upload result sends the repair update with the chosen state, the description
		// and the uploaded values. An empty result shows a failure toast and re-enables the submit
		// button.
		if (resultData.containsKey("response_file_upload")) {
			Toast.makeText(this, "恭喜您，图片上传成功！", Toast.LENGTH_SHORT).show();

			mCharSequences = resultData.getCharSequenceArrayList("response_file_upload");
			if (mCharSequences.size() > 0) {
				orderdetaildata.repairstate = String.valueOf(step_2_repair_state);
				orderdetaildata.repairsnote = step_2_edit_description.getText().toString();
				launchRequest(MyRequestFactory.getOrderUpdateRequest(orderdetaildata, Utils.getUniqueID(this), Utils.getCurrentCommunityID(this),
						Userrole, 3, "", mCharSequences));
			} else {
				Toast.makeText(this, "图片上传失败！", Toast.LENGTH_SHORT).show();
				step_2_edit_submit.setEnabled(true);
			}
		}

	}

	/**
	 * Fills the header from the order and then builds the step cards in order, returning at the
	 * first step that cannot be shown.
	 */
	private void initData() {
		mOrderContent.setText(orderdetaildata.repairperson);
		mOrderRepairType.setText(repairtypename);
		mOrderOwnerPhone.setText(orderdetaildata.repairtel);
		mOrderContent.setText(orderdetaildata.repairreason);
		mOrderOwnerAddress.setText(orderdetaildata.repairaddress);
		mOrderOwnerName.setText(orderdetaildata.repairperson);
		if (orderdetaildata.pictureUrlList != null && orderdetaildata.pictureUrlList.size() > 0) {
			mImageLayout.setVisibility(View.VISIBLE);
			ImageUtils.loadImage(mOrderCamera1, orderdetaildata.pictureUrlList.get(0).entireSmallUrl, R.color.white, true, true);
			if (orderdetaildata.pictureUrlList.size() > 1) {
				ImageUtils.loadImage(mOrderCamera2, orderdetaildata.pictureUrlList.get(1).entireSmallUrl, R.color.white, true, true);
			}
		}

		// && binds tighter than ||, so the equipment section shows when either the address or the
		// name is non-empty.
		if ((orderdetaildata.equipmentAddress != null) && !orderdetaildata.equipmentAddress.equals("")
				|| (orderdetaildata.equipmentName != null) && !orderdetaildata.equipmentName.equals("")) {
			mScanInfoLayout.setVisibility(View.VISIBLE);
			mOrderEquipmentAddress.setText(orderdetaildata.equipmentAddress);
			mOrderEquipmentName.setText(orderdetaildata.equipmentName);
		}

		Log.v(TAG, "type-------->" + type + "-----state----->" + state);

		// Rendering stops at the first missing step record or one whose successFlag is "0", so
		// later steps never show. For example, with one record, type "1" and state "3", step one
		// is drawn and the size check for step two returns.
		if (stepDatas.size() > 0 && !"0".equals(stepDatas.get(0).successFlag)) {
			initStepFirstView(stepDatas.get(0));
		} else {
			Log.v(TAG, "return..............");
			return;
		}
		// 提交成功流程
		if ("2".equals(type) && ("2".equals(state) || "3".equals(state) || "4".equals(state))) {
			Log.v(TAG, "维修编辑...................");
			// 维修流程——编辑
			initStepSecondEditView();
		} else {
			if (stepDatas.size() > 1 && !"0".equals(stepDatas.get(1).successFlag)) {
				Log.v(TAG, "维修查看...................");
				// 维修流程——查看
				initStepSecondCheckView(stepDatas.get(1));
			} else {
				return;
			}
		}
		// The evaluation editor is used only for type "1" in state "5"; every other case falls
		// back to the read-only card when a third record exists.
		if ("1".equals(type) && "5".equals(state)) {
			Log.v(TAG, "完成评价...................");
			// 评价流程——编辑
			initStepThirdEditView();
		} else {
			if (stepDatas.size() > 2 && !"0".equals(stepDatas.get(2).successFlag)) {
				Log.v(TAG, "评价查看...................");
				// 评价流程——查看
				initStepThirdCheckView(stepDatas.get(2));
			} else {
				return;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles every stored preview bitmap and then empties the map.
		for (Integer key : bitmapMap.keySet()) {
			Bitmap bit = bitmapMap.get(key);
			if (!bit.isRecycled()) {
				bit.recycle();
				System.gc();
			}
		}
		bitmapMap.clear();
	}

	@Override
	public void setTime(String date, int hour) {
		// Joins the date and hour with a space, so hour 9 gives the date followed by " 9".
		// String.valueOf turns a null date into "null".
		String time = new StringBuilder(String.valueOf(date)).append(" ").append(hour).toString();
		step_2_edit_estimate.setText(time);
		mDateInfo = time;
	}

}
