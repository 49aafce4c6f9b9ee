// Stand-in for AdMob's interstitial: a load fills at once, a show is logged, opened and closed,
// and spends the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !AdRequest.failLoads;
        request.load(listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once, unlike AdMob, whose ad stays up until the user dismisses it.
     */
    public void show() {
        loaded = false;
        Log.i("AdMob", "InterstitialAd show " + adUnitId);
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
