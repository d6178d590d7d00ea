/*
 * Renders the app's first screen to an image. With the SD card reported as mounted, it builds
 * MainActivity, lays out its window, draws it into a bitmap of the same size and writes that
 * bitmap as a PNG.
 */
package com.syvonix.cwtrainer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. Mounts the phone's SD card, starts MainActivity and draws
 * its window to target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before the activity is built, so MainActivity starts with the card available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// visible() attaches the window, so its decor view is measured and has a size to draw.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainActivity drawn to " + png.getAbsolutePath());
	}
}
