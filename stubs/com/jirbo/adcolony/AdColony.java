// Stand-in for the AdColony SDK: ready once configured, and each added listener hears every reward.
// failLoads, set only by a test, leaves a configuration with no video ready.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    public static boolean failLoads = false;
    static boolean ready;
    public static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

    /**
     * Ready at once, unlike the real SDK, which loads video zones in the background.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        ready = !failLoads;
    }

    public static void addV4VCListener(AdColonyV4VCListener v4vcListener) {
        listeners.add(v4vcListener);
    }

    public static void pause() {
        Log.i("AdColony", "pause");
    }

    public static void resume(Activity activity) {
        Log.i("AdColony", "resume");
    }
}
