/*
 * Round-trips lyric files. writeLrc() writes an exercise's lines and times to an .lrc beside the
 * given .mor and returns its path. paser() reads a path, or the raw bytes, back into the static
 * LRCUtil.times and LRCUtil.lrcText and into the instance's lrcInfo. Because results land in
 * static fields, each paser() call replaces what the one before left. The constructor flag decides
 * whether the remark after "~~~" is kept.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonix.cwtrainer.util.LRCUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LRCUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String[] lines, int[] times, String type) throws Exception {
		String mor = folder.newFile("a.mor").getPath();
		String lrc = new LRCUtil(false).writeLrc(lines, times, mor, "", type);
		assertEquals(mor.replace(".mor", ".lrc"), lrc);
		return lrc;
	}

	@Test
	public void writtenLyricsParseBackInTimeOrderWithTheirTypeAndRemarks() throws Exception {
		// 65000 ms lies past the one-minute mark and must still read back unchanged.
		String lrc = write(new String[] {"QRA~~~station", "B", "C", "D"}, new int[] {0, 442, 1050, 65000}, "2");

		LRCUtil plain = new LRCUtil(false);
		assertTrue(plain.paser(lrc));
		// The sixth info entry holds the type written above.
		assertEquals("2", plain.lrcInfo[5]);
		// times keep ten-millisecond steps
		assertArrayEquals(new int[] {0, 440, 1050, 65000}, LRCUtil.times);
		assertArrayEquals(new String[] {"QRA", "B", "C", "D"}, LRCUtil.lrcText);

		// the same lyrics handed over as the file's bytes
		assertTrue(new LRCUtil(false).paser(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(lrc))));
		assertArrayEquals(new int[] {0, 440, 1050, 65000}, LRCUtil.times);

		LRCUtil notes = new LRCUtil(true);
		assertTrue(notes.paser(lrc));
		// With the flag set, the remark follows the word after four spaces instead of after "~~~".
		assertEquals("QRA    station", LRCUtil.lrcText[0]);
	}

	@Test
	public void missingFilesAndBadInputAreRefused() throws Exception {
		assertFalse(new LRCUtil(false).paser(folder.getRoot() + "/none.lrc"));
		assertFalse(new LRCUtil(false).paser(""));
		// No lines means no file is written and the path is null.
		assertNull(new LRCUtil(false).writeLrc(new String[0], new int[0], folder.getRoot() + "/a.mor", "", "1"));
		// An empty type is written as "[type:0]", the sixth CRLF line of the file.
		assertEquals("[type:0]", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				write(new String[] {"E"}, new int[] {0}, "")))).split("\r\n")[5]);
	}
}
