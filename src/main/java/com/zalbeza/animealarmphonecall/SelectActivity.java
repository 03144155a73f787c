package com.zalbeza.animealarmphonecall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;

import java.util.concurrent.TimeUnit;

/**
 * Scene picker. Each page N pairs bgcallN with callerN, and a page can be chosen only when
 * selectionUnlocked is at least N.
 */
public class SelectActivity extends AppCompatActivity {
    // Page statistics
    public static final int pageMax = 6;
    public static final int pageLevelUp = 7;
    int nPage;
    int pagesUnlocked;
    long nDaysDifference;

    // Instantiation of Objects
    Drawable oDrawable;
    ImageButton oImageButton;
    ImageView oImageView;
    Animation oAnimation;
    SharedPreferences oPrefs;
    PackageInfo packageInfo;

    // Resource ID variable for updating pages
    int resID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        Appodeal.show(this, Appodeal.BANNER_VIEW);

        // The portrait selection page will begin at the first page
        nPage = 1;

        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Notify user that this is just a grab page and
        // Reset action count to ad
        if(oPrefs.getInt("deActivatedSelect", 0) == 0 ) {
            AlertDialog.Builder oDialog = new AlertDialog.Builder(SelectActivity.this)
                    .setTitle("Welcome to Scene Selection!")
                    .setMessage("This is where you can select what costumes Asuna should wear.\n" +
                            "\n" +
                            "You will get a new costume every week you have this app on your phone.\n" +
                            "\n" +
                            "But we will give you 1 FREE costume now !! :)\n" +
                            "\n" +
                            "Remember you can always speed up the process by pressing IMPROVE below the RELATIONSHIP button!")
                    .setCancelable(true)
                    .setPositiveButton("Great! Give me my free costume!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Sets first page to the free costume
                            nPage = 2;
                            oImageButton = (ImageButton) findViewById(R.id.btnBack);
                            oImageButton.setVisibility(View.VISIBLE);
                            fUpdatePage();
                        }
                    });
            AlertDialog oAlert = oDialog.create();
            oAlert.show();
            SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();
            oPrefsEditor.putInt("deActivatedSelect", 1);
            oPrefsEditor.putInt("actionsToAd", 0 );
            oPrefsEditor.commit();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Check how long the user has had the phone
        fUpdateUnlocked();

        // Update the portrait page
        fUpdatePage();

    }


    public void onBackPressed() {
        super .onBackPressed();
        // Hides the banner shown in onCreate.
        Appodeal.hide(this, Appodeal.BANNER);
    }

    /**
     * Only reads the stored stats; nothing is written here.
     */
    public void fRelationship(View v){
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Total points is the same sum fUpdateUnlocked uses. Before that has run, days to next
        // level falls back to pageLevelUp.
        AlertDialog.Builder oDialog = new AlertDialog.Builder(SelectActivity.this)
                .setTitle("Relationship Stats")
                .setMessage("Total Days Passed: " + oPrefs.getInt("statDaysPassed", 0) +
                        "\nTotal R-points Bonus: " + oPrefs.getInt("statAdRewards", 0) +
                        "\nTotal Relationship-points: " + (oPrefs.getInt("statDaysPassed", 0) + oPrefs.getInt("statAdRewards", 0)) +
                        "\n\nDays to next level: " + oPrefs.getInt("statDaysToLevelup", pageLevelUp))
                .setCancelable(true)
                .setPositiveButton("Let Our Relationship Blossom & Grow Everyday! Forever! ❤ ♡", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog oAlert = oDialog.create();
        oAlert.show();
    }

    /**
     * Only the positive button leads to fRewardedAd.
     */
    public void fImprove(View v)    {
        AlertDialog.Builder oDialog = new AlertDialog.Builder(SelectActivity.this)
                .setTitle("Improve your relationship with ASUNA!")
                .setMessage("Your relationship together will improve everyday, but you can improve your relationship even faster!\n" +
                        "\n" +
                        "Watch a short video for 1 R-point!")
                .setCancelable(true)
                .setNegativeButton("I promise I'll be back!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes, please!",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        fRewardedAd();
                    }
                });
        AlertDialog oAlert = oDialog.create();
        oAlert.show();
    }

    public void fNext(View v){
        fAddToAd();

        // Clamped at pageMax. The next button hides on the last page, and back always shows after
        // moving forward.
        if(nPage != pageMax ) nPage++;

        if(nPage >= pageMax){
            // Make this button disappear since it has reached the last page
            oImageButton = (ImageButton) findViewById(R.id.btnNext);
            oImageButton.setVisibility(View.GONE);
        } else {
            // Button appears since it can go to the next page
            oImageButton = (ImageButton) findViewById(R.id.btnNext);
            oImageButton.setVisibility(View.VISIBLE);
        }

        oImageButton = (ImageButton) findViewById(R.id.btnBack);
        oImageButton.setVisibility(View.VISIBLE);

        // Update the portrait page
        fUpdatePage();
    }

    public void fBack(View v){
        // Clamped at 1, mirroring fNext.
        if(nPage != 1 ) nPage--;

        if(nPage <= 1){
            // Make this button disappear since it has reached the first page
            oImageButton = (ImageButton) findViewById(R.id.btnBack);
            oImageButton.setVisibility(View.GONE);
        } else {
            // Button appears since it can go to the previous page
            oImageButton = (ImageButton) findViewById(R.id.btnBack);
            oImageButton.setVisibility(View.VISIBLE);
        }

        oImageButton = (ImageButton) findViewById(R.id.btnNext);
        oImageButton.setVisibility(View.VISIBLE);

        // Update the portrait page
        fUpdatePage();
    }

    // When a user hits selects the character they want for their call
    // The caller variable on preferences should be updated to this number
    // After which when the call is done, it will be retrieved back again to return the selection
    public void fSelect(View v){
        // Adds action to ads counter
        fAddToAd();

        // The Handler is created on the UI thread, so fTriggerAd runs there after 1000 ms, once
        // the selection below has been saved and drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trigger ad request based on ad count (limits to 4 actions)
                fTriggerAd();
            }
        }, 1000);

        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

        // CallActivity builds its image names from this value, so it must stay within 1 to
        // pageMax.
        oPrefsEditor.putInt("selectedCaller", nPage);
        oPrefsEditor.commit();

        fUpdatePage();
    }

    public void fExit(View v){
        onBackPressed();
    }

    /**
     * Derives unlocked pages from whole days since first install plus ad rewards. Stores the stats
     * that fRelationship shows and updates the level image.
     */
    public void fUpdateUnlocked(){
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

        try {
            // Get installation date of application
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Calculate days between today and installation date
            nDaysDifference = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - packageInfo.firstInstallTime);
            // Update current days stats
            oPrefsEditor.putInt("statDaysPassed", (int) nDaysDifference );

            // Add the ad rewards to the days passed
            nDaysDifference = nDaysDifference + oPrefs.getInt("statAdRewards", 0);

            // Calculate how many pages the user has unlocked out of the TOTAL pages
            pagesUnlocked = Math.min(pageMax, 2 + ((int) nDaysDifference / pageLevelUp));
            // Example: 15 days plus 3 ad rewards give 18 points, so 2 + 18 / 7 = 4 pages and 7 -
            // 18 % 7 = 3 days to go. The count stops at pageMax, the last level image, and the
            // toast below treats that as all unlocked.
            oPrefsEditor.putInt("selectionUnlocked", pagesUnlocked);

            // How many days to level up
            oPrefsEditor.putInt("statDaysToLevelup", (pageLevelUp - ((int) nDaysDifference % pageLevelUp)));

            // Commit the edits to preferences
            oPrefsEditor.commit();

            // update the page
            resID = getResources().getIdentifier("textrelationshiplv" + pagesUnlocked, "drawable", getPackageName());
            // The level image follows the count, so 4 gives textrelationshiplv4.
            oDrawable = getResources().getDrawable(resID);
            oImageView = (ImageView) findViewById(R.id.imgRelationship);
            oImageView.setImageDrawable(oDrawable);

            // Let the user know the days remaining
            if(pagesUnlocked >= pageMax ) Toast.makeText(getBaseContext(),"All of our scenes are unlocked :)", Toast.LENGTH_SHORT ).show();
            else Toast.makeText(getBaseContext(),"Next scene unlocks in " + (pageLevelUp - ((int) nDaysDifference % pageLevelUp)) + " day(s)", Toast.LENGTH_SHORT ).show();

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, every page is treated as unlocked.
            oPrefsEditor.putInt("selectionUnlocked", pageMax);

            // Commit the edits to preferences
            oPrefsEditor.commit();

            // update the page
            resID = getResources().getIdentifier("textrelationshiplv" + pagesUnlocked, "drawable", getPackageName());
            oDrawable = getResources().getDrawable(resID);
            oImageView = (ImageView) findViewById(R.id.imgRelationship);
            oImageView.setImageDrawable(oDrawable);

            Toast.makeText(getBaseContext(),"All of our scenes are unlocked :)", Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Redraws the current page and sets the lock, select and selected indicators from
     * selectionUnlocked and selectedCaller.
     */
    public void fUpdatePage(){
        // Updates background if selected
        resID = getResources().getIdentifier("bgcall" + nPage, "drawable", getPackageName());
        oDrawable = getResources().getDrawable(resID);
        oImageView = (ImageView) findViewById(R.id.imgBackground);
        oImageView.setImageDrawable(oDrawable);

        // Updates caller if new one is selected
        resID = getResources().getIdentifier("caller" + nPage, "drawable", getPackageName());
        oDrawable = getResources().getDrawable(resID);
        oImageView = (ImageView) findViewById(R.id.imgCaller);
        oImageView.setImageDrawable(oDrawable);

        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Show or hide lock?
        if(oPrefs.getInt("selectionUnlocked",pageMax) >= nPage ){
            // Means it is unlocked
            oImageView = (ImageView) findViewById(R.id.imgLock);
            oImageView.setVisibility(View.GONE);

            oImageView = (ImageView) findViewById(R.id.imgCaller);
            oImageView.setVisibility(View.VISIBLE);

            // Make improvement icon disappear
            oImageView = (ImageView) findViewById(R.id.btnImprove);
            oImageView.setVisibility(View.GONE);

            // The selected marker and the select button are never shown together.
            if(oPrefs.getInt("selectedCaller",1) == nPage){
                // If already selected, no need for select icon, but must show selected icon
                oImageView = (ImageView) findViewById(R.id.imgSelected);
                oImageView.setVisibility(View.VISIBLE);

                // Not show select button
                oImageButton = (ImageButton) findViewById(R.id.btnSelect);
                oImageButton.setVisibility(View.GONE);
            } else {
                // Do not show selected signature
                oImageView = (ImageView) findViewById(R.id.imgSelected);
                oImageView.setVisibility(View.GONE);

                // Show select button
                oImageButton = (ImageButton) findViewById(R.id.btnSelect);
                oImageButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Means it is locked
            oImageView = (ImageView) findViewById(R.id.imgLock);
            oImageView.setVisibility(View.VISIBLE);

            oImageView = (ImageView) findViewById(R.id.imgCaller);
            oImageView.setVisibility(View.GONE);

            // Do not show selected signature
            oImageView = (ImageView) findViewById(R.id.imgSelected);
            oImageView.setVisibility(View.GONE);

            // Make improvement icon appear
            oImageView = (ImageView) findViewById(R.id.btnImprove);
            oImageView.setVisibility(View.VISIBLE);

            // Hide select button
            oImageButton = (ImageButton) findViewById(R.id.btnSelect);
            oImageButton.setVisibility(View.GONE);

            // Make button flash on or off repeatedly
            oAnimation = new AlphaAnimation(1,0); // the 1,0 means to fade out (you must use 0.0F,1.0F - for fade in!)
            // A 1000 ms fade out, then a reversed fade in, makes the improve button blink on a 2 s
            // cycle. oImageView here is btnImprove.
            oAnimation.setDuration(1000);
            oAnimation.setInterpolator(new LinearInterpolator());
            oAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation infinitely
            oAnimation.setRepeatMode(Animation.REVERSE); //Reverse animation at the end so the button will fade back in
            oImageView.startAnimation(oAnimation);
        }

    }

    public void fRewardedAd(){
        // Without a loaded video nothing is shown and no point is given.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
            Appodeal.show(this, Appodeal.REWARDED_VIDEO);

            oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

            // The R-point is added as soon as show is called, in the same step.
            oPrefsEditor.putInt("statAdRewards", (oPrefs.getInt("statAdRewards", 0) + 1));
            oPrefsEditor.commit();
        } else {
            Toast.makeText(getBaseContext(),"No Ads! Please try again later!", Toast.LENGTH_SHORT ).show();
        }
    }

    public void fAddToAd() {
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

        oPrefsEditor.putInt("actionsToAd", (oPrefs.getInt("actionsToAd", 0) + 1));
        oPrefsEditor.commit();
    }

    public void fTriggerAd() {
        // Ad is triggered based on number of actions taken
        try {
            Thread.sleep(0);

            oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

            // The counter resets to 0 whenever it reaches 4, whether or not an interstitial is
            // loaded.
            if(oPrefs.getInt("actionsToAd", 0) >= 4) {
                oPrefsEditor.putInt("actionsToAd", 0);
                oPrefsEditor.commit();

                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(this, Appodeal.INTERSTITIAL);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



}
