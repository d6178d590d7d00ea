/*
 * newProcess records what already sits in the SD card folders, makes the media player log its
 * sources, and resets MainActivity's config map and PlayerUtil's private statics through
 * reflection. removeFiles then deletes only the entries missing from that record. Tests call
 * startApp to build and resume MainActivity and drive it through the other helpers. waitFor is
 * where every helper meets the app's worker threads: it alternates short sleeps with draining the
 * main looper until a condition holds.
 */
package com.syvonix.cwtrainer.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.PlayerUtil;
import com.syvonix.cwtrainer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part for every test: a phone with its SD card (/sdcard/) mounted and a media player
 * that gives every file a length of one minute. The app keeps its state in statics that only the end of its process clears
 * (MainActivity.onDestroy); here each test starts as a new process would. Files and folders the test
 * makes under /sdcard are removed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	public static final String WORK_DIR = "/sdcard/CW_Trainer/";
	/**
	 * Children come before their parents, so an inner folder is emptied and deleted before the
	 * folder around it is tried; File.delete leaves a folder that still holds entries.
	 */
	private static final String[] DIRS = {WORK_DIR, "/sdcard/media/audio/ringtone/", "/sdcard/media/audio/",
			"/sdcard/media/", "/sdcard/tmp/", "/sdcard/"};
	/**
	 * Full paths seen by newProcess; JUnit makes a new instance for each test, so nothing carries
	 * over.
	 */
	private final Set<String> before = new HashSet<>();
	/** What the media player was handed, in order. */
	protected final List<DataSource> played = new ArrayList<>();
	protected ActivityController<MainActivity> app;

	@Before
	public void newProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		played.clear();
		// Every source the app gives the player is logged and reported as 60000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		for (String dir : DIRS) {
			if (new File(dir).exists()) {
				before.add(dir);
			}
			// Only one level is recorded: the folder itself and its direct entries.
			String[] names = new File(dir).list();
			for (String name : names == null ? new String[0] : names) {
				before.add(dir + name);
			}
		}
		// Made after the snapshot, so if it was missing, removeFiles deletes it again.
		new File("/sdcard/").mkdir();
		MainActivity.configMap.clear();
		for (String name : Arrays.asList("instance", "player", "soundPool", "context")) {
			setStatic(name, null);
		}
		for (String name : Arrays.asList("isPlaying", "isQrmPause", "isQrmRun", "isNoisePause", "isNoiseRun")) {
			setStatic(name, false);
		}
	}

	@After
	public void removeFiles() {
		for (String dir : DIRS) {
			String[] names = new File(dir).list();
			for (String name : names == null ? new String[0] : names) {
				// A new entry is deleted together with the files directly inside it; anything
				// nested deeper keeps that folder, because failed deletes are ignored.
				if (!before.contains(dir + name)) {
					String[] inner = new File(dir + name).list();
					for (String file : inner == null ? new String[0] : inner) {
						new File(dir + name, file).delete();
					}
					new File(dir + name).delete();
				}
			}
			if (!before.contains(dir)) {
				new File(dir).delete();
			}
		}
	}

	private static void setStatic(String name, Object value) throws Exception {
		// Throws NoSuchFieldException if PlayerUtil has no field of that name.
		Field field = PlayerUtil.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The saved settings of a returning user, read by MainActivity when it starts. */
	protected static SharedPreferences.Editor config() {
		// Changes take effect only once the caller applies or commits the editor.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
	}

	protected static int savedInt(String key) {
		// Gives -1 for a key that was never saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, -1);
	}

	/** The recordings in the work folder with the given ending, newest first. */
	protected static String[] workFiles(String ending) {
		// The work folder must exist: otherwise listFiles gives null and the sort throws
		// NullPointerException. Files with equal times keep their listing order, since object
		// sorts are stable.
		File[] files = new File(WORK_DIR).listFiles((dir, name) -> name.endsWith(ending));
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		return Arrays.stream(files).map(File::getName).toArray(String[]::new);
	}

	protected MainActivity startApp() {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		return app.get();
	}

	/** Taps Start on the Training tab and waits until the new recording is listed and plays. */
	protected static String startExercise(MainActivity activity) throws InterruptedException {
		// Expects exactly one new recording. It also waits for the Files list to show it and for
		// the latest dialog to close, so the newest file is the one just made.
		int count = workFiles(".mor").length + 1;
		activity.tabHost.setCurrentTab(0);
		activity.findViewById(R.id.btnTrainStart).performClick();
		waitFor(() -> PlayerUtil.isPlaying && workFiles(".mor").length == count
				&& activity.fileList.getCount() == count && !ShadowDialog.getLatestDialog().isShowing());
		return workFiles(".mor")[0];
	}

	/** The title the Files tab shows in the given row. */
	protected static String title(MainActivity activity, int row) {
		return (String) ((Map<?, ?>) activity.fileList.getItemAtPosition(row)).get("title");
	}

	protected boolean wasPlayed(String name) {
		return played.contains(DataSource.toDataSource(WORK_DIR + name));
	}

	/** Runs the main thread's queue until the app's worker threads have brought about the condition. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 1000 rounds of a 10 ms sleep plus a looper drain, about ten seconds, before
		// the final check fails.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
