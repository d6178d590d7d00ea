/*
 * Checks the Training tab (tab 0). Options menu items 1 to 3 choose the training mode. Start
 * writes an exercise as .mor and .lrc, lists it and plays it, while the console and the two lyric
 * lines follow the playback. Stop and Clear end playback and empty the views. Noise and QRM play
 * from PlayerUtil's shared sound pool at volumes set from the saved levels, and the mode menu is
 * offered only on tabs 0 and 1.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.syvonix.cwtrainer.util.LRCUtil;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class TrainingTabTest extends AppTestCase {

	@Test
	public void startMakesSavesAndPlaysAnExerciseInEachMode() throws Exception {
		// Notes are on, so mode 2 lines carry meanings.
		config().putString("content", "KM").putInt("text_length", 21).putInt("note_switch", 1).commit();
		MainActivity activity = startApp();

		for (int mode = 1; mode <= 3; mode++) {
			// The menu item id equals the mode number.
			shadowOf((Activity) activity).clickMenuItem(mode);
			String mor = startExercise(activity);

			// Making the exercise shows a progress dialog.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertEquals(mor.replace(".mor", ""), title(activity, 0));
			String lrc = new String(Files.readAllBytes(new File(WORK_DIR + mor.replace(".mor", ".lrc")).toPath()), "UTF-8");
			assertTrue(lrc.contains("[type:" + mode + "]"));
			LRCUtil reader = new LRCUtil(true);
			assertTrue(reader.paser(WORK_DIR + mor.replace(".mor", ".lrc")));
			String[] lines = LRCUtil.lrcText;
			int[] times = LRCUtil.times;

			shadowOf(Looper.getMainLooper()).idle();
			String console = activity.console.getText().toString();
			// Mode 3 joins the lyric lines with two spaces and the other modes with newlines;
			// every mode ends with one more separator.
			assertEquals(String.join(mode == 3 ? "  " : "\n", lines) + (mode == 3 ? "  " : "\n"), console);
			if (mode == 1) {
				int size = (Integer) MainActivity.configMap.get("text_length");
				assertTrue(String.join("", lines).matches("[KM]{" + size + "}"));
			} else if (mode == 2) {
				assertTrue(lines[0].matches("[A-Z0-9]+.*    .+"));
			} else {
				// Mode 3 plays a QSO, so its first words are the CQ call, one word per lyric line.
				assertTrue(console.startsWith("CQ  CQ  CQ  DE  "));
			}
			assertEquals(lines[0], activity.lrcTextAbove.getText().toString());
			assertEquals(lines[1], activity.lrcTextBelow.getText().toString());

			ShadowSystemClock.advanceBy(Duration.ofMillis(times[2] - 150));
			waitFor(() -> lines[2].equals(activity.lrcTextAbove.getText().toString())
					&& lines[3].equals(activity.lrcTextBelow.getText().toString()));
			// Choosing the mode also saves it.
			assertEquals(mode, (int) MainActivity.configMap.get("train_mode"));
			assertEquals(mode, savedInt("train_mode"));
		}
	}

	@Test
	public void stopEndsPlaybackWithItsNoiseAndQrmAndClearEmptiesTheLines() throws Exception {
		config().putString("content", "ABC").putInt("noise", 3).commit();
		MainActivity activity = startApp();
		startExercise(activity);
		MediaPlayer player = PlayerUtil.player;
		// Noise level 3 gives 0.6 on both the player and the noise sound (3 × 0.2). QRM is off, so
		// it never plays.
		assertEquals(0.6f, shadowOf(player).getLeftVolume(), 0);
		assertEquals(0.6f, shadowOf(PlayerUtil.soundPool).getResourcePlaybacks(R.raw.noise).get(0).leftVolume, 0);
		assertFalse(shadowOf(PlayerUtil.soundPool).wasResourcePlayed(R.raw.qrm));

		activity.findViewById(R.id.btnTrainStop).performClick();
		// Stop releases the player to END and pauses both noise and QRM.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(PlayerUtil.isNoisePause && PlayerUtil.isQrmPause);

		activity.findViewById(R.id.btnTrainClear).performClick();
		assertEquals("", activity.console.getText().toString());
		assertEquals("", activity.lrcTextAbove.getText().toString());
		assertEquals("", activity.lrcTextBelow.getText().toString());

		// QRM turned on after a stop sounds with the next exercise
		MainActivity.configMap.put("qrm", 2);
		String mor = startExercise(activity);
		// QRM level 2 gives 0.4.
		assertEquals(0.4f, shadowOf(PlayerUtil.soundPool).getResourcePlaybacks(R.raw.qrm).get(0).leftVolume, 0);

		// after release() the next player has a sound pool of its own again
		activity.playerUtil.release();
		PlayerUtil.newInstance(activity).play(WORK_DIR + mor, WORK_DIR + mor.replace(".mor", ".lrc"));
		assertTrue(shadowOf(PlayerUtil.soundPool).wasResourcePlayed(R.raw.qrm));
	}

	@Test
	public void startWithoutContentOrWithoutCardOnlyTellsTheUser() throws Exception {
		MainActivity activity = startApp();
		activity.findViewById(R.id.btnTrainStart).performClick();
		assertEquals(activity.getString(R.string.training_no_character), ShadowToast.getTextOfLatestToast());

		MainActivity.configMap.put("content", "ABC");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.findViewById(R.id.btnTrainStart).performClick();
		assertEquals(activity.getString(R.string.training_no_card), ShadowToast.getTextOfLatestToast());
		// Gives any background work time before checking that no file was made and nothing plays.
		Thread.sleep(200);
		assertEquals(0, workFiles(".mor").length);
		assertFalse(PlayerUtil.isPlaying);
	}

	@Test
	public void theModeMenuIsOfferedOnTheTwoTrainingTabsOnly() {
		MainActivity activity = startApp();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Three mode items, each with an icon.
		assertEquals(3, menu.size());
		for (int i = 0; i < 3; i++) {
			assertNotNull(menu.getItem(i).getIcon());
		}
		// onPrepareOptionsMenu returns true only on the two training tabs.
		boolean[] offered = {true, true, false, false};
		for (int tab = 0; tab < 4; tab++) {
			activity.tabHost.setCurrentTab(tab);
			assertEquals(offered[tab], activity.onPrepareOptionsMenu(menu));
		}
	}
}
