// Stand-in for Facebook Audience Network's rewarded video listener.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onLoggingImpression(Ad ad);

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
