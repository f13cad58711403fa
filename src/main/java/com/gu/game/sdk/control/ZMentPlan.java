package com.gu.game.sdk.control;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 计费点配置: the app's "mentplan" asset holds one billing point a line, as pay ID, price in fen
 * and item name, separated by commas.
 */
public class ZMentPlan {

	public static int[] payId;
	public static String[] money;
	public static String[] equipment_id;

	public static void initMentPlan(Context context) {
		List<String[]> points = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("mentplan"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() != 0) {
					points.add(line.split(",", 3));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		payId = new int[points.size()];
		money = new String[points.size()];
		equipment_id = new String[points.size()];
		for (int i = 0; i < points.size(); i++) {
			payId[i] = Integer.parseInt(points.get(i)[0].trim());
			money[i] = points.get(i)[1].trim();
			equipment_id[i] = points.get(i)[2].trim();
		}
	}
}
