/*
 * Checks CharacterUtil.getArry(text, speed, 2). It returns a map holding the upper-cased words
 * ("lines"), a code array in which 1 is a dot, 2 a dash and 4 a gap, and each word's start time in
 * milliseconds ("times"). Empty or null text gives null.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;

public class CharacterUtilTest {

	private static int[] array(String text, int speed) {
		// Reads only the code array; the third argument is 2 in every call here.
		return (int[]) CharacterUtil.getArry(text, speed, 2).get("array");
	}

	@Test
	public void codesCharacterGapsWordGapsAndWordTimes() {
		HashMap<String, Object> map = CharacterUtil.getArry("e sos", 10, 2);
		assertArrayEquals(new String[] {"E", "SOS"}, (String[]) map.get("lines"));
		assertArrayEquals(new int[] {1, 4, 4, 4, 1, 1, 1, 4, 2, 2, 2, 4, 1, 1, 1, 4, 4, 4},
				(int[]) map.get("array"));
		// the second word starts after E and its word gap: 130 + 3 * 104 ms
		assertArrayEquals(new int[] {0, 442}, (int[]) map.get("times"));
		// "0" is five dashes and "1" is a dot and four dashes, each closed by a gap; at speed 10
		// two more gaps then end the word.
		assertArrayEquals(new int[] {2, 2, 2, 2, 2, 4, 1, 2, 2, 2, 2, 4, 4, 4}, array("01", 10));
		assertNull(CharacterUtil.getArry("", 10, 2));
		assertNull(CharacterUtil.getArry(null, 10, 2));
	}

	@Test
	public void symbolsHaveCodesAndUnknownCharactersLeaveOnlyTheirGap() {
		assertArrayEquals(new int[] {2, 1, 2, 2, 1, 4, 2, 1, 1, 1, 2, 4, 1, 1, 2, 2, 1, 1, 4, 4, 4},
				array("(=?", 10));
		assertArrayEquals(new int[] {2, 1, 2, 2, 1, 2, 4, 2, 1, 1, 2, 1, 4, 1, 2, 1, 2, 1, 2, 4, 4, 4},
				array(")/.", 10));
		// The comma has no code, so between A's 1,2,4 and B's 2,1,1,1,4 it adds only its single 4.
		assertArrayEquals(new int[] {1, 2, 4, 4, 2, 1, 1, 1, 4, 4, 4}, array("A,B", 10));
	}

	@Test
	public void speedIsClampedToTheSlidersRangeAndSetsTheWordGap() {
		// Speeds outside 0..10 are clamped: 15 codes like 10, and -3 like 0.
		assertArrayEquals(array("E", 10), array("E", 15));
		assertArrayEquals(array("E", 0), array("E", -3));
		// (10 - speed) * 4 + 1 word gaps of three gaps each after every word
		assertEquals(1 + 41 * 3, array("E", 0).length);
		// At speed 5, (10 - 5) * 4 + 1 = 21 word gaps follow the E.
		assertEquals(1 + 21 * 3, array("E", 5).length);
	}
}
