/*
 * Turns text into arrays of Morse element codes, where 1 is a dot, 2 is a dash and 4 is a gap.
 * Both converters upper-case and split the text on spaces into words, then look up each character
 * in the letter, digit or symbol tables. They add a CHAR_GAP between a word's characters and a run
 * of WORD_GAP groups after each word, based on speed. For each word they also record the summed
 * duration of all elements before it. getArry_ handles only letters and digits and times every
 * element in UNIT_LENGTH multiples, while getArry also maps ( ) = ? / - . and uses a separate
 * length for each element.
 */
package com.syvonix.cwtrainer;

import java.util.ArrayList;
import java.util.HashMap;

public class CharacterUtil {

	public static final int DIT = 1;
	public static final int DAH = 2;
	public static final int GAP = 4;
	
	/**
	 * 在一个电码单位里，信号点的长度。
	 */
	public static final int DIT_LENGTH = 130;
	/**
	 * Per-element durations that getArry sums; getArry_ counts UNIT_LENGTH once for DIT or GAP and
	 * three times for DAH.
	 */
	public static final int DAH_LENGTH = 235;
	public static final int GAP_LENGTH = 104;
	public static final int UNIT_LENGTH = 60;
	
	/**
	 * 基于字符的速度
	 */
	public static final int SPEED_CHAR_MODE = 1;
	/**
	 * 基于单词的速度
	 */
	public static final int SPEED_WORD_MODE = 2;
	
	/**
	 * 点位1，划位2，间隔4
	 */
	private static final int[][] LETTERS = {
			{DIT, DAH}, //A
			{DAH, DIT, DIT, DIT}, //B
			{DAH, DIT, DAH, DIT}, //C
			{DAH, DIT, DIT}, //D
			{DIT}, //E
			{DIT, DIT, DAH, DIT}, //F
			{DAH, DAH, DIT}, //G
			{DIT, DIT, DIT, DIT}, //H
			{DIT, DIT}, //I
			{DIT, DAH, DAH, DAH}, //J
			{DAH, DIT, DAH}, //K
			{DIT, DAH, DIT, DIT}, //L
			{DAH, DAH}, //M
			{DAH, DIT}, //N
			{DAH, DAH, DAH}, //O
			{DIT, DAH, DAH, DIT}, //P
			{DAH, DAH, DIT, DAH}, //Q
			{DIT, DAH, DIT}, //R
			{DIT, DIT, DIT}, //S
			{DAH}, //T
			{DIT, DIT, DAH}, //U
			{DIT, DIT, DIT, DAH}, //V
			{DIT, DAH, DAH}, //W
			{DAH, DIT, DIT, DAH}, //X
			{DAH, DIT, DAH, DAH}, //Y
			{DAH, DAH, DIT, DIT}, //Z
	};
	
	/**
	 * 点位1，划位2，间隔4
	 */
	private static final int[][] NUMBERS = {
			{DAH, DAH, DAH, DAH, DAH}, //0
			{DIT, DAH, DAH, DAH, DAH}, //1
			{DIT, DIT, DAH, DAH, DAH}, //2
			{DIT, DIT, DIT, DAH, DAH}, //3
			{DIT, DIT, DIT, DIT, DAH}, //4
			{DIT, DIT, DIT, DIT, DIT}, //5
			{DAH, DIT, DIT, DIT, DIT}, //6
			{DAH, DAH, DIT, DIT, DIT}, //7
			{DAH, DAH, DAH, DIT, DIT}, //8
			{DAH, DAH, DAH, DAH, DIT}, //9
	};
	
	/**符号
	 *  ( ) / - . ? =
	 */
	private static final int[] KUOHAOL = {DAH, DIT, DAH, DAH, DIT};
	private static final int[] KUOHAOR = {DAH, DIT, DAH, DAH, DIT, DAH};
	private static final int[] DIAN = {DIT, DAH, DIT, DAH, DIT, DAH};
	private static final int[] GANG = {DAH, DIT, DIT, DIT, DIT, DAH};
	private static final int[] WENHAO = {DIT, DIT, DAH, DAH, DIT, DIT};
	private static final int[] XIEGANG = {DAH, DIT, DIT, DAH, DIT};
	private static final int[] DENGHAO = {DAH, DIT, DIT, DIT, DAH};
	
	/**
	 * Added after each character of a word except the last, so "SO" becomes DIT DIT DIT GAP DAH
	 * DAH DAH.
	 */
	public static final int[] CHAR_GAP = {GAP};
	
	/**
	 * Appended "space" times after every word, including the last, where space is derived from the
	 * speed.
	 */
	public static final int[] WORD_GAP = {GAP, GAP, GAP};
	
	public static final int[] SENTENCE_GAP = {GAP, GAP, GAP};
	
	
	/**
	 * Converts the text into Morse elements; the result holds "lines",
	 * the start time of each word in "times" and the elements in "array".
	 */
	public static HashMap<String, Object> getArry_(String str, int speed, int speedMode) {
		// Speed is clamped to 0..10, so a speed of 15 is treated as 10.
		if (speed > 10) {
			speed = 10;
		} else if (speed < 0) {
			speed = 0;
		}
		if ((str == null) || ("".equals(str))) {
			return null;
		}
		str = str.toUpperCase().trim();
		String[] lines = str.split(" ");
		if ((lines == null) || (lines.length == 0)) {
			return null;
		}
		HashMap<String, Object> retValue = new HashMap<String, Object>();
		for (int i=0;i<lines.length;i++) {
			lines[i] = lines[i].trim();
		}
		int[] times = new int[lines.length];
		// Speed 10 gives 1 group of three GAPs after each word, and speed 0 gives 41 groups, or
		// 123 GAPs.
		int space = (10 - speed) * 4 + 1;
		ArrayList<Integer> list = new ArrayList<Integer>();
		char tmpChar;
		int tmpTime = 0;
		for (int i=0;i<lines.length;i++) {
			// The list is never cleared, so this sum covers everything before word i, giving its
			// start time; times[0] stays 0.
			if (list.size() > 0) {
				for (int j=0;j<list.size();j++) {
					if ((list.get(j) == GAP) || (list.get(j) == DIT)) {
						tmpTime += UNIT_LENGTH;
					} else {
						// A DAH counts as three units, so DIT DAH adds 60 + 180 = 240.
						tmpTime += UNIT_LENGTH * 3;
					}
				}
				times[i] = tmpTime;
				tmpTime = 0;
			}
			for (int j=0;j<lines[i].length();j++) {
			tmpChar = lines[i].charAt(j);
			int[] tmp = null;
			if ((tmpChar >= '0' && tmpChar <= '9') || (tmpChar >= 'A' && tmpChar <= 'Z')) {
				if (tmpChar >= '0' && tmpChar <= '9') {
					tmp = NUMBERS[(tmpChar-'0')];
				} else if (tmpChar >= 'A' && tmpChar <= 'Z') {
					tmp = LETTERS[(tmpChar-'A')];
				}
			} else {
				// In this version, a character that is not a letter or digit adds no elements and
				// no CHAR_GAP.
				continue;
			}
			for (int k=0;k<tmp.length;k++) {
				list.add(tmp[k]);
			}
			if (j != (lines[i].length()-1)) {
				tmp = CHAR_GAP;
				for (int k=0;k<tmp.length;k++) {
					list.add(tmp[k]);
				}
			}
			}
			for (int j=0;j<space;j++) {
				int[] tmp = WORD_GAP;
				for (int k=0;k<tmp.length;k++) {
					list.add(tmp[k]);
				}
			}
		}
		int[] arry = new int[list.size()];
		for (int i=0;i<list.size();i++) {
			arry[i] = list.get(i);
		}
		retValue.put("lines", lines);
		retValue.put("times", times);
		retValue.put("array", arry);
		return retValue;
	}
	
	public static HashMap<String, Object> getArry(String str, int speed, int speedMode) {
		if (speed > 10) {
			speed = 10;
		} else if (speed < 0) {
			speed = 0;
		}
		// Null or empty input returns null rather than an empty map.
		if ((str == null) || ("".equals(str))) {
			return null;
		}
		str = str.toUpperCase().trim();
		String[] lines = str.split(" ");
		if ((lines == null) || (lines.length == 0)) {
			return null;
		}
		HashMap<String, Object> retValue = new HashMap<String, Object>();
		for (int i=0;i<lines.length;i++) {
			lines[i] = lines[i].trim();
		}
		int[] times = new int[lines.length];
		int space = (10 - speed) * 4 + 1;
		ArrayList<Integer> list = new ArrayList<Integer>();
		char tmpChar;
		int tmpTime = 0;
		for (int i=0;i<lines.length;i++) {
			if (list.size() > 0) {
				for (int j=0;j<list.size();j++) {
					// For "E T" at speed 10, times[1] = 130 for E plus 3 × 104 for the word gap =
					// 442.
					if (list.get(j) == GAP) {
						tmpTime += GAP_LENGTH;
					} else if (list.get(j) == DIT) {
						tmpTime += DIT_LENGTH;
					} else if (list.get(j) == DAH) {
						tmpTime += DAH_LENGTH;
					}
				}
				times[i] = tmpTime;
				tmpTime = 0;
			}
			String tmpLine = lines[i];
			int[] tmp;
			for (int j=0;j<tmpLine.length();j++) {
			tmpChar = tmpLine.charAt(j);
			// Starts empty, so a character matched by none of the tables adds no elements.
			tmp = new int[0];
			if ((tmpChar >= '0' && tmpChar <= '9') || (tmpChar >= 'A' && tmpChar <= 'Z')) {
				if (tmpChar >= '0' && tmpChar <= '9') {
					tmp = NUMBERS[(tmpChar-'0')];
				} else if (tmpChar >= 'A' && tmpChar <= 'Z') {
					tmp = LETTERS[(tmpChar-'A')];
				}
			} else {
				if (tmpChar == '(') {
					tmp = KUOHAOL;
				} else if (tmpChar == ')') {
					tmp = KUOHAOR;
				} else if (tmpChar == '=') {
					tmp = DENGHAO;
				} else if (tmpChar == '?') {
					tmp = WENHAO;
				} else if (tmpChar == '/') {
					tmp = XIEGANG;
				} else if (tmpChar == '-') {
					tmp = GANG;
				} else if (tmpChar == '.') {
					tmp = DIAN;
				}
			}
			for (int k=0;k<tmp.length;k++) {
				list.add(tmp[k]);
			}
			// The gap test looks at the position in the word, not at whether the character was
			// mapped, so an unmapped middle character still adds a CHAR_GAP.
			if (j != (lines[i].length()-1)) {
				tmp = CHAR_GAP;
				for (int k=0;k<tmp.length;k++) {
					list.add(tmp[k]);
				}
			}
			}
			for (int j=0;j<space;j++) {
				tmp = WORD_GAP;
				for (int k=0;k<tmp.length;k++) {
					list.add(tmp[k]);
				}
			}
		}
		int[] arry = new int[list.size()];
		for (int i=0;i<list.size();i++) {
			arry[i] = list.get(i);
		}
		// "lines" holds the trimmed words, "times" their start times, and "array" the int codes in
		// order.
		retValue.put("lines", lines);
		retValue.put("times", times);
		retValue.put("array", arry);
		return retValue;
	}
}
