/*
 * Lets a user reset a password by phone: the screen asks the server to text a verification code,
 * then sends the phone number, new password and code as an update request. Both buttons go through
 * launchRequest, and onRequestSucess tells the two replies apart by which result key the bundle
 * carries. The bRegist flag is set before the update request and cleared after a code is sent, and
 * it decides which status the loading indicator shows. A successful code reply starts a 60-second
 * MyCount that keeps the get-code button disabled until it finishes, and a successful update
 * closes the screen.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.widget.UITableView;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistPassActivity extends RequestActivity{
	
	protected static final String TAG = "RegistActivity";
	/**
	 * Held so the anonymous click listeners and the result handler can pass the activity to Toast
	 * without qualifying this.
	 */
	private Context context = this;
	
	TextView textView = null;
	private Button btn_getidentify;
	private Button btn_regist2;
	private EditText editphonenum;
	private EditText editidentity;
	private EditText editpw;
	private EditText editconfirmpw;
	private TextView title_text;
	private TelephonyManager mTelephonyManager;
	/**
	 * True once an update request has been launched, and it stays true until a successful code
	 * reply sets it back to false; onLoadingIndicatorShow reads it to pick the indicator status.
	 */
	private Boolean bRegist = false;  //是否点击立即修改密码
	
	private UITableView mTableView1;
	
	@Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        
        //接受传来的手机号
        Intent mIntent=this.getIntent();
        
        // Phone number passed in by the opening screen; it only prefills the phone field, which
        // the user may still edit.
        String tel=mIntent.getStringExtra("tel");
        
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        
        //添加至Activity堆栈控制类
        ActivityStackControlUtil.add(this);
        title_text=(TextView) findViewById(R.id.title_text);
        title_text.setText("重置密码");
        
        Button btn=(Button)findViewById(R.id.btn_title_right);
        // The shared title bar's right button has no role on this screen; INVISIBLE hides it but
        // still reserves its space in the layout.
        btn.setVisibility(View.INVISIBLE);

        editphonenum=(EditText)findViewById(R.id.edittelno);
        editphonenum.setText(tel);
        editidentity=(EditText)findViewById(R.id.editidentity);
        editpw = (EditText)findViewById (R.id.editpw);
        editconfirmpw = (EditText)findViewById(R.id.editconpw);
        
        editpw.setHint("请输入6位以上的新密码");
        editconfirmpw.setHint("请再次输入新密码");
        
        // 获取验证码
        btn_getidentify = (Button)findViewById(R.id.btn_getidentity);
        btn_getidentify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sends whatever is in the phone field together with the fixed second argument
				// "0"; the reply arrives in onRequestSucess under bundle_extra_authresult.
				launchRequest(MyRequestFactory.getIdentityRequest(editphonenum.getText().toString(),"0"));
			}
			
			// Returns true only for a non-empty, eleven-digit phone field, and shows a toast
			// naming the problem otherwise.
			private boolean TelnoIsTrue() {
				boolean flag = false;

				if (!TextUtils.isEmpty(editphonenum.getText().toString())) {

					if (!isMobileNO(editphonenum.getText().toString())) {
						Toast.makeText(context, "手机号码格式不正确!", Toast.LENGTH_LONG)
								.show();
					} else {
						flag = true;
					}
				} else {
					Toast.makeText(context, "请输入手机号!", Toast.LENGTH_LONG)
							.show();
				}

				return flag;
			}

			// Accepts exactly eleven digits and nothing else, e.g. 13800138000 passes while
			// 138-0013-8000 or a leading +86 fails.
			public boolean isMobileNO(String mobiles) {
				Pattern p = Pattern
						.compile("^\\d{11}$");
				Matcher m = p.matcher(mobiles);
				return m.matches();
			}

        });
        
        // 立即修改密码
        btn_regist2 = (Button)findViewById(R.id.btn_regist2);
        btn_regist2.setText("立即修改");
        btn_regist2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 判断修改密码的内容填写完整
				
				if(IsComplete())
				{
					// Set before launching so that the loading indicator for this request reports
					// the REGIST status rather than the code-sending one.
					bRegist = true;
					launchRequest(MyRequestFactory.getUpdatePassRequest(editphonenum.getText().toString(),
							editpw.getText().toString(),editidentity.getText().toString()));
				}
			}
			
			// Checks the phone, code, password, confirmation and then their equality, in that
			// order, and stops at the first failure with a toast naming it, so each tap shows at
			// most one message; true means the request may be sent.
			private Boolean IsComplete() {
				Boolean bTag;
				
				if (TextUtils.isEmpty(editphonenum.getText().toString())) {
					Toast.makeText(context, "请输入手机号!", Toast.LENGTH_SHORT).show();
					bTag = false;
				} else if (!isMobileNO(editphonenum.getText().toString())) {
					Toast.makeText(context, "手机号码格式不正确!",
							Toast.LENGTH_SHORT).show();
					bTag = false;
				} else if (TextUtils.isEmpty(editidentity.getText().toString())) {
					Toast.makeText(context, "请输入验证码!", Toast.LENGTH_SHORT)
							.show();
					bTag = false;
				} else if (!isIdentify(editidentity.getText().toString())) {
					Toast.makeText(context, "验证码格式不正确!", Toast.LENGTH_SHORT).show();
					bTag = false;
				} else if (TextUtils.isEmpty(editpw.getText()
						.toString())) {
					Toast.makeText(context, "请输入6-15位密码!", Toast.LENGTH_SHORT)
							.show();
					bTag = false;
				} else if (!isPassword(editpw.getText()
						.toString())) {
					Toast.makeText(context, "密码必须为6-15位数字或字母!",
							Toast.LENGTH_SHORT).show();
					bTag = false;
				} else if (TextUtils.isEmpty(editconfirmpw.getText()
						.toString())) {
					Toast.makeText(context, "请输入6-15位确认密码!",
							Toast.LENGTH_LONG).show();
					bTag = false;
				} else if (!isPassword(editconfirmpw
						.getText().toString())) {
					Toast.makeText(context, "密码必须为6-15位数字或字母!",
							Toast.LENGTH_LONG).show();
					bTag = false;
				} else if (!TextUtils.equals(editpw.getText().toString(), editconfirmpw
						.getText().toString() )) {
					Toast.makeText(context, "两次密码必须一致!",
							Toast.LENGTH_LONG).show();
					bTag = false;
				}else
					bTag = true;
				
				return bTag;
			}

			// Same eleven-digit rule as the copy in the get-code listener.
			public boolean isMobileNO(String mobiles) {
				Pattern p = Pattern
						.compile("^\\d{11}$");
				Matcher m = p.matcher(mobiles);
				return m.matches();
			}
			
			public boolean isEmail(String email) {
				String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
				Pattern p = Pattern.compile(str);
				Matcher m = p.matcher(email);
				return m.matches();
			}

			public boolean isUser(String user) {
				String str = "^[a-zA-Z0-9_\\-\\.]{6,15}$";
				Pattern p = Pattern.compile(str);
				Matcher m = p.matcher(user);
				return m.matches();
			}
			
			// The verification code must be exactly six characters drawn from letters, digits,
			// underscore, hyphen or dot; "12345" and "1234567" both fail.
			public boolean isIdentify(String user) {
				String str = "^[a-zA-Z0-9_\\-\\.]{6}$";
				Pattern p = Pattern.compile(str);
				Matcher m = p.matcher(user);
				return m.matches();
			}

			// The password must be 6 to 15 characters from the same set; "abc123" passes, while
			// "abc12" and anything containing a space fail.
			public boolean isPassword(String passwd) {
				String str = "^[a-zA-Z0-9_\\-\\.]{6,15}$";
				Pattern p = Pattern.compile(str);
				Matcher m = p.matcher(passwd);
				return m.matches();
			}
			
			public boolean isNumeric(String str){
				   Pattern pattern = Pattern.compile("[0-9]*");
				   Matcher isNum = pattern.matcher(str);
				   return isNum.matches();
				}

        });
	}
	
	/* 定义一个倒计时的内部类 */
	public class MyCount extends CountDownTimer {
		/**
		 * Counts down over millisInFuture and calls onTick every countDownInterval milliseconds;
		 * onRequestSucess builds it with 60000 and 1000.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, enabled state and normal background that onTick changed.
			btn_getidentify.setText("获取验证码");
			btn_getidentify.setEnabled(true);
			btn_getidentify.setBackgroundResource(R.drawable.yam);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59400 ms left shows 59; the button stays disabled on
			// every tick until onFinish re-enables it.
			btn_getidentify.setText("重新获取" + millisUntilFinished / 1000);
			btn_getidentify.setEnabled(false);
			btn_getidentify.setBackgroundResource(R.drawable.yzm2);
		}
	}
	
	@Override
	protected void onResume() {
		 super.onResume();
		 // The page start/end and resume/pause calls are paired so the analytics library measures
		 // the time spent on this page.
		 MobclickAgent.onPageStart("修改密码");
		 MobclickAgent.onResume(this);
	} 
	@Override
	protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("修改密码");
		 MobclickAgent.onPause(this);
	}
	
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The status passed in is ignored; bRegist alone picks REGIST or IDENTIFY.
		if(bRegist)
			super.onLoadingIndicatorShow(StatusEnum.REGIST);
		else
			super.onLoadingIndicatorShow(StatusEnum.IDENTIFY);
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
		// Layout resource whose views initAllMembers looks up by ID.
		return R.layout.activity_regist;
	}
	


	@Override
	public void onRequestSucess(Request request, Bundle bundle) {

		super.onRequestSucess(request, bundle);

		String errmessage;
		// The two reply types are told apart by their result key; after the base handling, a
		// bundle with neither key causes nothing further here.
		if (bundle.containsKey("bundle_extra_regist")) {
			int rCode = bundle.getInt("bundle_extra_regist");

			// A code of 0 means the update was accepted; any other value shows the server's text
			// from response_error_message.
			if (rCode == 0) {
				Toast.makeText(context, "修改成功！", Toast.LENGTH_LONG).show();
				finish();
			} else {
				errmessage = bundle
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}

		} else if (bundle.containsKey("bundle_extra_authresult")) {
			int rCode = bundle.getInt("bundle_extra_authresult");

			if (rCode == 0) {
				// Each successful code reply starts a new countdown of 60 seconds that ticks once
				// per second.
				final MyCount myCount = new MyCount(60000, 1000);// 开启计时
				myCount.start();

				// Clears the flag so that later loading indicators report code sending again.
				bRegist = false;
				Toast.makeText(context, "验证码已经发送到您的手机，请注意查收！", Toast.LENGTH_LONG).show();
			} else {
				errmessage = bundle
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}

	}
}
