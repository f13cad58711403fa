package com.gu.game.sdk.manager;

import android.util.Log;

import com.gu.game.sdk.ment.mentinterface.MentResultInterface;

/**
 * 支付结果: a success is reported to the stats server as a type-2 request.
 */
public class ZResult implements MentResultInterface {

	@Override
	public void mentSuccess(int payId) {
		Log.e("GU", "mentSuccess:" + payId);
		ZManager.getInstance().mentRequest(payId, 2);
	}

	@Override
	public void mentFail() {
		Log.e("GU", "mentFail");
	}
}
