/*
 * Shifts dates and date strings by calendar units, converts between Date, Calendar and pattern
 * strings, and measures gaps between dates. Each string overload of an adjust method parses with a
 * SimpleDateFormat, hands the Date to the matching Date overload, and formats the result with the
 * same pattern. Those Date overloads add the offset through a Calendar in the default time zone.
 * The two-argument string forms fix the pattern to yyyyMMddHHmmss. Parse failures in the adjust
 * methods, getDayBetween and getMaxDateOfMonth are logged rather than thrown, while
 * stringToCalendar throws on short input; every call builds its own formatter, so calls share no
 * formatter state.
 */
package com.belterex.Interval.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 时间工具类
 */
public abstract class DateUtils {

	/**
	 * Shared by every method that logs a parse failure instead of rethrowing it.
	 */
	private final static Log logger = LogFactory.getLog(DateUtils.class);

	/**
	 * Calendar.add clamps the day to the new month's length, so 2024-02-29 plus one year gives
	 * 2025-02-28.
	 */
	public static Date adjustYear(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, offset);
		return calendar.getTime();
	}

	public static String adjustYear(String time, int offset) {
		return adjustYear(time, offset, "yyyyMMddHHmmss");
	}

	/**
	 * Parsing and output use the same pattern, so "20240115093000" with offset 1 gives
	 * "20250115093000"; on a ParseException the error is logged and null is returned.
	 */
	public static String adjustYear(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustYear(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustYear fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	/**
	 * The day is clamped when the target month is shorter, so January 31 2024 plus one month gives
	 * February 29 2024.
	 */
	public static Date adjustMonth(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, offset);
		return calendar.getTime();
	}

	public static String adjustMonth(String time, int offset) {
		return adjustMonth(time, offset, "yyyyMMddHHmmss");
	}

	/**
	 * Returns null after logging when time does not parse with format.
	 */
	public static String adjustMonth(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustMonth(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustMonth fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	public static Date adjustWeek(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A week is counted as seven days, so offset 2 adds 14 days and a negative offset moves
		// back.
		calendar.add(Calendar.DAY_OF_MONTH, 7 * offset);
		return calendar.getTime();
	}

	public static String adjustWeek(String time, int offset) {
		return adjustWeek(time, offset, "yyyyMMddHHmmss");
	}

	public static String adjustWeek(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustWeek(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustWeek fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	public static Date adjustDay(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding days carries into month and year, so 20240131 plus 1 gives 20240201.
		calendar.add(Calendar.DATE, offset);
		return calendar.getTime();
	}

	public static String adjustDay(String time, int offset) {
		return adjustDay(time, offset, "yyyyMMddHHmmss");
	}

	public static String adjustDay(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustDay(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustDay fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	public static Date adjustHour(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Hours are added in the default time zone, so 23:30 plus one hour lands on 00:30 of the
		// next day.
		calendar.add(Calendar.HOUR_OF_DAY, offset);
		return calendar.getTime();
	}

	public static String adjustHour(String time, int offset) {
		return adjustHour(time, offset, "yyyyMMddHHmmss");
	}

	public static String adjustHour(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustHour(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustHour fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	public static Date adjustMinute(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE, offset);
		return calendar.getTime();
	}

	public static String adjustMinute(String time, int offset) {
		return adjustMinute(time, offset, "yyyyMMddHHmmss");
	}

	public static String adjustMinute(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustMinute(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustMinute fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}

	public static Date adjustSecond(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, offset);
		return calendar.getTime();
	}

	public static String adjustSecond(String time, int offset) {
		return adjustSecond(time, offset, "yyyyMMddHHmmss");
	}

	public static String adjustSecond(String time, int offset, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String retTime = null;
		try {
			Date date = formatter.parse(time);
			Date newDate = adjustSecond(date, offset);
			retTime = formatter.format(newDate);
		} catch (ParseException e) {
			logger.error("adjustSecond fail!" + ExceptionUtils.getStackTrace(e));
		}
		return retTime;
	}
	/**
	 * 查询日期差
	 * @param timeBefore    之前的日期字符串
	 * @param timeAfter        之后日期字符串
	 * @return 相差天数
	 */
	public static int getDayBetween(String timeBefore,String timeAfter) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
		// If either string fails to parse, num stays 0 and the method returns 0, the same value as
		// two equal dates.
		long num = 0;
		try {
			// Only the first eight characters of each argument are parsed as yyyyMMdd, so any time
			// of day that follows is ignored.
			num = sd.parse(StringUtils.left(timeAfter, 8)).getTime() - sd.parse(StringUtils.left(timeBefore, 8)).getTime();
			// Rounding to whole days absorbs a daylight-saving hour, and the sign follows the
			// argument order: 20240101 to 20240103 gives 2, and reversed gives -2.
			num=Math.round(num/(24*60*60*1000D));
		} catch (ParseException e) {
			logger.error(ExceptionUtils.getStackFrames(e));
		}
		return (int)num;
	}
	/**
	 * 返回某月的最大日期
	 */
	public static String getMaxDateOfMonth(String time,String format) {
		// On a parse failure cDay keeps the current time, so the result is then the length of the
		// current month; "20240215" with yyyyMMdd gives "29".
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Calendar cDay = Calendar.getInstance();
		try {
			Date date = sd.parse(time);
			cDay.setTime(date);
		} catch (ParseException e) {
			logger.error(ExceptionUtils.getStackFrames(e));
		}
		return String.valueOf(cDay.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public static String dateToString(Date date, String format) {
		// A null date is formatted as the current time.
		if (date == null) {
			date = new Date();
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}
	
	public static String formater(String dateString, String format){
		// The input goes through stringToDate, so it must start with 14 characters in
		// yyyyMMddHHmmss layout or IllegalArgumentException propagates.
		Date date=stringToDate(dateString);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}
	
	/**
	 * A dateString that does not parse with oldFormat gives null.
	 */
	public static String formater(String dateString, String oldFormat, String newFormat ) {
		Date date = stringToDate(dateString, oldFormat);
		if (date == null) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
		return formatter.format(date);
	}
	
	public static String formater(int dateKey, int timeKey, String format) {
		// dateKey 20240315 splits into 2024, 3 and 15, and timeKey 93045 into 9, 30 and 45. The
		// month is reduced by one because GregorianCalendar counts months from zero.
		int year = dateKey / 10000;
		int month = dateKey / 100 % 100;
		int day = dateKey % 100;
		int hour = timeKey / 10000;
		int min = timeKey / 100 % 100;
		int second = timeKey % 100;
		GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day, hour, min, second);
		return dateToString(calendar.getTime(), format);
	}

	public static String dateToString(Date date) {
		// Uses the fixed pattern yyyy-MM-dd HH:mm:ss.
		return dateToString(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 根据时间字符串返回对应的Date对象
	 * 
	 * @param dateString
	 *            时间字符串 yyyymmddHHmmss
	 * @return Date
	 */
	public static Date stringToDate(String dateString) {
		return stringToCalendar(dateString).getTime();
	}
	
	public static Date stringToDate(String dateString, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date=null;
		try {
			// Any exception from parsing is swallowed, so null signals both bad input and a
			// pattern mismatch.
			date = sdf.parse(dateString);
		} catch (Exception e) {
		}
		return date;
	}
	
	/**
	 * 根据时间字符串返回对应的Calendar对象
	 * 
	 * @param dateString
	 *            时间字符串 yyyymmddHHmmss
	 * @return Calendar
	 */
	public static Calendar stringToCalendar(String dateString) {
		// Fields are read at fixed positions from the first 14 characters, and characters after
		// them are ignored. "20240315093045" becomes 15 March 2024 09:30:45. A non-digit field
		// makes Integer.parseInt throw NumberFormatException.
		if ((dateString != null) && (dateString.length() >= 14)) {
			String year = dateString.substring(0, 4);
			String month = dateString.substring(4, 6);
			String day = dateString.substring(6, 8);
			String hour = dateString.substring(8, 10);
			String minute = dateString.substring(10, 12);
			String seconds = dateString.substring(12, 14);
			return new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1,
					Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(seconds));
		} else {
			throw new IllegalArgumentException(dateString);
		}
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 当前时间 yyyymmddHHmmss
	 */
	public static String getCurrentTime() {
		// Returns the current time in the same yyyyMMddHHmmss layout that stringToCalendar reads.
		return dateToString(new Date(), "yyyyMMddHHmmss");
	}

	/**
	 * 计算两个日期之间的毫秒差
	 */
	public static long getTimeBetween(Date d1, Date d2) {
		// The absolute value makes the argument order irrelevant.
		return Math.abs(d2.getTime() - d1.getTime());
	}
	
	/**
	 * Only the last four digits of each value are read, as HHmm, and the result is their gap in
	 * minutes. For 930 and 1015, the calculation is 30 - 15 + 60 * (9 - 10) = -45, which becomes
	 * 45. The date digits play no part, so 2350 and 0010 give 1420.
	 */
	public static long getTimeBetween(long d1, long d2) {
		long t1 = d1 % 10000;
		long t2 = d2 % 10000;
		
		return Math.abs(t1 % 100 - t2 % 100 + 60 * (t1 / 100 - t2 / 100));
	}
	
	public static String getDateKey(Date date) {
		// getYear counts from 1900 and getMonth from zero, so both are shifted back, giving for
		// example "20240315".
		String year = String.format("%04d", date.getYear() + 1900);
		String month = String.format("%02d", date.getMonth() + 1);
		String day = String.format("%02d", date.getDate());
		return year + month + day;
	}
	
	public static String getTimeKey(Date date) {
		// Produces HHmm with no seconds, such as "0930", the layout getTimeBetween(long, long)
		// reads from the low four digits.
		String hour = String.format("%02d", date.getHours());
		String minute = String.format("%02d", date.getMinutes());
		return hour + minute;
	}
	
	public static String dateNow(String format) {
		SimpleDateFormat sdFormat = new SimpleDateFormat(format);
		return  sdFormat.format(new Date());
	}
}
