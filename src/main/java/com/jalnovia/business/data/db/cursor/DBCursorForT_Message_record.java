/*
 * Maps rows of a message_record query cursor into MessageData objects, reading _id, date, content
 * and type by column name. One method returns a single record and the other a Group of every row.
 * Both start with moveToFirst, so the same cursor can be read again, and neither closes it.
 */
package com.jalnovia.business.data.db.cursor;

import android.database.Cursor;

import com.jalnovia.business.data.model.Group;
import com.jalnovia.business.data.model.MessageData;

public class DBCursorForT_Message_record {
    public static MessageData readSingleMessageRecordEntity(Cursor cursor) {
        MessageData ii = null;

        // Every row overwrites ii, so the last row is returned, and an empty cursor returns null.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ii = new MessageData();
            // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select
            // this column.
            ii.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            ii.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            ii.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            ii.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow("type")));

        }
        return ii;
    }

    public static Group<MessageData> readAllMessageRecordEntity(Cursor cursor) {
        Group<MessageData> iis = new Group<MessageData>();

        // The Group is created before the loop, so an empty cursor yields an empty Group, never
        // null.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageData ii = new MessageData();

            ii.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            ii.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            ii.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            ii.setMessageType(cursor.getString(cursor.getColumnIndexOrThrow("type")));

            iis.add(ii);
        }
        return iis;
    }

}
