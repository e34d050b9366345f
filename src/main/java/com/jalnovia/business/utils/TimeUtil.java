/*
 * Date helpers built on shared static SimpleDateFormat instances: converting between patterns,
 * numbering weekdays, listing a week's days and turning a timestamp into a relative "time ago"
 * label. Because the formats are shared, state set on one (such as lenient mode in stringtoDate)
 * applies to every later caller.
 */
package com.jalnovia.business.utils;

import android.annotation.SuppressLint;

import com.jalnovia.business.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeUtil
{
	
	@SuppressLint("SimpleDateFormat")
	public static DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	@SuppressLint("SimpleDateFormat")
	public static DateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
	@SuppressLint("SimpleDateFormat")	
	
	public static DateFormat sdf3 = new SimpleDateFormat("yyyy年MM月dd日 E");

	@SuppressLint("SimpleDateFormat")
	public static DateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static DateFormat sdf5 = new SimpleDateFormat("HH:mm:ss");
	/**
	 * For sdf2 or sdf3 the input must be in yyyy-MM-dd form and is re-rendered in the Chinese
	 * pattern; any other format parses and re-renders its own pattern. Returns null when parsing
	 * fails.
	 */
	public static String parseDate( DateFormat df , String date )
    {
    	String s = null;
        try
        {
        	if( df.equals(sdf2) || df.equals(sdf3) ){
        		Date mDate = stringtoDate( date );
        		if( mDate != null ){
        			s = df.format( mDate );
        		}
        	}else{
        		Date mDate = df.parse( date ); 
        		s = df.format( mDate );
        	}
        } catch ( ParseException e )
        {
            e.printStackTrace();
        }
        return s;
    }
    /** 
     * 获取今日是星期几 
     */  
    public static int getWeekday() {  
		// Calendar counts Sunday as 1, so Sunday maps to 7 and other days drop by one, giving
		// Monday 1 through Saturday 6.
		Calendar c = Calendar.getInstance();
		int week = c.get(Calendar.DAY_OF_WEEK);

		if (1 == week) {
			week = 7;
		} else {
			week -= 1;
		}

		return week;
    }  

    /**
     * Day offset back to this week's Monday, e.g. Tuesday (3) gives -1 and Sunday gives -6.
     */
    private int getMondayPlus() {  
        Calendar cd = Calendar.getInstance();  
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);// 获得今天是一周的第几天，星期日是第一天，星期一是第二天...
        if (dayOfWeek == 1) {  
            return -6;  
        } else {  
            return 2 - dayOfWeek;  
        }  
    }  

 // 获得本周一的日期  
    public String getCurrentMonday() {  
        int mondayPlus = this.getMondayPlus();  
        GregorianCalendar currentDate = new GregorianCalendar();  
        currentDate.add(GregorianCalendar.DATE, mondayPlus);  
        Date monday = currentDate.getTime();  
        // Output uses the default locale's date style, not one of the shared patterns.
        DateFormat res = DateFormat.getDateInstance();  
        String preMonday = res.format(monday);  
        return preMonday;
    }  

    public static List<Date> dateToWeek(Date mdate) {  

        // getDay gives 0 for Sunday through 6, so fTime is the same time of day on the most recent
        // Sunday.
        int day = mdate.getDay();
        List<Date> list = new ArrayList<Date>();

        // Products reach at most 6 * 86,400,000, which still fits in int.
        Long fTime = mdate.getTime() - day * 24 * 3600000;  
        for (int i = 0; i < 8; i++) {
            Date fdate = new Date();
            if(i==0){
            	fdate.setTime(fTime + (24 * 3600000+i));
                list.add(i, fdate);
            }else{
            	// For i of 1 to 7 this yields Monday through the next Sunday; entry 0 is fTime
            	// plus one day.
            	fdate.setTime(fTime + i * 24 * 3600000);  
                list.add(i, fdate);
            }
            
            
        }  
        return list;

    }
    public static String long2String(long time){
    	return sdf1.format(new Date(time));
    }
    
    public static String long2StringTime(long currentTimeMillis)
    {
      return sdf5.format(new Date(currentTimeMillis));
    }
    
    public static Date stringtoDate(String dateStr)
    {
    	Date date=null;
     try
     {
      // Strict parsing rejects out-of-range fields instead of rolling them over; this setting
      // stays on sdf1 afterwards.
      sdf1.setLenient(false);
      date = sdf1.parse(dateStr);
     }
     catch(Exception e){e.printStackTrace();}
     return date;
    }
    
    public static String dateToString(Date date)
    {
     String result="";
     try
     {
      // Any failure, such as a null date, yields the empty string.
      result = sdf1.format(date);
     }
     catch(Exception e){}
     return result;
    }
    
    public static String dateToString1(Date date)
    {
     String result="";
     try
     {
      result = sdf2.format(date);
     }
     catch(Exception e){}
     return result;
    }

    public static String getNowTime(DateFormat df)
    {
      Date currentTime = new Date();
      String dateString = df.format(currentTime);
      return dateString;
    }
    public static String distanceNow(String date){
    	  String str = "";
    	  SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    	  Calendar cal = Calendar.getInstance();
    	  Date begin;
    	try {
    		
    		begin = dfs.parse(date);
    		Log.d("devtag-------------", dfs.format(begin));
    		Date end = cal.getTime();
    		// Elapsed whole seconds; a future time gives a negative value and falls into the first
    		// branch.
    		long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

    		long second = between;
    		if(second < 60){
    			str = "刚刚";
    		}else if(60 <= second && second < (60 * 60)){
    			// e.g. 150 seconds gives 150 / 60 = 2 minutes.
    			long diff = second / 60;
    			str = String.format("%d分钟前", diff);
    		}else if( (60 * 60)  <= second && second < 60 * 60 * 24 ){
    			// e.g. 7,500 seconds gives 7,500 / 3,600 = 2 hours.
    			long diff = second / (60 * 60);
    			str = String.format("%d小时前", diff);
    		}else if( 60 * 60 * 24  <= second && second < 60 * 60 * 24 * 30){
    			long diff = second / (60 * 60 * 24);
    			str = String.format("%d天前", diff);
    		}else if( 60 * 60 * 24 * 30  < second && second/(60 * 60 * 24 * 30) < 12){
    			// Months are counted as 30-day blocks, and this branch holds while fewer than 12
    			// blocks have passed.
    			long diff = second / (60 * 60 * 24 * 30);
    			str = String.format("%d月前", diff);
    		}else{
    			str = "1年前";
    		}
    		return str;
    	    	  
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Reached only when parsing throws.
    	return "";
    }

}
