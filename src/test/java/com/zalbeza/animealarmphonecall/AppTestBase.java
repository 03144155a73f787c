/*
 * Gives every test one Robolectric setup, plus helpers that act and read as a user would. Before
 * each test, fFreshProcess zeroes two static fields of the Appodeal class and makes every
 * MediaPlayer playable and recorded in oPlayers. The helpers then use the app's default
 * SharedPreferences, click only views that are shown, send BACK and answer the latest dialog. They
 * also query the shadowed AlarmManager, drawables, sounds and ad log.
 */
package com.zalbeza.animealarmphonecall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: a fresh app process (state, no ad type initialized), raw sounds the host
 * can play, and taps, BACK and reads the way a user sees the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application oApp = RuntimeEnvironment.getApplication();
    SharedPreferences oPrefs = PreferenceManager.getDefaultSharedPreferences(oApp);
    /**
     * Holds every MediaPlayer the app creates, in creation order, so index 0 is the first one made
     * in the test.
     */
    List<MediaPlayer> oPlayers = new ArrayList<>();

    @Before
    public void fFreshProcess() throws Exception {
        // Static state of the ad stand-in lives as long as the process does
        for (String oName : new String[] {"initializedTypes", "bannerViewId"}) {
            Field oField = Appodeal.class.getDeclaredField(oName);
            oField.setAccessible(true);
            // setInt with a null target writes the static field itself.
            oField.setInt(null, 0);
        }

        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource oSource) {
                // Each data source gets 3000 ms of media and no preparation delay, so any sound
                // the app sets can be prepared and started.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer oPlayer, ShadowMediaPlayer oShadow) {
                // Runs for each player created from here on and fills oPlayers.
                oPlayers.add(oPlayer);
            }
        });
    }

    void fInstalledDaysAgo(int nDays) {
        // Goes back one minute more than nDays whole days, so a day count rounded down comes to
        // exactly nDays rather than nDays - 1 at a boundary.
        shadowOf(oApp.getPackageManager()).getInternalMutablePackageInfo(oApp.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(nDays) - 60000;
    }

    void fPut(String oKey, int nValue) {
        oPrefs.edit().putInt(oKey, nValue).commit();
    }

    int fGet(String oKey) {
        // -1 marks a key that was never written, which tests use to show that a step saved
        // nothing.
        return oPrefs.getInt(oKey, -1);
    }

    void fTap(Activity oActivity, int nId) {
        View oView = oActivity.findViewById(nId);
        // Fails rather than click a view a user could not see; the message names the id by its
        // entry name, such as btnSetTime.
        assertTrue(oActivity.getResources().getResourceEntryName(nId) + " is on screen", oView.isShown());
        oView.performClick();
        // Runs the work the click posted for now; delayed work needs the looper idled over a span
        // of time.
        ShadowLooper.idleMainLooper();
    }

    void fBack(Activity oActivity) {
        // Activity handles BACK on the key-up that follows a tracked key-down, so both events are
        // sent.
        oActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        oActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    // Taps a button of the dialog on screen
    void fAnswer(int nWhich) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(nWhich).performClick();
        ShadowLooper.idleMainLooper();
    }

    boolean fShown(Activity oActivity, int nId) {
        return oActivity.findViewById(nId).isShown();
    }

    // The drawable an image view shows, by name
    String fImage(Activity oActivity, int nId) {
        ImageView oView = (ImageView) oActivity.findViewById(nId);
        // Reads the resource id that the drawable's shadow recorded at creation and turns it into
        // a name such as bgcall1.
        return oApp.getResources().getResourceEntryName(shadowOf(oView.getDrawable()).getCreatedFromResId());
    }

    boolean fPlays(MediaPlayer oPlayer, int nRaw) {
        // Matches only a player whose data source equals this android.resource URI built from the
        // package and the raw id.
        return DataSource.toDataSource("android.resource://" + oApp.getPackageName() + "/" + nRaw)
                .equals(shadowOf(oPlayer).getDataSource());
    }

    ShadowAlarmManager fAlarms() {
        return shadowOf((AlarmManager) oApp.getSystemService(Context.ALARM_SERVICE));
    }

    boolean fAdLogged(String oLine) {
        // Needs an exact match on the whole message logged under the tag.
        for (ShadowLog.LogItem oItem : ShadowLog.getLogsForTag("Appodeal")) if (oItem.msg.equals(oLine)) return true;
        return false;
    }
}
