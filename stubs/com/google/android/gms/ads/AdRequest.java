// Stand-in for AdMob's ad request. failLoads, set only by a test, makes every AdMob load fail.
package com.google.android.gms.ads;

public class AdRequest {
    public static boolean failLoads = false;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    void load(AdListener listener) {
        // Reports at once, unlike AdMob's asynchronous load.
        if (failLoads)
            listener.onAdFailedToLoad(3);
        else
            listener.onAdLoaded();
    }
}
