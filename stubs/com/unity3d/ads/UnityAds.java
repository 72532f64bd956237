// Stand-in for the Unity Ads SDK (an ad network, not rebuilt here): only what UnityAdsAdapter calls.
// It plays a network that always fills: once initialized, every placement is ready, and a show
// starts and completes. It draws nothing and contacts nothing; callbacks come on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum FinishState { ERROR, COMPLETED }

    public enum UnityAdsError { }

    public enum PlacementState { READY, WAITING }

    private static IUnityAdsListener listener;
    private static boolean initialized = false;
    private static boolean ready = false;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // The stand-in knows no placement names, so it reports the game as ready.
                listener.onUnityAdsReady(gameId);
            }
        });
    }

    /**
     * One flag serves every placement here for both state and readiness; Unity Ads tracks each
     * placement.
     */
    public static PlacementState getPlacementState(String placementId) {
        return ready ? PlacementState.READY : PlacementState.WAITING;
    }

    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
