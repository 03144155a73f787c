/*
 * Exercises the incoming-call screen. It covers how a delivered alarm opens the screen and takes
 * the wake lock, how the screen rings with the selected caller, and what accept, decline, BACK and
 * a plain pause do. Ringing is read through the Vibrator and MediaPlayer shadows and through
 * oPlayers, whose order follows player creation.
 */
package com.zalbeza.animealarmphonecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class CallActivityTest extends AppTestBase {

    boolean fVibrating() {
        return shadowOf((Vibrator) oApp.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * The index follows creation order in oPlayers; 0 is the ring of the first CallActivity built
     * in the test.
     */
    ShadowMediaPlayer.State fState(int nPlayer) {
        return shadowOf(oPlayers.get(nPlayer)).getState();
    }

    @Test
    public void deliveredAlarmOpensTheCallOnlyWhileActive() throws Exception {
        fPut("isActive", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The PendingIntent is kept so it can be delivered twice under different prefs; peek
        // leaves the alarm scheduled.
        PendingIntent oAlarm = fAlarms().peekNextScheduledAlarm().operation;

        oAlarm.send();
        ShadowLooper.idleMainLooper();
        Intent oCall = shadowOf(oApp).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), oCall.getComponent().getClassName());
        // An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((oCall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PowerManager.WakeLock oLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(oLock);
        assertTrue(oLock.isHeld());

        // With the alarm turned off, the same delivery must start nothing and must let go of the
        // lock taken above.
        fPut("isActive", 0);
        oAlarm.send();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(oApp).getNextStartedActivity());
        assertFalse(oLock.isHeld());
    }

    @Test
    public void callRingsWithTheSelectedCaller() {
        // Built with no selected caller in prefs, so the call falls back to caller 1.
        CallActivity oCall = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals("bgcall1", fImage(oCall, R.id.imgBackground));
        assertEquals("caller1", fImage(oCall, R.id.imgCaller));
        assertEquals("Asuna is calling . . .", ShadowToast.getTextOfLatestToast());
        assertTrue(fVibrating());
        AudioManager oAudio = (AudioManager) oApp.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(oAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), oAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, oPlayers.size());
        assertTrue(fPlays(oPlayers.get(0), R.raw.ring1));
        assertEquals(ShadowMediaPlayer.State.STARTED, fState(0));
        assertTrue(oPlayers.get(0).isLooping());
        assertTrue((oCall.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void acceptStopsRingingAndPlaysTheVoiceOnce() {
        CallActivity oCall = Robolectric.buildActivity(CallActivity.class).setup().get();
        fTap(oCall, R.id.btnCallAccept);
        assertFalse(fShown(oCall, R.id.btnCallAccept));
        assertFalse(fShown(oCall, R.id.btnCallDecline));
        assertTrue(fShown(oCall, R.id.btnCallClose));
        assertFalse(fVibrating());
        // END means the ring player was released, not just paused; the voice is a second player at
        // index 1.
        assertEquals(ShadowMediaPlayer.State.END, fState(0));
        MediaPlayer oVoice = oPlayers.get(1);
        assertTrue(fPlays(oVoice, R.raw.call1));
        assertEquals(ShadowMediaPlayer.State.STARTED, fState(1));
        assertFalse(oVoice.isLooping());

        fTap(oCall, R.id.btnCallClose);
        assertEquals(1, fGet("callTriggered"));
        assertTrue(oCall.isFinishing());
    }

    @Test
    public void declineOrBackEndsTheCallAndReturnsToTheMainScreen() {
        // A lock is taken first so the test can see the decline path release it.
        WakeLocker.acquire(oApp);
        ActivityController<CallActivity> oController = Robolectric.buildActivity(CallActivity.class).setup();
        fTap(oController.get(), R.id.btnCallDecline);
        assertEquals(1, fGet("callTriggered"));
        assertTrue(oController.get().isFinishing());
        // Vibration, ring and lock are checked only after pause, so they are expected to stop when
        // the finishing screen pauses rather than on the tap itself.
        oController.pause();
        assertFalse(fVibrating());
        assertEquals(ShadowMediaPlayer.State.END, fState(0));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MainActivity.class.getName(), shadowOf(oApp).getNextStartedActivity().getComponent().getClassName());

        fPut("callTriggered", 0);
        oController = Robolectric.buildActivity(CallActivity.class).setup();
        fBack(oController.get());
        assertEquals(1, fGet("callTriggered"));
        assertTrue(oController.get().isFinishing());
        oController.pause();
        // The second screen's ring is player 1, because player 0 belonged to the first screen.
        assertEquals(ShadowMediaPlayer.State.END, fState(1));
        assertEquals(MainActivity.class.getName(), shadowOf(oApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherPauseKeepsRinging() {
        ActivityController<CallActivity> oController = Robolectric.buildActivity(CallActivity.class).setup();
        // A pause while the screen is not finishing must leave the ring going and open nothing.
        oController.pause();
        assertTrue(fVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, fState(0));
        assertNull(shadowOf(oApp).getNextStartedActivity());
        oController.resume();
        // Resuming must not create a second ring player.
        assertEquals(1, oPlayers.size());
    }
}
