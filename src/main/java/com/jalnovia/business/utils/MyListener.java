/*
 * Runs one file download, begun in the constructor, and mirrors its progress onto an optional
 * list-row and detail-page pair of ProgressBar and TextView attached later. The Downloader reports
 * back through the inner handler: message 0 carries the total length, 1 the bytes done, and 2
 * drops the task. Pausing and resuming through the text views keep Utils.presentLines in step with
 * the active downloads. When done reaches fileLen, a MyThread reports the download to the server,
 * the temporary file is renamed and Utils.installApk is called; removeDetail tells the parent
 * handlers to refresh.
 */
package com.jalnovia.business.utils;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.log.Log;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MyListener
{
	

	private  ProgressBar list_progressBar = null;// 列表框进度条
	public TextView list_textView = null;

	private  ProgressBar detail_progressBar = null;// 详情进度条
	public  TextView detail_textView = null;
	private int fileLen = 0;

    private Downloader downloader;
    int done = 0;
    private String name;
    public boolean isDown=false;
    
	/**
	 * Field initializers run before this body, so handler is already built when it is passed to
	 * the Downloader.
	 */
	public MyListener( Context context ,String path ,Handler list_parent_handler,String gametype,int id,String apkname)
	{
		this.context = context;
		this.path = path;
		this.gametype = gametype;
		this.id = id;
		this.apkname=apkname;
		// Keeps the text after the last "=", e.g. "...?f=game.apk" gives "game.apk"; with no "="
		// the index is -1 + 1 = 0, so the whole path is used.
		name = path.substring(path.lastIndexOf("=")+1);
		downloader = new Downloader(context, handler);
		try{
			downloader.download(path , Utils.MaxLine);
			// The slot is counted only after download() returns without throwing; on failure
			// removeDetail runs instead.
			Utils.presentLines++;
			isDown = true;
		} catch (Exception e) {
			e.printStackTrace();
			removeDetail();
			Toast.makeText(context, "下载过程中出现异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	private Handler list_parent_handler;
	private Handler detail_parent_handler;
	public void setlist_parent_handler(Handler handler){
		this.list_parent_handler = handler;
	}
	
	public void setdetail_parent_handler(Handler handler){
		this.detail_parent_handler = handler;
	}

	private Button button;

	int id;

	/**
	 * Receives Downloader callbacks on the thread that created this listener, so the views can be
	 * touched directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Both bars take the total as their max, so setProgress can take raw byte counts.
				fileLen = msg.getData().getInt("fileLen");
				if(list_progressBar!=null){
					list_progressBar.setMax(fileLen);
				}
				if(detail_progressBar!=null){
					detail_progressBar.setMax(fileLen);
				}
				break;
			}
			case 1:{
				done = msg.getData().getInt("done");
				if(isDown){
					if(list_textView!=null){
						// Computed in long so done*100 cannot overflow int, e.g. done 512 and
						// fileLen 2048 give "25%".
						list_textView.setText(new Long(done)*100/new Long(fileLen)+"%");
					}
					if(detail_textView!=null){
						detail_textView.setText(new Long(done)*100/new Long(fileLen)+"%");
					}
				}
				if(list_progressBar!=null){
					list_progressBar.setProgress(done);
				}
				if(detail_progressBar!=null){
					detail_progressBar.setProgress(done);
				}
				// Completion is detected only by an exact match of the bytes done against the
				// reported length.
				if (done == fileLen) {
					MyThread myThread = new MyThread(context ,  gametype ,id );
					myThread.start();
					Utils.download_map.remove(path);
					Utils.presentLines--;
					// The download is written under a ".jalnovia" suffix, and only that file is
					// renamed to the final name.
					File f = new File(Environment.getExternalStorageDirectory()+Utils.paths+"/"
							+name+".jalnovia");
					if (f.exists()) {
						File mm = new File(Environment.getExternalStorageDirectory()+Utils.paths+"/"+name);
						if (!mm.exists()) {
							try {
								mm.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Installation is attempted only when the rename reports success.
						boolean is = f.renameTo(mm);
						if(is){
							Utils.installApk(context, mm);
						}
					}
				}
				break;
			}
			case 2:{
				removeDetail();
				break;
			}

			default:
				break;
			}
		}
	};

	Context context;

	String path, gametype;
	String apkname;

	/**
	 * An mdone of -1 keeps the current done count; any other value replaces it, and the label then
	 * shows the connecting text instead of a percentage.
	 */
	public void setListView(ProgressBar progressBar,final TextView textView,int mdone) {
		this.list_progressBar  = progressBar;
		this.list_textView = textView;
		if(mdone!=-1){
			done=mdone;
		}
		// The bars are filled and the click listener is attached only when a text view is
		// supplied.
		if(list_textView!=null){
			progressBar.setMax(fileLen);
			progressBar.setProgress(done);
			if(fileLen>0&&mdone==-1){
				textView.setText(new Long(done)*100 / new Long(fileLen)+"%");
			}else{
				if(list_textView!=null){
					list_textView.setText("连接中");
				}
			}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(textView!=null){
					textView.getText().toString();
				}
				// A click pauses a running download and frees its slot; otherwise it resumes only
				// if Utils.maxLenght() allows another, else it shows a toast.
				if (isDown) {
					isDown = false;
					downloader.pause();
					Utils.presentLines--;
					if(textView!=null){
						textView.setText("继续");
					}
					if(detail_textView!=null){
						detail_textView.setText("继续");
					}
				} else if(Utils.maxLenght()){
					isDown = true;
					Utils.presentLines++;
					downloader.resume();
					if(textView!=null){
						textView.setText("连接中...");
					}
					if(detail_textView!=null){
						detail_textView.setText("连接中...");
					}
				}else{
					Toast.makeText(context, "已经达到最大下载数！", Toast.LENGTH_LONG).show();
				}
			}
		});
		}
	}

	/**
	 * Same as setListView, but for the detail pair; its clicks also update the list label.
	 */
	public void setDetailView(ProgressBar progressBar,final TextView textView,int mdone){
		this.detail_progressBar = progressBar;
		this.detail_textView = textView;
		if(mdone!=-1){
			done=mdone;
		}
		if(detail_textView!=null){
			progressBar.setMax(fileLen);
			progressBar.setProgress(done);
			if(fileLen>0&&mdone==-1){
				textView.setText(new Long(done)*100 / new Long(fileLen)+"%");
			}else{
				if(detail_textView!=null){
					detail_textView.setText("连接中");
				}
			}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list_textView!=null){
					list_textView.getText().toString();
				}
				if (isDown) {
					isDown = false;
					downloader.pause();
					Utils.presentLines--;
					if(list_textView!=null){
						list_textView.setText("继续");
					}
					if(textView!=null){
						textView.setText("继续");
					}
				} else if(Utils.maxLenght()){
					isDown = true;
					Utils.presentLines++;
					downloader.resume();
					if(list_textView!=null){
						list_textView.setText("连接中...");
					}
					if(textView!=null){
						textView.setText("连接中...");
					}
				}else{
					Toast.makeText(context, "已经达到最大下载数！", Toast.LENGTH_LONG).show();
				}
			}
		});
		}
	}

	/**
	 * Attaches views for a paused task and sets both labels to the resume text; progressBar must
	 * not be null.
	 */
	public void setStateListView(ProgressBar progressBar,TextView textView){
		this.list_progressBar  = progressBar;
		this.list_textView = textView;
		list_progressBar.setMax(fileLen);
		list_progressBar.setProgress(done);
		if(list_textView!=null){
			list_textView.setText("继续");
		}
		if(detail_textView!=null){
			detail_textView.setText("继续");
		}
	}
	
	public void setStateDetailView(ProgressBar progressBar,TextView textView){
		this.detail_progressBar  = progressBar;
		this.detail_textView = textView;
		detail_progressBar.setMax(fileLen);
		detail_progressBar.setProgress(done);
		if(list_textView!=null){
			list_textView.setText("继续");
		}
		if(detail_textView!=null){
			detail_textView.setText("继续");
		}
	}
	
	/**
	 * Frees the map entry and the download slot, then sends message 1 to each attached parent
	 * handler.
	 */
	public void removeDetail(){
		Utils.download_map.remove(path);
		Utils.presentLines--;
		if(list_parent_handler!=null){
			list_parent_handler.sendEmptyMessage(1);
		}
		if(detail_parent_handler!=null){
			detail_parent_handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Runs off the UI thread so the blocking network call does not stall the handler.
	 */
	class MyThread extends Thread {

		Context context;

		String gametype;

		int id;

		public MyThread(Context context,  String gametype, int id) {
			this.context = context;
			this.gametype = gametype;
			this.id = id;
		}

		public  void run() {
			Map<String, String> map_ekv = new HashMap<String, String>();
			// Records an analytics event keyed by the apk name.
			map_ekv.put(apkname, "popular");
			MobclickAgent.onEvent(context, "downapk", map_ekv);
			String unid = Utils.getUniqueID(context);
			String url = "";
			// The userid parameter is added only when a non-empty unique id is available.
			if (!"".equals(unid)) {
				url =  WSConfig.BoutiqueURL
						+ "downloadapply&platform=android&type="
						+ gametype + "&id=" + id + "&userid=" + unid;
			} else {
				url =  WSConfig.BoutiqueURL
						+ "downloadapply&platform=android&type="
						+ gametype + "&id=" + id;
			}
			Log.e("szc", url);

			NetworkConnection c = new NetworkConnection(context, url);
			try {
				// The response body is only logged; a ConnectionException is printed and ignored.
				NetworkConnection.ConnectionResult r = c.execute();
				String s = r.body;
				Log.e("szc", s);
			} catch (ConnectionException e) {
				e.printStackTrace();
			}
		}
	}
}
