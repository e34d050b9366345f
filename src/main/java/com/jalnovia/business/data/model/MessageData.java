package com.jalnovia.business.data.model;

/**
 * 推送消息记录，保存在本地消息表中
 */
public class MessageData implements AsiaEntity {

	private String id;// 记录ID
	private long date;// 收到时间
	private String content;// 消息内容
	private String messageType;// 消息附加信息
	private String cellid;// 小区ID
	private String userid;// 用户ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getCellid() {
		return cellid;
	}

	public void setCellid(String cellid) {
		this.cellid = cellid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
