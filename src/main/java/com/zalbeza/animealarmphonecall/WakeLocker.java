package com.zalbeza.animealarmphonecall;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the one wake lock that lets the call screen turn the screen on while the phone sleeps.
 * Alarm takes it before opening CallActivity; both release it, so a release with none held does
 * nothing.
 */
public class WakeLocker {
    private static PowerManager.WakeLock oWakeLock;

    public static void acquire(Context context) {
        // Let go of any lock still held before taking a new one
        release();

        PowerManager oPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        oWakeLock = oPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "animealarmphonecall:call");
        oWakeLock.acquire();
    }

    public static void release() {
        if (oWakeLock != null) oWakeLock.release();
        oWakeLock = null;
    }
}
