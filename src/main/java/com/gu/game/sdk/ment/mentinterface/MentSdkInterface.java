/*
 * What a billing SDK offers the manager: binding, setup, purchase and shutdown.
 */
package com.gu.game.sdk.ment.mentinterface;

import android.content.Context;

/**
 * 支付SDK接口
 */
public interface MentSdkInterface {

	void setContext(Context context, MentResultInterface resultInterface);

	boolean initSDK();

	void ment(int paycharge, String code);

	void exit();
}
