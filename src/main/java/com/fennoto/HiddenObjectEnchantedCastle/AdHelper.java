/*
 * Loads and shows ads from several networks for a Unity game activity, and reports rewarded-video
 * outcomes back to the game's RewardVideoManager object. Load methods create and prefetch each
 * network's banner, interstitial or rewarded video. The Show methods then walk a string of
 * one-digit provider codes. Each per-network method either displays its ad or calls its Show
 * method again with currentProvider -1 to move to the next code. The shared singleton keeps each
 * chain's code list and position between those calls, and the adRequest built in LoadBanner is
 * reused by the interstitial loads.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;

class AdHelper {
    private static AdHelper mInstance = null;
    /**
     * Set only by LoadAdColony; it keeps AdColony from being configured twice and also gates the
     * lifecycle forwarding in onPause, onResume, onDestroy and onBackPressed.
     */
    private boolean isAdsLoaded = false;
    private Activity mContext;
    private LinearLayout llAdView;
    private com.facebook.ads.AdView facebookAdView;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private AdRequest adRequest;
    private AdView adMobAdView;
    private RewardedVideoAd facebookRewardedVideoAd;
    private AdColonyV4VCAd adColonyV4VCAd;
    private long startTime;

    /**
     * Set by the banner listeners; ShowFacebookBanner and ShowAdMobBanner check them because the
     * banner views exist before their ads have arrived.
     */
    private boolean fbLoaded = false;
    private boolean adMobLoaded = false;

    /**
     * Each list is a string of provider codes, one character per network, tried left to right; the
     * matching index marks the code being tried and persists across the fallback calls.
     */
    private String adsProvidersListBanner = "";
    private int currentProviderBanner = 0;

    private String adsProvidersListInterstitial = "";
    private int currentProviderInterstitial = 0;

    private String adsProvidersListVideo = "";
    private int currentProviderVideo = 0;

    private AdHelper(Activity activity) {
        mContext = activity;
    }

    /**
     * Synchronized so concurrent first calls still create one instance; every call rebinds
     * mContext to the given activity, so later SDK calls and resource lookups use the latest
     * activity.
     */
    static synchronized AdHelper getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new AdHelper(activity);
        }
        mInstance.mContext = activity;
        return mInstance;
    }


    /**
     * A null layout skips everything, so no banners are created and adRequest stays null.
     * Otherwise the layout is cleared and both AdMob and Facebook banner loads start; the views
     * are attached later by ShowBanner.
     */
    void LoadBanner(ViewGroup layout) {
        if (layout != null) {
            layout.removeAllViews();
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Diagonal inches = diagonal pixels / dpi. For example, 1920x1200 at 240 dpi gives
            // sqrt(1920²+1200²) ≈ 2264, / 240 ≈ 9.4, so the 90-high Facebook banner is chosen.
            // 1080x1920 at 480 dpi gives ≈ 4.6 and the 50-high one.
            double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels
                    * dm.heightPixels)
                    / dm.densityDpi;

            adMobAdView = new AdView(mContext);
            adMobAdView.setAdUnitId(mContext.getString(R.string.banner_ad_unit_id));
            adMobAdView.setAdSize(AdSize.SMART_BANNER);
            // The interstitial loads reuse this request, so it must be built here before
            // LoadInterstitials runs.
            adRequest = new AdRequest.Builder().build();
            adMobAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adMobLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adMobLoaded = false;
                }
            });
            adMobAdView.loadAd(adRequest);

            if (screenInches > 6)
                facebookAdView = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.facebook_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            else
                facebookAdView = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.facebook_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            facebookAdView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    fbLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    fbLoaded = true;
                }
            });

            facebookAdView.loadAd();
        }
    }

    /**
     * With currentProvider 0 a new chain starts: the layout and code list are stored and index 0
     * is tried. Any other value only advances the stored index by one and ignores the other
     * arguments, which is how the per-network methods fall back. Example with "21": AdMob is tried
     * first; if it isn't loaded, index 1 tries Facebook; if that fails too, index 2 equals the
     * length and the chain ends with a log. adsProviders must be non-null when a chain starts,
     * since its length is read.
     */
    public void ShowBanner(LinearLayout layout, String adsProviders, int currentProvider) {
        if (currentProvider == 0) {
            Log.e("ShowBanner", "Set all");
            llAdView = layout;
            adsProvidersListBanner = adsProviders;
            currentProviderBanner = currentProvider;
        } else currentProviderBanner++;

        if (currentProviderBanner < adsProvidersListBanner.length()) {
            Log.e("ShowBanner", "current provider number: " + currentProviderBanner + " provider is: " + adsProvidersListBanner.charAt(currentProviderBanner));
            switch (adsProvidersListBanner.charAt(currentProviderBanner)) {
                case '1':
                    Log.e("ShowBanner", "ShowFacebookBanner");
                    ShowFacebookBanner(llAdView);
                    break;
                case '2':
                    Log.e("ShowBanner", "ShowAdMobBanner");
                    ShowAdMobBanner(llAdView);
                    break;
                // Unknown codes still make a Facebook attempt rather than ending the chain.
                default:
                    Log.e("ShowBanner", "ShowFacebookBanner default");
                    ShowFacebookBanner(llAdView);
                    break;
            }
        } else Log.e("ShowBanner", "No more providers in list.");
    }

    void ShowFacebookBanner(ViewGroup layout) {
        // Shown only when a layout was stored and the Facebook banner has reported a load;
        // otherwise the chain advances to the next code.
        if (layout != null && facebookAdView != null && fbLoaded) {
            layout.removeAllViews();
            layout.addView(facebookAdView);
        } else {
            Log.e("ShowBanner", "FB not ready");
            ShowBanner(null, "", -1);
        }
    }

    void ShowAdMobBanner(ViewGroup layout) {
        if (layout != null && adMobAdView != null && adMobLoaded) {
            layout.removeAllViews();
            layout.addView(adMobAdView);
        } else {
            Log.e("ShowBanner", "AdMob not ready");
            ShowBanner(null, "", -1);
        }
    }

    void HideBanner(ViewGroup layout) {
        layout.removeAllViews();
    }

    /**
     * Creates both interstitials and starts loading them; the AdMob load uses the adRequest built
     * in LoadBanner.
     */
    void LoadInterstitials() {
        //load AdMob interstitial
        adMobInterstitial = new InterstitialAd(mContext);
        adMobInterstitial.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reload right after close, so the next ShowAdMobInterstitial finds a fresh ad.
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adMobInterstitial.loadAd(adRequest);


        //load facebook interstitial
        facebookInterstitial = new com.facebook.ads.InterstitialAd(mContext, mContext.getString(R.string.facebook_interstitial_id));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Prefetch the next Facebook interstitial once the current one is dismissed.
                facebookInterstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook load error, the AdMob interstitial is rebuilt with the same
                // reload-on-close listener and loaded again, replacing whatever adMobInterstitial
                // held.
                adMobInterstitial = new InterstitialAd(mContext);
                adMobInterstitial.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adMobInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Same chain logic as ShowBanner, with codes 1 Facebook, 2 AdMob, 3 Chartboost "Quit" and 4
     * Chartboost "Default". For example, with "312", if "Quit" isn't cached the index moves to 1
     * for Facebook, then to 2 for AdMob.
     */
    public void ShowInterstitial(String adsProviders, int currentProvider) {
        if (currentProvider == 0) {
            Log.e("ShowInterstitial", "Set all");
            adsProvidersListInterstitial = adsProviders;
            currentProviderInterstitial = currentProvider;
        } else currentProviderInterstitial++;

        if (currentProviderInterstitial < adsProvidersListInterstitial.length()) {
            Log.e("ShowInterstitial", "current provider number: " + currentProviderInterstitial + " provider is: " + adsProvidersListInterstitial.charAt(currentProviderInterstitial));
            switch (adsProvidersListInterstitial.charAt(currentProviderInterstitial)) {
                case '1':
                    Log.e("ShowInterstitial", "ShowFacebookInterstitial");
                    ShowFacebookInterstitial();
                    break;
                case '2':
                    Log.e("ShowInterstitial", "ShowAdMobInterstitial");
                    ShowAdMobInterstitial();
                    break;
                case '3':
                    Log.e("ShowInterstitial", "ShowChartboost 1");
                    ShowChartboost(1);
                    break;
                case '4':
                    Log.e("ShowInterstitial", "ShowChartboost 2");
                    ShowChartboost(2);
                    break;
                default:
                    Log.e("ShowInterstitial", "ShowFacebookInterstitial default");
                    ShowFacebookInterstitial();
                    break;
            }
        } else Log.e("ShowInterstitial", "No more providers in list.");
    }

    void ShowFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            facebookInterstitial.show();
        else {
            // Advance to the next code in the stored interstitial list.
            ShowInterstitial("", -1);
            Log.e("ShowInterstitial", "No FacebookInterstitial");
        }
    }

    void ShowAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded())
            adMobInterstitial.show();
        else {
            Log.e("ShowInterstitial", "No AdMobInterstitial");
            ShowInterstitial("", -1);
        }
    }

    /**
     * Chartboost callbacks; a completed rewarded video is reported to Unity.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        /**
         * Called before requesting an interstitial; returning true lets the
         * request go ahead.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        /**
         * Called before an interstitial is displayed; returning true lets it
         * display.
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        /**
         * Called after an interstitial is displayed on the screen.
         */
        @Override
        public void didDisplayInterstitial(String location) {}

        /**
         * Called after an interstitial has been loaded and cached locally.
         */
        @Override
        public void didCacheInterstitial(String location) {}

        /**
         * Called after an interstitial has failed to load.
         */
        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
        }

        /**
         * Called after an interstitial has been dismissed.
         */
        @Override
        public void didDismissInterstitial(String location) {}

        /**
         * Called after an interstitial has been closed.
         */
        @Override
        public void didCloseInterstitial(String location) {
        }

        /**
         * Called after an interstitial has been clicked.
         */
        @Override
        public void didClickInterstitial(String location) {
        }

        // Pre-cache the locations used by this class
        @Override
        public void didInitialize() {
            Chartboost.cacheInterstitial("Quit");
            Chartboost.cacheInterstitial("Default");
            Chartboost.cacheRewardedVideo("RewardVideo");
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // Only the "RewardVideo" location grants the reward; completions at other locations
            // send nothing.
            if ("RewardVideo".equals(location))
                try {
                    // UnsatisfiedLinkError is caught, so a failure to reach the native Unity
                    // method is logged instead of escaping the SDK callback; the other reward
                    // callbacks do the same.
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "RewardVideoCompleted", "true");
                } catch (UnsatisfiedLinkError error) {
                    Log.e("UnitySendMessage", "UnitySendMessage failed" + error.getMessage());
                }
        }
    };

    /**
     * Starts Chartboost with the app id and signature, and installs chartboostDelegate before
     * onCreate so the delegate is in place for didInitialize and the reward callback.
     */
    void LoadChartboost() {
        Chartboost.startWithAppId(mContext, mContext.getString(R.string.chartboost_id), mContext.getString(R.string.chartboost_signature));
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(mContext);

    }

    /**
     * Type 1 uses the "Quit" location and type 2 uses "Default". When that location has nothing
     * cached, a cache request is made for a later call and the interstitial chain advances at
     * once. Any other type only logs, so the chain stops there.
     */
    void ShowChartboost(int type) {
        if (type == 1) {
            if (Chartboost.hasInterstitial("Quit")) {
                Chartboost.showInterstitial("Quit");
                Log.e("ShowInterstitial", "Show network chartboost");
            } else {
                Chartboost.cacheInterstitial("Quit");
                ShowInterstitial("", -1);
                Log.e("ShowInterstitial", "No Chartboost LOCATION_QUIT");
            }
        } else if (type == 2) {
            if (Chartboost.hasInterstitial("Default")) {
                Chartboost.showInterstitial("Default");
                Log.e("ShowInterstitial", "Show crosspromo chartboost");
            } else {
                Chartboost.cacheInterstitial("Default");
                ShowInterstitial("", -1);
                Log.e("ShowInterstitial", "No Chartboost LOCATION_DEFAULT");
            }
        } else Log.e("ShowInterstitial", "Number sent to ShowChartboost isnt supported, please chose 1 or 2...");
    }


    /**
     * Loads the Facebook rewarded video. A load error brings up Unity Ads and AdColony, the
     * networks behind ShowVideo codes 2 and 3.
     */
    void LoadFacebookRewardVideo() {
        facebookRewardedVideoAd = new RewardedVideoAd(
                mContext, mContext.getString(R.string.facebook_rewardVideo_id));
        RewardedVideoAdListener facebookRewardVideoListener = new RewardedVideoAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoClosed() {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Start loading the next video before reporting, so a later WatchFacebookVideo can
                // find one ready.
                facebookRewardedVideoAd.loadAd();
                try {
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "RewardVideoCompleted", "true");
                } catch (UnsatisfiedLinkError error) {
                    Log.e("UnitySendMessage", "UnitySendMessage failed" + error.getMessage());
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load error, both backup networks are initialised so later codes in a video
                // chain have something to show.
                LoadUnityAds();
                LoadAdColony();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        };
        facebookRewardedVideoAd.setAdListener(facebookRewardVideoListener);
        facebookRewardedVideoAd.loadAd();
    }

    /**
     * Initialises Unity Ads with the current activity; the listener reports a reward only for
     * unskipped videos and turns to AdColony when a fetch fails.
     */
    void LoadUnityAds() {
        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {

            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoCompleted(String rewardItemKey, boolean skipped) {
                // A skipped video grants nothing and sends no message to the game.
                if (!skipped) {
                    try {
                        UnityPlayer.UnitySendMessage("RewardVideoManager", "RewardVideoCompleted", "true");
                    } catch (UnsatisfiedLinkError error) {
                        Log.e("UnitySendMessage", "UnitySendMessage failed" + error.getMessage());
                    }
                }
            }

            @Override
            public void onFetchCompleted() {
            }

            @Override
            public void onFetchFailed() {
                LoadAdColony();
            }
        };
        UnityAds.init(mContext, mContext.getString(R.string.unity_ads_id), unityAdsListener);
    }

    void LoadAdColony() {
        // Both a Facebook error and a Unity Ads fetch failure come here; configure once, so that
        // one reward reaches the game once.
        if (isAdsLoaded) return;
        AdColonyV4VCListener adColonyV4VCListener = new AdColonyV4VCListener() {
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                // Only a successful reward notifies the game, which receives the same "true"
                // message whatever the amount.
                if (reward.success()) {
                    reward.amount();
                    try {
                        UnityPlayer.UnitySendMessage("RewardVideoManager", "RewardVideoCompleted", "true");
                    } catch (UnsatisfiedLinkError error) {
                        Log.e("UnitySendMessage", "UnitySendMessage failed" + error.getMessage());
                    }
                }
            }
        };
        // The listener is registered right after configure; isAdsLoaded is set last, so lifecycle
        // forwarding starts only once AdColony is configured.
        AdColony.configure(mContext, "version:2.0,store:google", mContext.getString(R.string.ad_colony_app_id), mContext.getString(R.string.ad_colony_zone_id));
        AdColony.addV4VCListener(adColonyV4VCListener);
        isAdsLoaded = true;
    }


    /**
     * Same chain logic as ShowBanner, with codes 1 Facebook, 2 Unity Ads, 3 AdColony and 4
     * Chartboost "RewardVideo". Unlike the other chains, running out of codes sends "false" to the
     * game. Example with "13" and neither network ready: index 0 fails, index 1 fails, and index 2
     * equals the length, so "false" is sent.
     */
    public void ShowVideo(String adsProviders, int currentProvider) {
        if (currentProvider == 0) {
            Log.e("ShowVideo", "Set all");
            adsProvidersListVideo = adsProviders;
            currentProviderVideo = currentProvider;
        } else currentProviderVideo++;

        if (currentProviderVideo < adsProvidersListVideo.length()) {
            Log.e("ShowVideo", "current provider number: " + currentProviderVideo + " provider is: " + adsProvidersListVideo.charAt(currentProviderVideo));
            switch (adsProvidersListVideo.charAt(currentProviderVideo)) {
                case '1':
                    Log.e("ShowVideo", "WatchFacebookVideo");
                    WatchFacebookVideo();
                    break;
                case '2':
                    Log.e("ShowVideo", "WatchUnityAdsVideo");
                    WatchUnityAdsVideo();
                    break;
                case '3':
                    Log.e("ShowVideo", "WatchAdColonyVideo");
                    WatchAdColonyVideo();
                    break;
                case '4':
                    Log.e("ShowVideo", "WatchChartboostVideo");
                    WatchChartboostVideo();
                    break;
                default:
                    Log.e("ShowVideo", "ShowFacebookInterstitial default");
                    WatchFacebookVideo();
                    break;
            }
        } else {
            Log.e("ShowVideo", "No more providers in list.");
            UnityPlayer.UnitySendMessage("RewardVideoManager", "RewardVideoCompleted", "false");
        }
    }

    void WatchFacebookVideo() {
        if (facebookRewardedVideoAd != null && facebookRewardedVideoAd.isAdLoaded())
            facebookRewardedVideoAd.show();
        else ShowVideo("", -1);
    }

    void WatchUnityAdsVideo() {
        if (UnityAds.canShow()) {
            UnityAds.show();
        } else ShowVideo("", -1);
    }

    void WatchAdColonyVideo() {
        // A new ad object is created on each call and stored in adColonyV4VCAd; isReady decides
        // between showing it and advancing the chain.
        adColonyV4VCAd = new AdColonyV4VCAd();
        if (adColonyV4VCAd.isReady())
            adColonyV4VCAd.show();
        else ShowVideo("", -1);
    }

    void WatchChartboostVideo() {
        if (Chartboost.hasRewardedVideo("RewardVideo"))
            Chartboost.showRewardedVideo("RewardVideo");
        else {
            // Request a cache for next time, then advance the chain immediately.
            Chartboost.cacheRewardedVideo("RewardVideo");
            ShowVideo("", -1);
        }
    }

    /**
     * Forwarded to Chartboost every time, unlike the later lifecycle methods that wait for
     * isAdsLoaded.
     */
    void onStart() {
        Chartboost.onStart(mContext);
    }

    void onStop() {
        Chartboost.onStop(mContext);
    }

    /**
     * Forwarding waits for LoadAdColony to have run, even for Chartboost and AdMob, which are set
     * up elsewhere.
     */
    void onDestroy() {
        if (isAdsLoaded) {
            Chartboost.onDestroy(mContext);
            if (adMobAdView != null)
                adMobAdView.destroy();
        }
    }

    void onPause() {
        if (isAdsLoaded) {
            AdColony.pause();
            Chartboost.onPause(mContext);
            adMobAdView.pause();
        }
    }

    void onResumeBeforeSuper() {
    }

    void onResume() {
        if (isAdsLoaded) {
            UnityAds.changeActivity(mContext);
            AdColony.resume(mContext);
            Chartboost.onResume(mContext);
            adMobAdView.resume();
        }
    }

    /**
     * The activity's own onBackPressed runs when Chartboost.onBackPressed returns false, or at any
     * time before isAdsLoaded is set.
     */
    void onBackPressed() {
        if (isAdsLoaded) {
            if (!Chartboost.onBackPressed())
                mContext.onBackPressed();
        } else mContext.onBackPressed();
    }
}
