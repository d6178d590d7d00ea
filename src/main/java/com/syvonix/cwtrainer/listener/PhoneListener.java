/*
 * Stops the main activity's player when an incoming call starts ringing; other call states, and a
 * player not yet created, are ignored.
 */
package com.syvonix.cwtrainer.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syvonix.cwtrainer.MainActivity;

public class PhoneListener extends PhoneStateListener {
    private MainActivity context ;
    
    public PhoneListener(MainActivity context) {
        this.context = context;
    }
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if(state == TelephonyManager.CALL_STATE_RINGING) {
            if(context.playerUtil != null) {
                context.playerUtil.stop();
            }
        }
    }

}
