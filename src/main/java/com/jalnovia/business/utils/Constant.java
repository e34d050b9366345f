/*
 * Holds app-wide constants and storage paths. At class load, the static block picks external
 * storage as the base when it is mounted, and "/mnt/sdcard" otherwise. It builds each cache path
 * under PROJECT_NAME and then calls FileLocalCache.checkDir. The paths are computed once, so
 * changing PROJECT_NAME later does not update them.
 */
package com.jalnovia.business.utils;

import java.io.File;

/**
 * 程序中的常量
 */
public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * Computed in int arithmetic as 86,400,000, which fits in an int before it widens to long.
	 */
	public static final long ONE_DAY_MILLISECOND= 24*60*60*1000;//一天
	
	/**项目缓存*/
	public static boolean IS_EXIST_SDCARD = false; 	// 是否存在SDCARD
	public static String PROJECT_NAME = "/LinLeHui";
	public static String CACHE_DIR;
	public static String DIR; 
	public static String IMAGE_CACHE; 
	public static String CAMERA_CACHE;
	public static String CAMERA_CACHE_PROTRAIT;
	public static String LOG;
	
	static {
		IS_EXIST_SDCARD = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (IS_EXIST_SDCARD) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			DIR = sdDir.toString();
		} else {
				DIR = "/mnt/sdcard";
		}
		CACHE_DIR = DIR + PROJECT_NAME+"/itkt/cache/";//缓存系统目录
		IMAGE_CACHE = DIR + PROJECT_NAME+"/imagecache/";//图像缓存
		CAMERA_CACHE = DIR + PROJECT_NAME+"/DCIM";//手机相机拍照目录
		CAMERA_CACHE_PROTRAIT = DIR + PROJECT_NAME+"/Portrait/";//相机拍摄头像目录
		// LOG is built from CACHE_DIR, so it must be assigned after that line.
		LOG = CACHE_DIR + "cache.log";
		
		// Runs last, after every path above has been assigned.
		FileLocalCache.checkDir();
	}
	
}
