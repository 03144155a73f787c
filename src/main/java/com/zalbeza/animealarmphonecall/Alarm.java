package com.zalbeza.animealarmphonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Call screen opens only when isActive is 1. The lock taken for it stays held until CallActivity
 * ends the call; any other broadcast releases it.
 */
public class Alarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences oPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(oPrefs.getInt("isActive", 0 ) == 1) {

            WakeLocker.acquire(context);
            Intent oIntent = new Intent(context, CallActivity.class);
            oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(oIntent);
        } else {
            WakeLocker.release();
        }
    }
}
