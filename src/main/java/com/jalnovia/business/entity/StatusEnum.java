package com.jalnovia.business.entity;

/**
 * Which request or screen state a caller is in.
 */
public enum StatusEnum {
	REGIST, LOGIN, LOGOUT, LOADING_DATA, // 显示正在加载和异常提醒的进度框
	SEARCH_COMMUNITY, INIT_DATA, // 短信重置保存的数据
	GET_FORM_DATA, // 获取表单数据
	COMMIT_FORM_DATA, // 提交表单数据
	UPDATE_VERSION, // 更新app
	UPDATE_NOTICE, // 更新通知
	IDENTIFY, GROUD, //搜索所在小区
	GROUDDETAIL; // 显示小区群详情
}
