package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 请求中 datastatic 部分的手机统计信息（设备、版本、用户和小区）
 */
public class PhoneItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imei;// 设备ID
	public String tel;// 手机号码
	public String appVersion;// 应用版本
	public String sysModel;// 设备型号
	public String type;// 设备系统版本
	public String cellId;// 小区ID
	public String ip;// 终端IP
}
