/*
 * Covers the scene selection screen. The tests check the unlocked page count from install age and
 * R-points, browsing the six pages, choosing a caller, the action count, the stats dialog, the
 * rewarded video and leaving. fSelectScreen backdates the install before building the screen, and
 * fBrowse also marks the welcome as seen so the screen opens without it. Ad results depend on
 * whether MainActivity was built earlier in the test, because fFreshProcess leaves no ad type
 * initialized.
 */
package com.zalbeza.animealarmphonecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SelectActivityTest extends AppTestBase {

    SelectActivity fSelectScreen(int nDays) {
        fInstalledDaysAgo(nDays);
        return Robolectric.buildActivity(SelectActivity.class).setup().get();
    }

    // Opens past the welcome dialog
    SelectActivity fBrowse(int nDays) {
        fPut("deActivatedSelect", 1);
        return fSelectScreen(nDays);
    }

    @Test
    public void firstOpenWelcomesAndStoresTheUnlockedPages() {
        fPut("statAdRewards", 3);
        fInstalledDaysAgo(15);
        MainActivity oMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        fTap(oMain, R.id.btnStarto);
        // The screen is built from the intent MainActivity started, the way the app opens it.
        SelectActivity oSelect = Robolectric.buildActivity(SelectActivity.class, shadowOf(oMain).getNextStartedActivity()).setup().get();
        assertEquals("Welcome to Scene Selection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(fAdLogged("show BANNER_VIEW in view appodealBannerView on SelectActivity"));
        // 15 days and 3 R-points: 2 + 18 / 7 = 4 pages, 3 days to go
        assertEquals(15, fGet("statDaysPassed"));
        assertEquals(4, fGet("selectionUnlocked"));
        assertEquals(3, fGet("statDaysToLevelup"));
        assertEquals("textrelationshiplv4", fImage(oSelect, R.id.imgRelationship));
        assertEquals("Next scene unlocks in 3 day(s)", ShadowToast.getTextOfLatestToast());

        // Answering the welcome leaves page 2 in view, with the back button shown.
        fAnswer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("bgcall2", fImage(oSelect, R.id.imgBackground));
        assertTrue(fShown(oSelect, R.id.btnBack));

        // Only the first open welcomes
        AlertDialog oWelcome = ShadowAlertDialog.getLatestAlertDialog();
        // Opened again without the test setting deActivatedSelect, the screen must not build a new
        // dialog.
        fSelectScreen(15);
        assertEquals(oWelcome, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void levelStopsAtTheLastPage() {
        // By the count in the first test, 40 days give 2 + 40 / 7 = 7 pages, held to the last
        // page, 6.
        SelectActivity oSelect = fBrowse(40);
        assertEquals(6, fGet("selectionUnlocked"));
        assertEquals("textrelationshiplv6", fImage(oSelect, R.id.imgRelationship));
        assertEquals("All of our scenes are unlocked :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseShowsEachPageLockedOrNot() {
        SelectActivity oSelect = fBrowse(15);
        // Page 1 holds caller 1, selected by default, so the mark shows in place of the select
        // button; back is hidden on the first page.
        assertEquals("bgcall1", fImage(oSelect, R.id.imgBackground));
        assertTrue(fShown(oSelect, R.id.imgSelected));
        assertFalse(fShown(oSelect, R.id.btnSelect));
        assertFalse(fShown(oSelect, R.id.btnBack));

        fTap(oSelect, R.id.btnNext);
        assertEquals("bgcall2", fImage(oSelect, R.id.imgBackground));
        assertEquals("caller2", fImage(oSelect, R.id.imgCaller));
        // Page 2 is among the 4 pages unlocked at 15 days, so it can be selected and shows no
        // lock.
        assertTrue(fShown(oSelect, R.id.btnSelect));
        assertFalse(fShown(oSelect, R.id.imgSelected));
        assertFalse(fShown(oSelect, R.id.imgLock));

        fTap(oSelect, R.id.btnNext);
        fTap(oSelect, R.id.btnNext);
        fTap(oSelect, R.id.btnNext);
        // Page 5 lies past the 4 unlocked pages, so it shows a lock instead of the caller, no
        // select button and an animated improve button.
        assertEquals("bgcall5", fImage(oSelect, R.id.imgBackground));
        assertTrue(fShown(oSelect, R.id.imgLock));
        assertFalse(fShown(oSelect, R.id.imgCaller));
        assertFalse(fShown(oSelect, R.id.btnSelect));
        assertTrue(fShown(oSelect, R.id.btnImprove));
        assertNotNull(oSelect.findViewById(R.id.btnImprove).getAnimation());

        fTap(oSelect, R.id.btnBack);
        assertEquals("bgcall4", fImage(oSelect, R.id.imgBackground));
        assertTrue(fShown(oSelect, R.id.btnSelect));
    }

    @Test
    public void pagesStopAtOneAndSix() {
        // 0 days still unlock 2 pages, yet every page can be browsed.
        SelectActivity oSelect = fBrowse(0);
        for (int i = 0; i < 5; i++) fTap(oSelect, R.id.btnNext);
        assertFalse(fShown(oSelect, R.id.btnNext));
        // Calling the handler directly checks that the limit sits in the method, not only in
        // hiding the button.
        oSelect.fNext(null);
        assertEquals("bgcall6", fImage(oSelect, R.id.imgBackground));

        for (int i = 0; i < 5; i++) fTap(oSelect, R.id.btnBack);
        assertFalse(fShown(oSelect, R.id.btnBack));
        oSelect.fBack(null);
        assertEquals("bgcall1", fImage(oSelect, R.id.imgBackground));
    }

    @Test
    public void selectedCallerIsTheOneThatCalls() {
        SelectActivity oSelect = fBrowse(0);
        fTap(oSelect, R.id.btnNext);
        fTap(oSelect, R.id.btnSelect);
        // The stored value is what the call screen reads; the call built below shows caller 2.
        assertEquals(2, fGet("selectedCaller"));
        // From an unset count, browsing and selecting leave actionsToAd at 2.
        assertEquals(2, fGet("actionsToAd"));
        assertTrue(fShown(oSelect, R.id.imgSelected));
        assertFalse(fShown(oSelect, R.id.btnSelect));

        CallActivity oCall = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals("bgcall2", fImage(oCall, R.id.imgBackground));
        assertEquals("caller2", fImage(oCall, R.id.imgCaller));
    }

    @Test
    public void actionCountGoesBackToZeroAtFourWithOrWithoutAnAd() {
        fPut("actionsToAd", 2);
        SelectActivity oSelect = fBrowse(0);
        fTap(oSelect, R.id.btnNext);
        fTap(oSelect, R.id.btnSelect);
        // The count reaches four and resets after a second, but with no ad type initialized
        // nothing is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, fGet("actionsToAd"));
        assertFalse(fAdLogged("show INTERSTITIAL on SelectActivity"));

        // The main screen initializes the ads
        Robolectric.buildActivity(MainActivity.class).setup();
        fPut("actionsToAd", 3);
        fTap(oSelect, R.id.btnBack);
        fTap(oSelect, R.id.btnSelect);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, fGet("actionsToAd"));
        assertTrue(fAdLogged("show INTERSTITIAL on SelectActivity"));
    }

    @Test
    public void relationshipShowsTheStats() {
        fPut("statAdRewards", 3);
        SelectActivity oSelect = fBrowse(15);
        fTap(oSelect, R.id.imgRelationship);
        AlertDialog oStats = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Relationship Stats", shadowOf(oStats).getTitle());
        // 15 days plus 3 bonus R-points make the 18 total points, with 3 days to the next level as
        // in the first test.
        assertEquals("Total Days Passed: 15\nTotal R-points Bonus: 3\nTotal Relationship-points: 18\n\nDays to next level: 3",
                shadowOf(oStats).getMessage());
    }

    @Test
    public void improveAddsAnRPointOnlyWithAVideo() {
        SelectActivity oSelect = fBrowse(0);
        fTap(oSelect, R.id.btnNext);
        fTap(oSelect, R.id.btnNext);
        // Page 3 is locked at 0 days, so improve is offered there.
        fTap(oSelect, R.id.btnImprove);
        fAnswer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("No Ads! Please try again later!", ShadowToast.getTextOfLatestToast());
        // Without initialized ads nothing is credited, so the key stays unset.
        assertEquals(-1, fGet("statAdRewards"));

        Robolectric.buildActivity(MainActivity.class).setup();
        fTap(oSelect, R.id.btnImprove);
        fAnswer(AlertDialog.BUTTON_POSITIVE);
        // Once MainActivity has initialized ads, the same answer shows a rewarded video and
        // credits one point.
        assertEquals(1, fGet("statAdRewards"));
        assertTrue(fAdLogged("show REWARDED_VIDEO on SelectActivity"));
    }

    @Test
    public void exitOrBackLeavesAndHidesTheBanner() {
        SelectActivity oSelect = fBrowse(0);
        fTap(oSelect, R.id.btnExit);
        assertTrue(oSelect.isFinishing());
        // Exit finishes the screen and hides the banner; BACK below finishes it as well.
        assertTrue(fAdLogged("hide BANNER on SelectActivity"));

        oSelect = fBrowse(0);
        fBack(oSelect);
        assertTrue(oSelect.isFinishing());
    }
}
