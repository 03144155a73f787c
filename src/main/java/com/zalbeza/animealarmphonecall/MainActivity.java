package com.zalbeza.animealarmphonecall;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Main screen for setting the alarm time and weekdays. All state lives in the default
 * SharedPreferences under these keys: isActive, alarmHour, alarmMinute, alarmMonday through
 * alarmSunday, deActivatedExit, actionsToAd and callTriggered. The int fields hold scratch values
 * for fSetUpAlarm and keep their last values between calls.
 */
public class MainActivity extends AppCompatActivity {
    ImageButton oImageButton;
    Intent oIntent;
    AlarmManager oAlarm;
    PendingIntent oPendIntent;
    SharedPreferences oPrefs;
    TimePicker oTimePicker;
    ImageView oImageView; // background image

    int minutesToTrigger;
    int hoursToTrigger;
    int secondsToTrigger;
    String oText;
    int currentHour, currentMinute;
    /**
     * Extra whole days added to the offset in fSetUpAlarm, from 0 to 6. It is not reset before the
     * weekday switch.
     */
    int tomorrowMultiplier;
    String oTimeString;
    SimpleDateFormat oTime;
    String oTomorrowCheck;
    String[] oTimeStringSplit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The banner view id is registered here, so banners appear in R.id.appodealBannerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Disable Location Permission check
        Appodeal.disableLocationPermissionCheck();

        String appKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        // ad types bit mask
        Appodeal.initialize(this, appKey, 135);
    }

    // Call everything that needs to be redone when coming back to our activity
    @Override
    public void onResume(){
        // Runs on every return to this screen. It rebuilds the alarm objects and reschedules
        // through fSetUpAlarm, so each resume replaces the pending alarm and shows the wait toast
        // again.
        super.onResume();

        //SHOW AD
        Appodeal.show(this, Appodeal.BANNER_VIEW);
        Appodeal.onResume(this, Appodeal.BANNER);

        // For setting up alarm call
        oIntent = new Intent(this, Alarm.class);
        // Request code 0, no flags and an Intent for the same receiver class give back a matching
        // PendingIntent on every resume. So AlarmManager.set replaces the earlier alarm instead of
        // adding one, and fTurnOff cancels the same alarm. fTurnOff and fSetUpAlarm both depend on
        // this field, which is first filled here.
        oPendIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, oIntent, 0);
        oAlarm = (AlarmManager) (this.getSystemService( Context.ALARM_SERVICE ));
        oTimePicker = (TimePicker) findViewById(R.id.timePicker);

        // To check if turn off button should be shown
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With isActive missing or 0 there is no scheduled alarm to turn off, so the turn-off
        // button stays hidden.
        if(oPrefs.getInt("isActive", 0) == 0){
            oImageButton = (ImageButton) findViewById(R.id.btnTurnOff);
            oImageButton.setVisibility(View.GONE);
        }

        // Change background image
        Random oRand = new Random();
        // Gives 1 to 5, so drawables bgmain1 through bgmain5 must exist. getIdentifier returns 0
        // for a missing name, and getDrawable then throws Resources.NotFoundException.
        int oRan = oRand.nextInt(5) + 1;
        int oResID = getResources().getIdentifier("bgmain" + oRan, "drawable", getPackageName());
        Drawable oDrawable = getResources().getDrawable(oResID);
        oImageView = (ImageView) findViewById(R.id.imgBackground);
        oImageView.setImageDrawable(oDrawable);

        // To set up Alarm for the first time
        fSetUpAlarm();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Exit confirmation pop up dialog on quit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first BACK event, not on key repeats. Returning true consumes it, so
        // leaving the screen happens only through the onBackPressed calls in the dialog buttons or
        // the else branch. Cancelling the dialog by touching outside it keeps the activity open.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && event.getRepeatCount() == 0
                && keyCode == KeyEvent.KEYCODE_BACK) {
            oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // deActivatedExit is 1 once the user picked "Stop showing this". After that, BACK
            // leaves straight away.
            if(oPrefs.getInt("deActivatedExit", 0) == 0){
                AlertDialog.Builder oDialog = new AlertDialog.Builder(this)
                        .setTitle("Done Setting Up ASUNA?")
                        .setMessage("Our apps are completely free-to-use.\n\nPlease support us so we can continue making FREE great apps for you! :D")
                        .setCancelable(true)
                        .setNeutralButton("OK :)",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel(); // dismiss popup
                                        // The store page is opened after going back, so the user
                                        // lands there rather than returning to this screen.
                                        onBackPressed(); // back to previous
                                        // Send user to this app's store page
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=com.zalbeza.animealarmphonecall")));
                                    }
                                })
                        .setNegativeButton("Nya",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        onBackPressed();
                                    }
                                }).setPositiveButton("Stop showing this",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // to prevent this pop up from showing up when user quits
                                                dialog.cancel();
                                                // commit writes synchronously, so the choice is
                                                // stored before onBackPressed can finish the
                                                // activity.
                                                SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
                                                oPrefsEditor.putInt("deActivatedExit",1);
                                                oPrefsEditor.commit();
                                                onBackPressed();
                                            }
                                        });
                AlertDialog oAlert = oDialog.create();
                oAlert.show();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the banner before leaving for SelectActivity. onResume hands the same BANNER type to
     * Appodeal.onResume on return.
     */
    public void fStarto (View oView){
        Appodeal.hide(this, Appodeal.BANNER);
        fAddToAd();
        oIntent = new Intent(this, SelectActivity.class);
        oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(oIntent);
    }

    /**
     * Shows the seven day buttons with the "yes" icon for each enabled day. A missing key counts
     * as enabled, matching the default used by fSetUpAlarm. The action is counted toward the ad
     * trigger.
     */
    public void fSetDays (View oView){
        fAddToAd();
        fHideMenuButtons(oView);
        // show buttons to set-days with yes & no for end-user
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        oImageButton = (ImageButton) findViewById(R.id.btnTuesday);
            if(oPrefs.getInt("alarmTuesday", 1) == 1){ oImageButton.setImageResource(R.drawable.btntuesdayyes); }
            else{ oImageButton.setImageResource(R.drawable.btntuesday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnMonday);
            if(oPrefs.getInt("alarmMonday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnmondayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnmonday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnWednesday);
            if(oPrefs.getInt("alarmWednesday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnwednesdayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnwednesday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnThursday);
            if(oPrefs.getInt("alarmThursday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnthursdayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnthursday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnFriday);
            if(oPrefs.getInt("alarmFriday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnfridayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnfriday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnSaturday);
            if(oPrefs.getInt("alarmSaturday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnsaturdayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnsaturday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnSunday);
            if(oPrefs.getInt("alarmSunday", 1) == 1){ oImageButton.setImageResource(R.drawable.btnsundayyes); }
            else{ oImageButton.setImageResource(R.drawable.btnsunday); }
        oImageButton.setVisibility(View.VISIBLE);

        oImageButton = (ImageButton) findViewById(R.id.btnSetDaysOk);
        oImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the picker from the saved time, or 8:30 if none was saved. oTimePicker is the view
     * found in onResume.
     */
    public void fSetTime (View oView){
        fAddToAd();
        fHideMenuButtons(oView);
        //show time picker
        oTimePicker.setVisibility(View.VISIBLE);
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        oTimePicker.setCurrentHour(oPrefs.getInt("alarmHour", 8));
        oTimePicker.setCurrentMinute(oPrefs.getInt("alarmMinute", 30));
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeOk);
        oImageButton.setVisibility(View.VISIBLE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeCancel);
        oImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Setting isActive to 0 stops fSetUpAlarm from rescheduling on later resumes. The pending
     * alarm is then cancelled through the same PendingIntent created in onResume, and a new one
     * takes its place for the next fSetUpAlarm on this screen.
     */
    public void fTurnOff(View oView){
        oImageButton = (ImageButton) findViewById(R.id.btnTurnOff);
        oImageButton.setVisibility(View.GONE);
        Toast.makeText(getBaseContext(), "Alarm Call is turned off", Toast.LENGTH_SHORT).show();
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
        oPrefsEditor.putInt("isActive",0);
        oPrefsEditor.commit();
        oPendIntent.cancel();
        oAlarm.cancel(oPendIntent);
        oPendIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(this, Alarm.class), 0);
    }

    // Set Days buttons pressed
    public void fToggleDay(View oView) {
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor = oPrefs.edit();

        switch (oView.getId()) {
            case R.id.btnTuesday:
                oImageButton = (ImageButton) findViewById(R.id.btnTuesday);
                    if(oPrefs.getInt("alarmTuesday", 1) == 1){
                        oPrefsEditor.putInt("alarmTuesday",0);
                        oImageButton.setImageResource(R.drawable.btntuesday);
                    }else{
                        oPrefsEditor.putInt("alarmTuesday",1);
                        oImageButton.setImageResource(R.drawable.btntuesdayyes);
                    }
                break;
            case R.id.btnMonday:
                oImageButton = (ImageButton) findViewById(R.id.btnMonday);
                    if(oPrefs.getInt("alarmMonday", 1) == 1){
                        oPrefsEditor.putInt("alarmMonday",0);
                        oImageButton.setImageResource(R.drawable.btnmonday);
                    }else{
                        oPrefsEditor.putInt("alarmMonday",1);
                        oImageButton.setImageResource(R.drawable.btnmondayyes);
                    }
                break;
            case R.id.btnWednesday:
                oImageButton = (ImageButton) findViewById(R.id.btnWednesday);
                    if(oPrefs.getInt("alarmWednesday", 1) == 1){
                        oPrefsEditor.putInt("alarmWednesday",0);
                        oImageButton.setImageResource(R.drawable.btnwednesday);
                    }else{
                        oPrefsEditor.putInt("alarmWednesday",1);
                        oImageButton.setImageResource(R.drawable.btnwednesdayyes);
                    }
                break;
            case R.id.btnThursday:
                oImageButton = (ImageButton) findViewById(R.id.btnThursday);
                    if(oPrefs.getInt("alarmThursday", 1) == 1){
                        oPrefsEditor.putInt("alarmThursday",0);
                        oImageButton.setImageResource(R.drawable.btnthursday);
                    }else{
                        oPrefsEditor.putInt("alarmThursday",1);
                        oImageButton.setImageResource(R.drawable.btnthursdayyes);
                    }
                break;
            case R.id.btnFriday:
                oImageButton = (ImageButton) findViewById(R.id.btnFriday);
                    if(oPrefs.getInt("alarmFriday", 1) == 1){
                        oPrefsEditor.putInt("alarmFriday",0);
                        oImageButton.setImageResource(R.drawable.btnfriday);
                    }else{
                        oPrefsEditor.putInt("alarmFriday",1);
                        oImageButton.setImageResource(R.drawable.btnfridayyes);
                    }
                break;
            case R.id.btnSaturday:
                oImageButton = (ImageButton) findViewById(R.id.btnSaturday);
                    if(oPrefs.getInt("alarmSaturday", 1) == 1){
                        oPrefsEditor.putInt("alarmSaturday",0);
                        oImageButton.setImageResource(R.drawable.btnsaturday);
                    }else{
                        oPrefsEditor.putInt("alarmSaturday",1);
                        oImageButton.setImageResource(R.drawable.btnsaturdayyes);
                    }
                break;
            case R.id.btnSunday:
                oImageButton = (ImageButton) findViewById(R.id.btnSunday);
                    if(oPrefs.getInt("alarmSunday", 1) == 1){
                        oPrefsEditor.putInt("alarmSunday",0);
                        oImageButton.setImageResource(R.drawable.btnsunday);
                    }else{
                        oPrefsEditor.putInt("alarmSunday",1);
                        oImageButton.setImageResource(R.drawable.btnsundayyes);
                    }
                break;
        }
        oPrefsEditor.commit();
    }

    // Set Days OK button pressed
    public void fSetDaysOk(View oView) {
        fShowMenuButtons(oView);
        // Hide the set-days buttons.
        oImageButton = (ImageButton) findViewById(R.id.btnTuesday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnMonday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnWednesday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnThursday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnFriday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnSaturday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnSunday);
        oImageButton.setVisibility(View.GONE);

        oImageButton = (ImageButton) findViewById(R.id.btnSetDaysOk);
        oImageButton.setVisibility(View.GONE);

        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // getInt defaults to 1, so this is true only if all seven days were saved as 0. Monday is
        // then turned back on, so the weekday switch in fSetUpAlarm always has an enabled day to
        // look for.
        if(oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 0){
            //if didn't set anything. Sets Monday as default to ensure at least 1 day is set since none was done.
            SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
            oPrefsEditor.putInt("alarmMonday",1);
            oPrefsEditor.commit();
        }

        fSetUpAlarm();
    }

    // Set Time OK button pressed
    public void fSetTimeOk(View oView) {
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
        oPrefsEditor.putInt("isActive",1);
        oPrefsEditor.putInt("alarmHour",oTimePicker.getCurrentHour());
        oPrefsEditor.putInt("alarmMinute",oTimePicker.getCurrentMinute());
        oPrefsEditor.commit();

        fSetUpAlarm();

        fShowMenuButtons(oView);
        // Hide the time picker and its buttons.
        oTimePicker = (TimePicker) findViewById(R.id.timePicker);
        oTimePicker.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeOk);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeCancel);
        oImageButton.setVisibility(View.GONE);
    }

    // Set up the next alarm call
    public void fSetUpAlarm(){
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(oPrefs.getInt("isActive", 0) == 1){
            // to reset the pop up to appear only once.
            SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
            // This flag is cleared on every reschedule, including each resume, so a pending alarm
            // always starts with it at 0.
            oPrefsEditor.putInt("callTriggered", 0);
            oPrefsEditor.commit();

            //get hour & minutes
            oTime = new SimpleDateFormat("HH:mm:ss:EEEE", Locale.US);
            oTimeString = oTime.format(System.currentTimeMillis());
            oTimeStringSplit = oTimeString.split(":");
            // Any character other than 0-9 is removed before parsing. If nothing is left, parseInt
            // throws NumberFormatException.
            currentHour = Integer.parseInt(oTimeStringSplit[0].replaceAll("[\\D]", ""));
            currentMinute = Integer.parseInt(oTimeStringSplit[1].replaceAll("[\\D]", ""));

            //check time to trigger
            if(oPrefs.getInt("alarmMinute", 0) >= currentMinute){
                minutesToTrigger = oPrefs.getInt("alarmMinute", 0) - currentMinute;
            }
            else if(oPrefs.getInt("alarmMinute", 0) < currentMinute){
                minutesToTrigger = (60 - currentMinute) + oPrefs.getInt("alarmMinute", 0);
            }

            boolean oTomorrowDefault = false;
            // Whole hours until the alarm hour. An earlier alarm hour wraps through midnight and
            // marks the alarm as falling tomorrow. For the same hour, a later alarm minute gives 0
            // hours. An equal or earlier minute gives a full 24 hours and also counts as tomorrow,
            // so an alarm set for the current minute never fires at once.
            if(oPrefs.getInt("alarmHour", 0) > currentHour){ hoursToTrigger = oPrefs.getInt("alarmHour", 0) - currentHour; }
            else if(oPrefs.getInt("alarmHour", 0) < currentHour){ hoursToTrigger = (24 - currentHour) + oPrefs.getInt("alarmHour", 0); oTomorrowDefault = true; }
            else {
                if(oPrefs.getInt("alarmMinute", 0) > currentMinute){ hoursToTrigger = 0; }
                else { hoursToTrigger = 24; oTomorrowDefault = true; }
            }

            // When the alarm minute is below the current minute, the minute wrap above already
            // counts up to the next hour, so one hour is taken back here. For example, now 8:45
            // and alarm 10:10 gives 2 hours and 25 minutes before this line, and 1 hour 25 minutes
            // after it. For now 8:45 and alarm 8:10, 24 becomes 23, giving 23 hours 25 minutes.
            if(oPrefs.getInt("alarmMinute", 0) < currentMinute){hoursToTrigger--;}

            // Current seconds are ignored, so the alarm lands near the current second of the alarm
            // minute, less one. For example, now 8:45:30 and 1 hour 25 minutes gives 5100 - 1 =
            // 5099 seconds, and the alarm fires at about 10:10:29.
            secondsToTrigger = (hoursToTrigger * 3600) + (minutesToTrigger * 60);
            //Subtract 1 second
            secondsToTrigger--;

            oTime = new SimpleDateFormat("EEEE", Locale.US);
            // This is the weekday name at the computed trigger time, before any extra days are
            // added. It is compared with today's name to tell whether the trigger still falls
            // today. secondsToTrigger is at most about 24 hours here, so the int product stays
            // near 86,400,000.
            oTomorrowCheck = oTime.format(System.currentTimeMillis() + (secondsToTrigger * 1000));

            // Picks how many whole days to add on top of the hour and minute offset, so the alarm
            // lands on the next enabled weekday. Branches run in order and the first match wins.
            // Reaching a test for "day X off and day Y on" therefore means every enabled-day test
            // before it has already failed. When oTomorrowDefault is true the offset already
            // reaches tomorrow, so each count is one less than in the matching same-day branch.
            // For example, on Monday after the alarm time, with Tuesday off and Wednesday on, the
            // offset already reaches Tuesday and 1 more day gives Wednesday.
            switch (oTimeStringSplit[3]){
                case "Monday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmMonday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        // multiplier for 24 hours, as some calculation does the day but not all.
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and past the alarm time and is tomorrow, checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmMonday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 0;
                    }
                    else{
                        tomorrowMultiplier = 6; // nothing else matches ~ "just in case" - Same as multiplier of 6
                    }
                    break;
                case "Tuesday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 1) // is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) &&  oPrefs.getInt("alarmTuesday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 6;
                    }
                    else{
                        tomorrowMultiplier = 5; // nothing else matches ~ "just in case" - Same as multiplier of 5
                    }
                    break;
                case "Wednesday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) // is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmWednesday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 5;
                    }
                    else{
                        tomorrowMultiplier = 4; // nothing else matches ~ "just in case" - Same as multiplier of 4
                    }
                    break;
                case "Thursday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmThursday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) // is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmThursday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 4;
                    }
                    else{
                        tomorrowMultiplier = 3; // nothing else matches ~ "just in case" - Same as multiplier of 3
                    }
                    break;
                case "Friday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmFriday", 1) == 1) // is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSaturday", 1) == 0 && oPrefs.getInt("alarmSunday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmFriday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 3;
                    }
                    else{
                        tomorrowMultiplier = 2; // nothing else matches ~ "just in case" - Same as multiplier of 2
                    }
                    break;
                case "Saturday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmSunday", 1) == 0 && oPrefs.getInt("alarmMonday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmSaturday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 2;
                    }
                    else{
                        tomorrowMultiplier = 1; // nothing else matches ~ "just in case" - Same as multiplier of 1
                    }
                    break;
                case "Sunday":
                    if(!oTomorrowDefault && oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmSunday", 1) == 1) //is today and haven't past the alarm time yet
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if( !oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 1) //is today and past the alarm time and is tomorrow,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 1) //is today and past the alarm time and is 2 days away from now,  checking if the next one is tomorrow
                    {
                        tomorrowMultiplier = 0;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 2 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmMonday", 1) == 0 && oPrefs.getInt("alarmTuesday", 1) == 1) //is today and the next one is 2 days away from now, is 3 days away from now
                    {
                        tomorrowMultiplier = 1;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 3 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmTuesday", 1) == 0 && oPrefs.getInt("alarmWednesday", 1) == 1) //is today and the next one is 3 days away from now, is 4 days away from now
                    {
                        tomorrowMultiplier = 2;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 4 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmWednesday", 1) == 0 && oPrefs.getInt("alarmThursday", 1) == 1) //is today and the next one is 4 days away from now, is 5 days away from now
                    {
                        tomorrowMultiplier = 3;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 5 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmThursday", 1) == 0 && oPrefs.getInt("alarmFriday", 1) == 1) //is today and the next one is 5 days away from now, is 6 days away from now
                    {
                        tomorrowMultiplier = 4;
                    }
                    else if(!oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 6 days away from now, check is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(oTomorrowDefault && oPrefs.getInt("alarmFriday", 1) == 0 && oPrefs.getInt("alarmSaturday", 1) == 1) //is today and the next one is 6 days away from now, is 7 days away from now
                    {
                        tomorrowMultiplier = 5;
                    }
                    else if(oTomorrowDefault && !oTimeStringSplit[3].equals(oTomorrowCheck) && oPrefs.getInt("alarmSunday", 1) == 1) // 7 days away from now, is also tomorrow
                    {
                        tomorrowMultiplier = 6;
                    }
                    else if(!oTomorrowDefault) // is today tomorrow but the day was not set, check for next day.
                    {
                        tomorrowMultiplier = 1;
                    }
                    else{
                        tomorrowMultiplier = 0; // nothing else matches ~ "just in case"
                    }
                    break;
            }

            // Add the extra days
            hoursToTrigger = hoursToTrigger + (tomorrowMultiplier * 24);
            // One day is 86,400 seconds. For example, 1 hour 25 minutes (5099 s) with 2 extra days
            // gives 49 hours shown in the toast and 5099 + 172,800 = 177,899 seconds for the
            // alarm. The largest value, about 7 days or 604,800 seconds, times 1000 is 604,800,000
            // ms. That still fits in the int arithmetic used when scheduling.
            secondsToTrigger = secondsToTrigger + (tomorrowMultiplier * 86400);

            oText = "Your childhood friend ASUNA will call you in...\n"+ hoursToTrigger + " hours : " + minutesToTrigger + " minutes";
            Toast.makeText(getBaseContext(), oText, Toast.LENGTH_SHORT).show();

            // For setting up alarm call
            oAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (secondsToTrigger * 1000), oPendIntent);

            // wait then trigger advertisement
            new Handler().postDelayed(new Runnable()
            {
                // new Handler() binds to the thread that schedules the alarm, the UI thread, so
                // fTriggerAd runs there 1000 ms later.
                @Override
                public void run()
                {
                    fTriggerAd();
                }
            }, 1000);
        }
    }

    // Set Time Cancel button pressed
    public void fSetTimeCancel(View oView) {
        // Nothing is saved, so the stored time and any scheduled alarm stay as they were.
        fShowMenuButtons(oView);

        oTimePicker = (TimePicker) findViewById(R.id.timePicker);
        oTimePicker.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeOk);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTimeCancel);
        oImageButton.setVisibility(View.GONE);
    }

    /**
     * Hides the main menu while the day or time controls are shown. fShowMenuButtons restores it.
     */
    public void fHideMenuButtons(View oView){
        // Hide available menu buttons.
        oImageButton = (ImageButton) findViewById(R.id.btnStarto);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetDays);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTime);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnTurnOff);
        oImageButton.setVisibility(View.GONE);
    }

    /**
     * The turn-off button is first shown along with the others, then hidden again when no alarm is
     * active. This keeps it in step with isActive.
     */
    public void fShowMenuButtons(View oView){
        // Show available menu buttons again.
        oImageButton = (ImageButton) findViewById(R.id.btnStarto);
        oImageButton.setVisibility(View.VISIBLE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetDays);
        oImageButton.setVisibility(View.VISIBLE);
        oImageButton = (ImageButton) findViewById(R.id.btnSetTime);
        oImageButton.setVisibility(View.VISIBLE);
        oImageButton = (ImageButton) findViewById(R.id.btnTurnOff);
        oImageButton.setVisibility(View.VISIBLE);

        // to check if turn off button should be shown
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(oPrefs.getInt("isActive", 0) == 0){
        oImageButton = (ImageButton) findViewById(R.id.btnTurnOff);
        oImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Counts user actions toward the ad trigger. It is called from fStarto, fSetDays and fSetTime,
     * and reset only in fTriggerAd.
     */
    public void fAddToAd(){
        // For adding 1 to actions to ad triggers
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor = oPrefs.edit();
        oPrefsEditor.putInt("actionsToAd", oPrefs.getInt("actionsToAd", 0)+1);
        oPrefsEditor.commit();
    }

    /**
     * Thread.sleep(0) adds no wait; the 1 second delay comes from the postDelayed call in
     * fSetUpAlarm. An ad is shown only once actionsToAd reaches 4. The counter is reset at that
     * point even when no ad is loaded, so the next chance needs another 4 counted actions.
     */
    public void fTriggerAd(){
        try {
            Thread.sleep(0);

            // Check the action count for showing an ad
            oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor oPrefsEditor = oPrefs.edit();

            if(oPrefs.getInt("actionsToAd", 0) >= 4){ // Trigger ad on 4th interaction
                oPrefsEditor.putInt("actionsToAd",0);
                oPrefsEditor.commit();
                if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
                    Appodeal.show(this, Appodeal.INTERSTITIAL);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
