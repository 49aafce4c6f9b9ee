// Stand-in for the AdColony SDK: ready once configured. failLoads, set only by a test, leaves a
// configuration with no video ready.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {
    public static boolean failLoads = false;
    static boolean ready;
    static AdColonyV4VCListener listener;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        ready = !failLoads;
    }

    public static void addV4VCListener(AdColonyV4VCListener v4vcListener) {
        listener = v4vcListener;
    }

    public static void pause() {
        Log.i("AdColony", "pause");
    }

    public static void resume(Activity activity) {
        Log.i("AdColony", "resume");
    }
}
