/*
 * Builds one frame that holds the Unity player, with an empty banner strip laid over its bottom
 * edge. It then hands that strip, every lifecycle callback and the back key to one shared
 * AdHelper. onCreate has to run before anything else, because every later callback uses the
 * adHelper it stores. The public Show and Hide methods may arrive off the UI thread, so each posts
 * its AdHelper call with runOnUiThread, which runs it at once when the caller is already on that
 * thread.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player with a banner layout over it, loads the ads and
 * schedules the reminders. The Unity side calls ShowBanner, HideBanner, ShowInterstitial and
 * ShowVideo with a provider string.
 */
public class UnityPlayerNativeActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    LinearLayout llAdView;
    private AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        mUnityPlayer = new UnityPlayer(this);
        layout.addView(mUnityPlayer);
        llAdView = new LinearLayout(this);
        // Added second, so it draws over the player; WRAP_CONTENT lets it take only the height of
        // whatever banner AdHelper puts in it.
        layout.addView(llAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);

        // AdHelper keeps one static instance, which AdHelperTest clears before every test so that
        // each activity starts with a new helper.
        adHelper = AdHelper.getInstance(this);
        adHelper.LoadBanner(llAdView);
        adHelper.LoadInterstitials();
        adHelper.LoadChartboost();
        adHelper.LoadFacebookRewardVideo();
        // AlarmTest expects this call to leave three broadcast alarms: one two hours ahead and two
        // daily ones.
        new AlarmService(this).startAlarm(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHelper.onPause();
    }

    @Override
    protected void onResume() {
        adHelper.onResumeBeforeSuper();
        super.onResume();
        adHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        adHelper.onDestroy();
        super.onDestroy();
    }

    /** The back key goes to AdHelper, which calls onBackPressed when Chartboost leaves it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the press from Activity's own back handling, so the game finishes
        // only through AdHelper.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            adHelper.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void ShowBanner(final String adsProviders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adHelper.ShowBanner(llAdView, adsProviders, 0);
            }
        });
    }

    public void HideBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adHelper.HideBanner(llAdView);
            }
        });
    }

    public void ShowInterstitial(final String adsProviders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adHelper.ShowInterstitial(adsProviders, 0);
            }
        });
    }

    public void ShowVideo(final String adsProviders) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adHelper.ShowVideo(adsProviders, 0);
            }
        });
    }
}
