/*
 * Drives a phone-number registration screen: the user asks for a verification code, then submits
 * phone, code, password, confirmation and an optional referrer. Both buttons check input locally
 * with regular expressions, show a toast for the first field that fails, and only then launch a
 * request built by MyRequestFactory. Replies arrive in onRequestSucess, which tells them apart by
 * bundle key. A sent code starts a 60-second countdown on the code button; a successful
 * registration sets a JPush alias, saves the returned login data and opens PersonInfoActivity. The
 * bRegist flag, shared by the register click, the code reply and onLoadingIndicatorShow, picks the
 * loading status.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.widget.UITableView;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends RequestActivity {

	protected static final String TAG = "RegistActivity";
	private Context context = this;
	private Button btn_regist2;
	private EditText editphonenum;
	private EditText editidentity;
	private EditText editpw;
	private EditText editconfirmpw;
	private EditText edit_tuijianren;
	private Button btn_getidentify;
	private TextView title_text;
	private InputMethodManager manager;
	private TelephonyManager mTelephonyManager;

	TextView textView = null;
	/**
	 * Set true when a registration request is launched and set back to false only when a code
	 * reply reports success, so it keeps its value across failed replies.
	 */
	private Boolean bRegist = false;
	private String tuijianren = "";
	private UITableView mTableView1;

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one given to onPageEnd in onPause so the two
		// calls pair up for this screen.
		MobclickAgent.onPageStart("注册"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");// 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {

		super.initAllMembers(savedInstanceState);

		Intent intent = getIntent();
		String tel = intent.getStringExtra("tel");

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		ActivityStackControlUtil.add(this);

		title_text = (TextView) findViewById(R.id.title_text);

		title_text.setText("注册");
		Button right_button = (Button) findViewById(R.id.btn_title_right);

		// INVISIBLE rather than GONE, so the hidden title button still keeps its space in the
		// title bar.
		right_button.setVisibility(View.INVISIBLE);

		editphonenum = (EditText) findViewById(R.id.edittelno);
		editidentity = (EditText) findViewById(R.id.editidentity);
		editpw = (EditText) findViewById(R.id.editpw);
		editconfirmpw = (EditText) findViewById(R.id.editconpw);
		edit_tuijianren = (EditText) findViewById(R.id.edit_tuijianren);
		edit_tuijianren.setVisibility(View.VISIBLE);

		// Pre-fills the phone field from the "tel" extra supplied by the starting intent.
		editphonenum.setText(tel);

		btn_getidentify = (Button) findViewById(R.id.btn_getidentity);
		btn_getidentify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The code request is sent only when the phone field is non-empty and holds
				// exactly 11 digits; otherwise a toast explains which check failed.
				if(TelnoIsTrue()){
					Request getIdentifyRequest = MyRequestFactory
							.getIdentityRequest(editphonenum.getText().toString(), "1");
					launchRequest(getIdentifyRequest);
				}								
			}
			private boolean TelnoIsTrue(){
				boolean ret = false;
				if(!TextUtils.isEmpty(editphonenum.getText().toString())){
					if(!isMobileNO(editphonenum.getText().toString())){
						Toast.makeText(context, "手机号码格式不正确!", Toast.LENGTH_LONG).show();
					} else {
						ret = true;
					}				
				}
				else{
					Toast.makeText(context, "请输入手机号!", Toast.LENGTH_LONG).show();
				}
				return ret;
			}
			public boolean isMobileNO(String mobiles) {
				// Exactly eleven digits with nothing else: "13812345678" passes, while a 10-digit
				// string or one with spaces or a leading "+" fails.
				Pattern p = Pattern.compile("^\\d{11}$");
				Matcher m = p.matcher(mobiles);
				return m.matches();
			}
		});

		btn_regist2 = (Button) findViewById(R.id.btn_regist2);
		btn_regist2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// IsComplete must pass first; bRegist is raised before launching so
				// onLoadingIndicatorShow reports the registration status.
				if(IsComplete()){
					bRegist = true;
					tuijianren = edit_tuijianren.getText().toString();
					// Arguments go in the order phone, password, verification code, referrer; the
					// referrer may be an empty string.
					Request getIdentifyRequest =  MyRequestFactory.getRegisterDataRequest(editphonenum.getText().toString(), editpw.getText().toString(),editidentity.getText().toString(), tuijianren);
					launchRequest(getIdentifyRequest);
				}				
			}
			
			public boolean isMobileNO(String mobiles)
		    {
		        Pattern p = Pattern.compile("^\\d{11}$");
		        Matcher m = p.matcher(mobiles);
		        return m.matches();
		    }
			
			public boolean isEmail(String email){
			    String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";//复杂匹配
			    Pattern p = Pattern.compile(regex);
			    Matcher m = p.matcher(email);
			    return m.matches();
			}
			public boolean isUser(String user){
			    String regex = "^[a-zA-Z0-9_\\-\\.]{6,15}$";
			    Pattern p = Pattern.compile(regex);
			    Matcher m = p.matcher(user);
			    return m.matches();
			}
			public boolean isIdentify(String user){
			    // The code must be exactly six letters, digits, underscores, hyphens or dots:
			    // "123456" passes, "12345" fails.
			    String regex = "^[a-zA-Z0-9_\\-\\.]{6}$";
			    Pattern p = Pattern.compile(regex);
			    Matcher m = p.matcher(user);
			    return m.matches();
			}
			public boolean isPassword(String passwd){
			    // Six to fifteen letters, digits, underscores, hyphens or dots: "abc12" (5 chars)
			    // fails, "abc123" passes.
			    String regex = "^[a-zA-Z0-9_\\-\\.]{6,15}$";
			    Pattern p = Pattern.compile(regex);
			    Matcher m = p.matcher(passwd);
			    return m.matches();
			}
			
			 public boolean isNumeric(String text) {   
				  // The star quantifier means an empty string also matches and returns true.
				  Pattern pattern = Pattern.compile("[0-9]*");   
				  Matcher isNum = pattern.matcher(text);   
				  return isNum.matches();
			 }
			 
			 // Checks the fields in screen order and stops at the first problem, showing one toast
			 // for it. It returns true only when the phone has 11 digits, the code is six valid
			 // characters, and both passwords are valid and identical. The confirmation's format
			 // is checked before the two passwords are compared.
			 private Boolean IsComplete(){
					boolean ret = false;					
					if(!TextUtils.isEmpty(editphonenum.getText().toString())){
						if(isMobileNO(editphonenum.getText().toString())){
							if(!TextUtils.isEmpty(editidentity.getText().toString())){
								if(isIdentify(editidentity.getText().toString())){
									if(!TextUtils.isEmpty(editpw.getText().toString())){
										if(isPassword(editpw.getText().toString())){
											if(!TextUtils.isEmpty(editconfirmpw.getText().toString())){
												if(isPassword(editconfirmpw.getText().toString())){
													if(TextUtils.equals(editpw.getText().toString(), editconfirmpw.getText().toString())){
														ret = true;
													}else{
														Toast.makeText(context, "两次密码必须一致!", Toast.LENGTH_LONG).show();
													}											
												}else{
													Toast.makeText(context, "密码必须为6-15位数字或字母!", Toast.LENGTH_LONG).show();
												}	
											}else{
												Toast.makeText(context, "请输入6-15位确认密码!", Toast.LENGTH_LONG).show();
											}	
										}else{
											Toast.makeText(context, "密码必须为6-15位数字或字母!", Toast.LENGTH_SHORT).show();
										}									
									}else{
										Toast.makeText(context, "请输入6-15位密码!", Toast.LENGTH_SHORT).show();
									}						
								}else{
									Toast.makeText(context, "验证码格式不正确!", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(context, "请输入验证码!", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(context, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
						}				
					}else{
						Toast.makeText(context, "请输入手机号!", Toast.LENGTH_SHORT).show();
					}
					return ret;
				}
		});

	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status it is given and chooses REGIST or IDENTIFY from bRegist.
		if (bRegist == true) {		
			super.onLoadingIndicatorShow(StatusEnum.REGIST);
		} else {
			super.onLoadingIndicatorShow(StatusEnum.IDENTIFY);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getContentViewId() {

		return R.layout.activity_regist;
	}

	/**
	 * 倒计时计时器
	 *
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, the enabled state and the background once the countdown ends.
			btn_getidentify.setText("获取验证码");
			btn_getidentify.setEnabled(true);
			btn_getidentify.setBackgroundResource(R.drawable.yam);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates to whole seconds: 59400 ms remaining shows "重新获取59". The
			// button stays disabled on every tick.
			btn_getidentify.setText("重新获取" + millisUntilFinished / 1000);
			btn_getidentify.setEnabled(false);
			btn_getidentify.setBackgroundResource(R.drawable.yzm2);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

		super.onRequestSucess(request, resultData);

		// The two replies are told apart by which key the result bundle holds; a bundle with
		// neither key is ignored here.
		if (resultData.containsKey("bundle_extra_regist")) {
			final int rCode = resultData.getInt("bundle_extra_regist");
			// A code of 0 means success; any other value shows the server's message from
			// "response_error_message".
			if (rCode == 0) {

				// 注册别名
				JPushInterface.setAliasAndTags(
						getApplicationContext(),
						editphonenum.getText().toString(),
						null,
						new TagAliasCallback(){
							@Override
							public void gotResult(int arg0, String arg1, Set<String> arg2) {				
								if(arg0 == 0){
									Log.d("JPush_RegistAct", "添加成功");
								}
							} 
						});
				Toast toast = Toast.makeText(context, "注册成功！", Toast.LENGTH_LONG);
				toast.show();
				// Hands the returned login parcelable to Utils.SetLoginData before
				// PersonInfoActivity starts.
				Utils.SetLoginData(resultData.getParcelable("response_login_data"), context);
				Intent intent = new Intent(context, PersonInfoActivity.class);
				// The "Activity" extra tells PersonInfoActivity that it was opened from
				// registration.
				intent.putExtra("Activity", "RegistActivity");
				startActivity(intent);
			} else {
				String errmessage = resultData.getString("response_error_message");
				Toast toast = Toast.makeText(context, errmessage, Toast.LENGTH_LONG);
				toast.show();
			}

		} else if (resultData.containsKey("bundle_extra_authresult")) {

			final int rCode = resultData
					.getInt("bundle_extra_authresult");
			if (rCode == 0) {
				// 60000 ms total with 1000 ms ticks gives about one label update per second. Each
				// successful code reply creates a separate timer.
				MyCount myCount = new MyCount(60000, 1000);
				myCount.start();
				// Resetting here makes the loading status for the next request IDENTIFY again
				// unless the user presses register.
				bRegist = false;
				Toast toast = Toast.makeText(context, "验证码已经发送到您的手机，请注意查收！", Toast.LENGTH_LONG);
				toast.show();
			} else {
				String errmessage = resultData
						.getString("response_error_message");
				Toast toast = Toast.makeText(context, errmessage, Toast.LENGTH_LONG);
				toast.show();
			}
		}

	}
	
	  @Override
	   public boolean onTouchEvent(MotionEvent event) {
	      // An activity receives touches that no view consumed, so tapping empty space hides the
	      // soft keyboard. The check avoids a call with no focused view or window token.
	      if(event.getAction()==MotionEvent.ACTION_DOWN){
	        if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null ){
	                   manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	              }
	       }
	      return super.onTouchEvent(event);
	   }

}
