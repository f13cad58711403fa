/*
 * Builds JSON strings for DManager's check-in, check-out and payment requests from device and app
 * details. onResume and onPause share the same fields, and onResume also records an entry time
 * that a later onPause reuses. Order ids are made from a random digit, a clock value and the
 * product id, written in base 62, and repeated calls within 1500 ms get the same id. A generated
 * 16-hex-character id is stored under "mac" in the SdkData preferences and becomes the "mac" field
 * unless the Wi-Fi address replaces it.
 */
package com.gu.game.sdk.function.gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gu.game.sdk.control.ControlSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 数据采集Utils
 * 
 */
public class DataUtils {

	/**
	 * 上次生成订单号的时间，1500毫秒内重复调用返回同一订单号
	 */
	long nowTime = 0;
	/**
	 * Holds the last id from getOrderId, returned again while the 1500 ms window lasts.
	 */
	String orderId = "";

	/**
	 * 登录时获取的数据
	 */
	public String onResume(Context context, String appId, String productId)
			throws JSONException, PackageManager.NameNotFoundException {
		// Resets the entry time so that the "intime" of this record and of later onPause records
		// match.
		setIntime(context);
		JSONObject row = new JSONObject();
		row.put("app_id", appId);
		row.put("product_id", productId);
		row.put("platform", 2);
		row.put("version", getVersion(context));
		row.put("phone", getPhone(context));
		row.put("mac", getMacAddress(context, appId, productId));
		row.put("imsi", getImsi(context));
		row.put("imei", getImei(context));
		row.put("tos", getTos(context));
		row.put("manufacturer", getManufacturer());
		row.put("device_model", getDeviceDetail());
		row.put("display_width", getWidthPixels(context));
		row.put("display_height", getHeightPixels(context));
		row.put("sp_channel_id", readChannelId(context));
		row.put("intime", getIntime(context));
		return row.toString();
	}

	/**
	 * 退出或切换时获取的数据
	 */
	public String onPause(Context context, String appId, String productId)
			throws JSONException, PackageManager.NameNotFoundException {
		JSONObject row = new JSONObject();
		row.put("app_id", appId);
		row.put("product_id", productId);
		row.put("platform", 2);
		row.put("version", getVersion(context));
		row.put("phone", getPhone(context));
		row.put("mac", getMacAddress(context, appId, productId));
		row.put("imsi", getImsi(context));
		row.put("imei", getImei(context));
		row.put("tos", getTos(context));
		row.put("manufacturer", getManufacturer());
		row.put("device_model", getDeviceDetail());
		row.put("display_width", getWidthPixels(context));
		row.put("display_height", getHeightPixels(context));
		row.put("sp_channel_id", readChannelId(context));
		row.put("intime", getIntime(context));
		// outtime is in whole seconds, the same unit as intime, so the session length is their
		// difference.
		row.put("outtime", String.valueOf(System.currentTimeMillis() / 1000));
		return row.toString();
	}

	public String ment(Context context, String appId, String productId,
			String description, String equipment_id, int count, int amount,
			int uid,int payment,int sp_id,int status) throws JSONException {
		JSONObject row = new JSONObject();
		row.put("description", description);
		row.put("equipment_id", equipment_id);
		row.put("count", count);
		row.put("amount", amount);
		row.put("uid", uid);
		row.put("product_id", productId);
		row.put("app_id", appId);
		// Reads the id saved by DManager.setOrderId; if that was never called, the value is null
		// and org.json drops the key.
		row.put("order_id", DManager.getInstance().getOrderId());
		row.put("phone", getPhone(context));
		row.put("mac", getMacAddress(context, appId, productId));
		row.put("payment",payment);
		row.put("sp_id",sp_id);
		row.put("status",status);
		row.put("order_ctime", System.currentTimeMillis() / 1000);
		return row.toString();
	}

	private String time;

	public void setIntime(Context context) {
		time = String.valueOf(System.currentTimeMillis() / 1000);
	}

	private String getIntime(Context context) {
		// Before any onResume, the current time is used, so intime and outtime come out almost
		// equal.
		return time != null ? time : String.valueOf(System
				.currentTimeMillis() / 1000);
	}

	private String getPhone(Context context) {
		String phone = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null, and org.json's put with a null value removes the
			// key, so "phone" can be missing from the record.
			phone = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}

	private String getMacAddress(Context context, String appId, String productId) {
		// Starts from the stored generated id; the Wi-Fi branch below overwrites it, and an
		// exception there leaves the generated id in place.
		String mac = getCustomMacAddress(context, appId,
				productId);
		try {
			if (context.getPackageManager().checkPermission(
					mac,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
				;
			else {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				// Colons are stripped, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
				mac = info.getMacAddress().replace(":", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	private String getMacAddress(Context context) {
		String mac = "";
		try {
			if (context.getPackageManager().checkPermission(
					mac,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
				;
			else {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				mac = info.getMacAddress().replace(":", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mac = "";
		}
		return mac;
	}

	/**
	 * 根据游戏ID和设备信息生成mac地址
	 */
	private String getCustomMacAddress(Context context, String appId,
			String productId) {
		SharedPreferences sp = context.getSharedPreferences(ControlSdk.shareXml,
				Context.MODE_PRIVATE);
		// "test" acts as the unset marker, so the first call generates and saves a value and later
		// calls return it unchanged.
		String now = sp.getString("mac", "test");
		if (now.equals("test")) {
			int tempNum = new Random().nextInt(100);
			String mac = new StringBuffer().append(appId).append(productId)
					.append(System.currentTimeMillis()).append(tempNum)
					.toString();
			// Takes 16 characters starting at offset 8 of the 32-character hex digest, i.e. its
			// middle half.
			String temp = String.valueOf(md5(mac).toCharArray(), 8, 16);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("mac", temp);
			editor.commit();
			return temp;
		} else {
			return now;
		}
	}

	private String getImsi(Context context) {
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null subscriber id throws NullPointerException on trim, which is caught, leaving
			// "".
			imsi = telephonyManager.getSubscriberId().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	private String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * Unlike the other getters, this one lets NameNotFoundException reach onResume or onPause, so
	 * the record is not built.
	 */
	private String getVersion(Context context) throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// 取当前应用的包信息，0表示不附加额外标志
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

	private String getTos(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			// Matches the whole SIM operator code; any other code, including an empty one, falls
			// through to "unknow".
			if (operator.equals("46000") || operator.equals("46002")) {
				return "CMCC";
			} else if (operator.equals("46001")) {
				return "CUCC";
			} else if (operator.equals("46003")) {
				return "CTCC";
			}
		}
		return "unknow";
	}

	private String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	private String getDeviceDetail() {
		return android.os.Build.MODEL;
	}

	public int getWidthPixels(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public int getHeightPixels(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * 生成orderId
	 * 
	 * @param sdkType
	 *            为2时使用以秒为单位的时间差，其他使用毫秒时间
	 */
	public String getOrderId(Context context, int sdkType,
			String productId) {
		// While fewer than 1500 ms have passed since the last generation, the cached id is
		// returned and productId and sdkType are ignored.
		if (System.currentTimeMillis() - nowTime < 1500) {
			return orderId;
		}
		// The time is saved before parsing, so if Long.valueOf below throws NumberFormatException,
		// calls in the next 1500 ms still return the previous id.
		nowTime = System.currentTimeMillis();
		StringBuffer stringBuild = new StringBuffer();

		if (sdkType == ControlSdk.TYPE_MYEPAY) {
			// 与固定基准时间的秒数差
			stringBuild.append(new Random().nextInt(21))
					.append(nowTime / 1000 - 1420041600).append(productId);
			orderId = getBase62(Long.valueOf(stringBuild.toString()));
		} else {
			// One random digit plus a millisecond count (13 digits on present-day clocks) leaves
			// at most about five digits for productId before the 19-digit long limit is passed and
			// parsing throws.
			stringBuild.append(new Random().nextInt(10)).append(nowTime)
					.append(productId);
			orderId = getBase62(Long.valueOf(stringBuild.toString()));
		}
		return orderId;
	}

	static final int RADIX = 62;

	// 62进制
	private String getBase62(long id) {
		long residual = id;
		StringBuffer stringBuffer = new StringBuffer();

		// Digits come out least significant first and are inserted at the front, e.g. 62 gives
		// remainder 0 then 1, so the result is "10"; 0 gives an empty string.
		while (residual != 0) {
			long temp = residual % RADIX;
			char mychar;
			// Values 0..9 map to '0'..'9', 10..35 map to 'A'..'Z' and 36..61 map to 'a'..'z', e.g.
			// 61 becomes 'z'.
			if (temp < 10) {
				mychar = (char) ('0' + temp);
			} else if (temp > 9 && temp < 36) {
				mychar = (char) ('A' + temp - 10);
			} else {
				mychar = (char) ('a' + temp - 36);
			}
			stringBuffer.insert(0, mychar);
			residual = residual / RADIX;
		}
		return stringBuffer.toString();
	}

	public static String md5(String string) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			char ch[] = string.toCharArray();
			byte bt[] = new byte[ch.length];
			for (int i = 0; i < ch.length; i++) {
				// Each char is narrowed to its low byte, so characters above 255 hash the same as
				// their low byte.
				bt[i] = (byte) ch[i];
			}
			byte md[] = md5.digest(bt);
			StringBuffer sb = new StringBuffer();
			for (int k = 0; k < md.length; k++) {
				// Masking with 255 makes each byte 0..255, and the zero padding below keeps two
				// hex digits per byte, so the output is always 32 characters.
				int number = md[k] & 255;
				if (number < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(number));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取mmiap.xml渠道号
	 */
	public static String readChannelId(Context context) {
		// Looked up as a class-loader resource, not as an asset, and an absent resource gives "".
		InputStream in = context.getClass().getClassLoader()
				.getResourceAsStream("mmiap.xml");
		if (in != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(in));
			try {
				while (buffer.ready()) {
					sb.append(buffer.readLine());
				}
				buffer.close();
				// Lines are joined without newlines, and the 10 characters after the first
				// "<channel>" are taken. A missing tag or fewer than 10 characters throws an index
				// exception that the IOException catch does not handle, so it reaches onResume or
				// onPause.
				return sb.toString().split("<channel>")[1].substring(0, 10);
			} catch (IOException e) {
			}
		}
		return "";
	}
}
