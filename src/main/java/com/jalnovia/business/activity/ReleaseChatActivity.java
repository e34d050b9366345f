/*
 * Composes a post with a title, body text and optional images, and submits it through a
 * second-market sale request. Images come back from other activities through onActivityResult,
 * either as a picked content URI or as a camera photo file. Their resolved paths are appended to
 * imagePaths, the list that the grid adapter displays and that the request uploads. The title
 * bar's right button is the publish action, and a "0000" result code closes the screen with
 * RESULT_OK.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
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
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseChatActivity extends RequestActivity {

	private GridView gv_image;
	private Button btn_title_right;
	private AddImageAdapter adapter;
	private EditText et_title;
	private EditText et_content;
	private TextView mTitleText;
	private String type;
	/**
	 * Shared with the adapter and passed to the request, so the paths shown in the grid are the
	 * ones submitted.
	 */
	private List<String> imagePaths;
	/**
	 * Category taken from the launching intent's "secondLevel" extra and sent as the third request
	 * argument; the intent value replaces this default, and it becomes null if the extra is
	 * absent.
	 */
	private String secondLevel = "";
	private int REQUESTCODEFORSORT = 10;

	@Override
	public int getContentViewId() {
		return R.layout.release_chat_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("聊天");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("聊天");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// Base-class status for this screen's requests, marking them as form submissions.
		statusEnum = StatusEnum.COMMIT_FORM_DATA;
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.detailinfo));
		Intent intent = getIntent();
		secondLevel = intent.getStringExtra("secondLevel");
		imagePaths = new ArrayList<String>();
		adapter = new AddImageAdapter(this, imagePaths);
		gv_image = (GridView) findViewById(R.id.gv_image);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_title_right = (Button) findViewById(R.id.btn_title_right);
		// The right button is sized to its text and stripped of its background so it reads as a
		// plain publish label.
		ViewGroup.LayoutParams layoutParams = btn_title_right.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		btn_title_right.setLayoutParams(layoutParams);
		btn_title_right.setBackgroundDrawable(null);
		btn_title_right.setText("发布");
		btn_title_right.setVisibility(View.VISIBLE);
		gv_image.setAdapter(adapter);
		btn_title_right.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED, so a cancelled pick or photo adds nothing.
		if (resultCode != 0) {
			Uri uri = null;
			// Request 1001 carries the chosen image's URI in the returned intent.
			if (requestCode == 1001 && data != null) {
				uri = data.getData();
			} else if (requestCode == 1000) {
				// Request 1000 reads the camera photo from the fixed temporary file under the
				// save-picture directory.
				String path = WSConfig.getSavePicPath() + "/"
						+ ImageUtils.tmpPhotoName + ".jpg";
				File f = new File(path);
				// 插入系统相册
				try {
					// insertImage copies the file into the system gallery and returns its content
					// URI string; if it throws, uri stays null and no image is added.
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
							this.getContentResolver(), f.getAbsolutePath(),
							null, null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (uri != null) {
				// The URI is turned back into a file path because the list and the request work
				// with paths.
				String filePath = ImageUtils.getFilePathByURI(this, uri);
				imagePaths.add(filePath);
				adapter.setList(imagePaths);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			String title = et_title.getText().toString();
			String content = et_content.getText().toString();
			// Title and body are both required; images and category are not checked.
			if (StringUtil.isEmpty(title) || StringUtil.isEmpty(content)) {
				Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
			} else {
				List<LinliquanProperty> propertyList = new ArrayList<LinliquanProperty>();
				// Arguments in order: user ID, login username, category, two empty strings, title,
				// body, device IMEI, an empty property list, image paths and the current community
				// ID.
				launchRequest(MyRequestFactory.secondMarketSale(
						Utils.getUserId(this),
						Utils.GetLoginData(this).username,
						secondLevel,
						"",
						"",
						title,
						content,
						Utils.getIMEI(this),
						propertyList, imagePaths, Utils
								.getCurrentCommunityID(this)));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		BaseResponse resp = (BaseResponse) bundle.getSerializable("data");
		// Only a non-null response with result code "0000" counts as success; setResult tells the
		// caller that a post was made.
		if(resp !=  null && resp.getResultCode().equals("0000")){
			Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}else{
			Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
		}
	}
}
