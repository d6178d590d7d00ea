/*
 * Turns text queued in the shared config map into generated audio and plays it. The constructor
 * rejects text holding any character code above 256 with a notice; otherwise it clears the queued
 * text and calls start. start acts only when external storage is mounted: it shows the progress
 * dialog and launches a thread. That thread encodes the text at the configured words per minute
 * and generates the audio, while a second thread relays progress to the UI handler. It then writes
 * a matching LRC file, refreshes the file list and starts playback.
 */
package com.syvonix.cwtrainer.listener;

import android.widget.Toast;

import com.syvonix.cwtrainer.AudioUtil;
import com.syvonix.cwtrainer.CharacterUtil;
import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.PlayerUtil;
import com.syvonix.cwtrainer.R;
import com.syvonix.cwtrainer.util.FileUtil;
import com.syvonix.cwtrainer.util.LRCUtil;

import java.util.HashMap;

public class TransHandler {
	
	private MainActivity context;
	
	private LRCUtil lrcUtil;
	
	private String transText = "";
	
	public PlayerUtil playerUtil;
	
	public TransHandler(MainActivity context) {
		this.context = context;
		transText = (String)MainActivity.configMap.get("transText");
		// With nothing queued, no dialog is shown and no thread starts.
		if(transText == null || "".equals(transText))return;
		for(int i=0;i<transText.length();i++){
			if(transText.charAt(i)>256){
				Toast.makeText(context, context.resource.getString(R.string.trans_input_notice), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Clearing the queued text keeps a later handler from converting the same text again.
		MainActivity.configMap.put("transText", "");
		this.start();
	}
	public void start(){
		if(FileUtil.isSDCardMounted()) {
			context.showDialog(MainActivity.PROGRESS_DIALOG);
			try {
				new WavGenThread().start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class WavGenThread extends Thread {

		@Override
		public void run() {
			int speed = (Integer) MainActivity.configMap.get("wpm");
			HashMap<String, Object> retMap = CharacterUtil.getArry(transText, speed, CharacterUtil.SPEED_WORD_MODE);
			if(retMap != null){
				final AudioUtil audioUtil = new AudioUtil(context.getAssets());
				
				// polls the generation progress and pushes it to the UI
				new Thread(){
					public void run(){
						float lastData = 0f;
						while(lastData<0.99){
							try {
								lastData = audioUtil.progress;
								// The cast truncates, so progress 0.456 shows as 45; the UI reads
								// progressValue when updateProgress runs.
								context.progressValue = (int)(lastData*100);
								context.handler.post(context.updateProgress);
								Thread.sleep(50);
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}.start();
				lrcUtil = new LRCUtil(false);
				String path = audioUtil.genAudio((int[]) retMap.get("array"));
				String lrcPath = lrcUtil.writeLrc((String[])retMap.get("lines"), (int[])retMap.get("times"), path, "", String.valueOf(MainActivity.configMap.get("train_mode")));
				context.handler.post(context.updateFileList);
				
				playerUtil = PlayerUtil.newInstance(context);
				playerUtil.play(path, lrcPath);
			}
		}
	}
}
