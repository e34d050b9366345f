package com.jalnovia.business.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnovia.business.data.model.Info;

/**
 * 应用下载记录：每个下载地址每个线程一行已下载字节数（info），每个地址一行文件总长（infolen）。
 */
public class InfoDao {

    /** 所有 InfoDao 共用一个库连接，下载线程和界面同时读写时不会各自建表 */
    private static DBHelper sHelper;

    private final DBHelper helper;

    public InfoDao(Context context) {
        synchronized (InfoDao.class) {
            if (sHelper == null) {
                sHelper = new DBHelper(context.getApplicationContext());
            }
            helper = sHelper;
        }
    }

    public synchronized void insert(Info info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO info(path, thid, done) VALUES(?, ?, ?)",
                new Object[] { info.getPath(), info.getThid(), info.getDone() });
    }

    public synchronized void update(Info info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE info SET done=? WHERE path=? AND thid=?",
                new Object[] { info.getDone(), info.getPath(), info.getThid() });
    }

    /**
     * 没有该线程的记录时返回 null。
     */
    public synchronized Info query(String path, int thid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT done FROM info WHERE path=? AND thid=?",
                new String[] { path, String.valueOf(thid) });
        try {
            return c.moveToFirst() ? new Info(path, thid, c.getInt(0)) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void infolen_insert(String path, int len) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO infolen(path, len) VALUES(?, ?)", new Object[] { path, len });
    }

    /**
     * 没有记录时返回 -1。
     */
    public synchronized int infolen_query(String path) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT len FROM infolen WHERE path=?", new String[] { path });
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * 各线程已下载字节之和达到文件长度 len 时，删掉该地址的全部记录；没下完的记录留着供续传。
     */
    public synchronized void deleteAll(String path, int len) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT SUM(done) FROM info WHERE path=?", new String[] { path });
        int done;
        try {
            done = c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
        if (done >= len) {
            db.execSQL("DELETE FROM info WHERE path=?", new Object[] { path });
            db.execSQL("DELETE FROM infolen WHERE path=?", new Object[] { path });
        }
    }
}
