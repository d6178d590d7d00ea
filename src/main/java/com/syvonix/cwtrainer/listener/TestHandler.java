/*
 * Generates and plays one training exercise. start checks that there are characters to practise
 * and a mounted card, shows the progress dialog and launches WavGenThread. That thread builds the
 * text, converts it to element codes and renders audio with AudioUtil while a second thread feeds
 * its progress to the activity. It then writes the lyric file, refreshes the file list and plays
 * the audio. The practice characters are read from configMap only in the constructor, so this
 * instance never sees later changes.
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
import com.syvonix.cwtrainer.util.Qso;
import com.syvonix.cwtrainer.util.Word;

import java.util.HashMap;

public class TestHandler {
    private MainActivity context;
    private int trainMode = MainActivity.TRAIN_CHAR;
    private String content;
    private int size = 50;
    public PlayerUtil playerUtil;
    private LRCUtil lrcUtil;
    
    public TestHandler(MainActivity context) {
        this.context = context;
        content = (String)MainActivity.configMap.get("content");
    }
    
    public void start() {
    	if(this.content == null || "".equals(this.content)) {
    		Toast.makeText(context,context.resource.getString(R.string.training_no_character),Toast.LENGTH_SHORT).show();      
    	}else if(!FileUtil.isSDCardMounted()){
            Toast.makeText(context,context.resource.getString(R.string.training_no_card),Toast.LENGTH_SHORT).show();
        }else if(FileUtil.isSDCardMounted()) {
            // The progress dialog is shown before generation starts on a worker thread.
            context.showDialog(MainActivity.PROGRESS_DIALOG);
            try{
                new WavGenThread().start();
            }catch(Exception e) {
                e.printStackTrace();
            }  
        }
    }
    
    public void stop() {
        if(this.playerUtil != null) {
            playerUtil.stop();
        }
    }
    
    /**
     * Builds the text for the configured train mode. A mode other than the three handled gives an
     * empty string. A missing train_mode, text_length or note_switch entry throws when unboxed.
     */
    public String getText() {
        String retStr = "";
        trainMode = (Integer)MainActivity.configMap.get("train_mode");
        size = (Integer)MainActivity.configMap.get("text_length");
        int noteSwitch = (Integer)MainActivity.configMap.get("note_switch");
        
        if(trainMode == MainActivity.TRAIN_CHAR) {
        	StringBuffer buffer = new StringBuffer();
            for(int i=0; i<size; i++) {
                // Math.random() is below 1, so the index stays inside content; characters are
                // drawn with repetition.
                double rnd = Math.random() * content.length();
                
                buffer.append(content.charAt((int)rnd));
                // Breaks after positions 5, 10, 15 and so on, so 12 characters come out as groups
                // of 6, 5 and 1.
                if(i%5 == 0 && i != 0) {
                    buffer.append(" \n\r");
                }
            }
            retStr = buffer.toString();
        }else if(trainMode == MainActivity.TRAIN_WORD){
            String[] arry = Word.getText(size);
            String str = arry[0];
            if(str != null) {
                // Keeps the part of each line before "~~~", followed by a space; lines without the
                // marker are dropped, so "abc~~~note" adds "abc ".
                String[] tmp = str.split("\n");
                if(tmp != null && tmp.length>0) {
                    for(int i=0; i<tmp.length; i++) {
                        String line = tmp[i].trim();
                        int indx = line.indexOf("~~~");
                        if(indx != -1) {
                            retStr += line.substring(0,indx) + " ";
                        }
                    }
                }
            }
        }else if(trainMode == MainActivity.TRAIN_QSO) {
            Qso qso = new Qso();
            retStr = qso.next();
            qso.release();
        }
        
        return retStr;
    }
    

    class WavGenThread extends Thread {
        public void run() {
            String str = getText();
            context.anserText = str;
            int speed = (Integer)MainActivity.configMap.get("wpm");
            HashMap<String,Object> retMap= CharacterUtil.getArry(str, speed, CharacterUtil.SPEED_WORD_MODE);

            if(retMap != null) {
                final AudioUtil audioUtil = new AudioUtil(context.getAssets());
                // Polls the generator every 50 ms, scales its progress by 100 and posts the dialog
                // update to the UI thread. It stops once progress reaches 0.99 or on an exception.
                Thread rate = new Thread() {
                    public void run() {
                        float count = 0;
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
                // Audio generation blocks this thread. The returned audio path goes to writeLrc,
                // then the list refresh is posted and playback starts without a lyric path.
                lrcUtil = new LRCUtil(false);
                String path = audioUtil.genAudio((int[])retMap.get("array"));
                lrcUtil.writeLrc((String[])retMap.get("lines"), (int[])retMap.get("times"),path,
                        "",String.valueOf(MainActivity.configMap.get("train_mode")));
                context.handler.post(context.updateFileList);
                playerUtil = PlayerUtil.newInstance(context);
                playerUtil.play(path);
            }
        }
    }
}
