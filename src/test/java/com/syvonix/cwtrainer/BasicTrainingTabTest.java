/*
 * Drives the Basic training tab (tab 1) through Robolectric. Its on-screen keyboard edits an input
 * line that ends in a "_" mark. Start and Stop run an exercise in each training mode, and Stop
 * hands the typed answer to ScoreActivity. key(), keyboard() and type() find keys by their label
 * and click them, so typing takes the same click path as a finger. The checks lean on the
 * AppTestCase helpers startApp(), waitFor(), workFiles() and wasPlayed().
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.syvonix.cwtrainer.util.LRCUtil;
import com.syvonix.cwtrainer.view.KeyBordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class BasicTrainingTabTest extends AppTestCase {

	/**
	 * Searches the view tree depth-first for the first Button whose trimmed text equals the label.
	 * It returns null when no key matches, and type() clicks without a null check, so a wrong
	 * label fails with a NullPointerException.
	 */
	private static Button key(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().trim().equals(label)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button key = key(((ViewGroup) view).getChildAt(i), label);
				if (key != null) {
					return key;
				}
			}
		}
		return null;
	}

	private static KeyBordView keyboard(MainActivity activity) {
		// Relies on the KeyBordView being the second child of the basictraining layout; the cast
		// fails if that order changes.
		return (KeyBordView) ((LinearLayout) activity.findViewById(R.id.basictraining)).getChildAt(1);
	}

	private static void type(MainActivity activity, String... labels) {
		for (String label : labels) {
			key(keyboard(activity), label).performClick();
		}
	}

	private static String input(MainActivity activity) {
		return activity.inputView.getText().toString();
	}

	@Test
	public void keysTypeBeforeTheMarkAndDelSpaceEnterClearEdit() {
		MainActivity activity = startApp();
		activity.tabHost.setCurrentTab(1);
		assertEquals("_", input(activity));
		// Del on an empty line leaves the mark in place rather than deleting it.
		type(activity, "Del");
		assertEquals("_", input(activity));
		type(activity, "Q", "7", "/", "?", "(", "=");
		assertEquals("Q7/?(=_", input(activity));
		// Del removes the "=" typed last. Space enters a tab and Enter a newline, as the next
		// check spells out.
		type(activity, "Del", "Space", "A", "Enter", "B");
		assertEquals("Q7/?(\tA\nB_", input(activity));
		type(activity, "Clear");
		assertEquals("_", input(activity));
	}

	@Test
	public void startPlaysAnExerciseInEachModeAndStopShowsTheScore() throws Exception {
		config().putString("content", "EISH").putInt("text_length", 10).commit();
		MainActivity activity = startApp();
		activity.tabHost.setCurrentTab(1);
		// Stop with nothing played must not open the score screen.
		type(activity, "Stop");
		assertNull(shadowOf((Activity) activity).getNextStartedActivity());

		int files = 0;
		// Each round starts one more exercise, so after the k-th Start there are exactly k .mor
		// files and k list rows; files tracks that count.
		for (int mode : new int[] {2, 3, 1}) {
			activity.saveTrainerMode(mode);
			// Kept so the check below can see that Start stopped the previous player.
			MediaPlayer before = PlayerUtil.player;
			type(activity, "Start");
			// a new start first stops the exercise that is playing
			assertTrue(shadowOf(before).getState() != ShadowMediaPlayer.State.STARTED);
			int made = ++files;
			waitFor(() -> PlayerUtil.isPlaying && workFiles(".mor").length == made && activity.fileList.getCount() == made);
			// Row 0 of the list must show the same recording, named without its extension.
			String mor = workFiles(".mor")[0];
			assertTrue(wasPlayed(mor));
			assertEquals(mor.replace(".mor", ""), title(activity, 0));
			assertTrue(new LRCUtil(true).paser(WORK_DIR + mor.replace(".mor", ".lrc")));
			// In mode 2, with notes not switched on, every lyric line is one word with no space.
			if (mode == 2) {
				for (String line : LRCUtil.lrcText) {
					assertFalse(line, line.contains(" "));
				}
			}
		}

		type(activity, "A", "Space", "B", "Enter", "C");
		type(activity, "Stop");
		assertFalse(PlayerUtil.player != null && PlayerUtil.player.isPlaying());
		// Stop starts the score screen for a result and passes both texts in the "db" bundle. The
		// typed text keeps its tab, newline and mark.
		Intent intent = shadowOf((Activity) activity).getNextStartedActivityForResult().intent;
		Bundle db = intent.getBundleExtra("db");
		assertEquals(activity.anserText, db.getString("answerText"));
		assertEquals("A\tB\nC_", db.getString("resultText"));

		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
		// The score screen collapses each whitespace run to one space, so "A\tB\nC_" shows as "A B
		// C_".
		assertEquals(activity.anserText.replaceAll("\\s+", " "),
				((TextView) score.findViewById(R.id.answer)).getText().toString());
		assertEquals("A B C_", ((TextView) score.findViewById(R.id.result)).getText().toString());

		// Coming back with RESULT_CANCELED resets both the input line and anserText.
		shadowOf((Activity) activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals("_", input(activity));
		assertEquals("", activity.anserText);
	}

	@Test
	public void startWithoutContentOrCardOnlyTellsTheUser() throws Exception {
		MainActivity activity = startApp();
		type(activity, "Start");
		assertEquals(activity.getString(R.string.training_no_character), ShadowToast.getTextOfLatestToast());
		MainActivity.configMap.put("content", "ABC");
		// With content set but the card removed, Start must stop at the second toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		type(activity, "Start");
		assertEquals(activity.getString(R.string.training_no_card), ShadowToast.getTextOfLatestToast());
		// Gives any background work time to write a file before checking that none was made.
		Thread.sleep(200);
		assertEquals(0, workFiles(".mor").length);
	}

	@Test
	public void rotatingRebuildsTheKeyboardForTheNewOrientation() {
		MainActivity activity = startApp();
		// The portrait keyboard has six child rows and the landscape one has four, so the count
		// tells which layout is built.
		assertEquals(6, keyboard(activity).getChildCount());

		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange() applies the new qualifiers to the running activity, which rebuilds
		// the keyboard. Landscape also sets the fullscreen flag, and portrait clears it.
		app.configurationChange();
		assertEquals(4, keyboard(activity).getChildCount());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		type(activity, "W");
		// Keys on the rebuilt keyboard still type into the same input line.
		assertEquals("W_", input(activity));

		RuntimeEnvironment.setQualifiers("+port");
		app.configurationChange();
		assertEquals(6, keyboard(activity).getChildCount());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeStartBuildsTheLandscapeKeyboard() {
		MainActivity activity = startApp();
		// Starting in landscape builds the landscape keyboard at once, with no rotation.
		assertEquals("land", keyboard(activity).getMode());
		assertEquals(4, keyboard(activity).getChildCount());
	}
}
