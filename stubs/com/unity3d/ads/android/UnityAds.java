// Stand-in for the Unity Ads SDK: init fetches a video at once, a show is logged, watched to the
// end and spends it. failLoads, set only by a test, makes the fetch fail; skipVideos, set only by
// a test, has the user skip the video.
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    public static boolean failLoads = false;
    public static boolean skipVideos = false;
    private static IUnityAdsListener listener;
    private static boolean ready;

    /**
     * The fetch result arrives before init returns; the real SDK reports it later.
     */
    public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready = !failLoads;
        if (ready)
            listener.onFetchCompleted();
        else
            listener.onFetchFailed();
    }

    public static boolean canShow() {
        return ready;
    }

    /**
     * All callbacks fire before show returns.
     */
    public static void show() {
        if (!ready)
            return;
        ready = false;
        Log.i("UnityAds", "show");
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("rewardedVideo", skipVideos);
        listener.onHide();
    }

    public static void changeActivity(Activity activity) {
        Log.i("UnityAds", "changeActivity");
    }
}
