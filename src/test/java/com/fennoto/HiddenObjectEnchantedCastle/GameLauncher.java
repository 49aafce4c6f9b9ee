/*
 * Runs one full session as a script and asserts nothing. After each step, print writes a heading
 * and the lines AdHelperTest.log collected, then clears the log so the next step shows only its
 * own lines.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric as Android does, makes the calls that the Unity side makes and
 * prints what each step showed and what the stand-ins logged. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    private static void print(String step) {
        System.out.println("> " + step);
        for (String line : AdHelperTest.log())
            System.out.println("    " + line);
        ShadowLog.clear();
    }

    @Test
    public void play() {
        ActivityController<UnityPlayerNativeActivity> game =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity activity = game.get();
        // The log has not been cleared before this first print, so it also lists what the start-up
        // loads logged.
        print("started " + activity.getLocalClassName() + ", showing " + activity.mUnityPlayer.getClass().getName());
        activity.ShowBanner("21");
        print("ShowBanner(\"21\") showed " + activity.llAdView.getChildAt(0).getClass().getName());
        activity.ShowInterstitial("1234");
        print("ShowInterstitial(\"1234\")");
        activity.ShowVideo("1234");
        print("ShowVideo(\"1234\")");
        // The key-down reaches onKeyDown, so AdHelper alone decides whether the printed finishing
        // flag is true.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        print("back key: finishing " + activity.isFinishing());
        // Unlike AdHelperTest's lifecycle test, this shutdown passes through stop as well.
        game.pause().stop().destroy();
        print("stopped");
    }
}
