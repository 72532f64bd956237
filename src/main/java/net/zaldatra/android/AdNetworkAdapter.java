/*
 * Base for per-network ad adapters. setup() copies the unit ID, the network config JSON, the
 * reward name and amount, the ad type, the network ID and the tracking fields out of a server
 * response, and a subclass's load() and show() then drive the network SDK. Subclasses report
 * outcomes through the notify methods, which post the load callback and the show listener onto the
 * main thread. Show start and show finish first queue a tracking event. Activity lifecycle calls
 * reach the abstract hooks, and release() frees the network's resources.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

abstract class AdNetworkAdapter {
    /**
     * Held weakly so the adapter does not keep a finished activity alive; get() may return null,
     * which the load() implementations check before use.
     */
    protected WeakReference<Activity> activityRef;
    protected String unitId;
    protected JSONObject adData;
    private String rewardName;
    private int rewardAmount;
    private String adType;
    private String adNetworkId;
    /**
     * Nullable because clearLoadCallback() sets it to null. The posted runnables read it only when
     * they run, so a clear made after a notify call but before the main thread runs it still drops
     * that result.
     */
    @Nullable
    private Zaldatra.ResultCallback loadCallback;
    private Zaldatra.AdEventListener showCallback;
    /**
     * Bound to the main looper, so every callback and listener call below runs on the main thread,
     * whatever thread the network SDK reports on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String trackingUrl;
    private String transactionId;
    private boolean trackingDisabled = false;
    protected String userId = "";

    protected abstract void load();

    protected abstract void show();

    protected abstract boolean isReady();

    protected abstract void onResume(Activity activity);

    protected abstract void onPause(Activity activity);

    protected abstract void onStart(Activity activity);

    protected abstract void onStop(Activity activity);

    protected abstract void onDestroy(Activity activity);

    protected abstract void release();

    protected AdNetworkAdapter() {

    }

    /**
     * Must run before load(), show() or isRewarded(), since they read the fields set here; the
     * activity is kept only as a weak reference.
     */
    void setup(
            final Activity activity,
            String unitId,
            ZaldatraResponse response,
            ZaldatraResponse.AdNetworkData adNetworkData,
            Zaldatra.ResultCallback callback,
            final Zaldatra.AdEventListener listener) {
        activityRef = new WeakReference<>(activity);
        this.unitId = unitId;
        adData = adNetworkData.getConfig();
        rewardName = response.getCurrencyName();
        rewardAmount = response.getCurrencyAmount();
        adType = response.getAdType();
        adNetworkId = String.valueOf(adNetworkData.getNetworkId());
        loadCallback = callback;
        showCallback = listener;
        trackingUrl = response.getTrackingUrl();
        transactionId = response.getTransactionId();

    }

    // LoadCallbackの削除
    void clearLoadCallback() {
        loadCallback = null;
    }

    protected boolean isRewarded() {
        // Throws NullPointerException if setup() has not run or the response has no ad type.
        return adType.equals("reward");
    }

    void reportEvent(String event) {
        // No event is queued when tracking is disabled or the response carried no tracking URL,
        // whether it is null or "".
        if (trackingDisabled || trackingUrl == null || trackingUrl.isEmpty()) {
            return;
        }
        Context ctx = activityRef.get();
        TrackingQueue.track(
                new TrackingUrl(
                        ctx,
                        unitId,
                        event,
                        trackingUrl,
                        transactionId,
                        adNetworkId,
                        userId));
    }

    protected void notifyLoadSucceeded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.result(true);
                }
            }
        });
    }

    protected void notifyLoadFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.result(false);
                }
            }
        });
    }

    protected void notifyShowStarted() {
        // The tracking event is queued on the calling thread before the listener call is posted,
        // so it does not wait for the main thread.
        reportEvent("2");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCallback.showStart();
            }
        });
    }

    protected void notifyShowFinished() {
        reportEvent("3");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCallback.showFinish();
            }
        });
    }

    protected void notifyShowFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCallback.showFailed();
            }
        });
    }

    protected void notifyRewardVerified() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showCallback.rewardVerify(rewardName, rewardAmount);
            }
        });
    }

    void setTrackingDisabled(boolean disabled) {
        trackingDisabled = disabled;
    }
}
