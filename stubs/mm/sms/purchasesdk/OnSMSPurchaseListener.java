/*
 * Stand-in for the operator's SMS billing SDK, which can't be had here (see SMSPurchase).
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);
}
