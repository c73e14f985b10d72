/*
 * Static helpers with no shared state: date parsing and age text derived from millisecond
 * differences against the current clock, string checks, display formatting for distances and user
 * counts, query-string parsing into a JSONObject or a NameValuePair list, and an MD5 wrapper over
 * Md5Digest. Each helper that parses a date string catches the failure, prints the stack trace and
 * returns a default (0, null or an empty string) instead of throwing.
 */
package com.valnoto.wanban.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 常用工具：日期时间计算、字符串判断与转换、查询字符串解析。
 */
public class CommonUtils {

	/**
	 * 取得日期的某一部分（Calendar 字段）。
	 * 
	 * @param dateStr
	 * @param date_template
	 * @param datePart
	 */
	public static int getDatePart(String dateStr, String date_template,
			int datePart) {
		// Returns 0 if parsing fails; Calendar.MONTH is zero-based, so a May date yields 4.
		int value = 0;
		SimpleDateFormat format = new SimpleDateFormat(date_template);
		try {
			Date newDate = format.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(newDate);
			value = cal.get(datePart);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 读取输入流内容，读完后关闭流。
	 */
	public static String readStream(InputStream inputStream) {
		// Uses the default charset; readLine drops line terminators, so the lines come back joined
		// with no separator. The stream is closed even when reading fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 获取相对时间的描述信息。
	 */
	public static String relativeTimeOf(Object time) {
		// The argument's toString must give epoch milliseconds; otherwise NumberFormatException
		// propagates to the caller.
		return relativeTime(new Date(), new Date(Long.parseLong(time
				.toString())));
	}

	/**
	 * 取得时间的年数。
	 */
	public static String yearsSince(Date createTime) {
		Date now = new Date();
		// Whole days, divided by 365, rounded half-even by DecimalFormat, plus one: 500 days gives
		// 1.37, so 2; 548 days gives 1.50, so 3.
		Long years = (now.getTime() - createTime.getTime()) / (24 * 60 * 60
				* 1000);
		DecimalFormat df = new DecimalFormat("#");
		String result = df.format(years / 365F);
		try {
			result = String.valueOf(Integer.valueOf(result) + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得时间的相对描述。
	 */
	public static String relativeTime(Date currentRealTime, Date createTime) {
		SimpleDateFormat BeginTime = new SimpleDateFormat("dd");
		SimpleDateFormat ChangeTime = new SimpleDateFormat("HH");
		SimpleDateFormat ChangeMinuteTime = new SimpleDateFormat("mm");
		SimpleDateFormat currentTimeFormat = new SimpleDateFormat("yyyy/MM/dd");
		String currentDate = "";

		try {
			Integer currentHour = Integer.parseInt(ChangeTime
					.format(currentRealTime));
			Integer currentminute = Integer.parseInt(ChangeMinuteTime
					.format(currentRealTime));
			Integer createdHour = Integer
					.parseInt(ChangeTime.format(createTime));
			Integer createdminute = Integer.parseInt(ChangeMinuteTime
					.format(createTime));

			// Division truncates toward zero, so anything under 24 hours and any future createTime
			// land in the first branch, where minutes are taken as absolute: 90 minutes gives 1
			// 小时前.
			Long days = (currentRealTime.getTime() - createTime.getTime())
					/ (24 * 60 * 60 * 1000);

			if (days < 1) {
				Long miutes = Math.abs((currentRealTime.getTime() - createTime.getTime())
						/ (60 * 1000));
				if (miutes < 60) {
					currentDate = miutes + " 分钟前";
				} else {
					currentDate = (miutes / 60) + " 小时前";
				}
			} else if (days < 30) {
				// Months count as 30 days, so 45 days gives 1月前; beyond 365 days the creation date
				// is shown as yyyy/MM/dd instead.
				currentDate = days + "天前";
			} else if (days <= 365) {
				currentDate = (days / 30) + "月前";
			}

			else if (days > 365) {
				currentDate = currentTimeFormat.format(createTime);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return currentDate;
	}

	/**
	 * 转换字符串到日期对象。
	 */
	public static Date parseDate(String dateStr, String format) {
		// Stays null when parsing fails.
		Date newDate = null;
		SimpleDateFormat JavaDate = new SimpleDateFormat(format);

		try {
			newDate = JavaDate.parse(dateStr);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return newDate;
	}

	/**
	 * 空字符串判断（包含 "null" 也视为空）。
	 */
	public static boolean isBlank(String text) {

		// Any text containing null in any letter case counts as blank, for example Nullable.
		return (text == null || text.trim().length() == 0 || text
				.toLowerCase().contains("null")) ? true : false;
	}

	/**
	 * 把时间日期字符串转成距离今天的天数差。
	 */
	public static int daysUntilFormatted(String dateStr, String format) {
		// Past dates give 0, a future moment less than a full day away gives 1, otherwise whole
		// days are truncated: 60 hours ahead gives 2. Parse failures also give 0.
		int day = 0;
		SimpleDateFormat JavaDate = new SimpleDateFormat(format);

		try {
			Date newDate = JavaDate.parse(dateStr);
			Date tDate = new Date();
			Long days = (newDate.getTime() - tDate.getTime()) / (24 * 60 * 60
					* 1000);
			if (days < 1) {
				Long times = (newDate.getTime() - tDate.getTime());
				day = times > 1 ? 1 : 0;
			} else {
				day = days.intValue();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return day;
	}

	/**
	 * 时间距离今天的天数差。
	 */
	public static int daysUntil(Date newDate) {
		// Same rule as daysUntilFormatted; a null date throws inside the try and yields 0.
		int day = 0;
		try {
			Date tDate = new Date();
			Long days = (newDate.getTime() - tDate.getTime()) / (24 * 60 * 60
					* 1000);
			if (days < 1) {
				Long times = (newDate.getTime() - tDate.getTime());
				day = times > 1 ? 1 : 0;
			} else {
				day = days.intValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return day;
	}

	/**
	 * 判断字符串是否为数字。
	 */
	public static boolean isNumeric(String str) {
		// The star admits zero characters, so an empty string passes; signs and decimal points
		// fail, and null throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 查找字符串里面出现次数的子字符串。
	 */
	public static int countOccurrences(String str, String sub) {
		int result = 0;
		if (str != null && sub != null && str.length() >= 1
				&& sub.length() >= 1) {
			// sub is used as a regular expression by split. The end check makes up for split
			// dropping a trailing empty piece: xabyabz and xabyab both give 2.
			str = " " + str;
			if (str.endsWith(sub)) {
				result = str.split(sub).length;
			} else {
				result = str.split(sub).length - 1;
			}
		}

		return result;
	}

	/**
	 * 判断字符串是否全为字母。
	 */
	public static boolean isAlpha(String str) {
		Pattern pattern = Pattern.compile("[a-zA-Z]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 把以指定分隔符连接的 key=value 字符串解析成 JSON 对象。
	 */
	public static JSONObject parseQuery(String queryString, String con) {
		JSONObject json = new JSONObject();
		String[] ss;
		try {
			// con is a regular expression. The key is the text before the first equals sign and
			// the value everything after it, so a=b=c stores b=c under a, and a repeated key keeps
			// its last value. A piece without an equals sign throws, ending the loop with the keys
			// parsed so far.
			ss = queryString.split(con);
			for (int i = 0; i < ss.length; ++i) {
				String name = ss[i].split("=")[0];
				json.put(name, ss[i].substring(name.length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 验证移动电话。
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// Exactly 11 digits starting with 13 and any digit, 15 and any digit but 4, or 18 and 0 or
		// 5 to 9: 13812345678 matches.
		Pattern pattern = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		return pattern.matcher(phoneNumber).matches();
	}

	/**
	 * 计算从指定年份至今的年数。
	 */
	public static String yearsSinceYear(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String result = "";
		Date dtdt = new Date();
		try {
			// The year parses to its first day; elapsed days plus one, over 365 and rounded
			// half-even, give roughly the whole-year difference.
			Date newDate = formatter.parse(dateStr);
			Long years = (dtdt.getTime() - newDate.getTime())
					/ (24 * 60 * 60 * 1000) + 1;
			DecimalFormat df = new DecimalFormat("#");
			result = df.format(years / 365F);

		} catch (ParseException e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 格式化距离
	 */
	public static String formatDistance(String dist) {
		DecimalFormat df = new DecimalFormat(".#");
		String result = "";
		// Any fraction is cut before parsing, and non-numeric input throws NumberFormatException.
		// 1500.7 becomes 1500, then 1.5公里; 850 stays 850米.
		if (dist.contains(".")) {
			dist = dist.substring(0, dist.indexOf("."));
		}

		if (Integer.parseInt(dist) > 999) {
			double tmpdouble = Integer.parseInt(dist);
			double tmpresult = (tmpdouble / 1000);
			result = String.valueOf(df.format(tmpresult)) + "公里";
		} else {
			result = dist + "米";
		}
		return result;
	}

	/**
	 * 格式化人数
	 */
	public static String formatUserCount(String userCount) {
		DecimalFormat df = new DecimalFormat(".#");
		String result = "";
		if (userCount.contains(".")) {
			userCount = userCount.substring(0, userCount.indexOf("."));
		}

		// Same truncation as formatDistance; 12345 becomes 1.2万人使用 and 800 becomes 800人使用.
		if (Integer.parseInt(userCount) > 9999) {
			double tmpdouble = Integer.parseInt(userCount);
			double tmpresult = (tmpdouble / 10000);
			result = String.valueOf(df.format(tmpresult)) + "万人使用";
		} else {
			result = userCount + "人使用";
		}
		return result;
	}

	/**
	 * 转换成全角符号，并去掉空格。
	 */
	public static String toFullWidthDigits(String str) {
		str = str.replaceAll("0", "０");
		str = str.replaceAll("1", "１");
		str = str.replaceAll("2", "２");
		str = str.replaceAll("3", "３");
		str = str.replaceAll("4", "４");
		str = str.replaceAll("5", "５");
		str = str.replaceAll("6", "６");
		str = str.replaceAll("7", "７");
		str = str.replaceAll("8", "８");
		str = str.replaceAll("9", "９");
		str = str.replaceAll(":", "：");
		str = str.replaceAll(",", "，");
		str = str.replaceAll(";", "；");
		// Only ASCII spaces are removed; other whitespace stays.
		str = str.replaceAll(" ", "");

		return str;
	}

	/**
	 * 把查询字符串解析成参数列表，空字符串返回 null。
	 */
	public static List<NameValuePair> parseQueryParams(String queryString) {
		List<NameValuePair> list = null;
		if (!isBlank(queryString)) {
			list = new ArrayList<NameValuePair>();
			// Blank input, including anything containing null, returns null rather than an empty
			// list. a=1&b gives (a,1) and (b, empty); c=1=2 is skipped; values are not
			// URL-decoded.
			String[] pairs = queryString.split("&");
			for (String key : pairs) {
				String[] kv = key.split("=");
				if (kv.length == 2) {
					list.add(new BasicNameValuePair(kv[0], kv[1]));
				} else if (kv.length == 1) {
					list.add(new BasicNameValuePair(kv[0], ""));
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Md5加密。
	 */
	public static String md5Hash(String input) {

		// md5Of builds a fresh Md5Digest per call, so no state carries between calls.
		return Md5Digest.md5Of(input);

	}

}
