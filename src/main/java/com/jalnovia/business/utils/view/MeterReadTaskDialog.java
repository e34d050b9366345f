/*
 * Shows meter-reading tasks as a single-choice list and hands the chosen task's id and name to the
 * caller's Handler. The constructor preselects the first task, each row tap marks that task and
 * unmarks the rest, and the adapter draws each row's icon from the task's selectFlag, so that flag
 * is the selection state shared by the click listener and the adapter. The confirm button
 * dismisses the dialog and sends a Message with what 0 whose obj is a Bundle holding "taskId" and
 * "taskName". Only the four-argument constructor builds the view and its listeners.
 */
package com.jalnovia.business.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.MeterReadTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄表选择任务名的dialog
 *
 */
@SuppressLint("NewApi")
public class MeterReadTaskDialog extends Dialog implements View.OnClickListener{
	
	private final static String TAG=MeterReadTaskDialog.class.getSimpleName();
	
	private MyAdapter mAdapter;
	private Context mContext;
    private LayoutInflater mInflater;
    
    private ListView mListView;
    private TextView mConfirm;
    
    
    /**
     * The four-argument constructor replaces this with the caller's list by reference, so
     * selectFlag changes made here land on the caller's task objects.
     */
    private List<MeterReadTaskInfo> mTasks=new ArrayList<MeterReadTaskInfo>();
    private Handler mHandler;
    /**
     * mTaskId and mTaskName hold the choice sent on confirm; with an empty task list they stay
     * null.
     */
    private String mTaskId;
    private String mTaskName;
    
	public MeterReadTaskDialog(Context context, int theme,  List<MeterReadTaskInfo> tasks, Handler handler) {
		super(context, theme);
		mContext = context;
		mTasks = tasks;
		mHandler = handler;
		// The title feature must be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_meterreadtask);
		mInflater = LayoutInflater.from(context);
		
		// Preselecting the first task means confirming without tapping still sends a choice, for
		// example the first task's id and name.
		if(mTasks.size()>0){
			mTaskId = mTasks.get(0).taskId;
			mTaskName = mTasks.get(0).taskName;
			mTasks.get(0).selectFlag = true;
		}
		
		mListView = (ListView) findViewById(R.id.dialog_meterreadtask_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Log.v(TAG, "OnItem..........position---->"+position);
				// The id and name are updated on every tap, but the list is redrawn only when the
				// tapped row was not already marked.
				mTaskId=mTasks.get(position).taskId;
				mTaskName=mTasks.get(position).taskName;
				if(!mTasks.get(position).selectFlag){
					mTasks.get(position).selectFlag = true;
					// Every other row is unmarked so that only the tapped task keeps its flag.
					for(int i=0;i<mTasks.size();i++){
						if(i != position){
							mTasks.get(i).selectFlag = false;
						  }
					    }
					mAdapter.notifyDataSetChanged();
				  }
				
				
			}
		});
		// The click listener reads mAdapter only when a row is tapped, and by then this assignment
		// has run.
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		
		mConfirm = (TextView) findViewById(R.id.dialog_meterreadtask_confirm);
		mConfirm.setOnClickListener(this);
		
		 super.setOnDismissListener(new OnDismissListener() {
	           @Override
	           public void onDismiss(DialogInterface dialog) {
	           }
	        });
		 	
	        super.setOnShowListener(new OnShowListener() {
	           @Override
	           public void onShow(DialogInterface dialog) {
	        
	           }
	        });
	
	}
	
	/**
	 * This constructor only calls super: it ignores the tasks and handler and sets up no content
	 * view or listeners.
	 */
	public MeterReadTaskDialog(Context context, List<MeterReadTaskInfo> tasks, Handler handler) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wManager = getWindow().getWindowManager();
		// The window is 85% of the display width, so a 1080 px wide display gives a 918 px dialog,
		// and the height wraps its content.
		int width = (int) (wManager.getDefaultDisplay().getWidth()*0.85);
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
	}
	
	private class MyAdapter extends BaseAdapter{
		
		/**
		 * Holds a row's views so recycled rows skip the findViewById lookups.
		 */
		private class TaskViewHodler{
			public TextView meterreadtask_list_item_taskname;
			public ImageView meterreadtask_list_item_icon;
		}
		
		@Override
		public int getCount() {
			return mTasks.size();
		}

		@Override
		public MeterReadTaskInfo getItem(int position) {
			return mTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TaskViewHodler holder;
			// A null convertView means there is no recycled row, so one is inflated and its holder
			// is stored as the tag.
			if (convertView == null) {
				holder = new TaskViewHodler();

				convertView = mInflater.inflate(R.layout.dialog_meterreadtask_list_item, null);
				holder.meterreadtask_list_item_taskname = (TextView) convertView.findViewById(R.id.dialog_meterreadtask_list_item_taskname);
				holder.meterreadtask_list_item_icon = (ImageView) convertView.findViewById(R.id.dialog_meterreadtask_list_item_icon);
				
				convertView.setTag(holder);
			} else {
				holder = (TaskViewHodler) convertView.getTag();
			}
			
			MeterReadTaskInfo task = mTasks.get(position);
			holder.meterreadtask_list_item_taskname.setText(task.taskName);
			// The icon is set on every bind because a recycled row still shows the previous task's
			// icon.
			if(task.selectFlag){
				holder.meterreadtask_list_item_icon.setBackgroundResource(R.drawable.select_pre);
			}else{
				holder.meterreadtask_list_item_icon.setBackgroundResource(R.drawable.select);
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.dialog_meterreadtask_confirm:
			// The dialog is closed first, then the choice is posted; the Handler receives it on
			// its own looper thread.
			this.dismiss();
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("taskId", mTaskId);
			bundle.putString("taskName", mTaskName);
			msg.obj = bundle;
			mHandler.sendMessage(msg);
			break;
		}
		
	}
	
	
}
