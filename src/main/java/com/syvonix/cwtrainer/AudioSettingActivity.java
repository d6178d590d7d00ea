/*
 * Shows a full-width settings window with four seek bars for speed, volume, noise and QRM, each
 * paired with a text label. onCreate must run its steps in order: it stores the resources, then
 * opens the "config" preferences, then builds the views from the saved values, and only then
 * attaches listeners. While a bar is dragged, its label updates but nothing is saved. OK writes
 * all four raw progress values to the preferences and to MainActivity.configMap, closes the window
 * and then calls PlayerUtil.setVolume. Cancel closes the window without saving anything.
 */
package com.syvonix.cwtrainer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class AudioSettingActivity extends Activity {

	/**
	 * These views are found in initCompant, so they stay null until onCreate has reached that
	 * step.
	 */
	private Button btnOk = null;
	private Button btnCancel = null;
	private SeekBar wpmSeekBar = null;
	private SeekBar volumeSeekBar = null;
	private SeekBar noiseSeekBar = null;
	private SeekBar qrmSeekBar = null;
	private TextView volumeLabel = null;
	private TextView wpmLabel = null;
	private TextView noiseLabel = null;
	private TextView qrmLabel = null;
	/**
	 * Set by getConfig; initCompant reads from it and the OK handler writes to it.
	 */
	private SharedPreferences config = null;
	private Resources resource = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; requesting one
		// afterwards throws.
		getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.audio_settings_dialog);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.setting_sound);
		// Widens the dialog-style window to the full screen width while its height still wraps the
		// content.
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		setTitle(R.string.setting_list_item_voice);
		
		// Must be set before initCompant, because the labels use it for the turn_off text.
		resource = getResources();
		
		getConfig();
		initCompant();
		regEvent();
	}
	
	public void regEvent() {
		wpmSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress runs from 0 to 10 and is shown doubled, so progress 7 reads "14 WPM";
				// only the raw progress is stored.
				wpmLabel.setText(new StringBuilder().append(progress * 2).append(" WPM").toString());
			}
			
		});
		volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A progress of 0 shows the turn_off string instead of the number; 1 to 5 show as
				// digits.
				String str = progress == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(progress).toString();
				volumeLabel.setText(str);
			}
			
		});
		noiseSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				String str = progress == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(progress).toString();
				noiseLabel.setText(str);
			}
		
		});
		qrmSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				String str = progress == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(progress).toString();
				qrmLabel.setText(str);	
			}
			
		});
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes the preferences to storage synchronously, before the window is
				// closed.
				Editor editor = config.edit();
				editor.putInt("wpm", wpmSeekBar.getProgress());
				editor.putInt("volume", volumeSeekBar.getProgress());
				editor.putInt("noise", noiseSeekBar.getProgress());
				editor.putInt("qrm", qrmSeekBar.getProgress());
				editor.commit();
				// Copies the same raw values into MainActivity's static map, so in-memory settings
				// match the file without re-reading it.
				MainActivity.configMap.put("wpm", wpmSeekBar.getProgress());
				MainActivity.configMap.put("volume", volumeSeekBar.getProgress());
				MainActivity.configMap.put("noise", noiseSeekBar.getProgress());
				MainActivity.configMap.put("qrm", qrmSeekBar.getProgress());
				// finish() does not return early, so setVolume below still runs in this click and
				// can read the updated configMap.
				AudioSettingActivity.this.finish();
                PlayerUtil.setVolume();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AudioSettingActivity.this.finish();
			}
			
		});
	}
	
	public void getConfig() {
		config = getSharedPreferences("config", MODE_PRIVATE);
	}
	
	/**
	 * Labels are filled in here because setProgress runs before regEvent attaches the listeners,
	 * so no callback updates them yet.
	 */
	private void initCompant() {
		btnOk = (Button)findViewById(R.id.btnOk);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		// Defaults are MainActivity's: speed 10 (20 WPM), volume 3, and noise and QRM off.
		int tmp = config.getInt("wpm", 10);
		wpmSeekBar = (SeekBar)findViewById(R.id.wpmSeekBar);
		// The max is set before the progress, so the stored value is placed within the 0 to 10
		// range.
		wpmSeekBar.setMax(10);
		wpmSeekBar.setProgress(tmp);
		wpmLabel = (TextView)findViewById(R.id.wpm_label);
		wpmLabel.setText(new StringBuilder().append(tmp * 2).append(" WPM").toString());
		tmp = config.getInt("volume", 3);
		volumeSeekBar = (SeekBar)findViewById(R.id.volumeSeekBar);
		volumeSeekBar.setMax(5);
		volumeSeekBar.setProgress(tmp);
		volumeLabel = (TextView)findViewById(R.id.volume_label);
		volumeLabel.setText(tmp == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(tmp).toString());
		tmp = config.getInt("noise", 0);
		noiseSeekBar = (SeekBar)findViewById(R.id.noiseSeekBar);
		noiseSeekBar.setMax(5);
		noiseSeekBar.setProgress(tmp);
		noiseLabel = (TextView)findViewById(R.id.noise_label);
		noiseLabel.setText(tmp == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(tmp).toString());
		tmp = config.getInt("qrm", 0);
		qrmSeekBar = (SeekBar)findViewById(R.id.qrmSeekBar);
		qrmSeekBar.setMax(5);
		qrmSeekBar.setProgress(tmp);
		qrmLabel = (TextView)findViewById(R.id.qrm_label);
		qrmLabel.setText(tmp == 0 ? resource.getString(R.string.turn_off) : new StringBuilder().append(tmp).toString());
	}
}
