package com.jalnovia.business.utils;

import java.util.UUID;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * null、空串或只含空白都算空。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 文件扩展名，含点，例如 "a.jpg" 得 ".jpg"；没有扩展名时得 ""。
     */
    public static String getFileType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /**
     * 不会重复的字符串（去掉横线的 UUID），用作上传文件名。
     */
    public static String getOnlyString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
