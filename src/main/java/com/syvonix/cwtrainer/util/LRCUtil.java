/*
 * Writes and reads LRC-style timed text files that accompany generated audio. writeLrc writes
 * header tags plus one "[mm:ss.xx]" line per text line. paser reads such a file into time-sorted
 * times and lrcText arrays plus header values in lrcInfo, and getRemark then trims or extends each
 * text at "~~~". next, getTime and getText step a cursor through the lines. lrcText and times are
 * static, so every instance shares them.
 */
package com.syvonix.cwtrainer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LRCUtil {
	/**
	 * Header slots: 0 ti, 1 ar, 2 al, 3 by, 4 offset, 5 type.
	 */
	public String[] lrcInfo;

	public static String[] lrcText;

	public static int[] times;

	public int pos;

	public int line;
	
	public boolean dispRemark = false;

	public LRCUtil(boolean dispRemark) {
		this.dispRemark = dispRemark;
	}

	public static void main(String[] args) throws Exception {
		LRCUtil lrc = new LRCUtil(false);
		System.out.println(lrc.times);
		System.out.println(lrc.lrcText);
		System.out.println(lrc.lrcInfo);
	}

	public void valueOf(String lrcPath) {
		init();
		try {
			paser(lrcPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Advances line until it equals times.length; at that end it returns true without moving.
	 */
	public boolean next() {
		boolean bln = false;
		if (line < times.length) {
			line++;
			if (pos + 2 < line) {
				pos++;
			}
		} else {
			bln = true;
		}
		return bln;
	}

	public int getPos() {
		return pos;
	}

	public int getLine() {
		return line;
	}

	/**
	 * Gives the start time of the line after the current one, or -1 past the end.
	 */
	public int getTime() {
		return getTime(line + 1);
	}

	public int getTime(int line) {
		if ((line > -1) && (line < times.length)) {
			return times[line];
		}
		return -1;
	}

	public String getText() {
		return getText(line);
	}

	public String getText(int line) {
		String text = null;
		if (lrcText != null) {
			if ((line >= 0) && (line < lrcText.length)) {
				text = lrcText[line];
			}
		}
		return text;
	}

	private void init() {
		lrcInfo = new String[6];
		line = 0;
	}

	/**
	 * Swaps only on a strictly smaller time, so equal times keep file order, and each text moves
	 * with its time.
	 */
	private void sort() {
		for (int i = 1; i < times.length; i++) {
			for (int j = times.length - 1; j >= i; j--) {
				if (times[j] < times[j - 1]) {
					int time = times[j];
					times[j] = times[j - 1];
					times[j - 1] = time;
					String text = lrcText[j];
					lrcText[j] = lrcText[j - 1];
					lrcText[j - 1] = text;
				}
			}
		}
	}

	public String writeLrc(String[] lines, int[] times, String path, String title, String type) {
		String retValue = null;
		if (null == lines || null == path || lines.length == 0 || "".equals(path)) {
			return retValue;
		}
		try {
			// The audio path's last extension is swapped, e.g. "a.mor" to "a.lrc"; with no dot,
			// substring throws and null is returned.
			retValue = path.substring(0, path.lastIndexOf("."));
			retValue += ".lrc";
			File file = new File(retValue);
			file.createNewFile();
			OutputStream out = new FileOutputStream(file);
			StringBuffer retText = new StringBuffer();

			retText.append("[ar:cwmaker]\r\n");
			retText.append("[ti:" + title + "]\r\n");
			retText.append("[al:morse trainer]\r\n");
			retText.append("[by:cwmaker QQ:10000000]\r\n");
			retText.append("[offset:0]\r\n");
			retText.append("[type:" + ((null == type || "".equals(type))?"0":type) + "]\r\n\r\n");
			for (int i = 0; i < lines.length; i++) {
				// times needs at least lines.length entries; a shorter array throws here and null
				// is returned.
				String fTime = format(times[i]);
				retText.append(fTime);
				retText.append(lines[i]);
				retText.append("\r\n");
			}
			out.write(retText.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			retValue = null;
		}

		return retValue;
	}

	/**
	 * 75230 ms gives 230 ms and 75 s, then minute 1 and 15 s, so "[01:15.23]". Hundredths are not
	 * padded: 50 ms writes ".5", which paser reads back as 50.
	 */
	private String format(int b) {
		int mSeconds = b % 1000;
		int seconds = (b - mSeconds) / 1000;
		int minute = 0;
		if (seconds >= 60) {
			minute = (seconds - seconds % 60) / 60;
			seconds = seconds % 60;
		}
		String retValue = "";
		if (mSeconds != 0) {
			retValue = "." + String.valueOf(mSeconds / 10);
		}

		return "[" + (minute < 10 ? "0" + minute : minute) + ":" + (seconds < 10 ? "0" + seconds : seconds) + retValue + "]";
	}

	public boolean paser(String cLRC) {
		if (null == cLRC || cLRC.length() == 0) {
			return false;
		}

		try {
			InputStream in;
			try {
				in = new FileInputStream(cLRC);
				byte[] data = new byte[in.available()];
				in.read(data);
				in.close();
				cLRC = new String(data, "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
			
			// release nulls lrcInfo and init reallocates it, so this order must hold before tags
			// are stored; a read failure above leaves prior data intact.
			release();
			init();

			cLRC = cLRC.trim();
			ArrayList<String> tempLRC = new ArrayList<String>();
			ArrayList<String> tempTime = new ArrayList<String>();

			while (cLRC != null) {
				int open = cLRC.indexOf("[");
				int close = cLRC.indexOf("]");
				if (open != -1) {

					// "[01:15.23]" gives tag "01" and value "15.23", so 60000 + 15000 + 230 =
					// 75230 ms. A tag without a colon or with non-numeric parts throws, and the
					// method returns false after the old data was released.
					String tagText = cLRC.substring(open + 1, close);
					int n = tagText.indexOf(":");
					String tag = tagText.substring(0, n);
					String value = tagText.substring(n + 1, tagText.length());
					if ("ar".equals(tag)) {
						lrcInfo[1] = value;
					} else if ("ti".equals(tag)) {
						lrcInfo[0] = value;
					} else if ("al".equals(tag)) {
						lrcInfo[2] = value;
					} else if ("by".equals(tag)) {
						lrcInfo[3] = value;
					} else if ("offset".equals(tag)) {
						lrcInfo[4] = value;
					} else if ("type".equals(tag)) {
						lrcInfo[5] = value;
					} else {
						// time tag: minutes in the tag, seconds and hundredths in the value
						String seconds;
						String hundredths;
						int time;
						if (value.indexOf(".") != -1) {
							seconds = value.substring(0, value.indexOf("."));
							hundredths = value.substring(value.indexOf(".") + 1);
							time = Integer.parseInt(tag) * 60 * 1000 + Integer.parseInt(seconds) * 1000 + Integer.parseInt(hundredths) * 10;
						} else {
							seconds = value;
							time = Integer.parseInt(tag) * 60 * 1000 + Integer.parseInt(seconds) * 1000;
						}
						tempTime.add(String.valueOf(time));
					}
				}
				if (close > -1) {
					cLRC = cLRC.substring(close + 1, cLRC.length());

					int nextOpen = cLRC.indexOf("[");

					String text;
					if (nextOpen > -1) {
						text = cLRC.substring(0, nextOpen);
					} else {
						text = cLRC;
					}

					// Empty text means another tag follows at once, so pending times carry over:
					// "[00:01][00:02]HI" gives two entries reading HI.
					if (!text.equals("")) {
						for (int i = 0; i < tempTime.size(); i++) {
							tempLRC.add(tempTime.get(i));
							tempLRC.add(text);
						}
						tempTime.removeAll(tempTime);
					}

				} else {
					break;
				}
			}

			// tempLRC alternates time and text, so half its size is the line count.
			lrcText = new String[tempLRC.size() / 2];
			times = new int[tempLRC.size() / 2];
			for (int i = 0; i < lrcText.length; i++) {
				times[i] = Integer.parseInt(tempLRC.get(i * 2));
				lrcText[i] = tempLRC.get(i * 2 + 1);
				if(null!=lrcText[i]){
					lrcText[i] = lrcText[i].trim();
				}
			}
			
			sort();
			lrcText = getRemark(lrcText);

			tempLRC.removeAll(tempLRC);
			tempTime.removeAll(tempTime);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Edits the array in place: "A~~~B" becomes "A", or "A    B" when dispRemark is set.
	 */
	public String[] getRemark(String[] lrcText) {
		if (null == lrcText || lrcText.length == 0)return lrcText;
		for (int i = 0; i < lrcText.length; i++) {
			String tmp = lrcText[i];
			if(null == tmp)continue;
			String[] arry = tmp.split("~~~");
			lrcText[i] = arry[0];
			if(dispRemark  && arry.length>1){
				lrcText[i] = arry[0] + "    " + arry[1];
			}
		}
		return lrcText;
	}

	/**
	 * The bytes go through a temporary file, since the String overload opens a path. A failed
	 * write leaves temp null, which the String overload rejects with false.
	 */
	public boolean paser(byte[] aLRC) {
		String temp = null;
		try {
			try {
				File file = File.createTempFile("lrc", ".lrc");
				OutputStream out = new FileOutputStream(file);
				out.write(aLRC);
				out.close();
				temp = file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
		}
		// The temporary file is removed whether or not parsing succeeds.
		boolean bln = paser(temp);
		if (temp != null) {
			new File(temp).delete();
		}
		return bln;
	}

	/**
	 * Clears the static arrays for every instance; next and getTime need a new parse afterwards.
	 */
	public void release() {
		lrcInfo = null;
		lrcText = null;
		times = null;
		line = 0;
		pos = 0;
	}
}
