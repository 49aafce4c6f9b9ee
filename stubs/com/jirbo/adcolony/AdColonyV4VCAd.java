// Stand-in for AdColony's rewarded video: a show is logged, watched to the end and rewarded.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd {
    public boolean isReady() {
        return AdColony.ready;
    }

    /**
     * Rewards at once, without playing any video.
     */
    public void show() {
        Log.i("AdColony", "AdColonyV4VCAd show");
        for (AdColonyV4VCListener listener : AdColony.listeners)
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, 1));
    }
}
