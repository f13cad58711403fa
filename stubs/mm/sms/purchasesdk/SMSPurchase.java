/*
 * Stand-in for the operator's SMS billing SDK, a billing service that can't be had here. It sends
 * no SMS and bills nothing: every order answers unpaid, unless a test's own call to setPaid(true)
 * makes it answer paid. It calls back on the caller's thread.
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {

	public static final int INIT_OK = 100;
	public static final int INIT_FAILED = 101;
	public static final int BILLING_OK = 1001;
	public static final int BILLING_UNPAID = 1002;

	private static SMSPurchase instance;
	private static boolean paid;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	/** For tests only: whether orders answer paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(appId == null ? INIT_FAILED : INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener,
			String userData) {
		Log.i("SMSPurchase", "smsOrder paycode=" + paycode + " userData=" + userData);
		if (!paid) {
			listener.onBillingFinish(BILLING_UNPAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", "T" + userData);
		listener.onBillingFinish(BILLING_OK, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_FAILED:
			return "初始化失败";
		case BILLING_OK:
			return "订购成功";
		case BILLING_UNPAID:
			return "未付费";
		default:
			return "未知错误(" + code + ")";
		}
	}
}
