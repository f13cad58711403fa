package com.gu.game.sdk.manager;

import android.util.Log;

import com.gu.game.sdk.ment.mentinterface.MentResultInterface;

/**
 * 支付结果: a success is reported to the stats server as a type-2 request.
 */
public class ZResult implements MentResultInterface {

	@Override
	public void mentSuccess(int paycharge) {
		Log.e("GU", "mentSuccess:" + paycharge);
		ZManager.getInstance().mentRequest(paycharge, 2);
	}

	@Override
	public void mentFail() {
		Log.e("GU", "mentFail");
	}
}
