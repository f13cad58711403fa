/*
 * Wraps the SMS purchase SDK as a singleton billing backend. setContext must come first, to store
 * the context and the result interface. initSDK then reads APPID and APPKEY from the jfment asset,
 * builds the handler and the listener, and starts SDK init. ment orders a billing point and keeps
 * the plan index in a static field that IAPListener reads when the SDK answers.
 */
package com.gu.game.sdk.ment.mmsms;

import android.content.Context;
import android.util.Log;

import com.gu.game.sdk.ment.mentinterface.MentResultInterface;
import com.gu.game.sdk.ment.mentinterface.MentSdkInterface;

import java.io.InputStream;
import java.util.Properties;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * @desc 包含计费和配置计费点功能
 * 
 */
public class MMsmsSDK implements MentSdkInterface {
	private static final String PROPERTIES_FILE_NAME = "jfment";
	private static MMsmsSDK instance;
	// 返回、网络刷新接口
	public MentResultInterface resultInterface;
	public IAPListener mListener;
	private Context context;
	private IAPHandler iapHandler;
	public static SMSPurchase purchase;
	private String APPID;
	private String APPKEY;
	public static int paycharge;
	private MMsmsSDK() {

	}

	public static MMsmsSDK getInstance() {
		if (instance == null) {
			instance = new MMsmsSDK();
		}
		return instance;
	}

	/**
	 * @param context
	 *            全局上下文
	 * @param resultInterface
	 *            返回接口
	 */
	@Override
	public void setContext(Context context, MentResultInterface resultInterface) {
		this.context = context;
		this.resultInterface = resultInterface;

	}

	/**
	 * Reads the key from the jfment properties asset and trims its value. A missing file, a
	 * missing key or any read error yields "00000000".
	 */
	private String getAppParameters(Context context, String key) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets()
					.open(PROPERTIES_FILE_NAME);
			Properties p = new Properties();
			p.load(is);
			return p.getProperty(key, "00000000").trim();
		} catch (Exception e) {
			return "00000000";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化sdk接口
	 * 
	 * @return 短信SDK初始化调用是否成功
	 */
	@Override
	public boolean initSDK() {
		boolean ret = false;
		APPID = getAppParameters(context, "APPID");
		APPKEY = getAppParameters(context, "APPKEY");
		Log.e("GU", "MMWapSDK--->initSDK(),APPID:" + APPID);
		iapHandler = new IAPHandler(context);
		mListener = new IAPListener(context, iapHandler);
		purchase = SMSPurchase.getInstance();
		try {
			// A failure here is only printed, and init still goes on.
			purchase.setAppInfo(APPID, APPKEY, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.smsInit(context, mListener);
			// True means only that smsInit returned without throwing; the SDK's own init result
			// arrives later through onInitFinish.
			ret = true;
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public void ment(final int paycharge, String code) {
		// Kept statically so IAPListener can report the index after the SDK answers. For the code,
		// index 0 gives APPID followed by "01", and index 11 gives APPID followed by "012".
		MMsmsSDK.paycharge = paycharge;
		// 计费点代码为 APPID + "0" + 从1开始的计费点序号
		purchase.smsOrder(context, APPID + "0" + (paycharge + 1), mListener, code);
		
	}

	@Override
	public void exit() {
		   
	}

}
