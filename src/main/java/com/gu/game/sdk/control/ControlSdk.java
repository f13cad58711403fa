/*
 * Keeps SDK settings as integers in the private "SdkData" shared preferences file, which the
 * data-collection classes also use for their generated device id. getShareNum and setShareNum do
 * every read and write, and the selected payment type and the running MyEPay amount both go
 * through them. The TYPE_ constants double as indexes into mentDescription, so that DManager.ment
 * can turn a type number into its description text.
 */
package com.gu.game.sdk.control;

import android.content.Context;
import android.content.SharedPreferences;

public class ControlSdk {

	/**
	 * When true, DManager.onResume finishes the activity if the signature check fails; when false,
	 * the mismatch is ignored.
	 */
	public static boolean isCheck = false;
	
	public static final String shareXml = "SdkData";
	/**
	 * Entries line up with the TYPE_ constants by index, for example TYPE_IPAY 9 gives "ipay" and
	 * TYPE_TA 10 gives "skymw"; an index outside 0..10 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] mentDescription = new String[] { "test", "mm", "myepay", "maopao", "yijie", "mm_sw",
			"weimi", "mili", "duotui","ipay","skymw" };

	private final static String sdkType = "sdkType";
	public final static int TYPE_NO = 0;
	public final static int TYPE_MM = 1;
	public final static int TYPE_MYEPAY = 2;
	public final static int TYPE_MAOPAO = 3;
	public final static int TYPE_YIJIE = 4;
	public final static int TYPE_MMSW = 5;
	public final static int TYPE_WEIMI = 6;
	public final static int TYPE_MILI = 7;
	public final static int TYPE_DUOTUI = 8;
	public final static int TYPE_IPAY = 9;
	public final static int TYPE_TA = 10;

	public final static int MYEPAY_max = 6000;

	/******************** ShareSdkData ********************/

	public static int getShareNum(Context context, String key, int value) {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences(shareXml, Context.MODE_PRIVATE);
		// The passed value is returned only when the key has never been stored.
		return mySharedPreferences.getInt(key, value);
	}

	public static void setShareNum(Context context, String key, int value) {
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences(shareXml, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so a following getShareNum on the same file sees the new
		// value.
		editor.commit();
	}

	public static int getSdkType(Context context, int defaultType) {
		// DManager.onResume stores the server's payment_id here, so the server's choice replaces
		// any earlier type.
		return getShareNum(context, sdkType, defaultType);
	}

	public static void setSdkType(Context context, int type) {
		setShareNum(context, sdkType, type);
	}

	private static final String myEPayAmount = "myEPayAmount";

	public static boolean boolMyEPayAmount(Context context) {
		// The check is strictly greater, e.g. a total of exactly 6000 gives false and 6001 gives
		// true.
		return ControlSdk.getShareNum(context, myEPayAmount, 0) > MYEPAY_max;
	}

	public static void addMyEPayAmount(Context context, int number) {
		// Adds to the stored total, which starts at 0, e.g. adding 500 to a stored 5800 saves
		// 6300, after which boolMyEPayAmount returns true.
		setShareNum(context, myEPayAmount, number
				+ ControlSdk.getShareNum(context, myEPayAmount, 0));
	}

}
