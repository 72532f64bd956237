/*
 * Adapter for Chartboost, whose SDK holds one delegate and caches ads by location, here always
 * "Default". SDK callbacks carry no adapter identity, so every instance is kept in a static list
 * from construction until release(). Each callback goes to the first instance, in creation order,
 * whose loadRequested or showRequested flag is set. load() checks its preconditions and reads the
 * app ID and signature, then on the UI thread starts the SDK, installs the delegate and caches a
 * rewarded video or an interstitial. Readiness is therefore shared by all instances of one ad
 * type.
 */
package net.zaldatra.android;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class ChartboostAdapter extends AdNetworkAdapter {

    /**
     * Shared by all instances and changed by the constructor and release(); its creation order
     * decides which pending adapter a callback reaches.
     */
    private static List<ChartboostAdapter> instances = new ArrayList<>();

    private String appId;
    private String appSignature;
    /**
     * Set by show() and cleared only when the ad closes, so the display and reward callbacks in
     * between still find this adapter.
     */
    private boolean showRequested = false;
    /**
     * Set just before a cache request and cleared by the first cache or load-failure callback that
     * reaches this adapter.
     */
    private boolean loadRequested = false;


    ChartboostAdapter() {
        instances.add(this);
    }

    @Override
    protected void load() {
        if (!ZaldatraNetworkReceiver.isConnect()) {
            ZaldatraLog.logWarning("Network unconnected.");
            notifyLoadFailed();
            return;
        }

        final Activity activity = activityRef.get();
        if (activity == null) {
            ZaldatraLog.logWarning("Activity is null.");
            notifyLoadFailed();
            return;
        }

        try {
            appId = adData.getString(Constants.ConfigKey.CHARTBOOST_APP_ID.getKey());
            appSignature = adData.getString(Constants.ConfigKey.CHARTBOOST_APP_SIGNATURE.getKey());
        } catch (JSONException e) {
            ZaldatraLog.logWarning("Json parse exception.");
            notifyLoadFailed();
            return;
        }

        // On the UI thread the SDK is started with the credentials, gets this instance's delegate
        // and silenced logging, then receives create, the cache request and start in that order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.startWithAppId(activity, appId, appSignature);
                Chartboost.setDelegate(delegate);
                Chartboost.setLoggingLevel(CBLogging.Level.NONE);
                Chartboost.onCreate(activity);
                requestLoad();
                Chartboost.onStart(activity);
            }
        });
    }

    /**
     * The flag is set before the cache call, so the routing in onAdCached() and onAdLoadFailed()
     * can find this adapter; the ad type picks rewarded video or interstitial.
     */
    private void requestLoad() {
        loadRequested = true;
        if (isRewarded()) {
            Chartboost.cacheRewardedVideo("Default");
        } else if (!isRewarded()) {
            Chartboost.cacheInterstitial("Default");
        }
    }

    @Override
    protected void show() {
        showRequested = true;
        if (isRewarded()) {
            Chartboost.showRewardedVideo("Default");
        } else {
            Chartboost.showInterstitial("Default");
        }
    }

    @Override
    protected boolean isReady() {
        // Checks the SDK's shared "Default" cache for this adapter's ad type, so an ad of the same
        // type cached for another instance also counts as ready.
        return (isRewarded() && Chartboost.hasRewardedVideo("Default")) ||
                (!isRewarded() && Chartboost.hasInterstitial("Default"));
    }

    @Override
    protected void onResume(Activity activity) {
        // Resume and start refresh the weak activity reference, so a later load() uses the current
        // activity; pause, stop and destroy only pass the call to the SDK.
        activityRef = new WeakReference<>(activity);
        Chartboost.onResume(activity);
    }

    @Override
    protected void onStart(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Chartboost.onStart(activity);
    }

    @Override
    protected void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    @Override
    protected void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    @Override
    protected void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);
    }

    @Override
    protected void release() {
        // Removing the instance from the list stops callbacks from being routed to it.
        delegate = null;
        instances.remove(this);
    }

    /**
     * Each handler calls the routing methods below, and those search the static list rather than
     * using this instance. It therefore does not matter which instance's delegate the SDK holds.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        // Interstitial
        @Override
        public void didDisplayInterstitial(String location) {
            ZaldatraLog.logInfo("Did display interstitial.");
            onAdDisplayed();
        }

        @Override
        public void didCacheInterstitial(String location) {
            ZaldatraLog.logInfo("Did cache interstitial.");
            super.didCacheInterstitial(location);
            onAdCached();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            ZaldatraLog.logInfo("Did fail to load interstitial. \n CBImpressionError : " + error);
            onAdLoadFailed();
        }

        @Override
        public void didCloseInterstitial(String location) {
            ZaldatraLog.logInfo("Did close intersitial.");
            onAdClosed();
        }

        // Reward Video
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            ZaldatraLog.logInfo("Did fail to load rewarded video. \n CBImpressionError : " + error);
            super.didFailToLoadRewardedVideo(location, error);
            onAdLoadFailed();
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            ZaldatraLog.logInfo("Did cache rewarded video.");
            super.didCacheRewardedVideo(location);
            onAdCached();
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            ZaldatraLog.logInfo("Did display rewarded video.");
            super.didDisplayRewardedVideo(location);
            onAdDisplayed();
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            ZaldatraLog.logInfo("Did close rewarded video.");
            super.didCloseRewardedVideo(location);
            onAdClosed();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            ZaldatraLog.logInfo("Did complete rewarded voideo.");
            super.didCompleteRewardedVideo(location, reward);
            onAdRewarded();
        }
    };

    private void onAdCached() {
        for (ChartboostAdapter adapter : instances) {
            // Only the first pending adapter is handled; the break leaves any later pending ones
            // waiting for another callback.
            if (!adapter.loadRequested) {
                continue;
            }
            adapter.loadRequested = false;
            ZaldatraLog.logWarning(adapter.unitId);
            // Re-checks the cache for the adapter's own type. For example, if an interstitial is
            // cached while the first pending adapter wants a rewarded video, that adapter gets
            // notifyLoadFailed() unless a rewarded video is also cached.
            if ((adapter.isRewarded() && Chartboost.hasRewardedVideo("Default")) ||
                    (!adapter.isRewarded() && Chartboost.hasInterstitial("Default"))) {
                adapter.notifyLoadSucceeded();
            } else {
                adapter.notifyLoadFailed();
            }
            break;
        }
    }

    private void onAdLoadFailed() {
        for (ChartboostAdapter adapter : instances) {
            if (adapter.loadRequested) {
                adapter.loadRequested = false;
                adapter.notifyLoadFailed();
                break;
            }
        }
    }

    private void onAdDisplayed() {
        for (ChartboostAdapter adapter : instances) {
            if (adapter.showRequested) {
                // showRequested stays set here, so the later reward and close callbacks reach the
                // same adapter.
                adapter.notifyShowStarted();
                break;
            }
        }
    }

    private void onAdClosed() {
        for (ChartboostAdapter adapter : instances) {
            if (adapter.showRequested) {
                // Clearing the flag ends this adapter's show; a later show needs another show()
                // call.
                adapter.showRequested = false;
                adapter.notifyShowFinished();
                break;
            }
        }
    }

    private void onAdRewarded() {
        for (ChartboostAdapter adapter : instances) {
            if (adapter.showRequested) {
                adapter.notifyRewardVerified();
                break;
            }
        }
    }
}
