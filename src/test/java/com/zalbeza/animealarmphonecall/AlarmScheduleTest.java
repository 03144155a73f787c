/*
 * Checks when opening MainActivity schedules the alarm and what countdown toast it shows, with the
 * clock frozen on a Wednesday morning. Before each test fWednesdayMorning fixes zone and clock;
 * fSchedule then writes the alarm prefs onto a cleared store, opens the screen, checks the toast
 * and returns the next AlarmManager trigger as seconds after NOW.
 */
package com.zalbeza.animealarmphonecall;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

/**
 * fSetUpAlarm's rules, with the app on Robolectric's clock: now is Wednesday 1970-01-07 08:45 UTC.
 */
@Config(instrumentedPackages = "com.zalbeza.animealarmphonecall")
public class AlarmScheduleTest extends AppTestBase {
    /**
     * The epoch day, 1970-01-01, is a Thursday, so 6 whole days later is Wednesday; 6 * 1440 + 8 *
     * 60 + 45 = 9165 minutes, or 549,900,000 ms.
     */
    static final long NOW = (6 * 24 * 60 + 8 * 60 + 45) * 60000L;

    @Before
    public void fWednesdayMorning() {
        // With UTC as the default zone, the local hour and weekday the app sees match the UTC
        // values NOW was built from.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(NOW);
    }

    // Opens the main screen with an active alarm at hh:mm and the given days off; returns the
    // seconds to the alarm and checks the toast
    long fSchedule(int nHour, int nMinute, String oToast, String... oDaysOff) {
        // A cleared store leaves each unlisted day at the app's default, so only the days passed
        // in oDaysOff are off.
        oPrefs.edit().clear().commit();
        fPut("isActive", 1);
        fPut("alarmHour", nHour);
        fPut("alarmMinute", nMinute);
        for (String oDay : oDaysOff) fPut("alarm" + oDay, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Your childhood friend ASUNA will call you in...\n" + oToast, ShadowToast.getTextOfLatestToast());
        return (fAlarms().getNextScheduledAlarm().triggerAtTime - NOW) / 1000;
    }

    @Test
    public void hoursAndMinutes() {
        // From 08:45 to 10:10 is 85 minutes, or 5100 s. The expected 5099 puts the trigger within
        // the last second before 10:10:00, because fSchedule drops the millisecond remainder.
        assertEquals(5099, fSchedule(10, 10, "1 hours : 25 minutes"));
        assertEquals(23 * 3600 + 25 * 60 - 1, fSchedule(8, 10, "23 hours : 25 minutes"));
        // An alarm set for the current minute is not taken as due now but comes a full day later.
        assertEquals(24 * 3600 - 1, fSchedule(8, 45, "24 hours : 0 minutes"));
        assertEquals(15 * 3600 + 5 * 60 - 1, fSchedule(23, 50, "15 hours : 5 minutes"));
    }

    @Test
    public void nextEnabledDay() {
        assertEquals(5099 + 86400, fSchedule(10, 10, "25 hours : 25 minutes", "Wednesday"));
        assertEquals(5099 + 2 * 86400, fSchedule(10, 10, "49 hours : 25 minutes", "Wednesday", "Thursday"));
        // 08:10 has already passed today and Thursday is off, so the alarm goes to Friday: 84299 +
        // 86400 s, shown as 47 hours : 25 minutes.
        assertEquals(84299 + 86400, fSchedule(8, 10, "47 hours : 25 minutes", "Thursday"));
        assertEquals(84299 + 6 * 86400, fSchedule(8, 10, "167 hours : 25 minutes",
                "Thursday", "Friday", "Saturday", "Sunday", "Monday", "Tuesday"));
        // The same in another language
        Locale.setDefault(Locale.GERMANY);
        // Under a German default locale the test expects the same Wednesday to be skipped.
        assertEquals(5099 + 86400, fSchedule(10, 10, "25 hours : 25 minutes", "Wednesday"));
    }

    @Test
    public void allDaysOffGiveMonday() {
        MainActivity oMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        fTap(oMain, R.id.btnSetDays);
        for (int nId : new int[] {R.id.btnMonday, R.id.btnTuesday, R.id.btnWednesday, R.id.btnThursday,
                R.id.btnFriday, R.id.btnSaturday, R.id.btnSunday}) fTap(oMain, nId);
        fPut("isActive", 1);
        fPut("alarmHour", 10);
        fPut("alarmMinute", 10);
        // The prefs are written before OK, so confirming the days finds an active alarm at 10:10
        // to schedule.
        fTap(oMain, R.id.btnSetDaysOk);
        assertEquals(1, fGet("alarmMonday"));
        assertEquals("Your childhood friend ASUNA will call you in...\n121 hours : 25 minutes", ShadowToast.getTextOfLatestToast());
        // With Monday forced back on, Wednesday 08:45 to Monday 10:10 is 5 days, 1 h and 25 min:
        // 5099 + 5 * 86400 s, or 121 h 25 min.
        assertEquals(5099 + 5 * 86400, (fAlarms().getNextScheduledAlarm().triggerAtTime - NOW) / 1000);
    }
}
