/*
 * Stores and reads meter reading task rows in the meterreadtask table. Writing replaces a task's
 * rows: insertMeterReadTaskInfo deletes every row with the given task id, then inserts each item,
 * skipping an item whose task id and building code pair already exists. Reading returns at most
 * three rows for a task, in _id order. Each public call opens and closes its own database through
 * DBService.
 */
package com.jalnovia.business.data.db.operate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalnovia.business.data.db.api.DBOperateForTable;
import com.jalnovia.business.data.db.api.DBService;
import com.jalnovia.business.data.model.MeterReadTaskItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 抄表任务的插入和删除
 * 
 * 
 */
public class DBOperateForT_MeterReadTask_record implements DBOperateForTable {

    private static final String TAG = DBOperateForT_MeterReadTask_record.class.getSimpleName();
    public DBService service = null;
    public String TABLENAME = "meterreadtask";

    public DBOperateForT_MeterReadTask_record(Context context, String DATABASENAME) {
        if (this.service == null) {
            this.service = new DBService(context, DATABASENAME);
        }
    }

    /**
     * Returns an empty list, never null, when no row matches the task id.
     */
    public List<MeterReadTaskItemInfo> selectSingleMessageRecord(String taskId) {

        SQLiteDatabase mDb = service.openWritableDatabase();
        List<MeterReadTaskItemInfo> task = new ArrayList<MeterReadTaskItemInfo>();
        // limit 0,3 keeps the first three matches by ascending autoincrement _id, so a task with
        // five rows yields the three inserted earliest.
        Cursor c = mDb
                .rawQuery("select * from meterreadtask where taskId=? order by _id limit 0,3;", new String[]{taskId});

        Log.v(TAG, "taskId----->" + taskId);
        Log.v(TAG, "cursor----->" + c.getCount());

        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        c.moveToFirst();
        while (c != null && !c.isAfterLast()) {

            Log.v(TAG, "cursor----->" + c.getColumnCount());
            MeterReadTaskItemInfo taskinfo = new MeterReadTaskItemInfo();
            // getColumnIndex returns -1 for a missing column instead of throwing. The taskid read
            // below is only logged and is not stored in the item.
            taskinfo.buildingName = c.getString(c.getColumnIndex("buildname"));
            taskinfo.finishPercent = c.getString(c.getColumnIndex("pacent"));
            taskinfo.buildingCode = c.getString(c.getColumnIndex("buildcode"));
            taskinfo.meterTypeName = c.getString(c.getColumnIndex("metertypename"));
            String tId = c.getString(c.getColumnIndex("taskid"));
            Log.v(TAG, "taskId----->" + tId);

            task.add(taskinfo);

            c.moveToNext();
        }
        Log.v(TAG, "task.size---->" + task.size());

        c.close();
        service.closeclose();

        return task;
    }

    /**
     * Works on the caller's open database and does not close it. It returns true in every case,
     * and the count of deleted rows is only logged.
     */
    public boolean deleteMeterReadData(String taskId, SQLiteDatabase mDb) {
        int code = mDb.delete("meterreadtask", "taskId=?", new String[]{taskId});
        Log.v(TAG, "code-------->" + code);
        return true;
    }

    /**
     * A null list returns false without opening the database. Otherwise the result reflects the
     * last insert attempted, so it stays false when the list is empty or every item is skipped,
     * even though the old rows were deleted.
     */
    public boolean insertMeterReadTaskInfo(final List<MeterReadTaskItemInfo> datas, String taskId) {
        boolean succssed = false;
        if (datas == null) {
            return succssed;
        }
        SQLiteDatabase mDb = null;
        mDb = service.openWritableDatabase();

        if (deleteMeterReadData(taskId, mDb)) {
            //首先删除所有的当前taskid的数据
            for (MeterReadTaskItemInfo data : datas) {

                ContentValues values = new ContentValues();
                values.put("buildcode", data.buildingCode);
                values.put("buildname", data.buildingName);
                values.put("metertypename", data.meterTypeName);
                values.put("pacent", data.finishPercent);
                values.put("taskid", taskId);

                // After the delete, this finds only rows added earlier in this same loop. A second
                // item with an already inserted building code is skipped.
                boolean isExit = isDataExist(mDb, taskId, data.buildingCode);
                if (isExit) continue;

                // Each row gets its own transaction, so a failed insert rolls back only that row
                // and earlier rows stay.
                mDb.beginTransaction();

                Log.v(TAG, "插入一条数据............");

                try {

                    if (mDb.insert("meterreadtask", null, values) != -1) {
                        mDb.setTransactionSuccessful();
                        succssed = true;
                    } else {
                        succssed = false;
                    }
                } finally {
                    mDb.endTransaction();
                }

            }
        }

        service.closeclose();
        return succssed;
    }

    private boolean isDataExist(SQLiteDatabase mDb, String taskid, String buildcode) {
        boolean isExit = false;
        String sql = "select * from meterreadtask where " + "taskid=?" + " and " + "buildcode=?" + ";";
        Cursor cursor = mDb.rawQuery(sql, new String[]{taskid, buildcode});
        // Any matching row for the task id and building code pair counts as existing.
        if(cursor.getCount()>0)isExit=true;
        cursor.close();
        return isExit;
    }
}
