/*
 * Handles the start button: each click re-reads the practice characters, checks them and the card,
 * shows the progress dialog and starts WavGenThread. That thread builds the text, converts it to
 * element codes and renders audio with AudioUtil while a polling thread reports progress. It then
 * writes the lyric file, with notes when note_switch is set, refreshes the file list and plays
 * both files. play and ReadMPStatus step through lyric lines as PlayerUtil.player advances; play
 * needs the lrcUtil and playerUtil that WavGenThread creates.
 */
package com.syvonix.cwtrainer.listener;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvonix.cwtrainer.AudioUtil;
import com.syvonix.cwtrainer.CharacterUtil;
import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.PlayerUtil;
import com.syvonix.cwtrainer.R;
import com.syvonix.cwtrainer.util.FileUtil;
import com.syvonix.cwtrainer.util.LRCUtil;
import com.syvonix.cwtrainer.util.Qso;
import com.syvonix.cwtrainer.util.Word;

import java.util.HashMap;

public class TrainStartBtnListener implements View.OnClickListener {
    private MainActivity context;
    private int trainMode = MainActivity.TRAIN_CHAR;
    private String content;
    private String consoleText;
    private int size = 50;
    public PlayerUtil playerUtil;
    private LRCUtil lrcUtil;
    
    /**
     * Playback position and lyric state shared between play and ReadMPStatus; cIndex is the line
     * currently shown.
     */
    private int cTime = 0;
    private int[] times = null;
    private String[] lines = null;
    private int cIndex = 0;
    
    public TrainStartBtnListener(MainActivity context) {
        this.context = context;
        content = (String)MainActivity.configMap.get("content");
    }

    @Override
    public void onClick(View v) {
    	content = (String)MainActivity.configMap.get("content");
        if(content == null  || "".equals(content)) {
    		Toast.makeText(context,context.resource.getString(R.string.training_no_character),Toast.LENGTH_SHORT).show();      
    	}else if(!FileUtil.isSDCardMounted()){
            Toast.makeText(context,context.resource.getString(R.string.training_no_card),Toast.LENGTH_SHORT).show();
        }else if(FileUtil.isSDCardMounted()) {
            context.showDialog(MainActivity.PROGRESS_DIALOG);
            new WavGenThread().start();
        }
    }

    /**
     * Returns the text to render and sets consoleText to the text for display. In word mode with
     * notes switched on, that is the second element from Word.getText; otherwise it is the
     * rendered text itself. Missing config entries throw on unboxing. An unhandled mode returns an
     * empty string and leaves consoleText unchanged.
     */
    public String getText() {
        String retStr = "";
        trainMode = (Integer)MainActivity.configMap.get("train_mode");
        size = (Integer)MainActivity.configMap.get("text_length");
        int noteSwitch = (Integer)MainActivity.configMap.get("note_switch");
        
        
        if(trainMode == MainActivity.TRAIN_CHAR) {
        	StringBuffer buffer = new StringBuffer();
            for(int i=0; i<size; i++) {
                double rnd = Math.random() * content.length();
                
                buffer.append(content.charAt((int)rnd));
                // Inserts a break after positions 5, 10, 15 and so on: 12 characters become groups
                // of 6, 5 and 1.
                if(i%5 == 0 && i != 0) {
                    buffer.append(" \n\r");
                }
            }
            retStr = buffer.toString();
            consoleText = retStr;
        }else if(trainMode == MainActivity.TRAIN_WORD){
            String[] arry = Word.getText(size);
            retStr = arry[0];
            if(noteSwitch != 0) { //看笔记
                consoleText  = arry[1];
            }else {
                consoleText = retStr;
            }
        }else if(trainMode == MainActivity.TRAIN_QSO) {
            Qso qso = new Qso();
            retStr = qso.next();
            qso.release();
            consoleText = retStr;
        }
        
        return retStr;
    }
    
    public void play(String wavPath,String lrcPath) {
        // Only when the lyric file parses are its times and lines taken from LRCUtil's static
        // fields and the line follower started; the audio plays either way.
        boolean bln = lrcUtil.paser(lrcPath);
        if(bln == true) {
            times = LRCUtil.times;
            lines = LRCUtil.lrcText;
            new ReadMPStatus().start();
        }
        playerUtil.play(wavPath);
    }
    
    
    class WavGenThread extends Thread {
        public void run() {
            
            String str = getText();
            int speed = (Integer)MainActivity.configMap.get("wpm");
            HashMap<String,Object> retMap= CharacterUtil.getArry(str, speed, CharacterUtil.SPEED_WORD_MODE);

            if(retMap != null) {
                final AudioUtil audioUtil = new AudioUtil(context.getAssets());
                Thread rate = new Thread() {
                    public void run() {
                        float count = 0;
                        // Polls progress every 50 ms and posts it scaled by 100, until it reaches
                        // 0.99 or an exception ends the loop.
                        while(count<0.99) {
                            try{
                                count = audioUtil.progress;
                                context.progressValue = (int)(count*100);
                                context.handler.post(context.updateProgress);
                                Thread.sleep(50);
                            }catch(Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                };
                rate.start();  
                int noteSwitch = (Integer)MainActivity.configMap.get("note_switch");
                // Notes go into the lyric file only when note_switch is non-zero.
                lrcUtil = new LRCUtil(noteSwitch != 0);
                String path = audioUtil.genAudio((int[])retMap.get("array"));
                String lrcPath = lrcUtil.writeLrc((String[])retMap.get("lines"), (int[])retMap.get("times"),path,
                        "",String.valueOf(MainActivity.configMap.get("train_mode")));
                context.handler.post(context.updateFileList);
                playerUtil = PlayerUtil.newInstance(context);
                playerUtil.play(path,lrcPath);
            }
        }
    }
    
    /**
     * Shows the first two lines, then, while the player runs, compares its position with the next
     * line's time every 50 ms. It moves down at most one line per poll.
     */
    class ReadMPStatus extends Thread {
        public void run() {
            if(lines == null || lines.length ==0) {
                return ;
            }
            context.lrcAboveText = lines[0];
            if(lines.length>1) {
                context.lrcBelowText =  lines[1];
            }else {
                context.lrcBelowText = "";
            }
            
            context.handler.post(context.updateLrcView);

            while(PlayerUtil.player.isPlaying()) {
                try{
                    cTime = PlayerUtil.player.getCurrentPosition();
                    Log.i("CW","当前播放时间"+cTime);
                    int indx = cIndex;
                    if(indx < times.length) {
                        if(cIndex+1 == times.length) { //最后一行
                            indx = cIndex;
                        }else if(cTime > times[cIndex+1]-100){//已到下一行的时间
                            indx = cIndex + 1;
                        }
                    }
                    if(indx != cIndex) {
                        //索引变化，更新显示
                        cIndex = indx;
                        context.lrcAboveText =  lines[cIndex];
                        if(cIndex + 1 < lines.length) {
                            context.lrcBelowText = lines[cIndex+1];
                        }else {
                            context.lrcBelowText = "";
                        }
                        
                        context.handler.post(context.updateLrcView);
                    }
                    Thread.sleep(50);
                }catch(Exception e) {
                    // An exception is logged and polling continues while the player runs.
                    e.printStackTrace();
                }
            }
        }
    }
}
