/*
 * Shows the extra settings loaded from the ext_settings XML and reacts to three of its entries: a
 * note switch, a workspace-clearing action and a text input. The switch is mirrored as 1 or 0 into
 * the "config" shared preferences and MainActivity.configMap. Clearing empties /sdcard/CW_Trainer/
 * and sets result 1. Non-blank input goes to configMap as "transText", sets result 2 and closes
 * the screen. onStart refreshes the workspace size shown in the summary each time the screen
 * becomes visible.
 */
package com.syvonix.cwtrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.syvonix.cwtrainer.util.FileUtil;

public class ExtSettingActivity extends PreferenceActivity {

	private SharedPreferences config = null;
	private CheckBoxPreference noteSwitch = null;
	private Preference clearWorkspace = null;
	private EditTextPreference input = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ext_settings);
		// 加载配置文件
		getConfig();
		// 初始化控件
		initCompant();
		// Runs after initCompant, because the listeners are attached to the preferences it looks
		// up.
		regEvent();
	}

	/*
	 * 注册事件
	 */
	public void regEvent() {
		noteSwitch
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						boolean bln = (Boolean) newValue;
						Editor ed = config.edit();
						ed.putInt("note_switch", bln == true ? 1 : 0);
						ed.commit();
						MainActivity.configMap.put("note_switch", bln == true ? 1
								: 0);
						// Returning true lets the checkbox take the new state.
						return true;
					}
				});
		clearWorkspace
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						FileUtil fileUtil = new FileUtil();
						// The summary shows 0 MB straight away rather than measuring the directory
						// again after clearing.
						preference
								.setSummary(getResources().getString(
										R.string.clear_workspace_summary)
										+ "  " + 0 + "MB");
						fileUtil.clearDir("/sdcard/CW_Trainer/");
						ExtSettingActivity.this.setResult(1);
						return true;
					}
				});
		input
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						String txt = (String) newValue;
						if(txt!=null && !"".equals(txt) && !"".equals(txt.trim())){
							MainActivity.configMap.put("transText", txt);
							Log.i("CW", "transValue:" + txt);
							setResult(2);
							finish();
						}
						// Returning false keeps the EditTextPreference from storing the text, so
						// the value only reaches configMap; blank or whitespace-only input is
						// dropped and the screen stays open.
						return false;
					}
				});
	}

	@Override
	protected void onStart() {
		FileUtil fileUtil = new FileUtil();
		int size = fileUtil.getStorageSize("/sdcard/CW_Trainer/");
		clearWorkspace
				.setSummary(getResources().getString(
						R.string.clear_workspace_summary)
						+ "  " + size + "MB");
		super.onStart();
	}

	/*
	 * 加载配置文件
	 */
	public void getConfig() {
		config = getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private void initCompant() {
		noteSwitch = (CheckBoxPreference) this.findPreference("note_switch");
		clearWorkspace = this.findPreference("clear_workspace");
		input = (EditTextPreference)this.findPreference("input");
	}

}
