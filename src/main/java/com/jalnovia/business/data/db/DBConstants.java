/*
 * Names of two local database tables and their columns, one for message records and one for
 * meter-reading tasks. DBTableCreate joins these into its create statements, so renaming a value
 * here changes the schema and any query built from these constants.
 */
package com.jalnovia.business.data.db;

public class DBConstants {
	/**短信表***/
	public static final String TABLE_MESSAGE_RECORD = "message_record";
	/** 短信表ID **/
	public static final String TABLE_MESSAGE_RECORD_ID = "_id";
	/**短信内容**/
	public static final String TABLE_MESSAGE_CONTENT = "content";
	/**短信时间**/
	public static final String TABLE_MESSAGE_DATE = "date";
	/**短信类型 换小区 或者 回消息 **/
	public static final String TABLE_MESSAGE_MESSAGE_TYPE = "type";
	/**短信小区ID**/
	public static final String TABLE_MESSAGE_CELL_ID = "cell_id";
	/**短信用户ID**/
	public static final String TABLE_MESSAGE_USERID = "user_id";
	
	/*******************抄表任务表************/
	/**抄表任务表**/
	public static final String TABLE_METERREADTASK="meterreadtask";
	/**
	 * Both tables name their key _id, the column name Android's CursorAdapter requires for row
	 * ids.
	 */
	public static final String TABLE_METERREADTASK_ID="_id";//自增id
	
	public static final String TABLE_METERREADTASK_TASKID="taskid";//任务id
	public static final String TABLE_METERREADTASK_PACENT="pacent";//完成度
	public static final String TABLE_METERREADTASK_BUILDNAME="buildname";//小区名称
	public static final String TABLE_METERREADTASK_BUILDCODE="buildcode";//小区id
	public static final String TABLE_METERREADTASK_METERTYPENAME="metertypename";//任务种类
	
}
