/*
 * Runs the app as a hand-driven session: it opens the launcher activity, then performs each
 * space-separated step from the taps property and prints what a user would see after each one.
 * fStep turns one step into a click, a picker change, BACK, a dialog answer, a relaunch or an
 * alarm delivery. fSettle and fOpen keep oStack in the order Android uses, opening started
 * activities and closing finished ones. fPrint reports the screen, its views, the dialog, new
 * toasts, the alarm, vibration, sound, the wake lock and new ad log lines. A step that cannot be
 * done ends the run with a message rather than a failure.
 */
package com.zalbeza.animealarmphonecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, the way a phone's launcher does, then runs the steps in
 * -Dtaps and prints what the screen shows after each one. Run with
 * mvn -q test -Dtest=Start -Dtaps="btnSetTime time=6:45 btnSetTimeOk" [-Ddays=N]
 */
public class Start extends AppTestBase {
    /**
     * The head of the deque is the front screen, since push and peek both work at the head.
     */
    Deque<ActivityController<? extends Activity>> oStack = new ArrayDeque<>();
    /**
     * Counts of what has already been printed, so each print shows only toasts and ad log lines
     * that are new since the last step.
     */
    int nToastsSeen, nAdLinesSeen;
    /**
     * Collects intents that left the app since the last print, such as the store page.
     */
    String oLeft = "";
    /**
     * Kept so that the launch step replays the same intent used at start.
     */
    Intent oLaunch;

    @Test
    public void run() throws Exception {
        // Install the app, today or -Ddays=N days ago; the host plays every raw sound (AppTestBase)
        fInstalledDaysAgo(Integer.parseInt(System.getProperty("days", "0")));

        // Launch the activity that the manifest names for MAIN/LAUNCHER
        oLaunch = oApp.getPackageManager().getLaunchIntentForPackage(oApp.getPackageName());
        fOpen(oLaunch);
        fPrint("launch");

        // An unset property trims to an empty string, which splits into one empty step that is
        // skipped below.
        for (String oStep : System.getProperty("taps", "").trim().split("\\s+")) {
            if (oStep.isEmpty()) continue;
            // fStep throws IllegalStateException when a step cannot be done on the current screen;
            // catching that type ends the run with a message, while other exceptions still fail
            // the test.
            try {
                fStep(oStep);
            } catch (IllegalStateException e) {
                System.out.println("== " + oStep + ": " + e.getMessage() + ", stopped here");
                return;
            }
            // One second of the host's time after each step
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Delayed work, such as the interstitial shown a second after a reschedule, may start
            // or finish screens, so the stack is settled again.
            fSettle();
            fPrint(oStep);
        }
    }

    void fStep(String oStep) throws Exception {
        // Null once every screen has closed, which each case that needs a screen checks for.
        Activity oActivity = oStack.isEmpty() ? null : oStack.peek().get();
        AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Every time= step maps to one case; other steps switch on their own text.
        switch (oStep.startsWith("time=") ? "time=" : oStep) {
            case "time=":
                // Turn the time picker on screen to H:MM, as a user does
                TimePicker oPicker = oActivity == null ? null : (TimePicker) oActivity.findViewById(R.id.timePicker);
                if (oPicker == null || !oPicker.isShown()) throw new IllegalStateException("timePicker is not on screen");
                // time=6:45 gives hour 6 and minute 45.
                String[] oTime = oStep.substring(5).split(":");
                oPicker.setHour(Integer.parseInt(oTime[0]));
                oPicker.setMinute(Integer.parseInt(oTime[1]));
                break;
            case "launch":
                // The app's icon: the same launch intent, whether or not the app has closed
                fOpen(oLaunch);
                break;
            case "back":
                if (oActivity == null) throw new IllegalStateException("no screen is open");
                fBack(oActivity);
                break;
            case "positive":
            case "negative":
            case "neutral":
                if (oDialog == null || !oDialog.isShowing()) throw new IllegalStateException("no dialog on screen");
                int nWhich = oStep.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                        : oStep.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                fAnswer(nWhich);
                break;
            case "alarm":
                // Deliver the alarm that the app set with AlarmManager
                ShadowAlarmManager.ScheduledAlarm oAlarm = fAlarms().getNextScheduledAlarm();
                if (oAlarm == null) throw new IllegalStateException("no alarm is set");
                oAlarm.operation.send();
                break;
            default:
                if (oActivity == null) throw new IllegalStateException("no screen is open");
                // getIdentifier returns 0 for a name with no id resource, which is then reported
                // as not on screen.
                int nId = oApp.getResources().getIdentifier(oStep, "id", oApp.getPackageName());
                View oView = nId == 0 ? null : oActivity.findViewById(nId);
                if (oView == null || !oView.isShown()) throw new IllegalStateException(oStep + " is not on screen");
                oView.performClick();
        }
        // Runs the work the step posted, then lets fSettle open or close screens as a result.
        ShadowLooper.idleMainLooper();
        fSettle();
    }

    // Creates the activities that the app started and closes the ones that finished, as the host does
    void fSettle() throws Exception {
        // Repeats until a pass neither opens nor closes a screen, because each change can start or
        // finish another.
        boolean bChanged = true;
        while (bChanged) {
            bChanged = false;
            Intent oIntent = shadowOf(oApp).getNextStartedActivity();
            if (oIntent != null) {
                bChanged = true;
                fOpen(oIntent);
            } else if (!oStack.isEmpty() && oStack.peek().get().isFinishing()) {
                bChanged = true;
                ActivityController<? extends Activity> oTop = oStack.pop();
                oTop.pause();
                ShadowLooper.idleMainLooper();
                Intent oNext = shadowOf(oApp).getNextStartedActivity();
                // If the pause started a screen, that one comes to the front; otherwise the screen
                // beneath returns through restart and resume. For example, declining a call starts
                // MainActivity during the pause.
                if (oNext != null) fOpen(oNext);
                else if (!oStack.isEmpty()) oStack.peek().restart().resume();
                // Stop and destroy come last, after the next screen is in front, as on a device.
                oTop.stop().destroy();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings("unchecked")
    void fOpen(Intent oIntent) throws Exception {
        // An intent without a component, such as ACTION_VIEW for the store, leaves the app; it is
        // noted for the next print and no screen opens.
        if (oIntent.getComponent() == null) {
            oLeft += "leaves the app for: " + oIntent.getAction() + " " + oIntent.getData() + "\n";
            return;
        }
        Class<? extends Activity> oClass = (Class<? extends Activity>) Class.forName(oIntent.getComponent().getClassName());
        // The screen on top, if still in front, pauses and then stops under the new one
        boolean bCovers = !oStack.isEmpty() && oStack.peek().get().isResumed();
        if (bCovers) oStack.peek().pause();
        // setup takes the new screen through create, start, resume and visible, between the old
        // screen's pause and stop.
        ActivityController<? extends Activity> oController = Robolectric.buildActivity(oClass, oIntent).setup();
        if (bCovers) oStack.peek().stop();
        oStack.push(oController);
    }

    void fPrint(String oStep) throws Exception {
        System.out.print("== after " + oStep + "\n" + oLeft);
        oLeft = "";
        if (oStack.isEmpty()) {
            System.out.println("screen: none, the app has closed");
        } else {
            Activity oActivity = oStack.peek().get();
            System.out.println("screen: " + oActivity.getClass().getSimpleName());
            StringBuilder oViews = new StringBuilder();
            fViews(oActivity.findViewById(android.R.id.content), oViews);
            System.out.println("views:" + oViews);
        }
        AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
        if (oDialog != null && oDialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(oDialog).getTitle() + " | " + shadowOf(oDialog).getMessage());
            int[] nButtons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
            String[] oNames = {"positive", "negative", "neutral"};
            for (int i = 0; i < 3; i++) {
                Button oButton = oDialog.getButton(nButtons[i]);
                if (oButton != null && oButton.getVisibility() == View.VISIBLE)
                    System.out.println("  " + oNames[i] + ": " + oButton.getText());
            }
        }
        // Only a toast added since the last print is shown, with line breaks flattened to keep it
        // on one line.
        if (ShadowToast.shownToastCount() > nToastsSeen) System.out.println("toast: " + ShadowToast.getTextOfLatestToast().replace("\n", " "));
        nToastsSeen = ShadowToast.shownToastCount();
        ShadowAlarmManager.ScheduledAlarm oAlarm = fAlarms().peekNextScheduledAlarm();
        System.out.println("alarm: " + (oAlarm == null ? "none"
                : new SimpleDateFormat("EEEE yyyy-MM-dd HH:mm:ss").format(oAlarm.triggerAtTime)));
        Vibrator oVibrator = (Vibrator) oApp.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("vibrating: " + shadowOf(oVibrator).isVibrating());
        StringBuilder oSounds = new StringBuilder();
        for (MediaPlayer oPlayer : oPlayers) {
            // Only players in STARTED count; released or stopped ones are left out.
            if (shadowOf(oPlayer).getState() == ShadowMediaPlayer.State.STARTED) oSounds.append(" ").append(fRawName(oPlayer));
        }
        System.out.println("sound:" + (oSounds.length() == 0 ? " none" : oSounds));
        PowerManager.WakeLock oLock = ShadowPowerManager.getLatestWakeLock();
        // The most recent lock created, reported as held only while it is held.
        System.out.println("wake lock held: " + (oLock != null && oLock.isHeld()));
        List<ShadowLog.LogItem> oAds = ShadowLog.getLogsForTag("Appodeal");
        // Advances nAdLinesSeen past each line printed, so no line repeats in a later step.
        for (; nAdLinesSeen < oAds.size(); nAdLinesSeen++) System.out.println("ad: " + oAds.get(nAdLinesSeen).msg);
    }

    // Each view with an id of the app's that is on screen, with the drawable an image view shows
    void fViews(View oView, StringBuilder oOut) {
        // isShown is false for a hidden view and for any view under a hidden parent, so the whole
        // subtree is skipped.
        if (!oView.isShown()) return;
        // App resource ids carry the package byte 0x7f in their top byte; framework and generated
        // ids fail this check and are not named, though their children are still visited.
        if (oView.getId() > 0 && (oView.getId() >>> 24) == 0x7f) {
            oOut.append(" ").append(oApp.getResources().getResourceEntryName(oView.getId()));
            if (oView instanceof ImageView && ((ImageView) oView).getDrawable() != null) {
                int nRes = shadowOf(((ImageView) oView).getDrawable()).getCreatedFromResId();
                // Only a positive resource id is turned into a name.
                if (nRes > 0) oOut.append("(").append(oApp.getResources().getResourceEntryName(nRes)).append(")");
            }
            if (oView instanceof TimePicker)
                oOut.append(String.format("(%d:%02d)", ((TimePicker) oView).getHour(), ((TimePicker) oView).getMinute()));
        }
        if (oView instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) fViews(((ViewGroup) oView).getChildAt(i), oOut);
    }

    String fRawName(MediaPlayer oPlayer) throws Exception {
        // Tries each field of R.raw until one matches the player's data source, and returns "?" if
        // none does.
        for (Field oField : R.raw.class.getFields()) if (fPlays(oPlayer, oField.getInt(null))) return oField.getName();
        return "?";
    }
}
