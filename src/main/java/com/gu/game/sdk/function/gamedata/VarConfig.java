package com.gu.game.sdk.function.gamedata;

/**
 * What the stats server answered at check-in.
 */
public class VarConfig {

	public static int uid;

	public static int sp_id;

	public static int payment;
}
