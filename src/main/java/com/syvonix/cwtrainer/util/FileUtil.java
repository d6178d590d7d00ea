/*
 * Manages the app's files on external storage. It lists ".mor" recordings newest first, and
 * deletes or renames each one together with its ".lrc" companion. It can also copy a recording
 * into the ringtone directory as ".mp3", empty a directory, or measure one. Most methods check
 * that storage is mounted and return null, -1, 0 or nothing when it is not. Most also print caught
 * exceptions instead of throwing them. A new instance creates the work directory if it is missing.
 */
package com.syvonix.cwtrainer.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	
	public FileUtil(){
		testWorkDir();
	}
	
	/**
	 * Returns three parallel arrays of names, modification times and sizes for ".mor" files only.
	 * It returns null when storage, the directory or any file is missing, and three empty arrays
	 * when no file ends in ".mor".
	 */
	public String[][] getFiles() {
		try {
			if (!isSDCardMounted())
				return null;

			File dir = new File("/sdcard/CW_Trainer/");
			if (!dir.exists() || !dir.canWrite())
				return null;
			String[][] retValue = new String[3][];
			File[] files = dir.listFiles();
			if (null == files || files.length == 0)
				return null;
			int count = 0;
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (name.endsWith(".mor"))
					count++;
			}
			// newest first
			File temp = null;
			// Sorting all files newest first before filtering leaves the ".mor" entries in that
			// order.
			for (int i = 0; i < files.length; i++)
				for (int j = 0; j < files.length - i - 1; j++)
					if (files[j].lastModified() < files[j + 1].lastModified()) {
						temp = files[j];
						files[j] = files[j + 1];
						files[j + 1] = temp;
					}

			String[] nameArry = new String[count];
			String[] timeArry = new String[count];
			String[] sizeArry = new String[count];
			for (int i = 0, ii = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (name.endsWith(".mor")) {
					nameArry[ii] = name;
					timeArry[ii] = DateUtil.getDateString(files[i].lastModified());
					// Integer division truncates: 1536 bytes gives "1K" and anything under 1024
					// gives "0K".
					sizeArry[ii] = (files[i].length() / 1024) + "K";
					ii++;
				}
			}
			retValue[0] = nameArry;
			retValue[1] = timeArry;
			retValue[2] = sizeArry;
			return retValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int delFile(String path) {
		int retValue = -1;
		try {
			if (isSDCardMounted()) {
				File file = new File(path);
				if (file.exists() && file.canWrite()) {
					file.delete();
					// Every ".mor" in the path is replaced, so "a.mor" maps to "a.lrc". That file
					// is removed only if present, and 1 is returned either way.
					path = path.replace(".mor", ".lrc");
					File lrcfile = new File(path);
					if (lrcfile.exists() && lrcfile.canWrite()) {
						lrcfile.delete();
					}
					retValue = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	public int rename(String path, String name) {
		int retValue = -1;
		try {
			if (isSDCardMounted() && null != name && !"".equals(name)) {
				File file = new File(path);
				if (file.exists() && file.canWrite()) {
					// The renamed file always lands in the work directory: name "test" gives
					// "/sdcard/CW_Trainer/test.mor".
					String newPath = "/sdcard/CW_Trainer/" + name + ".mor";
					file.renameTo(new File(newPath));
					path = path.replace(".mor", ".lrc");
					File lrcfile = new File(path);
					if (lrcfile.exists() && lrcfile.canWrite()) {
						newPath = "/sdcard/CW_Trainer/" + name + ".lrc";
						lrcfile.renameTo(new File(newPath));
					}
					retValue = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	public String copyToRingDir(String path) {
		String retValue = null;
		try {
			if (!isSDCardMounted())
				return null;
			testRingtoneDir();
			File file = new File(path);
			File dest = null;
			if (null != file && file.exists()) {
				// Only the extension changes: "x.mor" is copied byte for byte to
				// ".../ringtone/x.mp3".
				retValue = "/sdcard/media/audio/ringtone/" + file.getName();
				retValue = retValue.replace(".mor", ".mp3");

				dest = new File(retValue);
				dest.createNewFile();
				copy(file, dest);
			}
		} catch (Exception e) {
			e.printStackTrace();
			retValue = null;
		}
		return retValue;
	}

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public boolean testRingtoneDir(){
		File dir = new File("/sdcard/media/audio/ringtone/");
		if(!dir.exists()){
			return dir.mkdirs();
		}
		return true;
	}
	
	public boolean testWorkDir(){
		if(!isSDCardMounted())return false;
		File dir = new File("/sdcard/CW_Trainer/");
		if(!dir.exists()){
			return dir.mkdirs();
		}
		return true;
	}
	
	public void copy(File src, File dst) throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(src));
			outBuff = new BufferedOutputStream(new FileOutputStream(dst));
			// Copies in 5 KB chunks; the finally block closes both streams even when a read or
			// write fails.
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}
	
	public void clearDir(String path) {
		if (!isSDCardMounted()) return;
		try {
			File dir = new File(path);
			if (!dir.exists() || !dir.canWrite()) return;
			
			File[] files = dir.listFiles();
			if (null != files){
				for (int i = 0; i < files.length; i++) {
					boolean bln = files[i].isDirectory();
					if (bln) {
						// A subdirectory is emptied first because File.delete does not remove a
						// non-empty directory; the directory at path itself is kept.
						clearDir(files[i].getPath());
						files[i].delete();
					} else {
						files[i].delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getStorageSize(String path){
		int retValue = 0;
		if (!isSDCardMounted())return retValue;
		
		try{
			File dir = new File(path);
			long size = 0;
			if(dir.exists()){
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// The subdirectory's size comes back in whole MB.
						size += getStorageSize(files[i].getPath()) * 1024L * 1024;
					} else {
						size += files[i].length();
					}
				}
				// Long division truncates before rounding, so 1.9 MB gives 1. A path naming a
				// plain file makes listFiles return null, and the resulting exception yields 0.
				return Math.round(size/(1024 * 1024));
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return retValue;
	}

}
