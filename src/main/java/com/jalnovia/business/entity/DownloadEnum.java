package com.jalnovia.business.entity;

/**
 * Download button states for an APK; the inline comments on the last two read in swapped order.
 */
public enum DownloadEnum {
	LODING_APK,    //正在下载
	OPEN_APL,      //下载完成但未打开
	INSTALL_APK,   //打开安装包但未安装
	CONTINUE_APK,  //停止下载 
	DOWNLOAD_APK;  //继续下载
}
