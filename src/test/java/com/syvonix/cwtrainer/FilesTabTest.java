/*
 * Exercises the Files tab (tab 2) and FileUtil. The list shows only .mor recordings, newest first.
 * Tapping a row opens a dialog whose items 0 to 3 play the recording, rename it, delete it or set
 * it as the ringtone. Rename and delete act on the .mor and its .lrc companion together. record()
 * makes recordings through the Training tab, while file() plants files with chosen sizes and
 * times. MediaStoreHost keeps the media provider's inserts so the ringtone entry can be read back.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.syvonix.cwtrainer.host.MediaStoreHost;
import com.syvonix.cwtrainer.util.DateUtil;
import com.syvonix.cwtrainer.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class FilesTabTest extends AppTestCase {

	/**
	 * Writes zero bytes of the given size and then sets the modified time, so the ordering checks
	 * don't depend on how fast the files are written.
	 */
	private static File file(String name, int size, long modified) throws Exception {
		File file = new File(WORK_DIR + name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		file.setLastModified(modified);
		return file;
	}

	/** Makes a recording with the Training tab and stops it. */
	private static String record(MainActivity activity) throws Exception {
		// startExercise() returns the new .mor name, and Stop then ends its playback.
		String mor = startExercise(activity);
		activity.findViewById(R.id.btnTrainStop).performClick();
		return mor;
	}

	private static void chooseContent() {
		config().putString("content", "TM").putInt("text_length", 12).commit();
	}

	private static AlertDialog tap(MainActivity activity, int row) {
		// The list is on tab 2, so that tab is selected before the row is clicked.
		activity.tabHost.setCurrentTab(2);
		activity.fileList.performItemClick(null, row, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the OK button posts to the main looper before the checks read the folder.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheRecordingsNewestFirstWithDateAndSize() throws Exception {
		new FileUtil();
		long now = System.currentTimeMillis();
		file("old.mor", 100, now - 3600000);
		file("old.lrc", 100, now - 3600000);
		file("new.mor", 3000, now);
		file("notes.txt", 10, now + 1000);

		MainActivity activity = startApp();
		// Only the two .mor files count. old.lrc and notes.txt are left out, even though notes.txt
		// is the newest file.
		assertEquals(2, activity.fileList.getCount());
		Map<?, ?> first = (Map<?, ?>) activity.fileList.getItemAtPosition(0);
		assertEquals("new", first.get("title"));
		assertEquals(DateUtil.getDateString(new File(WORK_DIR + "new.mor").lastModified()), first.get("date"));
		// 3000 bytes / 1024 = 2.93, which is shown truncated as "2K".
		assertEquals("2K", first.get("size"));
		assertEquals("old", title(activity, 1));
	}

	@Test
	public void playSwitchesToTheTrainingTabAndPlaysTheFileWithItsLyrics() throws Exception {
		chooseContent();
		MainActivity activity = startApp();
		String mor = record(activity);
		activity.findViewById(R.id.btnTrainClear).performClick();
		// Cleared so that wasPlayed() below can only see the replay started from the Files tab.
		played.clear();

		AlertDialog dialog = tap(activity, 0);
		assertEquals(activity.getString(R.string.file_dialog_title), shadowOf(dialog).getTitle());
		// Item positions matter: the other tests click 1 for rename, 2 for delete and 3 for
		// ringtone.
		assertArrayEquals(new String[] {"Play", "Rename", "Delete", "Set as ringtone"}, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		// Play switches to the Training tab before playing.
		assertEquals(0, activity.tabHost.getCurrentTab());
		waitFor(() -> wasPlayed(mor) && activity.lrcTextBelow.getText().length() > 0);
		// The console starts with the lines above and below, each followed by a newline.
		assertTrue(activity.console.getText().toString().startsWith(activity.lrcTextAbove.getText() + "\n"
				+ activity.lrcTextBelow.getText() + "\n"));
	}

	@Test
	public void renameRenamesBothFilesAndRefusesATakenName() throws Exception {
		chooseContent();
		MainActivity activity = startApp();
		String older = record(activity);
		// The later recording is the newer one, so it is row 0 below.
		String newer = record(activity);

		shadowOf(tap(activity, 0)).clickOnItem(1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.renameValue)).setText(older.replace(".mor", ""));
		// A name already taken is refused, and both .mor files keep their names.
		ok(rename);
		assertArrayEquals(new String[] {newer, older}, workFiles(".mor"));

		shadowOf(tap(activity, 0)).clickOnItem(1);
		((EditText) rename.findViewById(R.id.renameValue)).setText("cq dx");
		ok(rename);
		assertTrue(new File(WORK_DIR + "cq dx.mor").exists());
		assertTrue(new File(WORK_DIR + "cq dx.lrc").exists());
		assertFalse(new File(WORK_DIR + newer).exists());
		assertFalse(new File(WORK_DIR + newer.replace(".mor", ".lrc")).exists());
		// Either row is accepted, because the check does not pin down where the renamed recording
		// sorts.
		assertTrue(title(activity, 0).equals("cq dx") || title(activity, 1).equals("cq dx"));
	}

	@Test
	public void deleteRemovesBothFilesAndTheRow() throws Exception {
		chooseContent();
		MainActivity activity = startApp();
		record(activity);
		// Delete acts at once, with no confirming dialog before the checks.
		shadowOf(tap(activity, 0)).clickOnItem(2);
		assertEquals(0, workFiles(".mor").length);
		assertEquals(0, workFiles(".lrc").length);
		assertEquals(0, activity.fileList.getCount());
	}

	@Test
	public void setAsRingtoneCopiesTheFileEntersItAndMakesItTheDefault() throws Exception {
		// Registered under the "media" authority so the app's inserts land in store.entries.
		MediaStoreHost store = Robolectric.setupContentProvider(MediaStoreHost.class, "media");
		chooseContent();
		MainActivity activity = startApp();
		String mor = record(activity);
		shadowOf(tap(activity, 0)).clickOnItem(3);
		// The ringtone is set some time after the click, hence the wait for the system setting.
		waitFor(() -> Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE) != null);

		// The recording is copied to the ringtone folder under a .mp3 name and keeps the same
		// length.
		File mp3 = new File("/sdcard/media/audio/ringtone/" + mor.replace(".mor", ".mp3"));
		assertEquals(new File(WORK_DIR + mor).length(), mp3.length());
		ContentValues values = store.entries.get(0);
		assertEquals(mp3.getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		// The setting holds the audio content URI plus "/1", the id of the first insert.
		assertEquals(MediaStore.Audio.Media.getContentUriForPath(mp3.getPath()) + "/1",
				Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void fileRulesOrderFilterCompanionsAndEmptyFolders() throws Exception {
		FileUtil util = new FileUtil();
		// An empty folder gives null rather than an empty array.
		assertNull(util.getFiles());
		long now = System.currentTimeMillis();
		file("b.mor", 1, now - 2000);
		file("c.mor", 1, now);
		file("a.mor", 1, now - 1000);
		file("a.lrc", 1, now + 500);
		// Sorted newest first by modified time. a.lrc is newest of all but is not listed.
		assertArrayEquals(new String[] {"c.mor", "a.mor", "b.mor"}, util.getFiles()[0]);

		// rename returns 1 and carries the companion along, so a.lrc becomes z.lrc.
		assertEquals(1, util.rename(WORK_DIR + "a.mor", "z"));
		assertArrayEquals(new String[] {"z.lrc"}, workFiles(".lrc"));
		assertEquals(1, util.delFile(WORK_DIR + "z.mor"));
		assertEquals(0, workFiles(".lrc").length);
		// A second delete of the same file returns -1, and so does renaming to an empty name.
		assertEquals(-1, util.delFile(WORK_DIR + "z.mor"));
		assertEquals(-1, util.rename(WORK_DIR + "c.mor", ""));
	}
}
