/*
 * Builds practice QSO texts into one StringBuffer that every next() call reuses. next() draws two
 * call signs with nextCall(), clears the buffer, appends the CQ, the answer and the report, and
 * returns a String copy. nextCall() and the two static tables need no instance. After release()
 * the buffer is null, so next() must not be called again on that object.
 */
package com.syvonix.cwtrainer.util;

/**
 * Makes practice QSO texts: a CQ call, the answer, and one exchange with an RST report and a few
 * abbreviations drawn with Word.nextVital(). Words are upper case and separated by single spaces.
 */
public class Qso {
	public static String[] prefix = new String[]{"BA","BD","BG","BH","BI","BY"};
	
	public static String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	private StringBuffer text = new StringBuffer();
	
	// One QSO between two new random call signs
	public String next(){
		String myCall = nextCall();
		String dxCall = nextCall();
		// The buffer is a field, so it must be cleared here; otherwise the previous QSO would stay
		// in front of the new one.
		text.setLength(0);
		text.append("CQ CQ CQ DE ").append(myCall).append(" ").append(myCall).append(" K ");
		text.append(myCall).append(" DE ").append(dxCall).append(" ").append(dxCall).append(" K ");
		// Math.random()*5+5 lies from 5.0 to under 10.0, so the cast gives 5..9 and the report
		// runs from "559" to "599".
		String rst = "5" + (int)(Math.random()*5 + 5) + "9";
		text.append(dxCall).append(" DE ").append(myCall).append(" GM UR RST ").append(rst).append(" ").append(rst);
		for(int i=0;i<3;i++){
			// Codes such as "ADR、ADS" keep only their first Latin word.
			text.append(" ").append(Word.nextVital()[0].split("[^A-Z0-9]")[0]);
		}
		text.append(" 73 ").append(dxCall).append(" DE ").append(myCall).append(" K");
		return text.toString();
	}
	
	// A prefix, a digit and two or three letters, e.g. "BG4ABC"
	public static String nextCall(){
		StringBuffer call = new StringBuffer(prefix[(int)(Math.random()*prefix.length)]);
		call.append((int)(Math.random()*10));
		// Even odds of two or three letters, so a call is five or six characters, as in "BG4AB" or
		// "BG4ABC".
		int size = Math.random() < 0.5 ? 2 : 3;
		for(int i=0;i<size;i++){
			call.append(letters.charAt((int)(Math.random()*letters.length())));
		}
		return call.toString();
	}
	
	public void release(){
		text = null;
	}
}
