/*
 * Runs the login screen: it checks the typed phone number and password and sends them, with the
 * device id and model, as a login request. Replies come back through onRequestSucess, which picks
 * a branch by which key the result bundle carries. On a good login it registers a push alias,
 * stores the login data and asks for the user's roles. A good roles reply stores the role and
 * closes the screen, so login takes two requests in a fixed order. The title's right button and
 * the forgot-password row open other screens, passing the typed number under "tel".
 */
package com.jalnovia.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.CommPopularity;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.Messages;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.fragment.WodeFragment;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.operation.LoginOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.widget.UITableView;
import com.jalnovia.business.utils.Utils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Set;

public class LoginActivity extends RequestActivity{
	/**
	 * Holds the activity itself; toasts, intents, preferences and the Utils helpers all use it as
	 * their Context.
	 */
	private Context context = this;
	protected static final String TAG ="LoginOfRphoneActivity";
    
	private EditText et_username, et_password;
	private Button  btn_login;

	private String userName, passWord;
	/**
	 * Set true when the chat login dialog opens and cleared when the user cancels it; the chat
	 * callbacks check it so a cancelled dialog is not updated.
	 */
	private boolean progressShow;
	private TextView title_text,tv_password,tv_username;
	private UITableView mTableView1;
	/**
	 * Read from the "Source" extra and compared with "communityServ" in the polling branch of
	 * onRequestSucess.
	 */
	private String Source;
	
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("登录");
		
		Button right_btn = (Button) this.findViewById(R.id.btn_title_right);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setTextColor(Color.parseColor("#ffb428"));
		right_btn.setOnClickListener(this);
		
		Intent intent=getIntent();
		String name=intent.getStringExtra("name");
		Source=intent.getStringExtra("Source");
		// The null check comes first because getStringExtra returns null when the extra is absent,
		// and calling equals on null would throw.
		if(name!=null){
			if(name.equals("logout")){
				Intent intent1= new  Intent(context, WodeFragment.class);
				startActivity(intent1);
			}
		}
		et_username = (EditText) this.findViewById(R.id.edittelno);
		et_password = (EditText) this.findViewById(R.id.editpw);
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		LinearLayout updatepass =(LinearLayout) this.findViewById(R.id.updatepass);
		updatepass.setOnClickListener(this);
	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	public int getContentViewId() {
		return R.layout.activity_login;
	}
	@Override
	public void onClick(View v) {
		// Picks the action by view id; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.btn_login:
			loginLogic();
			break;
		case R.id.btn_title_right:  //注册
			registLogic();
			break;
		case R.id.updatepass: //忘记密码
			Intent intent=new Intent(this,RegistPassActivity.class);
			intent.putExtra("tel", et_username.getText().toString());
			startActivity(intent);
			break;
		}
	}


	private void registLogic(){
		Intent intent= new  Intent(context, RegistActivity.class);
		intent.putExtra("tel", et_username.getText().toString());
		startActivity(intent);
	}

	private void loginLogic() {
		userName = et_username.getText().toString();
		passWord = et_password.getText().toString();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  


 		String  imei = tm.getDeviceId();  
 		String  phoneType = android.os.Build.MODEL; 
		// Both fields must be non-empty to send a request. For example, with the number filled in
		// and an empty password, the first test fails, the second passes and the user is asked for
		// a password. With an empty number, the user is asked for a username whatever the password
		// holds.
		if(!"".equals(userName) && !"".equals(passWord) && userName != null && passWord != null){
			launchRequest(MyRequestFactory.getLoginDataRequest(userName, passWord,imei,phoneType));
		}else if(!"".equals(userName) && userName != null){
			if("".equals(passWord) || passWord == null){
				Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
			}
		}else{			
			Toast.makeText(context, "请输入用户名！", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登陆"); 
        MobclickAgent.onPause(this);
	}
	/**
	 * Keeps only the username in the "shared_prefs_usernamepw" file and removes any stored
	 * "passwd" entry; commit writes the change synchronously before returning.
	 */
	private void  saveUserinfo(){
		SharedPreferences sp= getSharedPreferences("shared_prefs_usernamepw", 0);
		SharedPreferences.Editor  e= sp.edit();
		Bundle bundle = LoginOperation.bundle;
		
		e.putString("username", userName);
		e.remove("passwd");
		e.commit();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		super.onLoadingIndicatorShow(StatusEnum.LOGIN);
	}
	private void chatLogin(){
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在登陆...");
		pd.show();

		// The callbacks can run off the UI thread, so dialog text changes and toasts are posted
		// with runOnUiThread.
		EMChatManager.getInstance().login("YOUR_CHAT_USERNAME", "YOUR_CHAT_PASSWORD", new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				if(progressShow){
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.setMessage("正在获取好友和群聊列表...");
						}
					});
					try {
						EMChatManager.getInstance().getContactUserNames();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Skips the dismiss when the activity is already finishing.
					if (!LoginActivity.this.isFinishing())
						pd.dismiss();
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// If the user cancelled the dialog, the failure is dropped without a toast.
				if(progressShow){
					LoginActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "登录失败: "+ message, Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
		});

	}
	
	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// Each reply is told apart by the key it carries: the login result, then the roles result,
		// then polling data.
		if(bundle.containsKey("bundle_extra_login")){
			int rCode = bundle.getInt("bundle_extra_login");
			
			// A code of 0 means success; any other code shows the server's error message and
			// leaves the form open for another try.
			if(rCode == 0){
				// Uses the username as the push alias with no tags; the callback only logs, and
				// only when the code is 0.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						userName, null, new TagAliasCallback() {

							@Override
							public void gotResult(int code, String alias,
												  Set<String> tags) {
								if(code == 0){
									Log.d("JPush_Login","添加成功");
								}
								
							}
			    });
				Toast.makeText(context, "登陆成功！", Toast.LENGTH_LONG).show();
				saveUserinfo();
				LoginResultData logindata = bundle.getParcelable("response_login_data");

				// Login data is stored before the two ids below are read, because they are looked
				// up through the same Utils helpers.
				Utils.SetLoginData(logindata, context);
				
				
				String userid = Utils.getUniqueID(context);
				String cellid = Utils.getCurrentCommunityID(context);
				// Roles are only requested when both the user id and the community id are
				// non-empty; if not, the screen stays open after the success toast.
				if( !"".equals(userid) && !cellid.isEmpty()){
					//查询角色
					launchRequest(MyRequestFactory.getRolesRequest(userid, cellid));
				}
			}else{
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}else if(bundle.containsKey("bundle_extra_getroles")){
			int rCode = bundle.getInt("bundle_extra_getroles");
			if(rCode == 0){
				String roles = bundle.getString("role");
				Utils.SetUserRole(roles, context);
				// The role is saved before the screen closes, so the screen it returns to can
				// already read it.
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);

				finish();
			}else{
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		} else if(bundle.containsKey("response_polling_figure")){
			
			
			ArrayList<Messages> retList = new ArrayList<Messages>();
			// The list only acts as a gate: the community figures below are read only when it is
			// present.
			retList = bundle.getParcelableArrayList("response_patro_list");
			if(retList != null){
				CommPopularity retdata = bundle.getParcelable("response_comm_popularity");

						if(retdata != null ){
							// Saves five community figures as strings in the private
							// "comm_usercount" file before the screen closes.
							SharedPreferences preferences = context.getSharedPreferences("comm_usercount", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("userCount", retdata.userCount);
							editor.putString("longitude", retdata.longitude);
							editor.putString("latitude", retdata.latitude);
							editor.putString("listTitle", retdata.listTitle);
							editor.putString("bound", retdata.bound);
							editor.commit();//提交修改
							if("communityServ".equals(Source)){
								finish(); 
							}else{
								finish();
							}
						}
			}
		}
		
		
	}
	

}
