/*
 * Drives UnityPlayerNativeActivity as the Unity side would and judges AdHelper by the lines the ad
 * libraries log. Every test begins with a new AdHelper and networks that fill, then sets the
 * static failLoads and skipVideos switches before launch to push AdHelper into its fallbacks.
 * Provider strings are read one character at a time. For interstitials 1 is Facebook, 2 AdMob, and
 * 3 and 4 Chartboost's Quit and Default; for videos 1 is Facebook, 2 Unity Ads, 3 AdColony and 4
 * Chartboost; banners use 1 and 2 as interstitials do.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.jirbo.adcolony.AdColony;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The game's ad calls and lifecycle, through UnityPlayerNativeActivity on the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static final String REWARDED = "UnityPlayer RewardVideoManager RewardVideoCompleted true";
    private static final String NOT_REWARDED = "UnityPlayer RewardVideoManager RewardVideoCompleted false";
    private static final String FACEBOOK_INTERSTITIAL = "FacebookAds InterstitialAd show facebook-interstitial-id";
    private static final String ADMOB_INTERSTITIAL = "AdMob InterstitialAd show interstitial-ad-unit-id";

    private static final List<String> STAND_INS =
            Arrays.asList("UnityPlayer", "AdMob", "FacebookAds", "Chartboost", "AdColony", "UnityAds");

    @Before
    public void startFromNewAdHelperWithFillingNetworks() throws Exception {
        // Static fields outlive a single test, so the AdHelper singleton and every network switch
        // are put back here; clearing AdColony.listeners drops listeners registered by earlier
        // tests.
        Field instance = AdHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdRequest.failLoads = false;
        AdError.failLoads = false;
        Chartboost.failLoads = false;
        UnityAds.failLoads = false;
        UnityAds.skipVideos = false;
        AdColony.failLoads = false;
        AdColony.listeners.clear();
    }

    /** Starts the game as Android does, then forgets what the stand-ins logged on the way. */
    private static ActivityController<UnityPlayerNativeActivity> start() {
        // setup runs create, start and resume; clearing the log afterwards keeps the start-up
        // loads out of the assertions, so a test sees only what its own calls caused.
        ActivityController<UnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        ShadowLog.clear();
        return controller;
    }

    private static UnityPlayerNativeActivity launch() {
        return start().get();
    }

    /** What the stand-ins logged, as "tag message". */
    static List<String> log() {
        // Lines under other tags, such as Android's own, are dropped; each kept line reads tag,
        // space, message, the form the constants above are written in.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (STAND_INS.contains(item.tag))
                lines.add(item.tag + " " + item.msg);
        return lines;
    }

    @Test
    public void startShowsGameAndBannerLayoutLoadsAdsAndSchedulesReminders() {
        UnityPlayerNativeActivity activity = launch();
        // The content view's first child is the FrameLayout from onCreate, whose children are the
        // player and then the banner strip, in the order they were added.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.llAdView, root.getChildAt(1));
        assertTrue(Chartboost.hasInterstitial("Quit") && Chartboost.hasRewardedVideo("RewardVideo"));
        assertEquals(3, shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void bannerShowsFirstReadyProviderAndHides() {
        UnityPlayerNativeActivity activity = launch();
        activity.ShowBanner("21");
        assertTrue(activity.llAdView.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        activity.HideBanner();
        assertEquals(0, activity.llAdView.getChildCount());
    }

    @Test
    public void bannerFallsThroughToFacebookAndShowsNothingWhenListRunsOut() {
        AdRequest.failLoads = true;
        UnityPlayerNativeActivity activity = launch();
        // An empty string tries no network and leaves the strip empty; "21" then passes the failed
        // AdMob and falls to Facebook.
        activity.ShowBanner("");
        assertEquals(0, activity.llAdView.getChildCount());
        activity.ShowBanner("21");
        assertTrue(activity.llAdView.getChildAt(0) instanceof com.facebook.ads.AdView);

        // AdRequest.failLoads is still true, so once Facebook fails too, no banner is left to
        // show.
        AdError.failLoads = true;
        activity = launch();
        activity.ShowBanner("21");
        assertEquals(0, activity.llAdView.getChildCount());
    }

    @Test
    public void facebookBannerIs90HighOnlyOnScreensOver6Inches() {
        // 720 x 1280 px at 320 dpi is a 4.6 inch screen, 1080 x 1920 px at 320 dpi a 6.9 inch one.
        int[] heights = new int[2];
        String[] screens = {"w360dp-h640dp-xhdpi", "w540dp-h960dp-xhdpi"};
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            UnityPlayerNativeActivity activity = launch();
            // Density is 2 at xhdpi and the Facebook AdView sizes itself as dp times density, so
            // the 50 dp banner is 100 px and the 90 dp one 180 px.
            activity.ShowBanner("1");
            heights[i] = activity.llAdView.getChildAt(0).getLayoutParams().height;
        }
        assertEquals(Arrays.asList(100, 180), Arrays.asList(heights[0], heights[1]));
    }

    @Test
    public void interstitialShowsNetworkOfEachCharacterAndReloadsAfterClose() {
        UnityPlayerNativeActivity activity = launch();
        // The second "2" shows that AdMob was ready again after its first show spent the ad, and
        // "9" is expected to show Facebook, ready again since the first "1".
        for (String providers : new String[]{"1", "2", "3", "4", "9", "2"})
            activity.ShowInterstitial(providers);
        assertEquals(Arrays.asList(FACEBOOK_INTERSTITIAL, ADMOB_INTERSTITIAL,
                "Chartboost showInterstitial Quit", "Chartboost showInterstitial Default",
                FACEBOOK_INTERSTITIAL, ADMOB_INTERSTITIAL), log());
    }

    @Test
    public void interstitialPassesOnWhenNothingIsReadyUntilTheListRunsOut() {
        Chartboost.failLoads = true;
        AdRequest.failLoads = true;
        UnityPlayerNativeActivity activity = launch();
        // "3421" passes Chartboost Quit, Default and AdMob, none of them ready, before Facebook
        // shows; "342" then finds nothing ready and logs nothing.
        activity.ShowInterstitial("3421");
        activity.ShowInterstitial("342");
        assertEquals(Arrays.asList(FACEBOOK_INTERSTITIAL), log());
    }

    @Test
    public void facebookInterstitialErrorLoadsNewAdMobInterstitial() {
        AdRequest.failLoads = true;
        UnityPlayerNativeActivity activity = launch();
        // AdMob's launch load has failed; from here it would fill and Facebook would fail. After
        // the Facebook show, Facebook's reload errors, and the test expects that error to load a
        // new AdMob interstitial, which "2" then shows.
        AdRequest.failLoads = false;
        AdError.failLoads = true;
        activity.ShowInterstitial("1");
        activity.ShowInterstitial("2");
        assertEquals(Arrays.asList(FACEBOOK_INTERSTITIAL, ADMOB_INTERSTITIAL), log());
    }

    @Test
    public void completedFacebookVideoRewardsTheGame() {
        launch().ShowVideo("1");
        assertEquals(Arrays.asList("FacebookAds RewardedVideoAd show facebook-reward-video-id", REWARDED), log());
    }

    @Test
    public void facebookVideoErrorLoadsOtherNetworksWhichRewardUntilTheListRunsOut() {
        AdError.failLoads = true;
        UnityPlayerNativeActivity activity = launch();
        // Facebook fails at launch, so the other networks are loaded. "2", "3" and "14" each show
        // one video and reward; by "124" neither Unity Ads nor Chartboost is ready again and
        // Facebook never loaded, so the list runs out and the game is told false.
        for (String providers : new String[]{"2", "3", "14", "124"})
            activity.ShowVideo(providers);
        assertEquals(Arrays.asList("UnityAds show", REWARDED, "AdColony AdColonyV4VCAd show", REWARDED,
                "Chartboost showRewardedVideo RewardVideo", REWARDED, NOT_REWARDED), log());
    }

    @Test
    public void skippedUnityAdsVideoIsNotRewarded() {
        AdError.failLoads = true;
        UnityAds.skipVideos = true;
        launch().ShowVideo("2");
        // A skipped Unity Ads video yields no reward line at all, neither true nor false.
        assertEquals(Arrays.asList("UnityAds show"), log());
    }

    @Test
    public void facebookAndUnityAdsFailuresLoadAdColonyOnceSoAVideoRewardsOnce() {
        AdError.failLoads = true;
        UnityAds.failLoads = true;
        // Both failures lead to AdColony; the test takes a single REWARDED line after the one show
        // as proof that AdColony was loaded only once.
        launch().ShowVideo("23");
        assertEquals(Arrays.asList("AdColony AdColonyV4VCAd show", REWARDED), log());
    }

    @Test
    public void pauseResumeAndDestroyReachTheNetworksOnlyOnceAdsAreLoaded() {
        List<List<String>> logs = new ArrayList<>();
        for (boolean facebookFails : new boolean[]{false, true}) {
            AdError.failLoads = facebookFails;
            start().pause().resume().destroy();
            logs.add(log());
        }
        // With Facebook filling, no network hears the lifecycle. After a Facebook failure has
        // loaded the others, they hear pause, resume and destroy in the order listed, and AdColony
        // logs no destroy line.
        assertEquals(Arrays.asList(), logs.get(0));
        assertEquals(Arrays.asList("AdColony pause", "Chartboost onPause", "AdMob AdView pause",
                "UnityAds changeActivity", "AdColony resume", "Chartboost onResume", "AdMob AdView resume",
                "Chartboost onDestroy", "AdMob AdView destroy"), logs.get(1));
    }

    @Test
    public void backClosesShowingChartboostInterstitialElseFinishesTheGame() {
        AdError.failLoads = true;
        UnityPlayerNativeActivity activity = launch();
        // "3" shows Chartboost's Quit interstitial. The first back closes it through
        // Chartboost.onBackPressed and the game stays; the second finds nothing showing and
        // finishes the activity.
        activity.ShowInterstitial("3");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
