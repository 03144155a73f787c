package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Appodeal ad SDK, which no registry here serves. It shows no real ad: it keeps
 * which ad types initialize asked for, answers isLoaded from them, and writes each show and hide
 * to the log under the tag "Appodeal".
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static final String TAG = "Appodeal";
    private static int initializedTypes;
    private static int bannerViewId;

    public static void disableLocationPermissionCheck() {
    }

    public static void setBannerViewId(int viewId) {
        bannerViewId = viewId;
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initializedTypes |= adTypes;
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static boolean isLoaded(int adType) {
        return (initializedTypes & adType) == adType;
    }

    public static boolean show(Activity activity, int adType) {
        String where = " on " + activity.getClass().getSimpleName();
        if (adType == BANNER_VIEW) {
            // The banner goes into the view with the set id, if the activity holds one
            where = activity.findViewById(bannerViewId) != null
                    ? " in view " + activity.getResources().getResourceEntryName(bannerViewId) + where
                    : ", no banner view" + where;
        }
        Log.i(TAG, "show " + name(adType) + where);
        return isLoaded(adType);
    }

    public static void hide(Activity activity, int adType) {
        Log.i(TAG, "hide " + name(adType) + " on " + activity.getClass().getSimpleName());
    }

    private static String name(int adType) {
        switch (adType) {
            case INTERSTITIAL: return "INTERSTITIAL";
            case BANNER: return "BANNER";
            case BANNER_VIEW: return "BANNER_VIEW";
            case REWARDED_VIDEO: return "REWARDED_VIDEO";
            default: return String.valueOf(adType);
        }
    }
}
