/*
 * Routes an in-game purchase request, given by pay ID, to a billing SDK and reports the outcome
 * through a shared result interface. The one-argument setSDKInstance must run first: it runs an
 * update check, reads a type from ControlSdk, and then installs the MMsmsSDK singleton with
 * TYPE_MM whatever that type is. setContext then loads the plan tables through ZMentPlan, hands
 * the context and a new ZResult to the SDK, and initialises it. ment(payId) finds the plan index
 * and either reports success at once or posts the index to payHandler. payHandler shows a confirm
 * dialog, and confirming creates an order and passes it to the SDK.
 */
package com.gu.game.sdk.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gu.game.sdk.control.ControlSdk;
import com.gu.game.sdk.control.ZMentPlan;
import com.gu.game.sdk.function.gamedata.DManager;
import com.gu.game.sdk.ment.mentinterface.MentResultInterface;
import com.gu.game.sdk.ment.mentinterface.MentSdkInterface;
import com.gu.game.sdk.ment.mmsms.MMsmsSDK;
import com.simple.download.common.ResUtil;
import com.simple.download.sdk.AppUpdate;

import java.math.BigDecimal;

/**
 * 运营商sdk总管理
 */
public class ZManager implements MentSdkInterface {
	private Context context;

	// 返回、网络刷新接口
	public MentResultInterface resultInterface;

	private int mSerSDKType = 0;// 当前服务端配置的码支付方式ID
	// 当前所使用的配置ID
	private int mNowType = ControlSdk.TYPE_MM;

	private MentSdkInterface mNowSdk;// 当前所使用的配置支付SDK

	private static ZManager instance;

	/**
	 * Replaced from ResUtil in setContext and onResume, so this default applies only before
	 * setContext has run.
	 */
	private String channelId = "50000";

	private String gameId = "50000";

	public static ZManager getInstance() {
		if (instance == null) {
			instance = new ZManager();
		}
		return instance;
	}

	/**
	 * The current config ID, which is TYPE_MM until an SDK is set, is the argument ControlSdk uses
	 * to pick the type.
	 */
	public void setSDKInstance(Context ctx) {
		new AppUpdate(ctx).update();
		mSerSDKType = ControlSdk.getSdkType(ctx, mNowType);
		this.setSDKInstance(ctx, mSerSDKType);
	}

	// 不论传入的type为何,都使用移动MM短信SDK
	public void setSDKInstance(Context ctx, int type) {
		this.setSDKInstance(ctx, MMsmsSDK.getInstance(), ControlSdk.TYPE_MM);
	}

	/**
	 * 设置当前使用的支付SDK及配置ID
	 * 
	 * @param ctx
	 * @param mNowSdk
	 * @param mNowType
	 */
	public void setSDKInstance(Context ctx, MentSdkInterface mNowSdk,
			int mNowType) {
		this.mNowSdk = mNowSdk;
		this.mNowType = mNowType;
		// The fields must be assigned before this call, because setContext passes the context to
		// mNowSdk and initialises it, and it would throw if mNowSdk were null.
		this.setContext(ctx, new ZResult());
	}

	@Override
	public void setContext(Context ctx, MentResultInterface resultInterface) {
		this.context = ctx;
		this.resultInterface = resultInterface;
		this.channelId = ResUtil.getChannelId(ctx);
		this.gameId = ResUtil.getGameId(ctx);
		// The plan tables must be loaded here, before any ment call reads the payId, money and
		// equipment_id arrays.
		ZMentPlan.initMentPlan(ctx);

		mNowSdk.setContext(ctx, resultInterface);
		this.initSDK();
	}

	/**
	 * Needs the context stored by setContext, since ResUtil and DManager both receive it.
	 */
	public void onResume() {
		this.channelId = ResUtil.getChannelId(context);
		this.gameId = ResUtil.getGameId(context);
		DManager.getInstance().onResume(context, gameId, channelId);

	}

	public void onPause() {
		DManager.getInstance().onPause(context, gameId, channelId);
	}

	@Override
	public boolean initSDK() {
		// Returns false when no SDK has been installed yet.
		if (mNowSdk != null) {
			return mNowSdk.initSDK();
		}
		return false;
	}

	/**
	 * Returns before the user decides, and the result arrives later through resultInterface.
	 */
	public synchronized void ment(final int payId) {
		Log.e("GU", "ment:" + payId);

		// Maps the pay ID to its index in ZMentPlan. A pay ID that no plan entry has fails.
		int paycharge = -1;
		// For example, if ZMentPlan.payId is {101, 102}, a payId of 102 gives index 1.
		for (int i = 0; i < ZMentPlan.payId.length; i++) {
			if (payId == ZMentPlan.payId[i]) {
				paycharge = i;
				break;
			}
		}
		if (paycharge < 0) {
			resultInterface.mentFail();
			return;
		}
		// With config ID 2, a true result from ControlSdk.boolMyEPayAmount reports success at
		// once, with no dialog and no order. Like the billing SDK, it reports the plan index.
		if (mNowType == 2
				&& ControlSdk.boolMyEPayAmount(context)) {
			resultInterface.mentSuccess(paycharge);
			return;
		}
		// payHandler was created with no Looper, so the dialog runs on the looper of the thread
		// that first called getInstance. The plan index travels as msg.what.
		payHandler.sendEmptyMessage(paycharge);

	}

	@Override
	public synchronized void ment(final int paycharge, final String code) {

		// When no SDK is installed, nothing happens and no result is reported. mentRequest with
		// type 1 records the request before the order is sent.
		if (mNowSdk != null) {
			// 设置订单ID
			DManager.getInstance().setOrderId(context, mNowType, channelId);
			// 网络统计支付请求
			this.mentRequest(paycharge, 1);
			// The new order ID goes to the SDK as its code.
			mNowSdk.ment(paycharge, DManager.getInstance().getOrderId());
		}

	}

	@Override
	public void exit() {
	}

	private Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			final int paycharge = msg.what;
			// The amount is in fen: "600" shows 6 元 and "150" shows 1.5 元.
			new AlertDialog.Builder(context)
					.setTitle("是否支付")
					.setMessage(
							"你将花费"
									+ new BigDecimal(ZMentPlan.money[paycharge]).movePointLeft(2)
											.stripTrailingZeros().toPlainString()
									+ "元,购买" + ZMentPlan.equipment_id[paycharge])
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The empty code is not used, because ment sends the new order
									// ID in its place.
									ment(paycharge, "");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling reports failure without creating an order or
									// recording a request.
									resultInterface.mentFail();
								}
							}).show();
		}
	};

	/**
	 * 支付请求直接统计
	 * 
	 * @param paycharge
	 * @param urlTgType
	 */
	public void mentRequest(final int paycharge, int urlTgType) {
		// The money strings are parsed with Integer.valueOf, so an entry that is not numeric
		// throws NumberFormatException here.
		Log.e("GU",
				"mentRequest:money=" + ZMentPlan.money[paycharge]
						+ ",equipment_id:"
						+ ZMentPlan.equipment_id[paycharge]);

		// The price is added through ControlSdk.addMyEPayAmount only for a type 2 record under
		// config ID 2.
		if (urlTgType == 2
				&& mNowType == 2) {

			ControlSdk.addMyEPayAmount(context,
					Integer.valueOf(ZMentPlan.money[paycharge]));
		}
		// DManager receives the price as an int, so "600" becomes 600, along with the equipment ID
		// and the current config ID.
		DManager.getInstance().ment(context, gameId, channelId,
				ZMentPlan.equipment_id[paycharge], mNowType, 1,
				Integer.valueOf(ZMentPlan.money[paycharge]), urlTgType);

	}

}
