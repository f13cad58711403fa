/*
 * Builds the game's screen: a vertical list with one button per billing point in ZMentPlan, each
 * starting a purchase of that point's pay ID. Resume and pause are passed on to the payment
 * manager. The loop reads ZMentPlan's arrays, which stay null until initMentPlan fills them.
 */
package com.evtemex.game.hjpk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gu.game.sdk.control.ZMentPlan;
import com.gu.game.sdk.manager.ZManager;

/**
 * The game's start: sets the payment SDK going and shows one button per billing point.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZManager.getInstance().setSDKInstance(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// payId and equipment_id share an index; entry i of each comes from the same line of the
		// mentplan asset.
		for (int i = 0; i < ZMentPlan.payId.length; i++) {
			// Copied into a final local so each listener keeps its own point's ID.
			final int payId = ZMentPlan.payId[i];
			Button button = new Button(this);
			button.setText(ZMentPlan.equipment_id[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZManager.getInstance().ment(payId);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZManager.getInstance().onPause();
	}
}
