// Stand-in for Facebook Audience Network's banner sizes, in dp.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
