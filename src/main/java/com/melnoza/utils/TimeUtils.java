/*
 * Converts between millisecond timestamps, second-based timestamp strings and pattern-formatted
 * text, and turns timestamps into relative display text. Formatters built with Locale.CHINESE
 * render day and week names in Chinese, while the rest use the default locale, and all use the
 * device's default time zone. The relative displays compare a timestamp with
 * System.currentTimeMillis() and with local midnight from getDayStart. Parse failures are printed
 * and mapped to a fallback value (0, null, -1 or false) instead of being thrown, so callers must
 * check for these values.
 */
package com.melnoza.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * TimeUtils
 */
public class TimeUtils {
	public static final String DATE_TEMPLATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TEMPLATE_1 = "MM-dd HH:mm";
	public static final String DATE_TEMPLATE_2 = "yyyy-MM-dd HH:mm";
	public static final String DATE_TEMPLATE_WEEK = "yyyy-MM-dd E HH:mm";
	public static final String DATE_TEMPLATE_DATE = "yyyy-MM-dd";
	public static final String DATE_TEMPLATE_DATE_POINT = "yyyy.MM.dd";

	/**
	 * 一分钟
	 */
	public static final long ONE_MINUTE = 60 * 1000L;
	/**
	 * 一小时
	 */
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	/**
	 * 一天
	 */
	public static final long ONE_DAY = 24 * ONE_HOUR;
	/**
	 * 一月
	 */
	public static final long ONE_MONTH = 30 * ONE_DAY;
	/**
	 * 一年
	 */
	public static final long ONE_YEAR = 12 * ONE_MONTH;

	/**
	 * 获得当前时间
	 * @param templateStr 模板。例如:date(默认)=yyyy-MM-dd HH:mm:ss,date1=MM-dd HH:mm,date2=yyyy-MM-dd HH:mm,EEEE
	 *	date3=yyyy-MM-dd E HH:mm
	 * @return
	 */
	public static String getCurrentTime(String templateStr){
		// A null or empty template falls back to DATE_TEMPLATE_DEFAULT.
		if(TextUtils.isEmpty(templateStr)){
			templateStr = DATE_TEMPLATE_DEFAULT;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				templateStr,
				Locale.CHINESE);
		return dateFormat.format(new Date());
	}

	/**
	 * 字符串转数据
	 * @param date 例如:2015-10-10
	 * @return
	 */
	public static int[] getDateArray(String date){
		// A null or empty date means today's date in DATE_TEMPLATE_DATE form.
		if(date == null || "".equals(date)){
			date = getCurrentTime(DATE_TEMPLATE_DATE);
		}
		// Expects three '-'-separated numeric parts: fewer parts or non-digits throw, and the
		// month stays 1-based as written.
		String arrays[] = date.split("-");
		int intArray[] = {Integer.parseInt(arrays[0]),Integer.parseInt(arrays[1]),Integer.parseInt(arrays[2])};
		return intArray;
	}

	/**
	 * 通过时间戳获得时间
	 * @param time 时间戳
	 * @param templateStr 模板。例如:date(默认)=yyyy-MM-dd HH:mm:ss,date1=MM-dd HH:mm,date2=yyyy-MM-dd HH:mm,EEEE
	 *	date3=yyyy-MM-dd E HH:mm
	 * @return
	 */
	public static String getTime(long time,String templateStr){
		if(TextUtils.isEmpty(templateStr)){
			templateStr = DATE_TEMPLATE_DEFAULT;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				templateStr,
				Locale.CHINESE);
		return dateFormat.format(new Date(time));
	}
	/**
	 * Same as getTime, except that the fallback is the date-only pattern.
	 */
	public static String getTimetwo(long time,String templateStr){
		if(TextUtils.isEmpty(templateStr)){
			templateStr = DATE_TEMPLATE_DATE;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				templateStr,
				Locale.CHINESE);
		return dateFormat.format(new Date(time));
	}

	/**
	 * Takes Unix seconds as a decimal string and formats them as yyyy-MM-dd HH:mm in the default
	 * locale and time zone.
	 */
	public static String timet(String time)
	{

		SimpleDateFormat sdr= new SimpleDateFormat("yyyy-MM-dd HH:mm");
		@SuppressWarnings("unused")
		long lcc=Long.valueOf(time);
		// Long.valueOf and Integer.parseInt both throw NumberFormatException on non-numeric text,
		// and parseInt also throws past the int range; i*1000L is computed in long, so the product
		// does not overflow.
		int i=Integer.parseInt(time);
		String times=sdr.format(new Date(i*1000L));
		return times;
	}
	/**
	 * Same conversion as timet, but the output is date only.
	 */
	public static String timettwo(String time)
	{

		SimpleDateFormat sdr= new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unused")
		long lcc=Long.valueOf(time);
		int i=Integer.parseInt(time);
		String times=sdr.format(new Date(i*1000L));
		return times;
	}

	/**
	 * 取日期10位时间戳
	 */
	public static String getDecadeTimestamp(String time, String style){
		// A null or empty style falls back to yyyy-MM-dd, not to getTimestamp's own default.
		if(style==null || "".equals(style)){
			style = DATE_TEMPLATE_DATE;
		}
		String decadeTime = "";
		// A null or empty time gives "". A parse failure gives "0" because getTimestamp returns 0.
		// For example, 86400000 ms becomes "86400".
		if(time!=null && !"".equals(time)){
			long tempTime = getTimestamp(time, style);
			// 毫秒转秒
			String realTime = String.valueOf(tempTime / 1000L);
			decadeTime += realTime;
		}
		return decadeTime;
	}

	/**
	 * 通过时间获得时间戳
	 * @param time
	 * @return
	 */
	public static long getTimestamp(String time,String pattern){
		if(TextUtils.isEmpty(pattern)){
			pattern = DATE_TEMPLATE_2;
		}
		// Stays 0 when parsing fails, which callers cannot tell apart from the epoch itself.
		long temp = 0;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
			Date mDate = dateFormat.parse(time);
			temp = mDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * 取星期
	 */
	public static String getWeek(String date) {
		String weekStr = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				DATE_TEMPLATE_DATE,
				Locale.CHINESE);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		// Calendar numbers Sunday as 1 through Saturday as 7, hence the mapping below; a parse
		// failure has already returned null.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		switch (week) {
		case 1:
			weekStr = "星期天";
			break;
		case 2:
			weekStr = "星期一";
			break;
		case 3:
			weekStr = "星期二";
			break;
		case 4:
			weekStr = "星期三";
			break;
		case 5:
			weekStr = "星期四";
			break;
		case 6:
			weekStr = "星期五";
			break;
		case 7:
			weekStr = "星期六";
			break;
		}
		return weekStr;
	}

	/*
	 * 时间转换 例如:刚刚;10分钟前;2小时前;1天前;十天及以上按模板显示; 默认模板 yyyy-MM-dd
	 */
	public static String getShowTime2(long time, String templateStr) {
		String showTime = "";
		if (TextUtils.isEmpty(templateStr)) {
			templateStr = DATE_TEMPLATE_DATE;
		}
		long currentTime = System.currentTimeMillis();
		// Elapsed milliseconds; a negative value means the time lies in the future and is shown as
		// empty text.
		long temp = currentTime - time;
		// 开始转换
		if (temp < 0) {// 区时同步
			showTime = "";
		} else if (temp < ONE_MINUTE) {// 刚刚
			showTime = "刚刚";
		} else if (temp < ONE_HOUR) {// xx分钟前
			temp = temp / ONE_MINUTE;
			showTime = temp + "分钟前";
		} else if (temp < ONE_DAY) {// xx小时前
			// Integer division floors, so 150 minutes elapsed reaches this branch and gives
			// "2小时前".
			temp = temp / ONE_HOUR;
			showTime = temp + "小时前";
		} else if (temp < ONE_DAY * 10) {// xx天前
			// Day counts run from 1 to 9; from exactly 10 days on, the absolute date is shown.
			temp = temp / ONE_DAY;
			showTime = temp + "天前";
		} else {
			showTime = getTime(time, templateStr);
		}
		return showTime;
	}

	/*
	 * 时间转换 例如:刚刚;当天时间 HH:mm;更早按模板显示 默认模板
	 * yyyy-MM-dd HH:mm
	 */
	public static String getShowTime(long time, String templateStr) {
		String showTime = "";
		if (TextUtils.isEmpty(templateStr)) {
			templateStr = DATE_TEMPLATE_2;
		}
		long currentTime = System.currentTimeMillis();
		long temp = currentTime - time;

		// Local midnight today; a time since then that is older than a minute shows only HH:mm.
		long todayStart = getDayStart(0);

		// 开始转换
		if (temp < 0) {// 区时同步
			// Future timestamps are shown in full here, unlike getShowTime2, which returns empty
			// text for them.
			showTime = getTime(time, templateStr);
		} else if (temp < ONE_MINUTE) {// 刚刚
			showTime = "刚刚";
		} else if (time >= todayStart) {// 当天时间
			showTime = getTime(time, "HH:mm");
		} else {
			showTime = getTime(time, templateStr);
		}

		return showTime;
	}

	/**
	 * 
	 * @param time
	 * @param templateStr
	 *            默认模板yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getDialogueTime(long time, String templateStr) {
		String showTime = "";
		if (TextUtils.isEmpty(templateStr)) {
			templateStr = DATE_TEMPLATE_DEFAULT;
		}
		long currentTime = System.currentTimeMillis();
		long temp = currentTime - time;
		// The substring(11) calls below drop the first 11 characters, which assumes the template
		// starts with an 11-character "yyyy-MM-dd " prefix as the default does; the default leaves
		// HH:mm:ss.
		long todayStart = getDayStart(0);
		if (temp < 0) {// 区时同步
			showTime = "";
		} else if (time >= todayStart) {
			// 当日聊天
			showTime = getTime(time, templateStr).substring(11);
		} else if (time >= getDayStart(-1)) {
			// 昨天
			showTime = getTime(time, templateStr).substring(11);
			showTime = "昨天 " + showTime;
		} else {
			showTime = getTime(time, templateStr);
		}
		return showTime;
	}

	/**
	 * Midnight of today shifted by dayOffset days in the default time zone: 0 gives today's start
	 * and -1 gives yesterday's, with Calendar rolling the month and year as needed.
	 */
	private static long getDayStart(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 判断某一个字符串是否为time格式
	 */
	public static boolean isDate(String str_input, String rDateFormat) {
		boolean flag = false;
		if (!isNull(str_input)) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					rDateFormat);

			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			formatter.setLenient(false);

			try {
				// Any parse exception leaves flag false, and a null input never reaches here
				// because isNull returns true for it.
				formatter.format(formatter.parse(str_input));
				flag = true;
			} catch (Exception e) {
			}
		}
		return flag;
	}

	public static boolean isNull(String str) {
		if (str == null)
			return true;
		else
			return false;
	}

	/**
	 * 将日期格式转化成毫秒
	 */
	public static String getChangeDateToMilliscond(Date data){
		long mi = 0;
		// A null Date gives "0".
		if(data!=null && !"".equals(data)){

			SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The round trip through a seconds-only pattern drops milliseconds, so a time at
				// .750 seconds comes back ending in 000.
				String ds = sd.format(data);
				mi = sd.parse(ds).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return mi + "";
	}

	/**
	 * 将yyyy-MM-dd格式字符串转换成日期类型
	 */
	public static Date getChangeStringToDate(String dateStr){
		Date date  = null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Returns null when dateStr does not parse as yyyy-MM-dd.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 计算两个日期之间相差的天数
	 */
	public static int getDaysBetweenNumber(String smdate, String bdate) {
		// Remains -1 when either string fails to parse.
		int days = -1;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();
			// Gives bdate minus smdate in whole days, truncated toward zero and negative when
			// bdate is earlier; the same date twice gives 0.
			long between_days = (time2 - time1) / (1000 * 3600 * 24);
			days = Integer.parseInt(String.valueOf(between_days)); //差多少天
		}catch(ParseException e){
			e.printStackTrace();
		}
		return days;
	}
}
