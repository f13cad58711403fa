package com.gu.game.sdk.function.gamedata;

/**
 * The mapdata asset would hold the app's signature hidden from readers. Neither that asset nor a
 * decoder for it ships here: d always throws, so DManager.getMapData gives "0" and
 * ControlSdk.isCheck alone decides what a failed signature check does.
 */
public class DES {

	public static String d(String data) {
		throw new UnsupportedOperationException("no decoder for mapdata");
	}
}
