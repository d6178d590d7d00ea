/*
 * Checks the screen MainActivity opens with. It has four tabs in a fixed order, with the Training
 * tab selected and its console, lyric lines and buttons shown. It also has an ad view, a five-row
 * settings list and an adapter already set on the file list.
 */
package com.syvonix.cwtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.syvonix.cwtrainer.host.AppTestCase;
import com.wooboo.adlib_android.WoobooAdView;

import org.junit.Test;

public class MainActivityStartTest extends AppTestCase {

	@Test
	public void opensWithFourTabsTheTrainingViewsAndTheSettingsList() {
		MainActivity activity = startApp();

		TabWidget tabs = activity.tabHost.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] titles = {"Training", "Basic training", "Files", "Settings"};
		for (int i = 0; i < 4; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(titles[i], title.getText().toString());
		}
		// isShown() needs the view and every parent to be visible, so these checks also prove that
		// tab 0's page is the one displayed.
		assertEquals(0, activity.tabHost.getCurrentTab());
		assertTrue(activity.findViewById(R.id.training).isShown());
		for (int id : new int[] {R.id.console, R.id.lrcTextAbove, R.id.lrcTextBelow,
				R.id.btnTrainStart, R.id.btnTrainStop, R.id.btnTrainClear}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertTrue(activity.findViewById(R.id.ad) instanceof WoobooAdView);

		ListView settings = (ListView) activity.findViewById(R.id.settingList);
		// Five rows, which SettingsTabTest opens by index 0 to 4.
		assertEquals(5, settings.getAdapter().getCount());
		assertNotNull(activity.fileList.getAdapter());
	}
}
