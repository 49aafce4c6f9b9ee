// Stand-in for Facebook Audience Network's interstitial: a load fills at once, a show is logged,
// displayed and dismissed, and spends the ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = !AdError.failLoads;
        if (loaded)
            listener.onAdLoaded(this);
        else
            listener.onError(this, AdError.NO_FILL);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Dismisses at once, unlike Audience Network, whose ad stays up until the user closes it.
     */
    public void show() {
        loaded = false;
        Log.i("FacebookAds", "InterstitialAd show " + placementId);
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
