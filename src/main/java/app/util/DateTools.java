/*
 * Small date and number helpers built on DateUtils: days in a month, two-digit padding and lenient
 * integer parsing.
 */
package app.util;

import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.List;

public class DateTools extends DateUtils {

	/**
	 * 
		// 选择月份时,共31天的为1、3、5、7、8、10、12，共30天的是4、6、9、11
		// 能被4整除同时不能被100整除，或者能被400整除的就是闰年
		// 非整百的能被四整除的，如1912、2012
		// 整百的能被400整除的，如1600、2000
	 * 
	 */

	/**
	 * 获取年月的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysInMonth(int year, int month) {
		String[] bigMonths = { "1", "3", "5", "7", "8", "10", "12" };
		String[] smallMonths = { "4", "6", "9", "11" };

		List<String> bigList = Arrays.asList(bigMonths);
		List<String> smallList = Arrays.asList(smallMonths);

		// Month is matched as text, so 2 and any value outside 1 to 12 fall through to the
		// February rules.
		if (bigList.contains(String.valueOf(month))) {
			return 31;
		} else if (smallList.contains(String.valueOf(month))) {
			return 30;
		}

		// 年份无效时默认返回29
		if (year <= 0) {
			return 29;
		}

		// 能被4整除且能被100整除的年份是世纪闰年（能被400整除），
		// 不能被100整除而能被4整除的年份是普通闰年，
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			// Example: 2000 gives 29, 1900 gives 28 and 2012 gives 29.
			return 29;
		}
		return 28;
	}

	/**
	 * 0格式化2位数，10以下前面拼0
	 * 
	 * @param num
	 * @return
	 */
	public static String formatTwoDigits(int num) {
		return (num < 10 ? "0" : "") + num;
	}

	/**
	 * 解析数字，跳过前面为0的,如"010" 解析结果是10
	 * 
	 * @param num
	 * @return
	 */
	public static int parseIntSkipZero(String num) {
		int result = 0;

		try {
			// Only one leading zero is removed, so "010" parses as 10. "0" becomes empty, fails to
			// parse and yields 0 after the exception is passed to LogUtils.logException.
			result = Integer.parseInt(num.startsWith("0") ? num.substring(1) : num);

		} catch (NumberFormatException e) {
			LogUtils.logException(e);
		}

		return result;
	}
}
