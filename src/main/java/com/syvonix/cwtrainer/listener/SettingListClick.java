/*
 * Opens the settings screen that matches a tapped row of the settings list: rows 0 to 3 start
 * activities and row 4 shows the main activity's dialog 9.
 */
package com.syvonix.cwtrainer.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvonix.cwtrainer.AudioSettingActivity;
import com.syvonix.cwtrainer.ContentSettingActivity;
import com.syvonix.cwtrainer.ExtSettingActivity;
import com.syvonix.cwtrainer.MainActivity;
import com.syvonix.cwtrainer.TextLengthDialog;

public class SettingListClick implements AdapterView.OnItemClickListener {
    private MainActivity context;
    
    public SettingListClick(MainActivity context) {
        this.context = context;
    }

    /**
     * Row positions must match the order of the settings list. Only row 3 is started for a result.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int indx, long id) {
        if(indx == 0) {
            Intent intent = new Intent(context, AudioSettingActivity.class);
            context.startActivity(intent);
        }else if(indx == 1){
            Intent intent = new Intent(context, ContentSettingActivity.class);
            context.startActivity(intent);
        }else if(indx == 2){
            Intent intent = new Intent(context, TextLengthDialog.class);
            context.startActivity(intent);
        }else if(indx == 3){
            Intent intent = new Intent(context, ExtSettingActivity.class);
            // The result comes back to the main activity under ACT_EXTSETTING_REQ_CODE.
            context.startActivityForResult(intent, MainActivity.ACT_EXTSETTING_REQ_CODE);
        }else if(indx == 4){
            // Positions above 4 do nothing.
            context.showDialog(9);
        }
    }

}
