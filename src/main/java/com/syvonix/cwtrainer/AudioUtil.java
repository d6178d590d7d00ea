/*
 * Loads five byte frames from the app assets at construction and joins them into audio files on
 * external storage. genAudio takes an array of element codes and writes the head frame, one frame
 * per DIT, DAH or GAP code, and then the tail frame into a new file. It returns the file path, "0"
 * when the SD card is not mounted, or "fail" when there is no input, the directory is missing or
 * not writable, or an exception occurs. While it writes, the public progress field tracks the
 * share of codes done. test writes a fixed sequence to test.mp3, or creates the work directory if
 * it is absent.
 */
package com.syvonix.cwtrainer;

import android.content.res.AssetManager;

import com.syvonix.cwtrainer.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioUtil {

	private static final String HEAD_FRAME = "d4.dat";
	private static final String TAIL_FRAME = "d5.dat";
	private static final String GAP_FRAME = "d3.dat";
	private static final String DAH_FRAME = "d1.dat";
	private static final String DIT_FRAME = "d2.dat";
	
	private AssetManager astMgr = null;
	private byte[] dah = null;
	private byte[] gap = null;
	private byte[] dit = null;
	private byte[] head = null;
	private byte[] tail = null;
	
	/**
	 * Fraction from 0 to 1 of codes handled in the latest genAudio call; with 4 codes it reads 0.5
	 * after the second.
	 */
	public float progress = 0;
	
	/**
	 * These codes have the same values as CharacterUtil's DIT, DAH and GAP, so its "array" output
	 * can be passed in here.
	 */
	public static final int GAP = 4;
	public static final int DAH = 2;
	public static final int DIT = 1;
	public static final String RINGTONE_DIR = "/sdcard/media/audio/ringtone/";
	public static final String WORK_DIR = "/sdcard/CW_Trainer/";
	
	public AudioUtil(AssetManager astMgr) {
		this.astMgr = astMgr;
		init();
	}
	
	public String genAudio(int[] arry) {
		if (arry == null) {
			return "fail";
		}
		if (!FileUtil.isSDCardMounted()) {
			return "0";
		}
		try {
			File dir = new File(WORK_DIR);
			// genAudio does not create the directory; only test() calls mkdir.
			if (!dir.exists() || !dir.canWrite()) {
				return "fail";
			}
			// The current time in milliseconds makes each file name distinct from earlier runs.
			String filePath = new StringBuilder().append(dir.getAbsolutePath()).append("/").append(System.currentTimeMillis()).append(".mor").toString();
			File desFile = new File(filePath);
			desFile.createNewFile();
			OutputStream out = new FileOutputStream(desFile);
			out.write(head);
			// A code other than 1, 2 or 4 writes no bytes but still moves progress forward.
			for (int i=0;i<arry.length;i++) {
				if (arry[i] == DAH) {
					out.write(dah);
				} else if (arry[i] == DIT) {
					out.write(dit);
				} else if (arry[i] == GAP) {
					out.write(gap);
				}
				progress = ((float)(i+1)) / arry.length;
			}
			out.write(tail);
			out.flush();
			out.close();
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}
	
	public void test() {
		try {
			File dir = new File(WORK_DIR);
			if (dir.exists() && dir.canWrite()) {
				File desFile = new File(new StringBuilder().append(dir.getAbsolutePath()).append("/").append("test.mp3").toString());
				desFile.createNewFile();
				OutputStream out = new FileOutputStream(desFile);
				out.write(head);
				out.write(gap);
				out.write(dah);
				out.write(dit);
				out.write(gap);
				out.write(dah);
				out.write(dit);
				out.write(dit);
				out.write(dit);
				out.write(gap);
				out.write(tail);
				out.flush();
				out.close();
			} else if (!dir.exists()){
				// When the directory is missing, this call only creates it; no test file is
				// written until the next call.
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each frame is sized by available() and filled by a single read; an exception stops loading,
	 * and frames not yet read stay null.
	 */
	public void init() {
		try {
			InputStream in = this.astMgr.open(HEAD_FRAME);
			head = new byte[in.available()];
			in.read(head);
			in.close();
			in = this.astMgr.open(DAH_FRAME);
			dah = new byte[in.available()];
			in.read(dah);
			in.close();
			in = this.astMgr.open(DIT_FRAME);
			dit = new byte[in.available()];
			in.read(dit);
			in.close();
			in = this.astMgr.open(GAP_FRAME);
			gap = new byte[in.available()];
			in.read(gap);
			in.close();
			in = this.astMgr.open(TAIL_FRAME);
			tail = new byte[in.available()];
			in.read(tail);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
