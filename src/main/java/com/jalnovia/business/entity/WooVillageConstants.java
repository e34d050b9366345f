/*
 * Holds app-wide settings: a developer-mode flag, a page size of 10, and the WooVillage folder
 * under external storage, which is computed once when the class loads.
 */
package com.jalnovia.business.entity;

import android.os.Environment;

public class WooVillageConstants {
	// -----------------------------配置--------------------------------

	public final static boolean DEVELOPER_MODE = true; // 开发者模式

	// 分页大小
	public static final int PAGESIZE = 10;

	// 应用相关文件下存放的目录
	public static final String DIR_PATH = Environment
			.getExternalStorageDirectory() + "/WooVillage/";
}
