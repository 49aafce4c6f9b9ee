// Stand-in for AdMob's banner sizes, in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Fixed at 50 dp here, unlike AdMob, whose smart banner height varies with the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
