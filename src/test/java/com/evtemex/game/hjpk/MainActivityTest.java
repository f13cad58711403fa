package com.evtemex.game.hjpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;

import com.gu.game.sdk.control.ControlSdk;
import com.gu.game.sdk.function.gamedata.VarConfig;
import com.gu.game.sdk.manager.ZManager;
import com.gu.game.sdk.ment.mmsms.MMsmsSDK;

import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@After
	public void unpaid() {
		// SMSPurchase's paid flag is static, so a paid test would otherwise leak into the next
		// one.
		SMSPurchase.setPaid(false);
	}

	private ViewGroup buttons() {
		// The content view's only child is the LinearLayout built in onCreate, whose children are
		// the buttons in mentplan order.
		return (ViewGroup) ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Clicks billing point i's button and gives the dialog's answer; returns the dialog's message. */
	private String buy(int i, int answer) throws Exception {
		buttons().getChildAt(i).performClick();
		// Runs the click's main-thread work and waits for queued requests, so the dialog exists
		// before it is read.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(answer).performClick();
		idle();
		return shadowOf(dialog).getMessage().toString();
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("GU").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void startShowsInitTextAndOneButtonPerBillingPoint() {
		// The init result arrives as a toast ending in SMSPurchase's reason text for INIT_OK.
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		// The mentplan asset used here has nine billing points, and index 1 is named 体力.
		assertEquals(9, buttons().getChildCount());
		assertEquals("体力", ((Button) buttons().getChildAt(1)).getText().toString());
	}

	@Test
	public void checkInSendsDeviceAndKeepsTheAnswer() throws Exception {
		// Zeroed first so the checks below prove that this check-in wrote them.
		VarConfig.uid = 0;
		VarConfig.sp_id = 0;
		app.resume();
		idle();
		JSONObject checkIn = sent("/user/checkIn");
		assertEquals("2001", checkIn.getString("app_id"));
		assertEquals("10001", checkIn.getString("product_id"));
		assertEquals("1.0", checkIn.getString("version"));
		assertTrue(checkIn.has("intime"));
		int uid = VarConfig.uid;
		assertNotEquals(0, uid);
		// 7 is the sp_id that AppTest started the server with.
		assertEquals(7, VarConfig.sp_id);
		assertEquals(ControlSdk.TYPE_MM, ControlSdk.getSdkType(app.get(), ControlSdk.TYPE_NO));

		// A second check-in from the same device must send the same mac, so the server hands back
		// the same uid.
		app.pause().resume();
		idle();
		assertEquals(checkIn.getString("mac"), sent("/user/checkIn").getString("mac"));
		assertEquals(uid, VarConfig.uid);
	}

	@Test
	public void checkOutSendsOuttime() throws Exception {
		app.resume().pause();
		idle();
		assertTrue(sent("/user/checkOut").has("outtime"));
	}

	@Test
	public void confirmedPurchaseOrdersThenFailsWhileUnpaid() throws Exception {
		// Point 1 costs 150 fen, shown as 1.5元. Confirming posts an order with status 1 before the
		// SMS order, which carries the order ID as its userData.
		assertEquals("你将花费1.5元,购买体力", buy(1, DialogInterface.BUTTON_POSITIVE));
		JSONObject order = sent("/po/addPO");
		assertEquals(1, order.getInt("status"));
		assertEquals(150, order.getInt("amount"));
		assertEquals("体力", order.getString("equipment_id"));
		assertEquals("smsOrder paycode=0000000002 userData=" + order.getString("order_id"),
				ShadowLog.getLogsForTag("SMSPurchase").get(0).msg);
		// While paid is false, SMSPurchase answers BILLING_UNPAID, which ends in mentFail.
		assertTrue(logged("mentFail"));
	}

	@Test
	public void cancelledPurchaseFailsWithoutOrder() throws Exception {
		// Answering no ends the purchase before any order is posted.
		buy(0, DialogInterface.BUTTON_NEGATIVE);
		assertNull(sent("/po/addPO"));
		assertTrue(logged("mentFail"));
	}

	@Test
	public void paidPurchaseReportsSuccessForTheSameOrder() throws Exception {
		SMSPurchase.setPaid(true);
		buy(8, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/po/addPO ")).count());
		// Index 0 is the order only because the activity was created without resume, so no
		// check-in came first.
		JSONObject order = new JSONObject(server.requests.get(0).substring("/po/addPO ".length()));
		JSONObject success = sent("/po/addPO");
		assertEquals(1, order.getInt("status"));
		assertEquals(2, success.getInt("status"));
		assertEquals(order.getString("order_id"), success.getString("order_id"));
		// Point 8 costs 3000 fen.
		assertEquals(3000, success.getInt("amount"));
		assertTrue(logged("mentSuccess:8"));
	}

	@Test
	public void configTwoSucceedsAtOncePastMaxAmount() throws Exception {
		SMSPurchase.setPaid(true);
		// Rebinds the manager to the MM SDK with config 2, the mode under test.
		ZManager.getInstance().setSDKInstance(app.get(), MMsmsSDK.getInstance(), 2);
		buy(8, DialogInterface.BUTTON_POSITIVE);
		buy(8, DialogInterface.BUTTON_POSITIVE);
		// 6000 is not past the max: the next purchase still asks
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// After 6000 fen spent, this third purchase still shows a new dialog and brings the total
		// to 9000.
		buy(8, DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(second, ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		int requests = server.requests.size();

		// Past the max, point 1's click reports success at once: no new dialog, a single status-2
		// post and mentSuccess:1.
		buttons().getChildAt(1).performClick();
		idle();
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(requests + 1, server.requests.size());
		assertEquals(2, sent("/po/addPO").getInt("status"));
		assertEquals(150, sent("/po/addPO").getInt("amount"));
		assertTrue(logged("mentSuccess:1"));
	}

	@Test
	public void unknownPayIdFailsWithoutDialogOrOrder() throws Exception {
		// 3 is no pay ID in this mentplan.
		ZManager.getInstance().ment(3);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(sent("/po/addPO"));
		assertTrue(logged("mentFail"));
	}
}
