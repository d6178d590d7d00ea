/*
 * Joins the dit, dah and gap clips, loaded from assets by the constructor, into one WAV file for a
 * sequence of element codes. genAudio reads the RIFF and data sizes from each clip's 44-byte
 * header and sums them over the sequence. It then writes one header taken from the dit clip with
 * the summed sizes, and appends each clip's samples in order. The public progress field is updated
 * per element so another thread can poll it.
 */
package com.syvonix.cwtrainer;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WavAudioUtil {
	/**
	 * Element codes accepted by genAudio; any other value adds no size and no samples in its
	 * loops.
	 */
	public static final int DIT = 1;
	public static final int DAH = 2;
	public static final int GAP = 4;
	
	private static final String DIT_WAV = "dit.wav";
	private static final String DAH_WAV = "dah.wav";
	private static final String GAP_WAV = "gap.wav";
	
	public static final String WORK_DIR = "/sdcard/tmp/";
	
	private AssetManager astMgr = null;
	private byte[] dah = null;
	private byte[] gap = null;
	private byte[] dit = null;
	
	/**
	 * Fraction of elements written by the latest genAudio call, set to i / length after each
	 * element, so for 4 elements it ends at 0.75 rather than 1.
	 */
	public float progress = 0;
	
	public WavAudioUtil(AssetManager astMgr) {
		this.astMgr = astMgr;
		init();
	}
	
	/**
	 * Returns the path of a new .mor file under WORK_DIR, named by the current millisecond time.
	 * Returns "fail" for a null array, a missing or unwritable directory, or any exception. The
	 * clips must already be loaded by init, and they must share the dit clip's format bytes, since
	 * only that header is copied.
	 */
	public String genAudio(int[] arry) {
		String retPath = "";
		if(arry == null) {
			return "fail";
		}
		OutputStream out = null;
		try {
			int fileSize =0;
			int dataSize =0;
			File dir = new File(WORK_DIR);
			if(dir.exists() && dir.canWrite()) {
				retPath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mor";
				
				File file = new File(retPath);
				file.createNewFile();
				out = new FileOutputStream(file);
				
				//get data length and file length
				byte[] ditHeadByte = new byte[44];
				byte[] dahHeadByte = new byte[44];
				byte[] gapHeadByte = new byte[44];
				
				for(int i=0; i<44; i++) {
					ditHeadByte[i] = dit[i];
					dahHeadByte[i] = dah[i];
					gapHeadByte[i] = gap[i];
				}
				
				// Bytes 4-7 of a canonical header hold the RIFF chunk size, decoded little-endian.
				byte[] tmpBytes = new byte[] {ditHeadByte[4], ditHeadByte[5], ditHeadByte[6], ditHeadByte[7]};
				int ditSize = byteToInt(tmpBytes);
				
				
				tmpBytes = new byte[] {dahHeadByte[4], dahHeadByte[5], dahHeadByte[6], dahHeadByte[7]};
				int dahSize = byteToInt(tmpBytes);
				
				tmpBytes = new byte[] {gapHeadByte[4], gapHeadByte[5], gapHeadByte[6], gapHeadByte[7]};
				int gapSize = byteToInt(tmpBytes);
				
				for(int i=0; i<arry.length; i++) {
					if(arry[i] == DIT) {
						fileSize += ditSize;
					}
					if(arry[i] == DAH) {
						fileSize += dahSize;
					}
					if(arry[i] == GAP) {
						fileSize += gapSize;
					}
				}
				// A canonical RIFF size is 36 plus the clip's data size, and the joined file keeps
				// one header's 36: sizes 1036 and 2036 give 3072 - 36 = 3036.
				fileSize -= (arry.length - 1)*36;
				
				// Bytes 40-43 hold the data chunk size; for DIT, DAH with sizes 1000 and 2000 the
				// sum is 3000.
				tmpBytes = new byte[] {ditHeadByte[40], ditHeadByte[41], ditHeadByte[42], ditHeadByte[43]};
				int ditBuffSize = byteToInt(tmpBytes);
				
				tmpBytes = new byte[] {dahHeadByte[40], dahHeadByte[41], dahHeadByte[42], dahHeadByte[43]};
				int dahBuffSize = byteToInt(tmpBytes);
				
				tmpBytes = new byte[] {gapHeadByte[40], gapHeadByte[41], gapHeadByte[42], gapHeadByte[43]};
				int gapBuffSize = byteToInt(tmpBytes);
				
				for(int i=0; i<arry.length; i++) {
					if(arry[i] == DIT) {
						dataSize += ditBuffSize;
					}
					if(arry[i] == DAH) {
						dataSize += dahBuffSize;
					}
					if(arry[i] == GAP) {
						dataSize += gapBuffSize;
					}
				}
				
				// Header: the dit clip's first four bytes, the joined RIFF size, its bytes 8-39
				// and the joined data size; an empty array thus gives a 44-byte file with RIFF
				// size 36 and data size 0.
				out.write(dit, 0, 4);
				out.write(intToByte(fileSize));
				out.write(dit, 8, 32);
				out.write(intToByte(dataSize));
				
				
				for(int i=0; i<arry.length; i++) {
					if(arry[i] == DIT) {
						out.write(dit, 44, dit.length-44);
					}
					if(arry[i] == DAH) {
						out.write(dah, 44, dah.length-44);
					}
					if(arry[i] == GAP) {
						out.write(gap, 44, gap.length-44);
					}
					progress = (float)i/(float)arry.length;
				}
				
				out.flush();
				out.close();
			}else {
				return "fail";
			}
			return retPath;
		}catch(Exception e) {
			e.printStackTrace();
			// A write that failed part way still closes the file.
			try {
				if(out != null) out.close();
			}catch(Exception ex) {
			}
		}
		
		
		return "fail";
	}
	
	/**
	 * Writes whole clips, headers included, back to back into test.mor; when the directory is
	 * missing it only creates it, so nothing is written on that call.
	 */
	public void test() {
		try {
			File dir = new File(WORK_DIR);
			if(dir.exists() && dir.canWrite()) {
				File file = new File(dir.getAbsolutePath()+"/"+"test.mor");
				file.createNewFile();
				OutputStream out = new FileOutputStream(file);
				out.write(gap);
				out.write(dah);
				out.write(dit);
				out.write(gap);
				out.write(dah);
				out.write(dit);
				out.write(dit);
				out.write(dit);
				out.write(gap);
				out.flush();
				out.close();
			}else if(!dir.exists()){
				dir.mkdir();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads each asset into an array sized by available(), in the order dah, dit, gap; an
	 * exception stops loading and leaves the arrays not yet read as they were.
	 */
	public void init() {
		try {
			InputStream in = astMgr.open(DAH_WAV);
			dah = new byte[in.available()];
			in.read(dah);
			in.close();
			in = astMgr.open(DIT_WAV);
			dit = new byte[in.available()];
			in.read(dit);
			in.close();
			in = astMgr.open(GAP_WAV);
			gap = new byte[in.available()];
			in.read(gap);
			in.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Little-endian, the order WAV size fields use: 3036 (0x0BDC) becomes DC 0B 00 00.
	 */
	public static byte[] intToByte(int res) { 
        byte[] targets = new byte[4]; 
        targets[0] = (byte) (res & 0xff);// 最低位 
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位 
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位 
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。 
        return targets; 
   } 
	/**
	 * Inverse of intToByte over the first four bytes; the masks keep the sign of the low bytes
	 * from spreading into higher bits.
	 */
	public static int byteToInt(byte[] res) { 
	    // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000 
	    int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示按位或 
	         | ((res[2] << 24) >>> 8) | (res[3] << 24); 
	    return targets; 
	} 
	
	/**
	 * Unlike intToByte this gives big-endian order, highest byte first.
	 */
	public static byte[] intToByteArray2(int i) throws Exception { 
        ByteArrayOutputStream buf = new ByteArrayOutputStream(); 
        DataOutputStream out = new DataOutputStream(buf); 
        out.writeInt(i); 
        byte[] b = buf.toByteArray(); 
        out.close();
        buf.close();
        return b; 
    } 
	
}
