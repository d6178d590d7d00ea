/*
 * Shows the outcome of a training round in a full-width dialog-style window: onCreate reads the
 * answer and result strings from the intent's "db" bundle, then writes each into its text view
 * with whitespace collapsed.
 */
package com.syvonix.cwtrainer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

// 训练结果显示窗口
public class ScoreActivity extends Activity {
	private String resultText = null;
	private String answerText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left-icon feature is requested before setContentView, as Android requires; the icon
		// itself is set only once the content exists.
		getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.score_dialog);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.setting_content);
		LayoutParams wl = this.getWindow().getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(wl);
		setTitle(R.string.score_dialog_title);
		initCompant();
		setResult();
	}

	/**
	 * A null or blank string is skipped, so that view keeps whatever text the layout gives it.
	 */
	private void setResult(){
		TextView answer = (TextView) this.findViewById(R.id.answer);
		TextView result = (TextView) this.findViewById(R.id.result);
		
		if( answerText!= null && !"".equals(answerText.trim())){
			// Line breaks and tabs (the keyboard's Space) become spaces and runs of spaces collapse
			// to one, so "A\nB \t C" becomes "A B C".
			answerText = answerText.replaceAll("\\s", " ");
			answerText = answerText.replaceAll("( )+", " ");
			answer.setText(answerText);
		}
		if(resultText != null && !"".equals(resultText.trim())){
			resultText = resultText.replaceAll("\\s", " ");
			resultText = resultText.replaceAll("( )+", " ");
			result.setText(resultText);
		}
	}

	private void initCompant() {
		// The launching intent must carry a bundle under "db"; without one, bundle is null and the
		// reads below throw.
		Bundle bundle = getIntent().getBundleExtra("db");
		resultText = bundle.getString("resultText");
		answerText = bundle.getString("answerText");
	}
	
	
}
