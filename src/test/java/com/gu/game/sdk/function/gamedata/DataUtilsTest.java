/*
 * Checks getOrderId by decoding its result from base 62 and splitting the decimal number into one
 * random digit, the millisecond time and the channel ID. A second call must return the same ID.
 */
package com.gu.game.sdk.function.gamedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataUtilsTest {

	@Test
	public void orderIdIsBase62OfDigitTimeAndChannelAndKeptWithin1500ms() {
		DataUtils utils = new DataUtils();
		long before = System.currentTimeMillis();
		String id = utils.getOrderId(null, 1, "10001");
		long decoded = 0;
		for (char c : id.toCharArray()) {
			// Digits 0-9 stand for 0-9, A-Z for 10-35 and a-z for 36-61; for example "1A" decodes
			// to 1*62+10 = 72.
			decoded = decoded * 62 + (c <= '9' ? c - '0' : c <= 'Z' ? c - 'A' + 10 : c - 'a' + 36);
		}
		// one random digit (a leading 0 drops out), the time in ms, the channel ID
		String digits = String.valueOf(decoded);
		// 13 time digits plus 5 channel digits make 18, and the random digit makes 19, or 18 when
		// it is 0.
		assertTrue(digits.length() == 18 || digits.length() == 19);
		assertTrue(digits.endsWith("10001"));
		long time = Long.parseLong(digits.substring(digits.length() - 18, digits.length() - 5));
		assertTrue(time >= before && time <= System.currentTimeMillis());
		// A call within 1500 ms returns the kept ID instead of a new one.
		assertEquals(id, utils.getOrderId(null, 1, "10001"));
	}
}
