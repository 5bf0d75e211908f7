/*
 * Converts between epoch times and text using SimpleDateFormat patterns, and turns a past Unix
 * time in seconds into a relative Chinese label such as minutes or days ago. A new formatter is
 * built on each call, so no formatter state is shared between calls.
 */
package com.belvodex.fishshopping.common.utils;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    //获取当前时间
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getUnixCurrentTime(){
        return System.currentTimeMillis() / 1000L;
    }

    //根据时间戳转换时间格式
    public static String convertTimeStampTotiemString(String formatString, long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        long times = timeStamp;//毫秒
        // The millisecond long is boxed and formatted as a Number, which DateFormat accepts.
        return formatter.format(times);
    }

    //将任意时间字符串转换成毫秒
    public static long convertTimeStringToTimeStamp(String time, String formatString) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatString);
        Date d = null;
        Logger.i("---" + formatString);
        // Returned as 0 when the text does not match the pattern.
        long times = 0L;
        try {
            d = formatter.parse(time);
            Logger.i("---" + d.toString());
            times = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    //将时间戳转换成X小时前，X分前。。。。。
    public static String convertTimeToFormat(long time) {
        long cTime = System.currentTimeMillis() / 1000L;
        // time must be in seconds; e.g. a difference of 7200 gives 2小时前. Months count as 30 days
        // and years as 360, and a negative difference, meaning a future time, falls through to 刚刚.
        long ctime = cTime - time;//时间差(秒级的相差多少秒)

        return ctime<60&&ctime>=0 ? "刚刚" :
                ctime>=60&&ctime<60*60 ? ctime / 60 + "分钟前" :
                        ctime>=60*60&&ctime<60*60*24 ? ctime / 60 / 60 + "小时前" :
                                ctime>=60*60*24&&ctime<60*60*24*30 ? ctime / 60 / 60 / 24 + "天前" :
                                        ctime>=60*60*24*30&&ctime<60*60*24*30*12 ? ctime / 60 / 60 / 24 / 30 + "个月前" :
                                                ctime>=60*60*24*30*12 ? ctime / 60 / 60 / 24 / 30 / 12 + "年前" :
                                                        "刚刚";
    }

}
