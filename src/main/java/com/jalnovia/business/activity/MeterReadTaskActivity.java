/*
 * Lists the meter-reading items of one task and keeps the most recently opened items, drawn as up
 * to three progress circles above the list. On start it requests the user's tasks for the current
 * community, picks the first task and requests its items. Choosing another task in the dialog
 * arrives through the handler, which saves the recent list for the old task and then requests the
 * new task's items. The recent list is reloaded from the local record store when the task changes,
 * and written back on a task switch and on destroy. Opening an item from the list or from a circle
 * moves it to the front before starting MeterReadItemActivity.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.MeterReadTaskAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.db.operate.DBOperateForT_MeterReadTask_record;
import com.jalnovia.business.data.model.MeterReadTaskInfo;
import com.jalnovia.business.data.model.MeterReadTaskItemInfo;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.CircleProgress;
import com.jalnovia.business.utils.view.MeterReadTaskDialog;
import com.foxykeep.datadroid.requestmanager.Request;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeterReadTaskActivity extends RequestActivity implements XListView.IXListViewListener, View.OnClickListener {

    private static final String TAG = MeterReadTaskActivity.class.getSimpleName();

    /**
     * Tasks from the last successful task response; the task dialog is built with this list.
     */
    private List<MeterReadTaskInfo> mTasks = new ArrayList<MeterReadTaskInfo>();
    private String taskId, taskName;
    private TextView title_text;
    private Button btn_right;
    private LinearLayout meterread_task_nodata_layout;

    private XListView mListView;
    private List<MeterReadTaskItemInfo> mTaskItems;
    private MeterReadTaskAdapter mTaskAdapter;

    private View headView;
    private LinearLayout meterreadtask_head_layout;
    private TextView meterreadtask_head_name;
    private TextView room_1, room_2, room_3;
    private CircleProgress progress_1, progress_2, progress_3;
    private LinearLayout lin;
    private Intent mIntent;

    private MeterReadTaskDialog mDialog;

    /**
     * Set by pull-to-refresh and cleared only when the task button opens the dialog; while it is
     * true, an item response does not reload mLateDatas from the record store.
     */
    private boolean isRefresh;
    /**
     * True unless the dialog picked the task id already loaded; it starts true so the first item
     * response loads the stored recent list.
     */
    private boolean isChangeTask = true;

    private DecimalFormat myformat;

    /**
     * Recently opened items, newest first; changeLateList never grows it past three, and entries 0
     * to 2 feed the three progress circles.
     */
    private List<MeterReadTaskItemInfo> mLateDatas;

    /**
     * Local store keyed by task id that holds each task's recent list between visits.
     */
    private DBOperateForT_MeterReadTask_record record = new DBOperateForT_MeterReadTask_record(this, "oarecord");

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 修改任务
                    if (record != null) {
                        // Saves the recent list under the task id that is still current, before
                        // taskId is replaced below, so switching back to that task can restore it.
                        record.insertMeterReadTaskInfo(mLateDatas, taskId);
                    }
                    Bundle bundle = (Bundle) msg.obj;
                    // Picking the task already shown clears isChangeTask, so the next item
                    // response keeps the in-memory recent list instead of reading the store; this
                    // comparison needs taskId to have been set by a task response.
                    if (taskId.equals(bundle.getString("taskId"))) {
                        isChangeTask = false;
                    } else {
                        isChangeTask = true;
                    }
                    taskId = bundle.getString("taskId");
                    Log.v(TAG, "isChangeTask---->" + isChangeTask);
                    taskName = bundle.getString("taskName");
                    meterreadtask_head_name.setText(taskName);
                    // The answer arrives in onRequestSucess under response_get_meterreadtask_item.
                    launchRequest(MyRequestFactory.getMeterReadTaskItem(taskId));
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_meterreadtask;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("抄表项");
        btn_right = (Button) findViewById(R.id.btn_title_right);
        btn_right.setText("任务");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        meterread_task_nodata_layout = (LinearLayout) findViewById(R.id.meterread_task_nodata_layout);

        mListView = (XListView) findViewById(R.id.meterread_tast_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the first three positions are the list headers
                if (position > 2) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(MeterReadTaskActivity.this, MeterReadItemActivity.class);
                    mIntent.putExtra("taskId", taskId);
                    // Position 5 opens mTaskItems.get(2); the item moves to the front of the
                    // recent list before the item screen starts.
                    mIntent.putExtra("meterTypeName", mTaskItems.get(position - 3).meterTypeName);
                    mIntent.putExtra("buildingCode", mTaskItems.get(position - 3).buildingCode);
                    changeLateList(mTaskItems.get(position - 3));
                    startActivity(mIntent);
                }

            }
        });
        mTaskAdapter = new MeterReadTaskAdapter(this);
        mListView.setAdapter(mTaskAdapter);

        headView = LayoutInflater.from(this).inflate(R.layout.meterreadtask_list_head, null);

        meterreadtask_head_layout = (LinearLayout) headView.findViewById(R.id.meterreadtask_head_layout);
        // Hidden until initProgressView finds at least three recent items.
        meterreadtask_head_layout.setVisibility(View.GONE);
        meterreadtask_head_name = (TextView) headView.findViewById(R.id.meterreadtask_head_name);
        room_1 = (TextView) headView.findViewById(R.id.meterreadtask_head_room_1);
        progress_1 = (CircleProgress) headView.findViewById(R.id.meterreadtask_head_progress_1);
        progress_1.setOnClickListener(this);

        room_2 = (TextView) headView.findViewById(R.id.meterreadtask_head_room_2);
        progress_2 = (CircleProgress) headView.findViewById(R.id.meterreadtask_head_progress_2);
        progress_2.setOnClickListener(this);

        room_3 = (TextView) headView.findViewById(R.id.meterreadtask_head_room_3);
        progress_3 = (CircleProgress) headView.findViewById(R.id.meterreadtask_head_progress_3);
        progress_3.setOnClickListener(this);

        mListView.addHeaderView(headView);

        // A second header: a 15dp spacer view in a white container that separates the circles from
        // the item rows.
        lin = new LinearLayout(this);
        lin.setBackgroundColor(Color.parseColor("#ffffff"));
        lin.setOrientation(LinearLayout.VERTICAL);
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#f4f4f0"));
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 15.0F));
        lin.addView(view, viewLp);
        mListView.addHeaderView(lin);

        // The pattern ### prints no fraction digits, so floatToInteger turns a percentage string
        // into a whole number.
        myformat = new DecimalFormat("###");

        // Starts the chain: the task response picks the first task and requests its items.
        launchRequest(MyRequestFactory.getMeterReadTask(Utils.getCurrentCommunityID(this), Utils.getUserId(this)));

    }

    @Override
    public void onRequestSucess(Request request, Bundle response) {
        super.onRequestSucess(request, response);
        // Response bundles are told apart by the result key they carry, and a result code of 0
        // means success.
        if (response.containsKey("response_get_meterreadtask")) {
            int rCode = response.getInt("response_get_meterreadtask");
            if (rCode == 0) {
                mTasks = new ArrayList<MeterReadTaskInfo>();
                // This overwrites the list just created above. The dialog captures mTasks on first
                // show, so it is dropped here and rebuilt with this list on the next tap.
                mTasks = response.getParcelableArrayList("response_get_meterreadtask_data");
                mDialog = null;
                // With no tasks, taskId keeps its earlier value and no item request is made.
                if (mTasks.size() > 0) {
                    taskId = mTasks.get(0).taskId;
                    meterreadtask_head_name.setText(mTasks.get(0).taskName);
                    launchRequest(MyRequestFactory.getMeterReadTaskItem(mTasks.get(0).taskId));
                }
            } else {
                String errmessage = response.getString("response_error_message");
                Toast.makeText(this, errmessage, Toast.LENGTH_LONG).show();
            }
        } else if (response.containsKey("response_get_meterreadtask_item")) {
            // Stops the pull-to-refresh indicator for every item response, whether it succeeded or
            // failed.
            mListView.stopRefresh();
            mListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
            int rCode = response.getInt("response_get_meterreadtask_item");
            if (rCode == 0) {
                List<MeterReadTaskItemInfo> taskitems = new ArrayList<MeterReadTaskItemInfo>();
                taskitems = response.getParcelableArrayList("response_get_meterreadtask_item_data");
                // An empty item list shows the no-data layout; the adapter is still given the
                // empty list, so old rows disappear.
                if (taskitems.size() == 0) {
                    meterread_task_nodata_layout.setVisibility(View.VISIBLE);
                } else {
                    meterread_task_nodata_layout.setVisibility(View.GONE);
                }

                mTaskItems = taskitems;
                mTaskAdapter.setData(taskitems);

                // 获取进度条的值
                if (!isRefresh) {
                    // The store is read only on the first load or after a real task switch; after
                    // a pull refresh, or after reselecting the same task, the in-memory list is
                    // kept, including items opened since.
                    if (isChangeTask) {
                        mLateDatas = record.selectSingleMessageRecord(taskId);
                    }
                }

                initProgressView();

            } else {
                String errmessage = response.getString("response_error_message");
                Toast.makeText(this, errmessage, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onRefresh() {
        // Re-requests the current task's items; isRefresh keeps the store from overwriting the
        // in-memory recent list.
        isRefresh = true;
        launchRequest(MyRequestFactory.getMeterReadTaskItem(taskId));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_title_right:
                isRefresh = false;
                // mHandler's case 0 expects msg.what 0 with a Bundle in msg.obj that holds taskId
                // and taskName.
                if (mDialog == null) {
                    mDialog = new MeterReadTaskDialog(this, R.style.radiu_dialog, mTasks, mHandler);
                }
                mDialog.show();
                break;

            // Each circle opens the recent item at its index (circle 1 is mLateDatas index 0) and
            // moves it to the front; the circles are visible only when at least three entries
            // exist.
            case R.id.meterreadtask_head_progress_1:
                mIntent = new Intent();
                mIntent.setClass(MeterReadTaskActivity.this, MeterReadItemActivity.class);
                mIntent.putExtra("taskId", taskId);
                mIntent.putExtra("meterTypeName", mLateDatas.get(0).meterTypeName);
                mIntent.putExtra("buildingCode", mLateDatas.get(0).buildingCode);
                changeLateList(mLateDatas.get(0));
                startActivity(mIntent);
                break;
            case R.id.meterreadtask_head_progress_2:
                mIntent = new Intent();
                mIntent.setClass(MeterReadTaskActivity.this, MeterReadItemActivity.class);
                mIntent.putExtra("taskId", taskId);
                mIntent.putExtra("meterTypeName", mLateDatas.get(1).meterTypeName);
                mIntent.putExtra("buildingCode", mLateDatas.get(1).buildingCode);
                changeLateList(mLateDatas.get(1));
                startActivity(mIntent);
                break;
            case R.id.meterreadtask_head_progress_3:
                mIntent = new Intent();
                mIntent.setClass(MeterReadTaskActivity.this, MeterReadItemActivity.class);
                mIntent.putExtra("taskId", taskId);
                mIntent.putExtra("meterTypeName", mLateDatas.get(2).meterTypeName);
                mIntent.putExtra("buildingCode", mLateDatas.get(2).buildingCode);
                changeLateList(mLateDatas.get(2));
                startActivity(mIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the circles on return from the item screen, because changeLateList reorders
        // mLateDatas just before that screen starts.
        initProgressView();
    }

    private void initProgressView() {

        // Fewer than three recent items hides the header; a null list leaves the header as it was.
        if (mLateDatas != null && mLateDatas.size() < 3) {
            meterreadtask_head_layout.setVisibility(View.GONE);
        } else if (mLateDatas != null && mLateDatas.size() >= 3) {
            meterreadtask_head_layout.setVisibility(View.VISIBLE);
            // Only indexes 0 to 2 are drawn; the default case passes over any further entries.
            for (int i = 0; i < mLateDatas.size(); i++) {
                switch (i) {
                    case 0:
                        Log.v(TAG, "mLateDatas.get(0).finishPercent) / 100---->"
                                + (Float.parseFloat(mLateDatas.get(i).finishPercent) / 100));
                        room_1.setText(mLateDatas.get(i).buildingName);
                        progress_1.setProgress(floatToInteger(i));
                        break;
                    case 1:

                        Log.v(TAG, "mLateDatas.get(1).finishPercent) / 100---->"
                                + (Float.parseFloat(mLateDatas.get(i).finishPercent) / 100));
                        room_2.setText(mLateDatas.get(i).buildingName);
                        progress_2.setProgress(floatToInteger(i));
                        break;
                    case 2:

                        Log.v(TAG, "mLateDatas.get(2).finishPercent) / 100---->"
                                + (Float.parseFloat(mLateDatas.get(i).finishPercent) / 100));
                        room_3.setText(mLateDatas.get(i).buildingName);
                        progress_3.setProgress(floatToInteger(i));
                        break;

                    default:
                        break;
                }
            }
        }

    }

    private int floatToInteger(int i) {
        // finishPercent is a decimal string: "66.7" formats to "67" and parses to 67, while "12.5"
        // gives 12, because DecimalFormat rounds half to even by default.
        return Integer.parseInt(myformat.format(Float.parseFloat(mLateDatas.get(i).finishPercent)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy..............");

        if (record != null) {
            // Persists the recent list under the current task so the next visit can restore it.
            record.insertMeterReadTaskInfo(mLateDatas, taskId);
        }
    }

    // keeps the three most recently opened items, newest first
    private void changeLateList(MeterReadTaskItemInfo info) {

        // An empty or null list just takes the item, and the list is created first if needed.
        if (mLateDatas == null || mLateDatas.size() == 0) {
            if (mLateDatas == null) {
                mLateDatas = new ArrayList<MeterReadTaskItemInfo>();
            }
            mLateDatas.add(info);
            return;
        }

        boolean flag = false;
        int index = 0;
        for (int i = 0; i < mLateDatas.size(); i++) {
            // Matches by buildingCode suffix; when several entries match, index ends at the last
            // one.
            if (mLateDatas.get(i).buildingCode.endsWith(info.buildingCode)) {
                index = i;
                flag = true;
            }
        }

        // Example: with [A,B,C], opening a new item D drops C and gives [D,A,B]; opening B next
        // removes it from index 2 and gives [B,D,A]. A list longer than three with no match is
        // left unchanged.
        if (flag == false && mLateDatas.size() == 3) {
            mLateDatas.remove(mLateDatas.size() - 1);
            mLateDatas.add(0, info);
        } else if (flag == false && mLateDatas.size() < 3) {
            mLateDatas.add(0, info);
        } else if (flag == true) {
            mLateDatas.remove(index);
            mLateDatas.add(0, info);
        }
        Log.v(TAG, "mLateDatas.size----->" + mLateDatas.size());
        for (MeterReadTaskItemInfo s : mLateDatas) {
            Log.v(TAG, "info.toString-------->" + s.toString());
        }
    }

}
