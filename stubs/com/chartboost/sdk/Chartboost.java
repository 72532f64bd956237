// Stand-in for the Chartboost SDK (an ad network, not rebuilt here): only what ChartboostAdapter calls.
// It plays a network that always fills: a cache call caches an ad for the location, and a show
// displays it, completes a rewarded video and closes it. It draws nothing and contacts nothing;
// callbacks come on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedRewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    /**
     * This stub ignores the app ID and signature and starts nothing, whereas the real
     * startWithAppId starts the Chartboost SDK for that app.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    /**
     * Caching here always succeeds without any request, unlike the real SDK, which can report
     * didFailToLoadInterstitial.
     */
    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                cachedInterstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                cachedRewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didDisplayRewardedVideo(location);
                // The reward is fixed at 1 here.
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
