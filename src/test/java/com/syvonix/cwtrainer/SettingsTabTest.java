/*
 * Checks the Settings tab (tab 3), whose rows open sound (0), content (1), text length (2), more
 * settings (3) and about (4). open() clicks a row, checks which screen was started and builds that
 * screen from the same intent, so it sees what MainActivity passed. A setting counts as applied
 * when it shows in MainActivity.configMap, in the saved preferences read by savedInt(), and in the
 * next exercise made by start(). More settings is started for a result. back() returns that
 * screen's result code to MainActivity, which acts on it only then.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.syvonix.cwtrainer.util.FileUtil;
import com.syvonix.cwtrainer.util.LRCUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTabTest extends AppTestCase {

	/** Taps a row of the settings list and opens the screen it starts. */
	private static <T extends Activity> T open(MainActivity activity, int row, Class<T> screen) {
		activity.tabHost.setCurrentTab(3);
		((ListView) activity.findViewById(R.id.settingList)).performItemClick(null, row, 0);
		// Peeking leaves the intent queued, so more() can still take it as started for a result.
		Intent intent = shadowOf((Activity) activity).peekNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static SeekBar bar(Activity screen, int id) {
		return (SeekBar) screen.findViewById(id);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Starts an exercise on the Training tab and returns its lyric lines. */
	private static String[] start(MainActivity activity) throws Exception {
		String mor = startExercise(activity);
		// Lets posted UI work run so the lyric lines are on screen before the lyric file is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The return value is ignored; the lines come from the static field this call filled.
		new LRCUtil(false).paser(WORK_DIR + mor.replace(".mor", ".lrc"));
		return LRCUtil.lrcText;
	}

	@Test
	public void soundShowsTheValuesInUseSavesThemOnOkAndAppliesTheVolume() throws Exception {
		config().putString("content", "ET").commit();
		MainActivity activity = startApp();
		AudioSettingActivity sound = open(activity, 0, AudioSettingActivity.class);
		// With wpm 10 in use the label shows 20 WPM. The label is twice the bar value, just as 4
		// later shows 8 WPM.
		assertEquals("20 WPM", text(sound, R.id.wpm_label));
		assertEquals(MainActivity.configMap.get("volume"), bar(sound, R.id.volumeSeekBar).getProgress());
		assertEquals(MainActivity.configMap.get("volume").toString(), text(sound, R.id.volume_label));
		assertEquals("turn off", text(sound, R.id.noise_label));
		assertEquals("turn off", text(sound, R.id.qrm_label));
		bar(sound, R.id.wpmSeekBar).setProgress(4);
		bar(sound, R.id.volumeSeekBar).setProgress(2);
		// Cancel saves nothing: no wpm is stored and configMap keeps 10.
		click(sound, R.id.btnCancel);
		assertTrue(sound.isFinishing());
		assertEquals(-1, savedInt("wpm"));
		assertEquals(10, MainActivity.configMap.get("wpm"));

		// An exercise is started first, so there is a live player and sound pool for OK to adjust.
		start(activity);
		sound = open(activity, 0, AudioSettingActivity.class);
		bar(sound, R.id.wpmSeekBar).setProgress(4);
		bar(sound, R.id.volumeSeekBar).setProgress(2);
		bar(sound, R.id.qrmSeekBar).setProgress(1);
		assertEquals("8 WPM", text(sound, R.id.wpm_label));
		assertEquals("1", text(sound, R.id.qrm_label));
		click(sound, R.id.btnOk);
		assertEquals(4, savedInt("wpm"));
		assertEquals(2, savedInt("volume"));
		assertEquals(1, savedInt("qrm"));
		assertEquals(4, MainActivity.configMap.get("wpm"));
		// The volumes fit level × 0.2: volume 2 gives 0.4 on the player, and QRM 1 gives 0.2 on
		// the pool.
		assertEquals(0.4f, shadowOf(PlayerUtil.player).getLeftVolume(), 0);
		assertEquals(0.2f, shadowOf(PlayerUtil.soundPool).getResourcePlaybacks(R.raw.qrm).get(0).leftVolume, 0);

		String[] words = start(activity);
		// The next exercise is timed at the new speed 4. Its lyric times are cut to
		// ten-millisecond steps, hence the / 10 * 10.
		int[] times = (int[]) CharacterUtil.getArry(String.join(" ", words), 4, 2).get("times");
		assertEquals(times[1] / 10 * 10, LRCUtil.times[1]);
	}

	@Test
	public void contentShowsTheSavedCharactersTogglesThemAndSavesOnOk() throws Exception {
		config().putString("content", "AB").putInt("text_length", 30).commit();
		MainActivity activity = startApp();
		ContentSettingActivity content = open(activity, 1, ContentSettingActivity.class);
		// The background drawable's resource id tells a button that is on from one that is off.
		assertEquals(R.drawable.content_btn_on_selector, background(content, R.id.contentBtnA));
		assertEquals(R.drawable.content_btn_off_selector, background(content, R.id.contentBtnC));
		assertEquals("?", text(content, R.id.contentBtnASK));
		click(content, R.id.contentBtnC);
		click(content, R.id.contentBtnA);
		assertEquals(R.drawable.content_btn_on_selector, background(content, R.id.contentBtnC));
		assertEquals(R.drawable.content_btn_off_selector, background(content, R.id.contentBtnA));
		click(content, R.id.btnOk);
		assertEquals("BC", MainActivity.configMap.get("content"));

		// The next exercise draws only on B and C.
		assertTrue(String.join("", start(activity)).matches("[BC]+"));
	}

	@Test
	public void contentAllTogglesEveryButtonAndCancelSavesNothing() {
		config().putString("content", "AB").commit();
		MainActivity activity = startApp();
		ContentSettingActivity content = open(activity, 1, ContentSettingActivity.class);
		// All switches every button on, and a second press switches them all off.
		click(content, R.id.btnAll);
		for (int id : new int[] {R.id.contentBtnC, R.id.contentBtn9, R.id.contentBtnLT, R.id.contentBtnASK}) {
			assertEquals(R.drawable.content_btn_on_selector, background(content, id));
		}
		click(content, R.id.btnAll);
		assertEquals(R.drawable.content_btn_off_selector, background(content, R.id.contentBtnA));
		click(content, R.id.btnCancel);
		assertTrue(content.isFinishing());
		// Cancel leaves the saved "AB" in place.
		assertEquals("AB", MainActivity.configMap.get("content"));
	}

	private static int background(Activity screen, int id) {
		return shadowOf(((Button) screen.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void textLengthShowsTheLengthInUseAndTheNextStartMakesThatMany() throws Exception {
		config().putString("content", "K").commit();
		MainActivity activity = startApp();
		TextLengthDialog length = open(activity, 2, TextLengthDialog.class);
		assertEquals(MainActivity.configMap.get("text_length").toString(), text(length, R.id.textLength_label));
		// The label is the bar value plus one, so 14 shows 15.
		bar(length, R.id.textLengthSeekBar).setProgress(14);
		assertEquals("15", text(length, R.id.textLength_label));
		click(length, R.id.btnOk);
		// With content "K", the exercise is fifteen characters long.
		assertEquals(15, String.join("", start(activity)).length());

		// Emptying configMap and starting again proves that 15 is reloaded from the saved
		// preferences.
		MainActivity.configMap.clear();
		activity = startApp();
		assertEquals(15, MainActivity.configMap.get("text_length"));
		assertEquals("15", text(open(activity, 2, TextLengthDialog.class), R.id.textLength_label));
	}

	private ExtSettingActivity more(MainActivity activity) {
		ExtSettingActivity more = open(activity, 3, ExtSettingActivity.class);
		// The screen was started for a result with request code 2.
		assertEquals(2, shadowOf((Activity) activity).getNextStartedActivityForResult().requestCode);
		return more;
	}

	private static void back(MainActivity activity, ExtSettingActivity more) {
		// Passes the screen's own result code back as its result.
		shadowOf((Activity) activity).receiveResult(more.getIntent(), shadowOf((Activity) more).getResultCode(), null);
	}

	@Test
	public void notesSwitchShowsOrHidesTheMeaningsInWordsMode() throws Exception {
		config().putString("content", "E").putInt("train_mode", 2).commit();
		MainActivity activity = startApp();
		ExtSettingActivity more = more(activity);
		// Row 0 flips note_switch: it is 1 now and 0 after the second tap.
		tap(more, 0);
		assertEquals(1, savedInt("note_switch"));
		assertEquals(1, MainActivity.configMap.get("note_switch"));
		start(activity);
		// In words mode with notes on, the top line is the word, four spaces and then its meaning.
		assertTrue(activity.lrcTextAbove.getText().toString().matches("\\S+    \\S.*"));

		tap(more, 0);
		assertEquals(0, savedInt("note_switch"));
		start(activity);
		assertFalse(activity.lrcTextAbove.getText().toString().contains(" "));
	}

	@Test
	public void clearWorkspaceShowsTheSizeEmptiesTheFolderAndTheList() throws Exception {
		new FileUtil();
		new File(WORK_DIR + "old").mkdir();
		try (FileOutputStream out = new FileOutputStream(WORK_DIR + "big.mor");
				FileOutputStream old = new FileOutputStream(WORK_DIR + "old/a.mor")) {
			// 2.5 MB in the folder plus 2 MB in a subfolder make 4.5 MB, which the summary shows
			// as "4MB". Only big.mor is listed.
			out.write(new byte[5 * 1024 * 1024 / 2]);
			old.write(new byte[2 * 1024 * 1024]);
		}
		MainActivity activity = startApp();
		assertEquals(1, activity.fileList.getCount());
		ExtSettingActivity more = more(activity);
		assertTrue(more.findPreference("clear_workspace").getSummary().toString().endsWith("  4MB"));
		tap(more, 1);
		assertTrue(more.findPreference("clear_workspace").getSummary().toString().endsWith("  0MB"));
		// The subfolder goes too, which leaves the folder empty.
		assertEquals(0, new File(WORK_DIR).list().length);
		back(activity, more);
		// The list empties only once the result reaches MainActivity.
		assertEquals(0, activity.fileList.getCount());
	}

	private static void tap(ExtSettingActivity more, int row) {
		more.getListView().performItemClick(null, row, 0);
	}

	private static void send(ExtSettingActivity more, String text) {
		EditTextPreference input = (EditTextPreference) more.findPreference("input");
		// Row 2 is the text input; its dialog takes the text when OK is pressed.
		tap(more, 2);
		input.getEditText().setText(text);
		((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textToMorseIsSentToTheTrainingTabAndPlayed() throws Exception {
		MainActivity activity = startApp();
		activity.tabHost.setCurrentTab(3);
		ExtSettingActivity more = more(activity);
		// Blank text is ignored and the screen stays open.
		send(more, "   ");
		assertFalse(more.isFinishing());
		// Lowercase text is accepted; the console later shows it upper-cased, one word per line.
		send(more, "cq de bg1abc");
		assertTrue(more.isFinishing());
		back(activity, more);
		// The result switches to the Training tab, where the text is made into an exercise and
		// played.
		assertEquals(0, activity.tabHost.getCurrentTab());
		waitFor(() -> PlayerUtil.isPlaying && workFiles(".mor").length == 1 && activity.fileList.getCount() == 1);
		assertTrue(wasPlayed(workFiles(".mor")[0]));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CQ\nDE\nBG1ABC\n", activity.console.getText().toString());
	}

	@Test
	public void textBeyondLatinIsRefusedWithANotice() throws Exception {
		MainActivity activity = startApp();
		ExtSettingActivity more = more(activity);
		// Text beyond Latin letters is refused with a notice once the result comes back.
		send(more, "CQ 你好");
		back(activity, more);
		assertEquals(activity.getString(R.string.trans_input_notice), ShadowToast.getTextOfLatestToast());
		// Gives any background work time before checking that nothing was written or played.
		Thread.sleep(200);
		assertEquals(0, workFiles(".mor").length);
		assertTrue(played.isEmpty());
	}

	@Test
	public void aboutShowsItsDialog() {
		MainActivity activity = startApp();
		activity.tabHost.setCurrentTab(3);
		((ListView) activity.findViewById(R.id.settingList)).performItemClick(null, 4, 0);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle());
		// The about dialog's view is a TextView holding about_content.
		assertEquals(activity.getString(R.string.about_content), ((TextView) shadowOf(about).getView()).getText().toString());
	}

	@Test
	public void anIncomingCallStopsPlaybackWhenItRings() throws Exception {
		config().putString("content", "E").commit();
		MainActivity activity = startApp();
		start(activity);
		MediaPlayer player = PlayerUtil.player;
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		// Going off-hook and back to idle leaves playback running.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertTrue(player.isPlaying());
		// Ringing stops the player.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertFalse(player.isPlaying());
	}
}
