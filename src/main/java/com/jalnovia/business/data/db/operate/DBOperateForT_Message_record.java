/*
 * Reads and writes rows of the message_record table. Each public method opens a new writable
 * database through DBService, runs one query or statement, and closes it through closeclose before
 * returning, so calls never share an open connection. Queries pass their cursor to
 * DBCursorForT_Message_record, which rewinds it, so the mapping runs twice over the same cursor.
 * Inserts run inside a transaction and report success as a boolean.
 */
package com.jalnovia.business.data.db.operate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnovia.business.data.db.api.DBOperateForTable;
import com.jalnovia.business.data.db.api.DBService;
import com.jalnovia.business.data.db.cursor.DBCursorForT_Message_record;
import com.jalnovia.business.data.model.Group;
import com.jalnovia.business.data.model.MessageData;

public class DBOperateForT_Message_record implements DBOperateForTable {

    public DBService service = null;
    public String TABLENAME = "message_record";

    /**
     * Field initialisers run before the constructor body, so service is null here and each
     * instance gets its own DBService for the named database.
     */
    public DBOperateForT_Message_record(Context context, String DATABASENAME) {
        if (this.service == null) {
            this.service = new DBService(context, DATABASENAME);
        }
    }

    public MessageData selectSingleMessageRecord(String _id) {

        SQLiteDatabase mDb = service.openWritableDatabase();

        MessageData b = null;

        Cursor c = mDb.rawQuery("select * from message_record where _id=?;", new String[]{_id});
        // The check maps the cursor once, and the second call rewinds and maps it again, giving
        // the same record. For an unmatched _id the reader returns null and b stays null.
        if (DBCursorForT_Message_record.readSingleMessageRecordEntity(c) != null) {
            b = DBCursorForT_Message_record.readSingleMessageRecordEntity(c);
        }
        c.close();
        service.closeclose();

        return b;
    }

    public Group<MessageData> readAllMessage() {

        SQLiteDatabase mDb = service.openWritableDatabase();

        Group<MessageData> b = null;

        Cursor c = mDb.rawQuery("select * from message_record;", null);
        // readAllMessageRecordEntity always returns a new Group, so b is that Group, empty when
        // the table has no rows.
        if (DBCursorForT_Message_record.readAllMessageRecordEntity(c) != null) {
            b = DBCursorForT_Message_record.readAllMessageRecordEntity(c);
        }
        c.close();
        service.closeclose();

        return b;
    }

    public Group<MessageData> ReadAllMessage(String First, String Last) {// 从记录表中查找出消息的详情

        SQLiteDatabase mDb = service.openWritableDatabase();

        Group<MessageData> b = null;

        // SQLite LIMIT a,b means skip a rows and then take b. With First="20" and Last="10" this
        // returns the 21st to 30th rows of the result, which has no ORDER BY.
        Cursor c = mDb.rawQuery("select * from message_record LIMIT ?,?;", new String[]{First, Last});
        if (DBCursorForT_Message_record.readAllMessageRecordEntity(c) != null) {
            b = DBCursorForT_Message_record.readAllMessageRecordEntity(c);
        }
        c.close();
        service.closeclose();
        return b;
    }

    public Group<MessageData> readAllIfMessage(String cell_id, String user_id, String first, String last) {

        SQLiteDatabase mDb = service.openWritableDatabase();

        Group<MessageData> b = null;

        // Rows for user_id come newest date first before the window applies. For example,
        // first="0" and last="20" gives that user's 20 latest messages.
        Cursor c = mDb.rawQuery("select * from message_record where user_id=?"
                + " order by date desc limit ?,?;", new String[]{user_id, first, last});
        if (DBCursorForT_Message_record.readAllMessageRecordEntity(c) != null) {
            b = DBCursorForT_Message_record.readAllMessageRecordEntity(c);
        }
        c.close();
        service.closeclose();

        return b;
    }

    public void DelAll() {

        SQLiteDatabase mDb = service.openWritableDatabase();
        // A null where clause deletes every row, and the table itself remains.
        mDb.delete(this.TABLENAME, null, null);
        service.closeclose();
    }

    public void deleteSingleUserInfoRecord(String _id) {
        SQLiteDatabase mDb = service.openWritableDatabase();
        String sql = "delete from message_record where _id=?";
        mDb.execSQL(sql, new Object[]{_id});
        service.closeclose();
    }

    public void updateSingleUserInfo(MessageData ii) {
        SQLiteDatabase mDb = service.openWritableDatabase();
        // Only date, content and type change for the row whose _id matches, and cell_id and
        // user_id keep their stored values.
        String sql = "update message_record set date=?,content=?,type=? where _id=?;";
        mDb.execSQL(sql, new Object[]{ii.getDate(), ii.getContent(), ii.getMessageType(), ii.getId()});
        service.closeclose();
    }

    public boolean insertSingleMessage(MessageData ii) {
        SQLiteDatabase mDb = null;
        mDb = service.openWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date", ii.getDate());
        values.put("content", ii.getContent());
        values.put("type", ii.getMessageType());
        values.put("cell_id", ii.getCellid());
        values.put("user_id", ii.getUserid());

        boolean succssed = false;

        mDb.beginTransaction();
        try {

            // insert returns the new row id, or -1 on failure. On -1 the transaction is never
            // marked successful, so endTransaction rolls it back and false is returned.
            if (mDb.insert("message_record", null, values) != -1) {
                mDb.setTransactionSuccessful();
                succssed = true;
            }
        } finally {
            mDb.endTransaction();
        }
        service.closeclose();
        return succssed;
    }

}
