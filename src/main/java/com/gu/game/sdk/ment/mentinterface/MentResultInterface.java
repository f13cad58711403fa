/*
 * Callback through which a billing SDK reports a purchase's outcome.
 */
package com.gu.game.sdk.ment.mentinterface;

/**
 * 支付结果回调接口
 */
public interface MentResultInterface {

	void mentSuccess(int paycharge);

	void mentFail();
}
