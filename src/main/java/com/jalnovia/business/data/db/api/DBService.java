package com.jalnovia.business.data.db.api;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the named database through a helper, creating or upgrading its schema to DATABASE_VERSION
 * on first open.
 */
public class DBService {

    private final Context mCtx;

    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases, which creates
     * meterreadtask if it is missing.
     */
    private static final int DATABASE_VERSION = 11;

    private SQLiteDatabase mDb;

    private MySQLiteOpenHelper mySQLiteOpenHelper;

    private String mDatabaseName;

    public final static String DATABASE_ASIAINFOOARECORD = "oarecord";

    public DBService(Context ctx, String databaseName) {
        mCtx = ctx;
        this.mDatabaseName = databaseName;
    }

    /**
     * Builds a new helper on every call, so mDb always refers to the most recently opened
     * database. Opening is serialised across instances, so only one helper creates the tables.
     */
    public SQLiteDatabase openWritableDatabase() throws SQLException {
        synchronized (DBService.class) {
            mySQLiteOpenHelper = new MySQLiteOpenHelper(mCtx, mDatabaseName);
            mDb = mySQLiteOpenHelper.getWritableDatabase();
        }
        return mDb;
    }

    public SQLiteDatabase openReadableDatabase() throws SQLException {
        synchronized (DBService.class) {
            mySQLiteOpenHelper = new MySQLiteOpenHelper(mCtx, mDatabaseName);
            mDb = mySQLiteOpenHelper.getReadableDatabase();
        }
        return mDb;
    }

    /**
     * Closes only the last database opened; throws NullPointerException if nothing was opened yet.
     */
    public void closeclose() {

        mDb.close();
    }

    private static class MySQLiteOpenHelper extends SQLiteOpenHelper {
        MySQLiteOpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "create table message_record (_id integer primary key autoincrement,date real,content text,type text,cell_id text,user_id text);";
            db.execSQL(sql);

            // 新建抄表任务表
            String sqlMeterReadTask = "create table meterreadtask (_id  integer primary key autoincrement,taskid varchar(30),pacent varchar(30),buildname varchar(30),buildcode varchar(30),metertypename varchar(30));";
            db.execSQL(sqlMeterReadTask);

            System.out.println("create new tables first...");
        }

        /**
         * Runs for any version change; leaves meterreadtask as it is if onCreate already
         * created it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 新建抄表任务表
            String sqlMeterReadTask = "create table if not exists meterreadtask (_id  integer primary key autoincrement,taskid varchar(30),pacent varchar(30),buildname varchar(30),buildcode varchar(30),metertypename varchar(30));";
            db.execSQL(sqlMeterReadTask);
            System.out.println("create new tables second...");
        }
    }

}
