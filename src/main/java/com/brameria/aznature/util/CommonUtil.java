/*
 * Static helpers for Android screens: starting activities with a right-slide transition, toasts,
 * installing an APK, validating and reformatting date strings, formatting durations, writing a
 * text file and hiding the keyboard. The four skip methods share one static timestamp through
 * isFastDoubleClick, so a second navigation within one second of the last accepted one is dropped.
 * The date helpers build a new SimpleDateFormat on each call and swallow parse errors, reporting
 * them through a null, zero, false or "0" return instead.
 */
package com.brameria.aznature.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brameria.aznature.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 * 
 */
public class CommonUtil {
	/**
	 * activity之间的跳转(right in...) slide_in_from_right slide_out_to_right
	 * 功能：从某一activity跳转到另一 activity 参数：context当前activity名称 ，Class键名
	 */
	public static void skip(Context context, Class<?> clazz) {
		// Returns before building the intent when the click guard rejects the call. The context
		// must be an Activity for the transition cast.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		} else {
			Intent intent = new Intent(context, clazz);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition( R.anim.slide_in_from_right,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * activity之间的跳转(right in...) slide_in_from_right slide_out_to_right
	 * 功能：从某一activity跳转到另一 activity 参数：context当前activity名称 ，Class键名
	 */
	public static void skip(Context context, Class<?> clazz,
			Bundle bundle) {
		if (CommonUtil.isFastDoubleClick()) {
			return;
		} else {
			Intent intent = new Intent(context, clazz);
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition( R.anim.slide_in_from_right,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * activity之间的跳转(right in...) slide_in_from_right slide_out_to_right
	 * 功能：从某一activity跳转到另一 activity-----startactivityforResult跳转 参数：context当前activity名称 ，
	 * Class键名，int标识码
	 */
	public static void skipStartActivityForResult(Context context,
			Class<?> clazz, int RequestCode) {
		// startActivityForResult needs an Activity, so a non-Activity context fails the cast. The
		// request code comes back to that activity's onActivityResult.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		} else {
			Intent intent = new Intent(context, clazz);
			((Activity) context)
					.startActivityForResult(intent, RequestCode);
			((Activity) context).overridePendingTransition( R.anim.slide_in_from_right,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * activity之间的跳转(right in...)
	 * 功能：从某一activity跳转到另一 activity-----startactivityforResult跳转 参数：context当前activity名称 ，
	 * Class键名，requestCode标识码,bundle键名
	 */
	public static void skipStartActivityForResult(Context context,
			Class<?> clazz, int requestCode, Bundle bundle) {
		if (CommonUtil.isFastDoubleClick()) {
			return;
		} else {
			Intent intent = new Intent(context, clazz);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent,
					requestCode);
			((Activity) context).overridePendingTransition( R.anim.slide_in_from_right,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * 适配类中Activity之间的跳转 功能：从某一activity跳转到另一 activity 参数：context当前activity名称 ，
	 * Class键名
	 */
	public static void adapterSkipActivity(Context context,
			Class<?> clazz, Bundle bundle) {
		// Unlike the skip methods, this has no double-click guard and no transition, so any
		// Context works here.
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/** 使用Toast提示用户，短时间显示 **/
	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 使用Toast提示用户，长时间显示 **/
	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	public static void installLoadedApkFile(File apkFile,Activity activity) {
		Intent intent = new Intent();
		// The data is a file URI typed as an Android package archive so the system installer can
		// handle it. The new-task flag is set on the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
	
	
/**
 * 一个空格字符串的截取
 * @param string
 * @return
 */
	public static String getStrByKongGe(String string) {
		if(StringUtil.isNull(string)){
			return "";
		}
		// Splits on runs of whitespace and returns the second token: "a b c" gives "b" and a
		// single word gives "". Leading whitespace makes the first token empty, so " a b" gives
		// "a".
		String[] strs = string.split("\\s+");
		return strs.length > 1 ? strs[1] : "";
	}
	
	/**
	 * 判断日期是否在当前时间182天之后
	 * @param str
	 * @return
	 */
	public static boolean getDayVil(String str){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		long days=0;
		try {
			date = format.parse(str);
			long diff = date.getTime()-System.currentTimeMillis();
			// Integer division truncates to whole days, so a date 182 days and some hours ahead
			// counts as 182 and returns true. Past dates give negative days, and an unparseable
			// string returns false.
			days = diff / (1000 * 60 * 60 * 24);
			if(days>=182)
                return true;
	        }catch (Exception e)
	        {
	                e.printStackTrace();
	        }
	        return false;
	}
		
		public static void changeStr(String tarStr,String desStr){
			
		}
		
		/**
		 * 判断一个字符串是否是时间格式：yyyymmdd
		 * @param str
		 * @return
		 */
		public static boolean  validateDate(String str){
			boolean convertSuccess=true;
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = format.parse(str);
				// Round-trip check: the lenient parser rolls day 30 of February into March, so
				// reformatting gives different text and the method returns false.
				String strDate=format.format(date);
				if(str.compareTo(strDate)!=0){
					convertSuccess=false;
				}
			} catch (ParseException e) {
				return false;
			}
			return convertSuccess; 
		}
		
		/**
		 * 判断是否不是1到20位的字母或数字
		 * @param str
		 * @return
		 */
		public static boolean isError(String str){
			String reg="[0-9a-zA-Z]{1,20}";
			// matches requires the whole string to fit, so an empty string or a 21-character one
			// returns true.
			return !str.matches(reg);
		}
		
		/**
		 * 判断是不是全英文
		 * @param str
		 * @return
		 */
		public static boolean isEng(String str){
			String reg="[a-zA-Z]{1,30}";
			// Only ASCII letters count; spaces, digits or more than 30 letters return false.
			return str.matches(reg);
		}
		
		public static String parseStr(String date){
			// Wrong length returns "0" early. A null string fails inside the try and also returns
			// "0".
			if(date!=null && date.length()!=8){
				return "0";
			}
			try{
				int year=Integer.parseInt(date.substring(0, 4));
				int month=-1;
				if("0".equals(date.charAt(4))){
					month=Integer.parseInt(date.substring(5, 6));
				}else{
					month=Integer.parseInt(date.substring(4, 6));
				}
				int day=-1;
				if("0".equals(date.charAt(6))){
					day=Integer.parseInt(date.substring(7, 8));
				}else{
					day=Integer.parseInt(date.substring(6, 8));
				}
				// A year above 2200, a month above 12 or a day above 31 returns "0". Text that is
				// not all digits fails parseInt and also returns "0".
				if(year>2200){
					return "0";
				}
				if(month>12){
					return "0";
				}
				if(day>31){
					return "0";
				}
			}catch(Exception e){
				e.printStackTrace();
				return "0";
			}		
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			 SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");  
			 Date date1 = null;
			
			 String strdate;
			try {
				date1 = sdf.parse(date);
				strdate=sdf1.format(date1);
			} catch (Exception e) {
				strdate="0";
				e.printStackTrace();
			}
			// A date earlier than now returns "1" in place of the formatted text; otherwise the
			// yyyy-MM-dd form is returned. Callers must tell "0", "1" and a real date apart.
			if(date1.getTime()<new Date().getTime()){
				strdate="1";
			}
		return strdate;
		}
		
		// 判断是否包含中文
		public static boolean isChineseChar(String str) {
			boolean temp = false;
			// The range covers the common CJK ideographs, and one match anywhere in the string is
			// enough.
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher m = p.matcher(str);
			if (m.find()) {
				temp = true;
			}
			return temp;
		}
		
		/**
		 * 8位时间转成yyyy-MM-dd
		 * @param date
		 * @return
		 */
		
		public static String parseStr1(String date){
			// Same steps and return codes as parseStr: "0" for bad input, "1" for a past date,
			// otherwise the yyyy-MM-dd text.
			if(date!=null && date.length()!=8){
				return "0";
			}
			try{
				int year=Integer.parseInt(date.substring(0, 4));
				int month=-1;
				if("0".equals(date.charAt(4))){
					month=Integer.parseInt(date.substring(5, 6));
				}else{
					month=Integer.parseInt(date.substring(4, 6));
				}
				int day=-1;
				if("0".equals(date.charAt(6))){
					day=Integer.parseInt(date.substring(7, 8));
				}else{
					day=Integer.parseInt(date.substring(6, 8));
				}
				if(year>2200){
					return "0";
				}
				if(month>12){
					return "0";
				}
				if(day>31){
					return "0";
				}
			}catch(Exception e){
				e.printStackTrace();
				return "0";
			}		
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			 SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");  
			 Date date1 = null;
			
			 String strdate;
			try {
				date1 = sdf.parse(date);
				strdate=sdf1.format(date1);
			} catch (Exception e) {
				strdate="0";
				e.printStackTrace();
			}
			if(date1.getTime()<new Date().getTime()){
				strdate="1";
			}
		return strdate;
		}

	/**
	 * 分钟数改成几小时+几分钟
	 * 
	 * @param minutes
	 * @return
	 */
	public static String getHourFromMin(String minutes) {
		String hour = null;
		try {
			int mins = Integer.parseInt(minutes);
			// m is whole hours and g the leftover minutes: "125" gives "2小时5分钟", "120" gives "2小时"
			// and "45" gives "45分钟". A non-numeric string returns null.
			int m = mins / 60;
			int g = mins % 60;
			if (m > 0) {
				if (g == 0) {
					hour = m + "小时";
				} else {
					hour = m + "小时" + g + "分钟";
				}
			} else {
				hour = g + "分钟";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hour;
	}

	/**
	 * 把log写进txt文本中
	 * 
	 * @param json
	 * @param FileName
	 *            文件名
	 */
	public static void writeLogToFile(String json, String FileName) {
		// Uses a fixed path under /sdcard. FileOutputStream without append replaces any earlier
		// content, and getBytes uses the platform default charset. Write failures are only
		// printed.
		File file = new File("/sdcard/" + FileName + ".txt");

		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(json.getBytes());
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNullOrEmpty(String srcString) {
		if (srcString == null || srcString.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 获取uuid
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/*
	 * 传入int型，加1后返回String型，小于10时前面补0
	 */
	public static String addZeroIfLessThanTen(int number) {
		String string;
		// The number is incremented before padding: 3 gives "04" and 9 gives "10".
		int ballNum = number + 1;
		if (ballNum < 10)
			string = new StringBuilder("0").append(ballNum).toString();
		else
			string = new StringBuilder().append(ballNum).toString();
		return string;
	}

	/*
	 * 返回两个时间之间的时长（几小时几分钟）
	 */
	public static String getHourFromDate(String hisDate, String nowDate) {
		String hour = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		;
		try {
			Date his = sdf.parse(hisDate);
			Date now = sdf.parse(nowDate);
			// Milliseconds are truncated to whole minutes before formatting, so 90 seconds becomes
			// "1分钟". If either string fails to parse, the method returns null.
			int timeDiff = (int) ((now.getTime() - his.getTime()) / 1000 / 60);
			hour = getHourFromMin(timeDiff + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hour;
	}

	/*
	 * 由时间字符串"yyyy-MM-dd HH:mm:ss"得到分钟时间 "HH:mm"
	 */
	public static String getMyTime(String stringDate) {
		String hourMin = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

		try {
			Date date = sdf.parse(stringDate);
			// Returns null when the input does not match the full pattern.
			hourMin = sdf1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hourMin;

	}

	/*
	 * 两个时间相差的天数，同一日期返回0，不足一天但不同日期返回1
	 */
	public static long getdays(String str_pre, String str_behind) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		long days = 0;
		try {

			Date date1 = format.parse(str_pre);
			Date date2 = format.parse(str_behind);
			String strdate1 = sdf1.format(date1);
			String strdate2 = sdf1.format(date2);

			// Compares calendar days first: the same day gives 0, and different days less than 24
			// hours apart give 1. Otherwise whole 24-hour spans are counted, so 10:00 on one day
			// to 09:00 two days later is 47 hours and gives 1. A parse failure leaves 0.
			if (strdate2.equals(strdate1)) {
				days = 0;
			} else {
				long diff = date2.getTime() - date1.getTime();
				days = diff / (1000 * 60 * 60 * 24);
				if (days == 0) {
					days = 1;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * 获取时间 多少月：多少日
	 * 
	 * @param stringDate
	 * @return
	 */
	public static String getMyDate(String stringDate) {
		String dateMin = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");

		try {
			Date date = sdf.parse(stringDate);
			dateMin = sdf1.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateMin;

	}

	/**
	 * Shared by every guarded skip call, and updated only when a click is accepted.
	 */
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A call 600 ms after the last accepted one is rejected, while one 1100 ms after it is
		// accepted. A difference of exactly 0 ms is also accepted, and so is the first call ever
		// made.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 键盘点击空白处收回
	 * */
	public static void hideSoftKeyboard(Activity context) {
		InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		View currentfocus = context.getCurrentFocus();
		// Without a focused view that has a window token, nothing is hidden.
		if(currentfocus!=null){
			IBinder windowToken = currentfocus.getWindowToken();
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken,0);
			}
		}
		
	}
}
