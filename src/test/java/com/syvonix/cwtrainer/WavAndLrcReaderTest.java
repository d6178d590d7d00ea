/*
 * Checks two helpers from their outputs. The WAV joiner's file is compared byte by byte with the
 * clip assets it was built from, then scanned for tone lengths. The LRC reader must give back each
 * line that the writer wrote, together with the next line's start time.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.syvonix.cwtrainer.util.LRCUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WavAndLrcReaderTest extends AppTestCase {

	private static byte[] asset(AssetManager assets, String name) throws Exception {
		try (InputStream in = assets.open(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void genAudioJoinsTheClipsBehindOneRightHeader() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		WavAudioUtil util = new WavAudioUtil(assets);
		int[] sos = (int[]) CharacterUtil.getArry_("SOS", 10, 2).get("array");
		// With no work folder and before test() runs, genAudio gives the word fail instead of a
		// path.
		assertFalse(new File(WavAudioUtil.WORK_DIR).exists());
		assertEquals("fail", util.genAudio(sos));
		util.test();

		byte[] wav = Files.readAllBytes(new File(util.genAudio(sos)).toPath());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int code : sos) {
			byte[] clip = asset(assets, code == 1 ? "dit.wav" : code == 2 ? "dah.wav" : "gap.wav");
			// Skips each clip's 44-byte header, so data holds exactly the samples the joined file
			// should carry, in order.
			data.write(clip, 44, clip.length - 44);
		}
		byte[] dit = asset(assets, "dit.wav");
		// In a plain WAV header, bytes 8 to 39 hold the WAVE tag and format chunk, so the joined
		// file must keep dit.wav's format. The size fields at bytes 4 to 7 and 40 to 43 are
		// checked next.
		assertArrayEquals(Arrays.copyOfRange(dit, 8, 40), Arrays.copyOfRange(wav, 8, 40));
		assertEquals(wav.length - 8, WavAudioUtil.byteToInt(Arrays.copyOfRange(wav, 4, 8)));
		assertEquals(data.size(), WavAudioUtil.byteToInt(Arrays.copyOfRange(wav, 40, 44)));
		assertArrayEquals(data.toByteArray(), Arrays.copyOfRange(wav, 44, wav.length));

		// Each element is a tone with its own silence after it, so "SOS" is nine tones.
		List<Integer> tones = new ArrayList<>();
		int start = -1, last = -1;
		for (int i = 44, n = 0; i + 1 < wav.length; i += 2, n++) {
			// Reads one little-endian 16-bit sample, and n counts samples; anything quieter than
			// 100 counts as silence.
			if (Math.abs((short) ((wav[i] & 0xff) | (wav[i + 1] << 8))) < 100) {
				continue;
			}
			// A loud sample more than 40 samples after the previous loud one starts a new tone.
			// For example, loud from 0 to 99 and quiet until 500 gives a gap of 401 and a first
			// tone of length 99.
			if (start < 0 || n - last > 40) {
				if (start >= 0) {
					tones.add(last - start);
				}
				start = n;
			}
			last = n;
		}
		tones.add(last - start);
		assertEquals(9, tones.size());
		for (int i = 0; i < 9; i++) {
			// Only tones 3 to 5, the dahs of O, may be longer than twice the first dit.
			assertEquals(i / 3 == 1, tones.get(i) > 2 * tones.get(0));
		}
	}

	@Test
	public void valueOfReadsTheLyricsThatWriteLrcWrote() throws Exception {
		new File(WavAudioUtil.WORK_DIR).mkdirs();
		String lrc = new LRCUtil(false).writeLrc(new String[] {"CQ", "DE", "BG1ABC"}, new int[] {0, 900, 1800},
				WavAudioUtil.WORK_DIR + "x.mor", "", "3");

		LRCUtil reader = new LRCUtil(false);
		reader.valueOf(lrc);
		String[] texts = {"CQ", "DE", "BG1ABC"};
		int[] next = {900, 1800, -1};
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], reader.getText());
			assertEquals(next[i], reader.getTime());
			// next returns false for each of the three steps, including the step past the last
			// line, after which the text is null and one more next returns true.
			assertFalse(reader.next());
		}
		assertNull(reader.getText());
		assertTrue(reader.next());
	}
}
