/*
 * Shows a management menu when a saved file row is tapped and carries out the chosen action on
 * that file. The file is found as /sdcard/CW_Trainer/ plus the activity's filesPath entry at the
 * tapped position. The order of the menu items must match cases 0 to 3: play, dialog 2, delete,
 * set as ringtone. Playback and the ringtone work run on new threads, and the dialog is dismissed
 * after any choice.
 */
package com.syvonix.cwtrainer.listener;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.PlayerUtil;
import com.syvonix.cwtrainer.R;

public class FileListClick implements AdapterView.OnItemClickListener {
    private MainActivity context;
    
    public FileListClick(MainActivity context) {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> arg0, View view, int indx, long id) {
        new AlertDialog.Builder(context)
        .setTitle(context.resource.getString(R.string.file_dialog_title))
        .setItems(context.resource.getStringArray(R.array.file_manage_dialog_items), new DialogClickHandler(indx)).show();
    }
    
    /**
     * Keeps the tapped row position so the menu choice, made later, acts on that file.
     */
    class DialogClickHandler implements DialogInterface.OnClickListener {
        int indx = 0;
        
        public DialogClickHandler(int indx) {
            this.indx = indx;
        }
        
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
            case 0    :        
                // Switches to the first tab, then plays the file with a lyric path made by
                // replacing ".mor" with ".lrc" in its path.
                context.tabHost.setCurrentTab(0);
                final String wavPath = "/sdcard/CW_Trainer/" + context.filesPath[indx]; 
                new Thread() {
                    public void run() {
                        PlayerUtil.newInstance(context).play(wavPath,wavPath.replace(".mor", ".lrc"));
                    }
                }.start();
            break;
            case 1    :
                // Dialog 2 is shown without an argument, so the chosen row is left on the activity
                // in tmpIndex.
                context.tmpIndex = indx;
                context.showDialog(2);
            break;
            case 2    :
                context.fileUtil.delFile("/sdcard/CW_Trainer/" + context.filesPath[indx]);
                context.updateFileList(context.fileList);
            break;
            case 3    :
                new Thread() {
                    public void run() {
                        String ringFilePath = context.fileUtil.copyToRingDir("/sdcard/CW_Trainer/" + context.filesPath[indx]); 
                        Log.e("TESTE","==============================================="+ ringFilePath);
                        // Registers the copy with the media store, flagged only as a ringtone, and
                        // makes the returned Uri the default ringtone.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, ringFilePath);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE , true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION ,false);
                        values.put(MediaStore.Audio.Media.IS_ALARM , false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC , false);
                        Uri uri=MediaStore.Audio.Media.getContentUriForPath(ringFilePath);
                        Uri newUri=context.getContentResolver().insert(uri, values);
                        RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE, newUri); 
                    }
                }.start();
            break;
            }
            dialog.dismiss();
        }
        
    }
    

}
