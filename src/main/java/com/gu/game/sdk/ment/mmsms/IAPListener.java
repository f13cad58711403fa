/*
 * Receives the SMS purchase SDK's callbacks. Init results go as text to IAPHandler with what
 * 10000. Billing results become success or failure on MMsmsSDK's shared resultInterface, using the
 * plan index that MMsmsSDK stored before ordering.
 */
package com.gu.game.sdk.ment.mmsms;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;

	/**
	 * The context is not kept; only the handler is.
	 */
	public IAPListener(Context context, IAPHandler handler) {
		this.iapHandler = handler;
	}

	/*
	 * MM SDK 初始化结果回调
	 */
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + SMSPurchase.getReason(code);
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}

	/*
	 * 计费结果回调
	 */
	public void onBillingFinish(int code, HashMap arg1) {

		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);

		// Code 1001 counts as success, and any other code reports failure and logs the SDK's
		// reason text.
		if (code == 1001) {
			// With a null result map, the success branch reports nothing to resultInterface.
			if (arg1 != null) {

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
				MMsmsSDK.getInstance().resultInterface.mentSuccess(MMsmsSDK.paycharge);
			}
		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);
			MMsmsSDK.getInstance().resultInterface.mentFail();
		}
		System.out.println(result);
	}

}
