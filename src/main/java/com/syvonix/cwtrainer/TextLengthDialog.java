/*
 * Lets the user pick how many characters a played training text holds, from 1 to 500, with a seek
 * bar whose label shows the chosen length. onCreate must load the preferences before initCompant
 * reads the saved value, and regEvent runs last. OK saves the choice to both the "config"
 * preferences and MainActivity.configMap, while Cancel closes without saving anything.
 */
package com.syvonix.cwtrainer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

// 设置音频文本播放的字数长度窗口
public class TextLengthDialog extends Activity {
	private SharedPreferences config = null;
	private SeekBar seekBar = null;
	private TextView textLengthLabel = null;
	private Button btnOk = null;
	private Button btnCancel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.text_length_dialog);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.setting_length);
		LayoutParams wl = this.getWindow().getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(wl);
		setTitle(R.string.text_length_setting);
		getConfig();
		initCompant();
		regEvent();
	}

	public void regEvent() {
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The label shows progress plus one, so progress 0 reads 1 and progress 499 reads
				// 500.
				textLengthLabel.setText(String.valueOf(progress + 1));
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor edit = config.edit();
				// Preferences keep the raw progress, but configMap gets the length itself:
				// progress 49 is stored as 49 and put as 50.
				edit.putInt("text_length", seekBar.getProgress());
				edit.commit();
				MainActivity.configMap.put("text_length",
						seekBar.getProgress() + 1);
				finish();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void getConfig() {
		config = getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private void initCompant() {
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		seekBar = (SeekBar) findViewById(R.id.textLengthSeekBar);
		// With a maximum of 499 the lengths run from 1 to 500; the default progress of 99 means a
		// length of 100.
		seekBar.setMax(499);
		// 保存的是进度值，显示的长度为进度值加一
		seekBar.setProgress(config.getInt("text_length", 99));

		textLengthLabel = (TextView) findViewById(R.id.textLength_label);
		// The seek bar listener is registered only later in regEvent, so the setProgress above
		// does not update the label; it is set here directly.
		textLengthLabel.setText(String.valueOf(config.getInt("text_length",
				99) + 1));
	}
}
