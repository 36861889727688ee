/*
 * Turns millisecond timestamps, "yyyy-MM-dd HH:mm" strings and durations into display text, and
 * works out month boundaries from a Calendar or a "yyyy-MM" string. The timestamp methods share
 * the static formatters, and the string overloads parse the text to a long before handing it to
 * the long versions. Duration methods split a value into days, hours, minutes and seconds with the
 * unit tables `times` (milliseconds) and `times_s` (seconds). Every Calendar-based month method
 * changes the Calendar passed in, so a caller reusing one instance sees its month move with each
 * call.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The formatters are single static instances shared by every caller; each one uses the
     * device's default locale and time zone.
     */
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final static SimpleDateFormat TIME_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat DATE_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    /**
     * Public and non-final, so outside code can swap the pattern that getStAndEdDate uses.
     */
    public static  SimpleDateFormat monthDay = new SimpleDateFormat("yyyy-MM-dd");

    private final static DecimalFormat D_FORMAT = new DecimalFormat("#00");

    /**
     * Unit sizes in milliseconds, ordered second, minute, hour, day; the duration methods index
     * them 0 to 3.
     */
    public static final long[] times = new long[] {
            1000,
            60 * 1000,
            60 * 60 * 1000,
            1000 * 60 * 60 * 24
    };
    /**
     * The same units in seconds, used by the methods whose input is a count of seconds.
     */
    public static final long[] times_s = new long[] {
            1,
            60,
            60 * 60,
            60 * 60 * 24
    };

    /**
     * 时间戳转格式化的日期，月：xxxx-xx
     * @param time
     * @return
     */
    public static String dateToMonthDispaly(long time) {
        // Zero or a negative timestamp gives an empty string here, while the sibling methods give
        // null.
        if (time > 0) {
            return DATE_MONTH_FORMAT.format(time);
        }
        return "";
    }
    /**
     * 时间戳转格式化的日期，天：xxxx-xx-xx
     * @param time
     * @return
     */
    public static String dateToDisplay(long time) {
        if (time > 0) {
            return DATE_FORMAT.format(time);
        }
        return null;
    }

    /**
     * 时间戳转格式化的日期，天：xxxx-xx-xx xx：xx：xx
     * @param time
     * @return
     */
    public static String timeAllToDisplay(long time) {
        if (time > 0) {
            return TIME_ALL_FORMAT.format(time);
        }
        return null;
    }

    /**
     * 时间戳字符串转格式化的日期
     * @param dateStr
     * @return
     */
    public static String dateToDisplay(String dateStr) {
        try {
            // If parsing fails, dateStr keeps its raw text and that text goes on to
            // getStringWithWord; a parsed value of zero or less gives null instead.
            dateStr = dateToDisplay(Long.parseLong(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.getStringWithWord(dateStr, "");
    }

    /**
     * 时间戳字符串转格式化的日期
     * @param timeStr
     * @return
     */
    public static String timeToDisplay(String timeStr) {
        // Empty input returns early; otherwise, as in dateToDisplay(String), a non-numeric string
        // is passed on unchanged.
        if (CheckUtil.isEmpty(timeStr)) {
            return "";
        }
        try {
            timeStr = timeToDisplay(Long.parseLong(timeStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.getStringWithWord(timeStr, "");
    }
    /**
     * 时间戳转日期
     * @param time
     * @return
     */
    public static String timeToDisplay(long time) {
        if (time > 0) {
            return TIME_FORMAT.format(time);
        }
        return null;
    }

    /**
     * 时间字符串转时间戳
     * @param time
     * @return
     */
    public static long stringToTimeStamp(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                LogUtil.i(time);
                // The parse uses minute precision, so text with seconds still parses but the
                // seconds are ignored; text that does not match gives 0.
                return TIME_FORMAT.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * 比较时间差
     * @param compareTime
     * @return
     */
    public static int compareCurrentTime(String compareTime, int hour) {
        // An empty or unparseable input returns -1, which a caller cannot tell apart from "now is
        // earlier".
        if (CheckUtil.isEmpty(compareTime)) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Both sides are formatted with the same fixed-width pattern, so comparing the strings
        // orders them by time.
        String currentDate = TIME_FORMAT.format(calendar.getTime());
        Date date = null;
        try {
            date = TIME_FORMAT.parse(compareTime);
        } catch (ParseException e) {
            e.printStackTrace();return -1;
        }
        calendar.setTime(date);
        // Moves the compared time back by hour + 1 hours; with hour 2 and compareTime at 10:00,
        // compareDate becomes 07:00, and the result is positive once the current time is past
        // 07:00.
        calendar.add(Calendar.HOUR, -(hour + 1));
        String compareDate = TIME_FORMAT.format(calendar.getTime());
        Log.d("time","currentDate="+currentDate+"\ncompareDate="+compareDate);
        return currentDate.compareTo(compareDate);
    }

    /**
     * 获取当前时间
     * @return
     */
    public static String currentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 获取当前时间
     * @return
     */
    public static String currentTime(String pattern) {
        // 如pattern：yyyy-MM-dd等
        SimpleDateFormat formatter = new SimpleDateFormat (pattern);
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }




    /**
     * 获取剩余时间
     * @param durTime
     * @return
     */
    public static String getToDoLeaveTime(long durTime){
        // durTime is in milliseconds; units that come out to zero are left out, so 3600000 gives
        // "剩1时".
        StringBuffer sb = new StringBuffer();
        //若已超时
        if(durTime <= 0){
            return sb.append("已超时").toString();
        }
        //若未超时
        if(durTime>0){
            sb.append("剩");
            //天
            if(durTime/times[3] > 0){
                sb.append(durTime/times[3]);
                sb.append("天");
                durTime %= times[3];
            }
            if(durTime/times[2] > 0){
                sb.append(durTime/times[2]);
                sb.append("时");
                durTime %= times[2];
            }
            if(durTime/times[1] > 0){
                sb.append(durTime/times[1]);
                sb.append("分");
                durTime %= times[1];
            }
            // A positive value under 1000 ms adds no unit, so only "剩" is returned.
            if(durTime/times[0] > 0){
                sb.append(durTime/times[0]);
                sb.append("秒");
            }
        }
        return sb.toString();
    }

    /**
     * 获取剩余时间
     * @param durTime
     * @return
     */
    public static String getLeaveTime(long durTime) {
        StringBuffer sb = new StringBuffer();
        //若已超时
        if (durTime < 0) {
            sb.append("已超时");
            // An overdue value is made positive so it splits the same way: -61000 gives "已超时1分1秒".
            durTime = 0 - durTime;
        }
        //天
        if (durTime / times[3] > 0) {
            sb.append(durTime / times[3]);
            sb.append("天");
            durTime %= times[3];
        }
        if (durTime / times[2] > 0) {
            sb.append(durTime / times[2]);
            sb.append("时");
            durTime %= times[2];
        }
        if (durTime / times[1] > 0) {
            sb.append(durTime / times[1]);
            sb.append("分");
            durTime %= times[1];
        }
        if (durTime / times[0] > 0) {
            sb.append(durTime / times[0]);
            sb.append("秒");
        }
        String leaveDate = sb.toString();
        // Only a value from 0 to 999 ms leaves the text empty, and that case is reported as
        // overdue too.
        if (CheckUtil.isEmpty(leaveDate)) {
            return sb.append("已超时").toString();
        }
        return leaveDate;
    }

    /**
     * 获取剩余时间
     * @param durTime
     * @return
     */
    public static String getLeaveTimeM(long durTime) {
        StringBuffer sb = new StringBuffer();
        //若已超时
        if (durTime < 0) {
            sb.append("已超时");
            durTime = 0 - durTime;
        }
        //天
        if (durTime / times[3] > 0) {
            sb.append(durTime / times[3]);
            sb.append("天");
            durTime %= times[3];
        }
        if (durTime / times[2] > 0) {
            sb.append(durTime / times[2]);
            sb.append("时");
            durTime %= times[2];
        }
        // Stops at minutes with no seconds, so any value under 60000 ms, and any remainder below a
        // minute, adds nothing; an empty result becomes the overdue marker.
        if (durTime / times[1] > 0) {
            sb.append(durTime / times[1]);
            sb.append("分");
        }
        String leaveDate = sb.toString();
        if (CheckUtil.isEmpty(leaveDate)) {
            return sb.append("已超时").toString();
        }
        return leaveDate;
    }

    /**
     * 输入秒，设置总时长的时分秒
     * @return
     */
    public static String getTimeH(long durTime) {
        StringBuilder sb = new StringBuilder();
        //若已超时
        if (durTime < 0) {
            return "00";
        }
        // durTime is in seconds; hours are counted within the day, so 90061 s leaves 3661 and
        // gives "01". D_FORMAT pads to at least two digits.
        long  num = durTime % times_s[3];
        sb.append(D_FORMAT.format(num / times_s[2]));

        return sb.toString();
    }

    /**
     * 输入秒，设置总时长的时分秒
     * @return
     */
    public static String getTimeM(long durTime) {
        StringBuilder sb = new StringBuilder();
        //若已超时
        if (durTime < 0) {
            return "00";
        }
        // durTime % 3600 is always below times[1] (60000), so the second modulo keeps the value;
        // 3661 s leaves 61 and gives "01".
        long  num = durTime % times_s[2] % times[1];
        sb.append(D_FORMAT.format(num/times_s[1]));
        return sb.toString();
    }

    /**
     * 输入秒，设置总时长的时分秒
     * @return
     */
    public static String getTimeS(long durTime) {
        StringBuilder sb = new StringBuilder();
        //若已超时
        if (durTime < 0) {
            return "00";
        }
        // Leaves the seconds within the minute: 3661 s gives "01".
        long  num = durTime % times_s[3] % times_s[2] % times_s[1] ;
        sb.append(D_FORMAT.format(num));
        return sb.toString();
    }

    /**
     * Seconds to "HH时MM分SS秒" with hours not wrapped at a day, so 90061 s gives "25时01分01秒"; a
     * negative input returns just "00".
     */
    public static String getTimeMS(long durTime) {
        StringBuffer sb = new StringBuffer();
        //若已超时
        if (durTime < 0) {
            return "00";
        }
        sb.append(D_FORMAT.format(durTime / times_s[2]));
        sb.append("时");
        long  num = durTime % (times_s[2]);
        sb.append(D_FORMAT.format(num / times_s[1]));
        sb.append("分");
        long  num2 = num % times_s[1];
        sb.append(D_FORMAT.format(num2 / times_s[0])).append("秒");
        return sb.toString();
    }

    /**
     * 00:00:00
     * @param seconds,
     * @return
     */
    public static String formatSecond(int seconds){
        //取整小时
        int hour = seconds / (60*60);

        //取整分钟
        int minute = seconds / 60 - (hour * 60);

        //取秒数
        int second = seconds - (minute * 60) - (hour * (60 * 60));

        StringBuffer date = new StringBuffer();

        // Leading zero units are dropped: 3661 gives "01:01:01", 61 gives "01:01", 5 gives "05",
        // and zero or less gives "00".
        if (seconds <= 0) {
            date.append("00");
        } else {
            if (hour > 0) {
                date.append(D_FORMAT.format(hour));
                date.append(":");
                date.append(D_FORMAT.format(minute));
                date.append(":");
                date.append(D_FORMAT.format(second));
            } else if (minute > 0) {
                date.append(D_FORMAT.format(minute));
                date.append(":");
                date.append(D_FORMAT.format(second));
            } else {
                date.append(D_FORMAT.format(second));
            }
        }
        return date.toString();
    }


    /**
     * 当月开始时间
     *
     * @param cal
     * @return
     */
    public static Date getMonthStart(Calendar cal) {
        // Only the day changes, so the time of day from cal stays in the result, and cal itself is
        // left on that day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     *  获取相邻月份的起始时间
     * @param cal
     * @param next 后一个月 or 前一个月
     * @return
     */
    public static Date getMonthStart(Calendar cal, boolean next) {
        // Setting day 1 before the month shift means the result is always the first day of the
        // neighbouring month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (next) {
            cal.add(Calendar.MONTH, 1);
        } else {
            cal.add(Calendar.MONTH, -1);
        }
        return cal.getTime();
    }

    /**
     * 当月结束日期
     *
     * @param cal
     * @return
     */
    public static Date getMonthEnd(Calendar cal) {
        // First day of the next month minus one day gives the last day of cal's month, keeping
        // cal's time of day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        return cal.getTime();

    }


    /**
     *  获取相邻月份的结束时间
     * @param cal
     * @param next 后一个月 or 前一个月
     * @return
     */
    public static Date getMonthEnd(Calendar cal, boolean next) {
        if (next) {
            // Calendar.add lowers the day to fit the target month, then setting day 1 and rolling
            // back one day wraps to that month's last day without changing the month.
            cal.add(Calendar.MONTH, 1);
        }else {
            cal.add(Calendar.MONTH, -1);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    /**
     * 根据时间字符穿获取月份的起始或结束时间
     * @param Start
     * @param month
     * @return
     */
    public static String getStartAndEndDate(boolean Start, String month) {
        // month is "yyyy-MM"; a string with no "-" makes s[1] throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException in
        // the end branch.
        String s[] = month.split("-");
        if (s == null || s.length < 0) return "";
        if (Start) {
            return s[0] + "-" + s[1] + "-01" + " 00:00:00";
        }
        // The end is the first moment of the following month, so callers get a bound that excludes
        // it; month 12 rolls to the next year as "-01", and month 9 becomes "-10".
        int sMonth = Integer.parseInt(s[1]) + 1;
        int sYear = Integer.parseInt(s[0]);
        if (Integer.parseInt(s[1]) == 12){
            sYear = sYear + 1 ;
            sMonth = 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sYear);
        if (sMonth < 10) {
            sb.append("-0");
            sb.append(sMonth);
        } else {
            sb.append("-");
            sb.append(sMonth);
        }
        sb.append("-01 00:00:00");
        return sb.toString();
    }

    /**
     * 获取相邻月份的起始结束时间
     * @param cal
     * @param next
     * @return
     */
    public static String getStAndEdDate(Calendar cal, boolean next){
        StringBuilder sb = new StringBuilder();
        // Moves cal to the first day of the neighbouring month, formats it, then rolls within that
        // month to its last day; cal is left on that last day.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (next) {
            cal.add(Calendar.MONTH, 1);
        } else {
            cal.add(Calendar.MONTH, -1);
        }
        Date firstDate = cal.getTime();
        String stDate = monthDay.format(firstDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        Date lastDate = cal.getTime();
        String endDate = monthDay.format(lastDate);
        sb.append(stDate);
        sb.append("到");
        sb.append(endDate);
        return sb.toString();
    }
}
