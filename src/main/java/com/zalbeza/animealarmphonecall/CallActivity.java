package com.zalbeza.animealarmphonecall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Incoming-call screen. Ringing continues until close or back sets callTriggered, which lets
 * onPause tear it down.
 */
public class CallActivity extends AppCompatActivity {

    // Instantiation of Objects
    Drawable oDrawable;
    ImageButton oImageButton;
    ImageView oImageView;
    Vibrator oVibrator;
    AudioManager oAudioManager = null;
    SharedPreferences oPrefs;
    MediaPlayer mPlayer;

    int resID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

    }

    @Override
    public void onResume(){
        super.onResume();

        fAddToAd();

        // Retrieve selection from preferences so user will take the call from the
        // selected character
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The resource name is built from selectedCaller, so 3 gives bgcall3. A matching drawable
        // must exist for every value SelectActivity can store.
        resID = getResources().getIdentifier("bgcall" + oPrefs.getInt("selectedCaller",1), "drawable", getPackageName());
        oDrawable = getResources().getDrawable(resID);
        oImageView = (ImageView) findViewById(R.id.imgBackground);
        oImageView.setImageDrawable(oDrawable);

        // Do the same for caller image
        resID = getResources().getIdentifier("caller" + oPrefs.getInt("selectedCaller",1), "drawable", getPackageName());
        oDrawable = getResources().getDrawable(resID);
        oImageView = (ImageView) findViewById(R.id.imgCaller);
        oImageView.setImageDrawable(oDrawable);

        // Gets the window handler, so that the call can appear even when the screen is locked
        Window oWin = getWindow();
        oWin.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        oWin.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toast.makeText(CallActivity.this, "Asuna is calling . . .", Toast.LENGTH_LONG).show();

        // Vibrate for 10 seconds, starting immediately
        if(oVibrator != null) oVibrator.cancel();
        oVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        oVibrator.vibrate(10 * 1000);

        oAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 raises the music stream to its maximum without showing the volume panel.
        oAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Start to ring music
        if(mPlayer == null){
            mPlayer = MediaPlayer.create(this, R.raw.ring1);
            mPlayer.setLooping(true);
            mPlayer.start();
        }

    }


    @Override
    protected void onPause(){
        super.onPause();

        // Once the call has been ended, stop the vibration and sound and return to the main screen
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Teardown runs only once callTriggered is 1; any other pause keeps ringing and vibration
        // going.
        if(oPrefs.getInt("callTriggered", 0) == 1) {
            // Ringing has been stopped, so cancel the vibration
            oVibrator.cancel();

            // Stop and release the Media Player
            mPlayer.stop();
            mPlayer.release();

            WakeLocker.release();

            Intent oIntent = new Intent(CallActivity.this, MainActivity.class);
            oIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(oIntent);
        }

    }

    // Routes the BACK key to onBackPressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 keeps a held back key from firing more than once. Routing through
        // onBackPressed makes sure the flag gets set.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && event.getRepeatCount() == 0
                && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The flag is committed before super finishes the activity, so the onPause that follows
        // already reads it as 1.
        fReTriggerable();
        super .onBackPressed();
    }

    public void fCallAccept(View v){
        // Accept the call
        // Change buttons so that only the object close button appears
        oImageButton = (ImageButton) findViewById(R.id.btnCallAccept);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnCallDecline);
        oImageButton.setVisibility(View.GONE);
        oImageButton = (ImageButton) findViewById(R.id.btnCallClose);
        oImageButton.setVisibility(View.VISIBLE);

        // Stop the vibration and change sound to voice phone !
        oVibrator.cancel();

        // The ring player is released before mPlayer refers to the voice clip, played once without
        // looping, which onPause later stops and releases.
        mPlayer.stop();
        mPlayer.release();
        mPlayer = MediaPlayer.create(this, R.raw.call1);
        mPlayer.start();
    }

    public void fCallClose(View v){
        fReTriggerable();
        this.finish();
    }

    public void fReTriggerable(){
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();
        oPrefsEditor.putInt("callTriggered", 1);
        oPrefsEditor.commit();
    }

    public void fAddToAd() {
        oPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor oPrefsEditor =  oPrefs.edit();

        // Counted on every onResume. SelectActivity's fTriggerAd checks this shared counter
        // against 4.
        oPrefsEditor.putInt("actionsToAd", (oPrefs.getInt("actionsToAd", 0) + 1));
        oPrefsEditor.commit();
    }

}
