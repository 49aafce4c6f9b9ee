// Stand-in for the Chartboost SDK. A cache request fills its location at once; a shown
// interstitial stays up until the back key closes it; a rewarded video is watched to the end.
// failLoads, set only by a test, makes every cache request fail.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public static boolean failLoads = false;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> cached = new HashSet<>();
    private static String showing;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "startWithAppId " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        delegate.didInitialize();
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i("Chartboost", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("Chartboost", "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i("Chartboost", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i("Chartboost", "onDestroy");
    }

    /** Closes a showing interstitial and returns true; returns false when none shows. */
    public static boolean onBackPressed() {
        if (showing == null)
            return false;
        String location = showing;
        showing = null;
        Log.i("Chartboost", "close " + location);
        delegate.didCloseInterstitial(location);
        delegate.didDismissInterstitial(location);
        return true;
    }

    public static void cacheInterstitial(String location) {
        // Fills or fails at once, unlike the SDK, which requests an ad over the network and calls
        // the delegate later.
        if (cache(location))
            delegate.didCacheInterstitial(location);
        else
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            showing = location;
            Log.i("Chartboost", "showInterstitial " + location);
            delegate.didDisplayInterstitial(location);
        }
    }

    public static void cacheRewardedVideo(String location) {
        cache(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (cached.remove(location)) {
            Log.i("Chartboost", "showRewardedVideo " + location);
            // Reports completion at once with reward 1, unlike the SDK, where completion follows
            // the user watching the video.
            delegate.didCompleteRewardedVideo(location, 1);
        }
    }

    /** A location holds what its latest cache request brought. */
    private static boolean cache(String location) {
        if (failLoads)
            cached.remove(location);
        else
            cached.add(location);
        return !failLoads;
    }
}
