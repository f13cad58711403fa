package com.evtemex.game.hjpk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.gu.game.sdk.function.gamedata.ThreadPool;

import example.api.StatsServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stats server stand-in, points the JVM's proxy at it, gives the app a signature as an
 * installer would, and creates MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StatsServer server;
	protected ActivityController<MainActivity> app;

	@Before
	public void startApp() throws Exception {
		server = new StatsServer(7);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(
				application.getPackageName()).signatures = new Signature[] { new Signature("0a1b2c3d") };
		app = Robolectric.buildActivity(MainActivity.class).create();
		idle();
	}

	@After
	public void stopServer() throws Exception {
		drain();
		server.stop();
	}

	/** Runs the main looper's pending work, then waits for the requests already handed to ThreadPool. */
	protected static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		drain();
	}

	private static void drain() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		ThreadPool.add(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	/** The last request the server got on path, or null. */
	protected JSONObject sent(String path) throws Exception {
		JSONObject last = null;
		for (String request : server.requests) {
			if (request.startsWith(path + " ")) {
				last = new JSONObject(request.substring(path.length() + 1));
			}
		}
		return last;
	}
}
