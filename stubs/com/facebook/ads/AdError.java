// Stand-in for Facebook Audience Network's load error. failLoads, set only by a test, makes every
// Facebook load fail with NO_FILL.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
    public static boolean failLoads = false;
}
