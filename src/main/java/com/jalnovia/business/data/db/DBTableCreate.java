/*
 * Holds the SQL create statements for the message and meter-reading task tables, built at class
 * initialization from the DBConstants names; each string is one complete statement ending in a
 * semicolon.
 */
package com.jalnovia.business.data.db;

/**
 * Message dates are stored as SQLite real. SQLite does not enforce varchar(30) lengths, so longer
 * task values are still stored.
 */
public class DBTableCreate {
	/** 创建消息表 **/
	public static final String CREATE_TABLE_MESSAGE = "create table "
			+ DBConstants.TABLE_MESSAGE_RECORD + " ("
			+ DBConstants.TABLE_MESSAGE_RECORD_ID
			+ " integer primary key autoincrement,"
			+ DBConstants.TABLE_MESSAGE_DATE + " real,"
			+ DBConstants.TABLE_MESSAGE_CONTENT + " text,"
			+ DBConstants.TABLE_MESSAGE_MESSAGE_TYPE + " text,"
			+ DBConstants.TABLE_MESSAGE_CELL_ID + " text,"
			+ DBConstants.TABLE_MESSAGE_USERID + " text);";
	/** 创建抄表任务表 **/
	public static final String CREATE_TABLE_METERREADTASK = "create table "
			+   DBConstants.TABLE_METERREADTASK + " (" 
			+   DBConstants.TABLE_METERREADTASK_ID + "  integer primary key autoincrement,"
			+   DBConstants.TABLE_METERREADTASK_TASKID + " varchar(30),"
			+   DBConstants.TABLE_METERREADTASK_PACENT + " varchar(30),"
			+   DBConstants.TABLE_METERREADTASK_BUILDNAME + " varchar(30),"
			+   DBConstants.TABLE_METERREADTASK_BUILDCODE + " varchar(30),"
			+   DBConstants.TABLE_METERREADTASK_METERTYPENAME + " varchar(30));";
}
