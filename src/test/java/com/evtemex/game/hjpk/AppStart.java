package com.evtemex.game.hjpk;

import com.gu.game.sdk.control.ZMentPlan;
import com.gu.game.sdk.function.gamedata.VarConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, not a test: the README's start command runs it, with Robolectric's log printed
 * to stdout. MainActivity is created, resumed, then paused against the stand-ins.
 */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("shown: " + ShadowToast.getTextOfLatestToast());
		for (String item : ZMentPlan.equipment_id) {
			System.out.println("shown: button " + item);
		}
		app.resume();
		idle();
		System.out.println("checked in: uid " + VarConfig.uid + ", payment " + VarConfig.payment);
		app.pause();
		idle();
	}
}
