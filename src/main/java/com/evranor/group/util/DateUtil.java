package com.evranor.group.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 时间处理工具类.
 */
public final class DateUtil implements Serializable {
    
    /**
     * 获取现在的时间.
     * 
     * @return 返回yyyy-MM-dd HH:mm:ss格式的时间.
     */
    public static String getCurrentTime() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * 当前时间格式化
     * @param pattern 日期格式
     */
    public static String formatNow(String pattern) {
    	return formatDate(new Date(), pattern);
    }
    
    /**
     * 格式化日期
     * @param data 日期
     * @param pattern 日期格式
     */
    public static String formatDate(Date data,String pattern){
    	// A fresh SimpleDateFormat per call, as that class is not thread-safe. An invalid pattern
    	// throws IllegalArgumentException. Default locale and time zone apply.
    	SimpleDateFormat sm = new SimpleDateFormat(pattern);
    	return sm.format(data);
    }
    
}
