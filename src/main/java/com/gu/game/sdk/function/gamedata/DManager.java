/*
 * Sends session and payment records to a remote HTTP service on background work queued through
 * ThreadPool, using JSON built by one shared DataUtils. onResume first compares the app's
 * signing-certificate hash with a DES-decoded value from the "mapdata" asset, then posts a
 * check-in whose response sets VarConfig.uid, sp_id and payment and saves payment as the SDK type.
 * ment then reads those VarConfig values, and through DataUtils it reads the order id that
 * setOrderId must have stored first. onPause posts a check-out with the same device fields plus an
 * exit time.
 */
package com.gu.game.sdk.function.gamedata;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.gu.game.sdk.control.ControlSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class DManager {

	private static DManager instance;

	static DataUtils mDataUtils;

	/**
	 * Lazy singleton without locking; the shared DataUtils is created with it, so getInstance must
	 * run before any instance method touches mDataUtils.
	 */
	public static DManager getInstance() {
		if (instance == null) {
			instance = new DManager();
			mDataUtils = new DataUtils();
		}
		return instance;
	}

	public synchronized void onResume(final Context context,
			final String appId, final String productId) {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					// 校验签名
					if (!getData(context).equals(getMapData(context))) {
						// The cast needs an Activity context; any other context throws
						// ClassCastException, which the catch below swallows, so the check-in is
						// then skipped.
						if (ControlSdk.isCheck) {
							((Activity) context).finish();
						}
					}
					String input = mDataUtils.onResume(context, appId,
							productId);
					String jsonString = HttpUtils.doPost(
							"http://api.example/user/checkIn", "param",
							input);
					JSONObject json = new JSONObject(jsonString);
					// uid is read before the status check, so it is set even when status is not 1;
					// a response without "uid" throws and skips the payment fields.
					VarConfig.uid = json.getInt("uid");
					if (json.getInt("status") == 1) {
						json = json.getJSONObject("payment");
						VarConfig.sp_id = json.getInt("sp_id");
						VarConfig.payment = json.getInt("payment_id");
						ControlSdk.setSdkType(context, VarConfig.payment);
					}
				} catch (Exception e) {
					// Network, JSON and cast failures all end here, leaving the earlier VarConfig
					// values in place.
					e.printStackTrace();
				}
			}
		});
	}

	public synchronized void onPause(final Context context,
			final String appId, final String productId) {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					String input = mDataUtils.onPause(context, appId,
							productId);
					HttpUtils.doPost("http://api.example/user/checkOut",
							"param", input);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private String mOrderId;

	public void setOrderId(Context context, int sdkType, String productId) {
		// The result is cached by DataUtils for 1500 ms, so calls within that window store the
		// same id.
		mOrderId = mDataUtils.getOrderId(context, sdkType, productId);
	}

	public String getOrderId() {
		return mOrderId;
	}

	public synchronized void ment(final Context context, final String appId,
			final String productId, final String equipment_id,
			final int sdkType, final int count, final int amount,
			final int status) {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					// sdkType indexes ControlSdk.mentDescription, so a value outside 0..10 throws
					// here and nothing is posted.
					String input = mDataUtils.ment(context, appId, productId,
							ControlSdk.mentDescription[sdkType], equipment_id,
							count, amount, VarConfig.uid, VarConfig.payment,
							VarConfig.sp_id, status);
					Log.e("GU", "ment:" + input);
					HttpUtils.doPost("http://api.example/po/addPO",
							"param", input);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static String getMapData(Context context) {
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open("mapdata"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String Result = "";
			String line = "";
			// Lines are joined with no separator before decoding.
			while ((line = bufReader.readLine()) != null)
				Result = Result + line;
			bufReader.close();
			return DES.d(Result);
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or decode failure returns "0", which onResume then compares with the
			// signature hash.
			return "0";
		}
	}

	public static String getData(Context mContext) {
		PackageInfo packinfo;
		String data = "";
		try {
			packinfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = null;
			signs = packinfo.signatures;
			Signature sign = signs[0];
			// Only the first signature is used, and its hashCode is turned into decimal text; if
			// the package lookup fails, the result stays an empty string.
			data = String.valueOf(sign.hashCode());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return data;
	}
}
