/*
 * Static accessors for the user's account, school and login state, all kept in one private
 * SharedPreferences file named user_info. Every setter opens its own editor and writes with
 * commit(), which blocks until the write finishes. Every getter supplies a fallback for a missing
 * key. The MODE_ ints are plain public static fields, and saveMode stores whatever int it is
 * given.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.R;

/**
 * 用户信息
 */
public class UserPrefs {
	
	/** 登出状态 */
	public static int MODE_LOGGED_OUT = 0;
	/** 已保存登录，待本次启动重新登录（启动页设置，LoginService 据此重新登录） */
	public static int MODE_LOGGED_IN = 1;
	/** 本次已登录成功（登录成功后设置） */
	public static int MODE_LOGGING_IN = 2;
	
	/** 脱机状态 */
	public static int MODE_OFFLINE = 3;
	
	
	/**
	 * All six values go in one commit, so they are stored together or not at all.
	 */
	public static void saveAccount(Context context, String un, String pwd, int areaId, int schoolId, long phone, String email) {
		context.getSharedPreferences("user_info", 0).edit()
				.putString("username", un)
				.putString("password", pwd)
				.putInt("areaid", areaId)
				.putInt("schoolid", schoolId)
				.putLong("phone", phone)
				.putString("email", email)
				.commit();
	}
	
	/**
	 * Same as saveAccount, but leaves the stored area and school ids untouched.
	 */
	public static void saveCredentials(Context context, String un, String pwd, long phone, String email) {
		context.getSharedPreferences("user_info", 0).edit()
				.putString("username", un)
				.putString("password", pwd)
				.putLong("phone", phone)
				.putString("email", email)
				.commit();
	}
	
	public static void saveAreaId(Context context, int areaId) {
		context.getSharedPreferences("user_info", 0).edit()
				.putInt("areaid", areaId)
				.commit();
	}
	
	public static void saveSchoolId(Context context, int schoolId) {
		context.getSharedPreferences("user_info", 0).edit()
				.putInt("schoolid", schoolId)
				.commit();
	}
	
	public static void saveVersion(Context context, String version) {
		context.getSharedPreferences("user_info", 0).edit()
		.putString("version", version)
		.commit();
	}
	
	/**
	 * 保存登录模式。
	 * MODE_LOGGED_OUT/MODE_LOGGED_IN/MODE_LOGGING_IN/MODE_OFFLINE
	 */
	public static void saveMode(Context context, int mode) {
		context.getSharedPreferences("user_info", 0).edit()
				.putInt("mode", mode)
				.commit();
	}
	
	public static String getVersion(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getString("version", "");
	}
	
	/**
	 * With no saved name this returns "guest", not an empty string.
	 */
	public static String getUsername(Context context) {
		
		return context
				.getSharedPreferences("user_info", 0).getString("username", "guest");
	}
	
	public static String getPassword(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getString("password", "");
	}
	
	public static int getAreaId(Context context) {
		// The fallback is the area_id string resource parsed with Integer.valueOf. Because the
		// fallback is computed first, that resource must hold integer text, or a
		// NumberFormatException is thrown even when a value is stored.
		return context
				.getSharedPreferences("user_info", 0).getInt("areaid", Integer.valueOf(context.getResources().getString(R.string.area_id)));
	}
	
	public static int getSchoolId(Context context) {
		// Same resource fallback as getAreaId; LoginDialogListener treats a result of -1 as no
		// school chosen.
		return context
				.getSharedPreferences("user_info", 0).getInt("schoolid", Integer.valueOf(context.getResources().getString(R.string.school_id)));
	}
	
	public static int getMode(Context context) {
		// -1 matches none of the MODE_ constants, so before any saveMode call
		// LoginGuard.checkLogin finds neither logged-out nor logged-in and returns false.
		return context
			.getSharedPreferences("user_info", 0).getInt("mode", -1);
	}
	
	public static long getPhone(Context context) {
		// Returns -1 when no phone number is saved.
		return context
				.getSharedPreferences("user_info", 0).getLong("phone", -1);
	}
	
	public static boolean isPhoneEditable(Context context) {
		// Each Editable flag defaults to true until a matching save call stores false. A value and
		// its flag are separate keys written in separate commits.
		return context
				.getSharedPreferences("user_info", 0).getBoolean("phoneEditable", true);
	}
	
	public static String getEmail(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getString("email", "");
	}
	
	public static boolean isEmailEditable(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getBoolean("emailEditable", true);
	}
	
	public static String getName(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getString("name", "");
	}
	
	public static boolean isNameEditable(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getBoolean("nameEditable", true);
	}
	
	/**
	 * The school name is a string key separate from the int schoolid used by getSchoolId, and
	 * saving one does not change the other.
	 */
	public static String getSchool(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getString("school", "");
	}

	public static boolean isSchoolEditable(Context context) {
		return context
				.getSharedPreferences("user_info", 0).getBoolean("schoolEditable", true);
	}
	
	public static void saveSchool(Context context, String s) {
		context.getSharedPreferences("user_info", 0).edit().putString("school", s).commit();
	}
	
	public static void saveSchoolEditable(Context context, boolean b) {
		context.getSharedPreferences("user_info", 0).edit().putBoolean("schoolEditable", b).commit();
	}
	
	public static void saveName(Context context, String s) {
		context.getSharedPreferences("user_info", 0).edit().putString("name", s).commit();
	}
	
	public static void saveNameEditable(Context context, boolean b) {
		context.getSharedPreferences("user_info", 0).edit().putBoolean("nameEditable", b).commit();
	}
	
	public static void saveEmail(Context context, String s) {
		context.getSharedPreferences("user_info", 0).edit().putString("email", s).commit();
	}
	
	public static void saveEmailEditable(Context context, boolean b) {
		context.getSharedPreferences("user_info", 0).edit().putBoolean("emailEditable", b).commit();
	}
	
	public static void savePhone(Context context, long p) {
		context.getSharedPreferences("user_info", 0).edit().putLong("phone", p).commit();
	}
	
	public static void savePhoneEditable(Context context, boolean b) {
		context.getSharedPreferences("user_info", 0).edit().putBoolean("phoneEditable", b).commit();
	}
	
}
