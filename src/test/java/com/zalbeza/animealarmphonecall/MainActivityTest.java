/*
 * Drives the main screen through its buttons. The tests cover opening with and without an active
 * alarm, setting the time and the days, turning the alarm off, opening the scene screen, the BACK
 * exit dialog and the action count that brings up an interstitial. Results are read from prefs,
 * with -1 for unset keys, and from the shadowed alarms, toasts, dialogs and ad log.
 */
package com.zalbeza.animealarmphonecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestBase {

    /**
     * setup runs create, start, resume and makes the views visible, so isShown and clicks behave
     * as on screen.
     */
    MainActivity fMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openShowsBackgroundAndBannerAndReschedulesAnActiveAlarm() {
        MainActivity oMain = fMain();
        // One of five backgrounds, so the pattern accepts any of bgmain1 to bgmain5.
        assertTrue(fImage(oMain, R.id.imgBackground).matches("bgmain[1-5]"));
        assertTrue(fAdLogged("show BANNER_VIEW in view appodealBannerView on MainActivity"));
        assertFalse(fShown(oMain, R.id.btnTurnOff));
        // Prefs here hold no isActive, so nothing is scheduled.
        assertNull(fAlarms().peekNextScheduledAlarm());

        fPut("isActive", 1);
        oMain = fMain();
        assertTrue(fShown(oMain, R.id.btnTurnOff));
        assertNotNull(fAlarms().peekNextScheduledAlarm());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("will call you in...\n"));
    }

    @Test
    public void setTimeSavesAndSchedulesAndCancelSavesNothing() {
        MainActivity oMain = fMain();
        fTap(oMain, R.id.btnSetTime);
        TimePicker oPicker = (TimePicker) oMain.findViewById(R.id.timePicker);
        assertTrue(oPicker.isShown());
        assertFalse(fShown(oMain, R.id.btnStarto));
        // 8:30 is what the picker shows when no time has been saved.
        assertEquals(8, oPicker.getHour());
        assertEquals(30, oPicker.getMinute());

        oPicker.setHour(7);
        oPicker.setMinute(15);
        fTap(oMain, R.id.btnSetTimeOk);
        assertEquals(1, fGet("isActive"));
        assertEquals(7, fGet("alarmHour"));
        assertEquals(15, fGet("alarmMinute"));
        assertNotNull(fAlarms().peekNextScheduledAlarm());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("will call you in"));
        // After OK the picker hides and the turn-off button shows, because the alarm is now
        // active.
        assertFalse(oPicker.isShown());
        assertTrue(fShown(oMain, R.id.btnTurnOff));

        // The picker shows the saved time; cancel keeps it
        fTap(oMain, R.id.btnSetTime);
        assertEquals(7, oPicker.getHour());
        oPicker.setHour(9);
        fTap(oMain, R.id.btnSetTimeCancel);
        assertEquals(7, fGet("alarmHour"));
        assertFalse(oPicker.isShown());
        assertTrue(fShown(oMain, R.id.btnSetTime));
    }

    @Test
    public void setDaysFlipsADayAndHidesTheButtons() {
        MainActivity oMain = fMain();
        fTap(oMain, R.id.btnSetDays);
        // A day button's image ends in yes while that day is on; Monday starts out on.
        assertEquals("btnmondayyes", fImage(oMain, R.id.btnMonday));
        assertTrue(fShown(oMain, R.id.btnSunday));

        fTap(oMain, R.id.btnFriday);
        // One tap turns Friday off and stores 0; a second tap turns it back on and stores 1.
        assertEquals(0, fGet("alarmFriday"));
        assertEquals("btnfriday", fImage(oMain, R.id.btnFriday));
        fTap(oMain, R.id.btnFriday);
        assertEquals(1, fGet("alarmFriday"));
        assertEquals("btnfridayyes", fImage(oMain, R.id.btnFriday));

        fTap(oMain, R.id.btnSetDaysOk);
        assertFalse(fShown(oMain, R.id.btnMonday));
        assertFalse(fShown(oMain, R.id.btnSetDaysOk));
        assertTrue(fShown(oMain, R.id.btnSetDays));
    }

    @Test
    public void turnOffCancelsTheAlarm() throws Exception {
        fPut("isActive", 1);
        MainActivity oMain = fMain();
        fTap(oMain, R.id.btnTurnOff);
        assertEquals(0, fGet("isActive"));
        // A null peek shows that the scheduled alarm was cancelled, not only marked inactive.
        assertNull(fAlarms().peekNextScheduledAlarm());
        assertFalse(fShown(oMain, R.id.btnTurnOff));
        assertEquals("Alarm Call is turned off", ShadowToast.getTextOfLatestToast());

        // A new time on the same screen still rings
        fTap(oMain, R.id.btnSetTime);
        fTap(oMain, R.id.btnSetTimeOk);
        // Delivering the new alarm checks that the receiving path still runs after the earlier
        // cancel.
        fAlarms().peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(CallActivity.class.getName(), shadowOf(oApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startoOpensTheSceneScreen() {
        MainActivity oMain = fMain();
        fTap(oMain, R.id.btnStarto);
        assertEquals(SelectActivity.class.getName(), shadowOf(oMain).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the scene screen also hides the banner, as the ad log shows.
        assertTrue(fAdLogged("hide BANNER on MainActivity"));
    }

    @Test
    public void backAsksBeforeLeavingUntilStopShowingThis() {
        MainActivity oMain = fMain();
        fBack(oMain);
        AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Done Setting Up ASUNA?", shadowOf(oDialog).getTitle());
        assertFalse(oMain.isFinishing());
        // OK leaves for the store page
        fAnswer(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(oMain.isFinishing());
        Intent oStore = shadowOf(oMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, oStore.getAction());
        assertTrue(oStore.getData().toString().endsWith("id=com.zalbeza.animealarmphonecall"));

        oMain = fMain();
        fBack(oMain);
        // Negative leaves without writing deActivatedExit, so -1 is expected.
        fAnswer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(oMain.isFinishing());
        assertEquals(-1, fGet("deActivatedExit"));

        oMain = fMain();
        fBack(oMain);
        oDialog = ShadowAlertDialog.getLatestAlertDialog();
        fAnswer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(oMain.isFinishing());
        // Positive stores deActivatedExit = 1 before leaving.
        assertEquals(1, fGet("deActivatedExit"));

        oMain = fMain();
        fBack(oMain);
        assertTrue(oMain.isFinishing());
        // No new dialog was built, so BACK now finishes straight away.
        assertSame(oDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fourthCountedActionShowsAnInterstitialOneSecondAfterAReschedule() {
        fPut("isActive", 1);
        // Starting at 2, set days OK brings the count to 3 and set time OK brings it to 4.
        fPut("actionsToAd", 2);
        MainActivity oMain = fMain();
        fTap(oMain, R.id.btnSetDays);
        fTap(oMain, R.id.btnSetDaysOk);
        // Idling a second here lets any delayed work from the first action run before the next
        // step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, fGet("actionsToAd"));

        fTap(oMain, R.id.btnSetTime);
        fTap(oMain, R.id.btnSetTimeOk);
        assertEquals(4, fGet("actionsToAd"));
        // At four the interstitial is not shown at once; it comes one second later, and the count
        // returns to 0 at that point.
        assertFalse(fAdLogged("show INTERSTITIAL on MainActivity"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, fGet("actionsToAd"));
        assertTrue(fAdLogged("show INTERSTITIAL on MainActivity"));
    }
}
