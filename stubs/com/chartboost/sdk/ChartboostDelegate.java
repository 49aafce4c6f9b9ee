// Stand-in for Chartboost's delegate, through which Chartboost reports to the app.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Callbacks do nothing by default; both should- checks return true, allowing every request and
 * display.
 */
public abstract class ChartboostDelegate {
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didInitialize() {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
