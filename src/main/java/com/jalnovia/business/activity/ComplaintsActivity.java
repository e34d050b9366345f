/*
 * Builds a screen where the user writes a complaint, picks a complaint type from a dropdown and
 * may attach up to two square-cropped photos, then submits it. On start it requests the list of
 * complaint types, and the first type returned becomes the default selection. Photos come through
 * ImageChooser, whose two listeners file each bitmap and its path under imageIndex, which
 * alternates between slots 0 and 1. With photos attached, submitting first uploads imagePathMap,
 * and the upload result's references are then sent with the complaint; without photos the
 * complaint request goes out directly. The submit button stays disabled while a request runs and
 * is re-enabled on a complaint response or a connection error.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ComplaintTypeAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ComplaintTypeData;
import com.jalnovia.business.dialog.chooser.ImageChooser;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Constant;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintsActivity extends RequestActivity {
	EditTextWithDelete mEditText;
	Button tijiao;
	/**
	 * Latest text seen by mTextWatcher's onTextChanged; afterTextChanged compares its length with
	 * MAX_COUNT.
	 */
	private CharSequence editContent;
	/**
	 * References returned by a successful image upload and passed along with the complaint; stays
	 * null until an upload result arrives.
	 */
	private ArrayList<CharSequence> mCharSequences;
	private static final int MAXLINES = 10;
	/**
	 * Character limit handed to the edit text in initAllMembers and enforced again by
	 * mTextWatcher.
	 */
	private static final int MAX_COUNT = 150;
	private Button btn_right;
	private TextView title_text;
	private ListView mListView;
	private LinearLayout complaint_type;
	private LinearLayout complaint_edit_layout;
	private TextView complaint_text;
	private ImageView complaint_icon;
	private ImageView complaint_image1;
	private ImageView complaint_image2;
	private ImageButton complaint_imagebutton;
	/**
	 * Serves both as the album item's position in the picker dialog and as the request code for
	 * the album intent.
	 */
	private static final int CHOSE_LOACL_PICTURE = 1;
	private PopupWindow mPopupWindow;
	private ComplaintTypeAdapter mComTypeAdapter;
	private List<ComplaintTypeData> complaintinfos = new ArrayList<ComplaintTypeData>();
	private InputMethodManager manager;
	private int buttonid;

	/**
	 * Folder for camera temp files and copied upload images; created in initAllMembers if it is
	 * missing.
	 */
	private File dir = new File(Constant.CAMERA_CACHE);

	private List<File> mFiles = new ArrayList<File>();
	private View mPopMenuView;
	private String complaintTypeCode;
	private String complaintTypeName;
	private int index;
	/**
	 * Static, so it is shared by every instance of this screen; initAllMembers clears it so a new
	 * screen starts with no entries.
	 */
	private static Map<Integer, File> mCheckFilemap = new HashMap<Integer, File>();
	/**
	 * Position of the camera item in the picker dialog, matched against the tapped index.
	 */
	private final static int TAKE_PICTURE = 0;
	private final int CAPTURE_CODE_TAKE_PIC = 100;
	private Map<Integer, Bitmap> mBitmaps = new java.util.HashMap<Integer, Bitmap>();
	/**
	 * Slot (0 or 1) that the next chosen image fills; it flips after each saved path.
	 */
	private int imageIndex = 0;
	/**
	 * Bitmap shown in each slot; its size limits new photos to two and decides whether submitting
	 * uploads first.
	 */
	private Map<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();
	/**
	 * File path per slot, passed as-is to the upload request.
	 */
	private Map<Integer, String> imagePathMap = new HashMap<Integer, String>();
	private ImageChooser instance;
	private int imageCount;

	@Override
	public int getContentViewId() {
		return R.layout.community_layout;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		// The base class is set up before any views are looked up.
		super.initAllMembers(savedInstanceState);
		// Drops entries a previous instance left in the shared static map.
		mCheckFilemap.clear();
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我要投诉");
		mEditText = (EditTextWithDelete) findViewById(R.id.edittext);
		mEditText.setContsSize(MAX_COUNT);
		mEditText.setSelection(mEditText.length());
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEditText.setTextIsSelectable(false);
		
		tijiao = (Button) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(this);
		btn_right = (Button) findViewById(R.id.btn_title_right);
		btn_right.setText("历史投诉");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		complaint_type = (LinearLayout) findViewById(R.id.complaint_type);
		complaint_edit_layout = (LinearLayout) findViewById(R.id.complaint_edit_layout);
		complaint_edit_layout.setOnClickListener(this);
		complaint_type.setOnClickListener(this);
		complaint_text = (TextView) findViewById(R.id.complaint_type_text);
		complaint_icon = (ImageView) findViewById(R.id.complaint_type_icon);
		
		complaint_image1 = (ImageView) findViewById(R.id.complaint_image1);
		complaint_image2 = (ImageView) findViewById(R.id.complaint_image2);
		complaint_imagebutton = (ImageButton) findViewById(R.id.complaint_imagebutton);
		complaint_imagebutton.setOnClickListener(this);
		
		mComTypeAdapter = new ComplaintTypeAdapter(ComplaintsActivity.this);
		// mkdir creates only the last folder level, so the parent of Constant.CAMERA_CACHE must
		// already exist.
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		// Fetches complaint types; the reply is handled in onRequestSucess under the
		// response_complaints_type key.
		launchRequest(MyRequestFactory.getComplaintsTypeRequest());
		
		instance = new ImageChooser(this);
		instance.setOnSelectImageListener(new ImageChooser.OnSelectImageListener() {
			
			@Override
			public void onSelected(Bitmap bitmap) {
				// Recycles the bitmap already held in this slot before it is replaced, so only the
				// newest image per slot stays in memory.
				if (bitmapMap.containsKey(imageIndex)) {
					Bitmap bit = bitmapMap.get(imageIndex);
					if (!bit.isRecycled()) {// 回收图片
						bit.recycle();
						System.gc();// 提醒系统及时回收
					}
					bitmapMap.remove(imageIndex);
				}
				// Both image views become visible as soon as any image arrives, even if the second
				// slot is still empty.
				complaint_image1.setVisibility(View.VISIBLE);
				complaint_image2.setVisibility(View.VISIBLE);
				switch (imageIndex) {
				case 0:
					complaint_image1.setImageBitmap(bitmap);
					break;
				case 1:
					complaint_image2.setImageBitmap(bitmap);
					break;

				default:
					break;
				}
				bitmapMap.put(imageIndex, bitmap);
			}
		});
		instance.setOnImagePathListener(new ImageChooser.OnImagePathListener() {
			
			@Override
			public void saveImagePath(String path) {
				if (imagePathMap.containsKey(imageIndex)) {
					imagePathMap.remove(imageIndex);
				}
				imagePathMap.put(imageIndex, path);
				// E.g. the first image is stored at 0 and the index becomes 1; the second goes to
				// 1 and the index returns to 0. The bitmap listener must run before this one for a
				// slot's bitmap and path to share a key.
				imageIndex = imageIndex == 0 ? 1 : 0;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session calls are paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complaint_type:
			showPopupwindow();
			complaint_icon.setBackgroundResource(R.drawable.dropup);
			// Adapter data is refreshed on every open, so a type list that arrived after an
			// earlier open still appears; before the reply it is the empty initial list.
			mComTypeAdapter.setData(complaintinfos);
			break;
		case R.id.complaint_edit_layout:
			mEditText.requestFocus();
			if (manager == null) {
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// 如果当前状态是开启的，就关闭；如果当前是关闭的，就开启。
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.complaint_imagebutton:
			// Since onSelected replaces a slot's bitmap under the same key, the map never holds
			// more than two entries.
			if (bitmapMap.size()<2) {
				takePicture();
			} else {
				Toast.makeText(this, "最多可拍两张照片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tijiao:
			// Only empty text is refused; whitespace-only text passes this check.
			if (mEditText.getText().toString().length() > 0) {
				if (bitmapMap.size() > 0) {
					// The complaint itself is sent later, from onRequestSucess, once the upload
					// result supplies references.
					launchRequest(MyRequestFactory.getUpLoadImageRequest(imagePathMap));
					// Disabled to block repeat submits until a complaint response or connection
					// error re-enables it.
					tijiao.setEnabled(false);
				} else {
					Log.v(TAG, "mEditText.getText--------------->"
							+ mEditText.getText().toString());
					// If the type list has not loaded yet, complaintTypeCode is null and
					// String.valueOf turns it into the text "null".
					launchRequest(MyRequestFactory.getComplaints(Utils
							.GetLoginData(ComplaintsActivity.this).username,
							mEditText.getText().toString().trim(), String
									.valueOf(complaintTypeCode), complaintTypeName,mCharSequences));
					tijiao.setEnabled(false);
				}
			} else {
				Toast.makeText(ComplaintsActivity.this, "内容不能为空！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_title_right:// 历史投诉
			Intent intent = new Intent();
			intent.setClass(this, HistoryComplaintActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Always shows the GROUDDETAIL indicator, whatever status is passed in.
		super.onLoadingIndicatorShow(StatusEnum.GROUDDETAIL);
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		super.onRequestConnectionError(request, statusCode);
		// Re-enables submit so the user can retry after the connection fails.
		tijiao.setEnabled(true);
		Log.v(TAG, "服务器连接失败................");
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// The reply kind is told apart by which key the bundle carries: complaint result, type
		// list or upload result.
		if (resultData.containsKey("response_complaints")) {
			tijiao.setEnabled(true);
			int rCode = resultData.getInt("response_complaints");
			if (rCode == 0) {
				String str = resultData
						.getString("response_complaints_info");
				// Code 0 with info "1" counts as accepted: the history screen opens and this one
				// closes. Code 0 with any other info only re-enables the button.
				if (str.equals("1")) {
					 Toast.makeText(ComplaintsActivity.this,
							 "您的投诉已提交到物业，将尽快联系，并处理您的投诉。",
							 Toast.LENGTH_LONG).show();
					 Intent intent = new Intent();
						intent.setClass(this, HistoryComplaintActivity.class);
						startActivity(intent);
					 finish();
				}
			} else {
				String errmessage = resultData
						.getString("response_complaints_info");
				Toast.makeText(ComplaintsActivity.this, errmessage,
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultData.containsKey("response_complaints_type")) {
			int rCode = resultData.getInt("response_complaints_type");
			if (rCode == 0) {
				Log.v(TAG, "收到投诉类型................");
				// Replaces the list wholesale; the adapter picks it up on the next tap of the type
				// row.
				complaintinfos = resultData
						.getParcelableArrayList("response_complaints_type_data");
				if (complaintinfos!=null&&complaintinfos.size()>0) {
					//初始化为第一个
					complaintTypeCode = complaintinfos.get(0).complainTypeCode;
					complaintTypeName = complaintinfos.get(0).complainTypeName;
					complaint_text.setText(complaintinfos.get(0).complainTypeName);
				}
			} else {
				String errmessage = resultData
						.getString("response_complaints_info");
				Toast.makeText(ComplaintsActivity.this, errmessage,
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultData.containsKey("response_file_upload")) {
			Toast.makeText(ComplaintsActivity.this,
					"恭喜您，图片上传成功！", Toast.LENGTH_SHORT).show();
			// The upload reply is handled without checking a result code; an empty reference list
			// counts as failure.
			mCharSequences = resultData
					.getCharSequenceArrayList("response_file_upload");
			if (mCharSequences.size()>0) {
				// Sends the untrimmed text, unlike the direct path, and leaves submit disabled
				// until the complaint response arrives.
				launchRequest(MyRequestFactory.getComplaints(Utils.GetLoginData(ComplaintsActivity.this).username,
						mEditText.getText().toString(),
						String.valueOf(complaintTypeCode),complaintTypeName,mCharSequences));
			} else {
				Toast.makeText(this, "图片上传失败！", Toast.LENGTH_SHORT).show();
				tijiao.setEnabled(true);
			}
		
		}
	}

	/**
	 * 统计 1个中文字符计为2个长度，2个英文字符计为1个，英文与中文混合文本，按中文方式，2个英文按1个中文计算。
	 * 
	 * @param c
	 *            CharSequence
	 * @return long 返回的count值
	 */
	private long calculateLength(CharSequence c) {
		// Characters with codes 1 to 126 count as half, all others as one, and the total is
		// rounded. E.g. "ab中" gives 0.5+0.5+1 = 2, and "a" gives 0.5, which Math.round turns into
		// 1.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
	}

	/**
	 * 获取的count值
	 * 
	 * @return long
	 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private void showPopupwindow() {
		// The list view is inflated once and reused on every later open.
		if (mPopMenuView == null) {
			mPopMenuView = LayoutInflater.from(this).inflate(
					R.layout.complaint_type_listview, null);
			mListView = (ListView) mPopMenuView
					.findViewById(R.id.complaint_type_listview);
			mListView.setVerticalScrollBarEnabled(true);
			mListView.setAdapter(mComTypeAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					ComplaintTypeData data = (ComplaintTypeData) adapterView
							.getItemAtPosition(position);
					// The code and name are read from complaintinfos by position, while the label
					// comes from the adapter's item; these agree because onClick gives the adapter
					// that same list.
					complaintTypeCode = complaintinfos.get(position).complainTypeCode;
					complaintTypeName = complaintinfos.get(position).complainTypeName;
					complaint_text.setText(data.complainTypeName);
					hidenPopupWindow();
				}
			});
		}

		if (mPopupWindow == null) {
			// The width is taken from the type row on the first open and then stays fixed;
			// focusable plus a background drawable lets a touch outside or the back key dismiss
			// the popup.
			mPopupWindow = new PopupWindow(mPopMenuView,
					complaint_type.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Restores the dropdown arrow whenever the popup closes, however it was
					// dismissed.
					complaint_icon.setBackgroundResource(R.drawable.dropdown);
				}
			});
		}
		mPopupWindow.showAsDropDown(complaint_type, 0, 0);
	}

	private void hidenPopupWindow() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	/**
	 * 显示选择图片来源
	 * @param context
	 */
	public void showPicturePicker(Context context){
		// Builds a two-item source dialog whose item positions line up with TAKE_PICTURE (0) and
		// CHOSE_LOACL_PICTURE (1).
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			int REQUEST_CODE;
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case TAKE_PICTURE: {// 拍照
					// A timestamped name keeps each capture in its own file; the file is recorded
					// in mFiles and in mCheckFilemap under the current index.
					String localTempImgFileName = "temp" + System.currentTimeMillis() + ".jpg";
					File f = new File(dir, localTempImgFileName);
					Log.v(TAG, "index,f.getPath-------------------->" + index + "," + f.getAbsolutePath());
					mFiles.add(f);
					if (mCheckFilemap.get(index) != null) {
						mCheckFilemap.remove(index);
					}
					mCheckFilemap.put(index, f);
					Uri u = Uri.fromFile(f);
					// 照相获取图片
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("orientation", 0);
					// The camera app writes the full image to this file instead of returning it in
					// the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, CAPTURE_CODE_TAKE_PIC);
				}
					break;
				case CHOSE_LOACL_PICTURE:// 相册
					buttonid = index;
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					REQUEST_CODE = CHOSE_LOACL_PICTURE;
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, REQUEST_CODE);
					break;
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored, so slots and maps stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// Request codes 1 to 3 are handed to ImageChooser: 3 crops the returned URI, 2
				// starts a crop with no URI and 1 calls uploadNewPhoto. Any exception shows the
				// no-picture message.
				switch (requestCode) {
				case 3:
					instance.startActionCrop(data.getData());
					break;
				case 1:
					instance.uploadNewPhoto();
					break;
				case 2:
					instance.startActionCrop(null);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.siteinpection_no_pic),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
	private void takePicture() {
		// Crop settings are applied before the dialog opens: square aspect and 500 by 500 output.
		instance.getImageSettings().setCrop(true);
		instance.getImageSettings().setAspectX(1);
		instance.getImageSettings().setAspectY(1);
		instance.getImageSettings().setOutputX(500);
		instance.getImageSettings().setOutputY(500);
		instance.showDialog();
	}
	private File uri2File(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the file-path column for the URI, copies that image into dir as
		// uploadimage<index>.jpg (e.g. index 0 gives uploadimage0.jpg) and returns a File for the
		// copy.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		Utils.savepicToName(path, dir, String.format("/uploadimage%d.jpg", index));
		return new File(dir.getAbsolutePath() + String.format("/uploadimage%d.jpg", index));
	}
	
	
	@Override
	public void onDestroy() {
		// Recycles every slot bitmap before the activity is torn down, then clears the map.
		for (Integer key : bitmapMap.keySet()) {
			Bitmap bit = bitmapMap.get(key);
			if (!bit.isRecycled()) {// 回收图片
				bit.recycle();
				System.gc();// 提醒系统及时回收
			}
		}
		bitmapMap.clear();
		super.onDestroy();
	}
	
	
	/**
	 * 监听图片是否加载完成
	 */
	class LoadLisenter implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

			Log.v(TAG, "onLoadingComplete......................");
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			Log.v(TAG, "onLoadingStarted......................");
		}

	}
	
	/**
	 * onTextChanged records the text, and afterTextChanged trims it back to MAX_COUNT using the
	 * cursor position.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {  
	    private int editStart;  
	    private int editEnd;  
	    private int selectionStart;  
	    private int selectionEnd;  
	    
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	
	    }  
	  
	    public void onTextChanged(CharSequence s, int start, int before, int count) {  
	        editContent = s;  
	    }  
	  
	    public void afterTextChanged(Editable s) {  
	        selectionStart = mEditText.getSelectionStart();  
	        selectionEnd = mEditText.getSelectionEnd();  
	        // With 151 characters and the cursor at 151, the range 150 to 151 is deleted, leaving
	        // 150; the text is then reset and the cursor restored to its earlier position.
	        if (editContent.length() > MAX_COUNT) {  
	            s.delete(selectionStart - 1, selectionEnd);  
	            int tempSelection = selectionStart;  
	            mEditText.setText(s);  
	            mEditText.setSelection(tempSelection);  
	            Toast.makeText(ComplaintsActivity.this, "最多输入" + MAX_COUNT + "个字符", Toast.LENGTH_SHORT).show();  
	        }else {
				// The watcher detaches itself the first time a change stays within the limit.
				mEditText.removeTextChangedListener(mTextWatcher);
			}
	    }

		
	};  

}
