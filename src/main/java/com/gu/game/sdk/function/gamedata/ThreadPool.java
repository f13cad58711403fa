package com.gu.game.sdk.function.gamedata;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the network requests off the caller's thread, one after another in the order given.
 */
public class ThreadPool {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void add(Runnable runnable) {
		executor.execute(runnable);
	}
}
