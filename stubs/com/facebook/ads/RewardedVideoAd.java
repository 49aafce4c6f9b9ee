// Stand-in for Facebook Audience Network's rewarded video: a load fills at once, a show is
// logged, watched to the end and closed, and spends the ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
     * Completes and closes at once, unlike Audience Network, where both wait on the user watching.
     */
    public void show() {
        loaded = false;
        Log.i("FacebookAds", "RewardedVideoAd show " + placementId);
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
