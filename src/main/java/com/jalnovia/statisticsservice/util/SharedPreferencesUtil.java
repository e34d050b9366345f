package com.jalnovia.statisticsservice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String config = "jalnovia_config";//SharedPreferences表名称

    /**
     * Every caller of this overload shares the single "jalnovia_config" file. MODE_PRIVATE limits
     * access to this app.
     */
    public static SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(config, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context,String spName){
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

}
