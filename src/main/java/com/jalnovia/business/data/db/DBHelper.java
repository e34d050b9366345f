package com.jalnovia.business.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * 本地缓存库：notice 表按小区 id 存首页轮播（shouyecontent）和公告列表第一页（content）的原始 JSON，
 * noticeitem 表记公告是否已读，info/infolen 表记应用下载的分段进度和文件长度（InfoDao）。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "jalnovia_cache.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 建好数据库文件和表（第一次打开时 onCreate 建表）。
     */
    public void createDataBase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            throw new IOException("cannot create database " + DB_NAME, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notice (id TEXT PRIMARY KEY, content TEXT, shouyecontent TEXT)");
        db.execSQL("CREATE TABLE noticeitem (id TEXT, noticeid TEXT, noticevalue TEXT)");
        db.execSQL("CREATE TABLE info (path TEXT, thid INTEGER, done INTEGER, PRIMARY KEY (path, thid))");
        db.execSQL("CREATE TABLE infolen (path TEXT PRIMARY KEY, len INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
