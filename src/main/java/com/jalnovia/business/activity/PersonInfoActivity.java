/*
 * Shows and edits the signed-in user's profile: nickname, job, hobby, sex, community, building and
 * room numbers, and a round avatar. On start it requests the user info and fills the form from the
 * reply. Tapping either save button copies the form into the *_str fields. If an avatar file is
 * waiting, the activity uploads it first and sends the profile change from the upload reply, so
 * the change carries the new picture path. Otherwise it sends the change at once with the picture
 * path last loaded. The camera or album result in onActivityResult sets filePath, which the next
 * save reads.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.UserInfoData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonInfoActivity extends RequestActivity {

	/**
	 * Refers to this activity and serves as the Context for toasts, intents, dialogs and
	 * login-data reads.
	 */
	private Context context = PersonInfoActivity.this;
	// 外部存储器下的DCIM目录
	private File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/");
	private ImageView imageButtonHead; // 头像
	private EditText editnickname;
	private EditText editOccupation;
	private EditText editHobby;
	private RadioGroup sex;
	private Button buttonSave;
	private RadioButton male;
	private RadioButton female;
	private RadioButton secrecy;
	/**
	 * Set in getInitialRequest. Its userid goes into every change request, and the save path skips
	 * the change request while it is null.
	 */
	private LoginResultData getLoginData;

	/**
	 * Album images are shrunk by this factor on each side, e.g. 2000x1500 becomes 400x300 before
	 * rounding.
	 */
	private static final int SCALE = 5;// 照片缩小比例
	/**
	 * Request codes handed to startActivityForResult in showPicturePicker and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOSE_LOACL_PICTURE = 1;
	private static final int CHOSE_DEFAULT_COMMUNITY = 2;
	private int type = 0;
	private String defaultcode_str;
	private String floorcode_str;
	private String housecode_str;
	private String sex_str;
	private String editnickname_str;
	private String editOccupation_str;
	private String editHobby_str;
	/**
	 * Last user info loaded. Its cellid is sent with each change request, and both save paths send
	 * nothing while it is null.
	 */
	UserInfoData userInfoData;
	private TextView edit_defaultcode;
	private EditText edit_floorcode;
	private EditText edit_housecode;
	private Bitmap originalBitmap;
	private Bitmap roundBitmap; // 头像圆形bitmap
	private Bitmap scaleBitmap; // 头像缩小bitmap
	private TextView title_text;
	/**
	 * Path of the compressed avatar file. When it is non-empty, a save uploads this file before
	 * sending the profile change.
	 */
	private String filePath;
	/**
	 * Relative avatar path. It is first taken from the loaded user info, then replaced by the
	 * upload reply, and is sent as the head image in every change request.
	 */
	private String responseSinglePicUrl;
	private TextView tv_nump;
	private File compressPictureFile;
	
	private File file;

	protected static final String TAG = PersonInfoActivity.class.getSimpleName();

	/**
	 * Gives the checked sex button its highlighted background and white text, and gives the other
	 * two the grey style. It also runs when the loader calls sex.check.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == male.getId()) {

				male.setBackgroundResource(R.drawable.l_b);
				female.setBackgroundResource(R.drawable.m_g);
				secrecy.setBackgroundResource(R.drawable.r_g);
				male.setTextColor(Color.WHITE);
				female.setTextColor(Color.parseColor("#666460"));
				secrecy.setTextColor(Color.parseColor("#666460"));

			} else if (checkedId == female.getId()) {
				male.setBackgroundResource(R.drawable.l_g);
				female.setBackgroundResource(R.drawable.m_b);
				secrecy.setBackgroundResource(R.drawable.r_g);
				male.setTextColor(Color.parseColor("#666460"));
				female.setTextColor(Color.WHITE);
				secrecy.setTextColor(Color.parseColor("#666460"));

			} else if (checkedId == secrecy.getId()) {
				male.setBackgroundResource(R.drawable.l_g);
				female.setBackgroundResource(R.drawable.m_g);
				secrecy.setBackgroundResource(R.drawable.r_b);
				male.setTextColor(Color.parseColor("#666460"));
				female.setTextColor(Color.parseColor("#666460"));
				secrecy.setTextColor(Color.WHITE);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 页面打点
		MobclickAgent.onPageStart("个人信息");
		MobclickAgent.onResume(this);
		TCApplication tcApplication = (TCApplication) this.getApplicationContext();
		String comName = tcApplication.getCommName();
		if (!(comName == null) && !comName.equals("")) {
			edit_defaultcode.setText(comName);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人信息");
		MobclickAgent.onPause(this);
	}

	//楼号字母数字组合
	public boolean isfloor(String user) {
		// Matches 1 to 15 ASCII letters or digits and nothing else. For example, "12A" matches,
		// while "12-A" and "" do not. The pattern is compiled again on each call.
		String regex = "^[a-zA-Z0-9]{1,15}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(user);
		boolean isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * Null or empty input counts as complete. Only a non-empty value that fails isfloor returns
	 * false, and it also shows a toast.
	 */
	private Boolean IsComplete(String floor) {
		Boolean isFinished = true;
		if (!TextUtils.isEmpty(floor)) {
			boolean floorResult = isfloor(floor);
			if (!floorResult) {
				isFinished = false;
				Toast.makeText(context, "楼号格式不正确!", Toast.LENGTH_LONG).show();
			}
		}

		return isFinished;
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_person_info;
	}

	private String FromActivity;

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		FromActivity = PersonInfoActivity.this.getIntent().getStringExtra("Activity");
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.personal_info);
		//保存按钮
		buttonSave = (Button) findViewById(R.id.btn_title_right);
		buttonSave.setVisibility(View.VISIBLE);
		buttonSave.setText("保存");
		buttonSave.setTextColor(getResources().getColor(R.color.main_color));
		buttonSave.setOnClickListener(this);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		editnickname = (EditText) findViewById(R.id.editnickname);//昵称	
		editOccupation = (EditText) findViewById(R.id.editOccupation);//职业
		editHobby = (EditText) findViewById(R.id.editHobby);//爱好
		tv_nump = (TextView) findViewById(R.id.tv_nump);
		String username = Utils.GetLoginData(context).teleno;
		// Masks the phone number, keeping the first three characters and everything from index 7.
		// For example, 12345678901 becomes 123****8901.
		tv_nump.setText(username.substring(0, 3) + "****" +  username.substring(7, username.length()));
		
		edit_defaultcode = (TextView) findViewById(R.id.edit_comm);
		edit_defaultcode.setOnClickListener(this);
		edit_floorcode = (EditText) findViewById(R.id.edit_BuildingNo); // 楼号
		edit_housecode = (EditText) findViewById(R.id.edit_RoomNo); // 门号

		sex = (RadioGroup) findViewById(R.id.sex);//性别
		male = (RadioButton) findViewById(R.id.male);//    0  女  1 男  2 保密
		female = (RadioButton) findViewById(R.id.female);
		secrecy = (RadioButton) findViewById(R.id.secrecy);
		sex.setOnCheckedChangeListener(mChangeRadio);

		imageButtonHead = (ImageView) findViewById(R.id.imageButtonHead);// 头像
		// Tapping the avatar opens the camera-or-album chooser, whose result comes back through
		// onActivityResult.
		imageButtonHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicturePicker(context);// 显示拍照话选择框
			}
		});
	}

	//字符串长度
	public int chineseLength(String value) {
		// Counts each char in the range U+0391 to U+FFE5 as 2 and any other char as 1, so "ab中"
		// gives 4. Both halves of a surrogate pair fall in that range, so a character outside the
		// basic plane counts 4.
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符  
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符  
			if (temp.matches(chinese)) {
				// 中文字符长度为2  
				valueLength += 2;
			} else {
				// 其他字符长度为1  
				valueLength += 1;
			}
		}
		return valueLength;
	}

	@Override
	public Request getInitialRequest() {
		// Keeps the login data for later saves and launches the user-info request itself, then
		// returns the superclass result. The form is filled when that reply reaches
		// onRequestSucess.
		getLoginData = Utils.GetLoginData(this);
		String userid = getLoginData.userid;
		launchRequest(MyRequestFactory.getUserInfo(userid));
		return super.getInitialRequest();
	}

	private Button btn_save;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// Opens the community picker with both type extras set to 1.
			case R.id.edit_comm:
				intent = new Intent(context, QueryCitiesActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("typexq", 1);
				startActivity(intent);
				break;
			case R.id.btn_save:
			case R.id.btn_title_right:

				this.editnickname_str = this.editnickname.getText().toString();//昵称	
				this.editOccupation_str = this.editOccupation.getText().toString();//职业
				this.editHobby_str = this.editHobby.getText().toString();//爱好
				this.defaultcode_str = this.edit_defaultcode.getText().toString(); // 小区
				this.floorcode_str = this.edit_floorcode.getText().toString(); // 楼号
				this.housecode_str = this.edit_housecode.getText().toString(); // 门号

				// With no button checked, sex defaults to "1". Otherwise the checked button's
				// label maps 男 to "1", 女 to "0" and anything else to "2". These are the same codes
				// the loader reads when it restores the radio group.
				int checkedId = sex.getCheckedRadioButtonId();
				if (checkedId == -1) {
					sex_str = "1";
				} else {
					RadioButton rb = (RadioButton) findViewById(checkedId);
					String sSex = rb.getText().toString();
					if ("男".equals(sSex))
						this.sex_str = "1";
					else if ("女".equals(sSex))
						this.sex_str = "0";
					else
						this.sex_str = "2";
				}

				// A waiting avatar file is uploaded first. The profile change is then sent from
				// the upload reply, using the field values captured just above.
				if (filePath != null && !"".equals(filePath)) {
					launchRequest(MyRequestFactory.getUploadSinglePicRequest(filePath));

				} else {
					// Without both login data and loaded user info, nothing is sent, because the
					// request needs the userid and cellid.
					if (getLoginData != null && this.userInfoData != null) {

						launchRequest(MyRequestFactory.userdatamodifyRequest(getLoginData.userid, this.editnickname_str, this.sex_str, this.editOccupation_str, this.editHobby_str, this.responseSinglePicUrl, this.defaultcode_str, this.floorcode_str, this.housecode_str, String.valueOf(this.userInfoData.cellid)));
					}
				}
				break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		int requestType = request.getRequestType();
		switch (requestType) {
			// User-info reply: it fills the text fields, sex buttons, community and avatar. A null
			// record clears the three text fields.
			case 22:		//获取用户信息
				if (resultData.containsKey("response_userinfo_data")) {
					userInfoData = resultData.getParcelable("response_userinfo_data");
					if (userInfoData != null) {
						//图片网址
						this.responseSinglePicUrl = userInfoData.headimg;
						// The loader may return a cached drawable at once, which is set as it is,
						// or call back later with a drawable that is made round before display.
						AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
						//显示图片
						Drawable cachedImage = asyncImageLoader.loadDrawable(WSConfig.IMAGE_URL + userInfoData.headimg, new AsyncImageLoader.ImageCallback() {
							//获取bitmap
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null) {
									BitmapDrawable bd = (BitmapDrawable) imageDrawable;
									Bitmap bm = bd.getBitmap();
									Bitmap roundBitmap = Utils.toRoundBitmap2(bm);
									BitmapDrawable drawable = new BitmapDrawable(roundBitmap);
									imageButtonHead.setBackgroundDrawable(drawable);
								}
							}
						});
						if (cachedImage != null)
							imageButtonHead.setBackgroundDrawable(cachedImage);
						
						//获取默认小区id，默认小区为空时，使用业务采集点的id
						if (userInfoData.cellid == 0 || "".equals(userInfoData.cellid)) {
							userInfoData.cellid = Long.parseLong(Utils.getCurrentCommunityID(this));
						}
						
						this.editnickname.setText(userInfoData.username);
						this.editOccupation.setText(userInfoData.job);
						this.editHobby.setText(userInfoData.interest);
						this.edit_floorcode.setText(userInfoData.floorcode);
						this.edit_housecode.setText(userInfoData.housecode);
						
						//根据性别设置背景
						if ("0".equals(userInfoData.sex)) {
							male.setBackgroundResource(R.drawable.l_g);
							female.setBackgroundResource(R.drawable.m_b);
							secrecy.setBackgroundResource(R.drawable.r_g);
							male.setTextColor(Color.parseColor("#666460"));
							female.setTextColor(Color.WHITE);
							sex.check(female.getId());
							secrecy.setTextColor(Color.parseColor("#666460"));
						} else if ("1".equals(userInfoData.sex)) {
							male.setBackgroundResource(R.drawable.l_b);
							female.setBackgroundResource(R.drawable.m_g);
							secrecy.setBackgroundResource(R.drawable.r_g);
							male.setTextColor(Color.WHITE);
							sex.check(male.getId());
							female.setTextColor(Color.parseColor("#666460"));
							secrecy.setTextColor(Color.parseColor("#666460"));
						} else if ("2".equals(userInfoData.sex)) {
							male.setBackgroundResource(R.drawable.l_g);
							female.setBackgroundResource(R.drawable.m_g);
							sex.check(secrecy.getId());
							secrecy.setBackgroundResource(R.drawable.r_b);
							male.setTextColor(Color.parseColor("#666460"));
							female.setTextColor(Color.parseColor("#666460"));
							secrecy.setTextColor(Color.WHITE);
						}

					} else {
						this.editnickname.setText("");
						this.editOccupation.setText("");
						this.editHobby.setText("");
					}

					// A null or empty default community falls back to the current community name.
					// This fallback also runs when no user info came back.
					if (userInfoData != null && !"".equals(userInfoData.defaultcode) && userInfoData.defaultcode != null)
						this.edit_defaultcode.setText(userInfoData.defaultcode);
					else
						//设置默认小区为当前采集点的名称
						this.edit_defaultcode.setText(Utils.getCurrentCommunity(this));
				}
				break;
			case 21: 	//个人信息修改
				if (resultData.containsKey("response_userinfo_data")) {
					// Change reply: code 0 shows a success toast and leaves the page. Other codes
					// keep the page open with no message.
					int code = resultData.getInt("response_personinfo_data2");
					if (code == 0) {
						Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
						if ("RegistActivity".equals(FromActivity)) {
							Intent intent = new Intent(context, MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							finish();
						}
					}
				}
				break;
			case 61:	//上传头像
				// Upload reply: it stores the returned path and sends the profile change built
				// from the values read at the last save click. It is ignored if user info never
				// loaded.
				if (resultData.containsKey("response_file_upload_single_pic") && this.userInfoData != null) {
					this.responseSinglePicUrl = resultData.getString("response_file_upload_single_pic");

					String imgurl = WSConfig.IMAGE_URL + responseSinglePicUrl;

					launchRequest(MyRequestFactory.userdatamodifyRequest(getLoginData.userid, this.editnickname_str, this.sex_str, this.editOccupation_str, this.editHobby_str, this.responseSinglePicUrl, this.defaultcode_str, this.floorcode_str, this.housecode_str, String.valueOf(this.userInfoData.cellid)));

				}
				break;
		}

		// A "修改成功" reply under this key copies the saved values into the stored login data through
		// SetLoginData. After registration it opens MainActivity without finishing; otherwise it
		// closes the page.
		if (resultData.containsKey("response_login_data")) {//保存成功
			String rCode = resultData.getString("response_login_data");
			if ("修改成功".equals(rCode)) {
				LoginResultData loginResultData = Utils.GetLoginData(this);
				loginResultData.username = this.editnickname_str;
				loginResultData.sex = this.sex_str;
				loginResultData.job = this.editOccupation_str;
				loginResultData.interest = this.editHobby_str;
				loginResultData.headimg = this.responseSinglePicUrl;
				Utils.SetLoginData(loginResultData, this);
				if ("RegistActivity".equals(FromActivity)) {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
				} else
					finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed pick leaves the avatar, filePath and the upload file as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {	
				case TAKE_PICTURE:
					// 拍摄的原始图片
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 8;
					// Reads the photo the camera wrote to the fixed image.jpg path given as
					// EXTRA_OUTPUT in showPicturePicker.
					originalBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", opts);
					//将图片压缩
					file =  new File(Environment.getExternalStorageDirectory() + "/image.jpg");
					// The upload file is compressed from the full-size photo on disk, not from the
					// decoded preview, and is then passed with dir to the rotate helper.
					compressPictureFile = Utils.compressPicture(file.getAbsolutePath(), dir);
					filePath = compressPictureFile.getAbsolutePath();
					
					Utils.rotaingBitmap(filePath, dir);
		
					// The photo is decoded at 1/8 size, which is already the preview's size, so it is
					// not shrunk by SCALE again. For example, 4000x3000 becomes 500x375.
					// originalBitmap is recycled right after the round bitmap is made, so it must not
					// be drawn again.
					// 图片头像缩小变成圆角显示
					roundBitmap = Utils.toRoundBitmap2(originalBitmap);
					originalBitmap.recycle();
					imageButtonHead.setImageBitmap(roundBitmap);
					// Also saves the round preview under the external storage root, named by the
					// current time in milliseconds.
					ImageUtils.savePhotoToSDCard(roundBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
					break;

				case CHOSE_LOACL_PICTURE:
					ContentResolver resolver = getContentResolver();
					// 照片的原始资源地址
					Uri originalUri = intent.getData();

					// 使用ContentProvider通过URI获取原始图片
					try {
						// Reads the whole picture through the content resolver. Any exception
						// while reading, scaling or compressing is printed, and filePath keeps its
						// earlier value.
						originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
						if (originalBitmap != null) {
							// The album picture is read whole and shrunk by SCALE. Here, unlike the
							// camera path, the compressed upload file is built from the round
							// bitmap, not from the source image.
							scaleBitmap = ImageUtils.zoomBitmap(originalBitmap, originalBitmap.getWidth() / SCALE, originalBitmap.getHeight() / SCALE);
							// 图片头像缩小变成圆角显示
							roundBitmap = Utils.toRoundBitmap2(scaleBitmap);
							originalBitmap.recycle();
							imageButtonHead.setImageBitmap(roundBitmap);
							//将图片压缩
							file =  new File(Environment.getExternalStorageDirectory() + "/image.jpg");
							compressPictureFile = Utils.compressBitmap(roundBitmap,file.getAbsolutePath(), dir);
							filePath = compressPictureFile.getAbsolutePath();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * 从相机或相册获取图片<br>
	 * 执行onActivityResult
	 * @param context
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		// The item index picks the source: 0 starts the camera and 1 starts the album chooser.
		// Each branch sets the request code that onActivityResult switches on.
		builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			int REQUEST_CODE; // 请求码

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// 指定调用相机拍照后照片的储存路径
						String fileName = "image.jpg";
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						REQUEST_CODE = TAKE_PICTURE;
						// The camera writes here, and the TAKE_PICTURE branch reads this same file
						// back, so both must keep the name image.jpg at the storage root.
						Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));

						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(openCameraIntent, REQUEST_CODE);
						break;
					case 1:
						Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
						REQUEST_CODE = CHOSE_LOACL_PICTURE;
						openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(openAlbumIntent, REQUEST_CODE);
						break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * While an image loads, shows a view with id shadow found under the image view's parent, and
	 * hides it when loading completes. Failure and cancel leave the shadow unchanged. The parent
	 * must contain that view, or findViewById returns null.
	 */
	class MyImageLoadLisenter implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			View parent = (View) view.getParent();
			View shadow = parent.findViewById(R.id.shadow);
			shadow.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View imgView, Bitmap loadedImage) {
			View parent = (View) imgView.getParent();
			View shadow = parent.findViewById(R.id.shadow);
			shadow.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status it is given and always shows the form-submit indicator.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//按返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the key event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A message with what 35 shows the building-number format toast; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 35:
					Toast.makeText(PersonInfoActivity.this, "楼号格式不正确!", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

}
