/*
 * Loads and shows a Tapjoy placement as a video ad. load checks the network, the activity and both
 * config keys, then on the UI thread either connects the Tapjoy SDK or, if it is already
 * connected, goes straight to initPlacement; the connect listener calls initPlacement on success.
 * Placement and video events become the base adapter's notify calls, and release drops the
 * placement and the listeners.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * TJ(Tapjoy)の動画広告の表示、制御を行うアダプター。
 *
 */
final class TapjoyAdapter extends AdNetworkAdapter {

    /**
     * コンテキスト
     */
    private Activity activity;

    /**
     * SDK Key。
     */
    @SuppressWarnings("FieldCanBeLocal")
    private String sdkKey;

    /**
     * 広告のPlacement。
     */
    @Nullable
    private TJPlacement placement;

    /**
     * 広告のPlacement名。
     */
    private String placementName;

    /**
     * Passed to Tapjoy.connect as its flags; nothing in this class ever puts an entry into it.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private Hashtable<String, Object> connectFlags = new Hashtable<>();

    /**
     * A request success only means the request went through; load success is reported later from
     * onContentReady, so here only the no-content case fails the load.
     */
    private TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            // ここでは、まだ広告の準備が完了されていないことに注意されるのは重要です
            ZaldatraLog.logInfo("TJPlacementListener : On request success.");
            if (!placement.isContentAvailable()) {
                notifyLoadFailed();
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            ZaldatraLog.logInfo("TJPlacementListener : On request failure. \n TJError : " + error);
            notifyLoadFailed();
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            ZaldatraLog.logInfo("TJPlacementListener : On content ready.");
            // Once release has cleared placement, isReady is false, so a late ready event is
            // reported as a load failure.
            if (isReady()) {
                notifyLoadSucceeded();
            } else {
                notifyLoadFailed();
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            ZaldatraLog.logInfo("TJPlacementListener : On content show.");
            notifyShowStarted();
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            ZaldatraLog.logInfo("TJPlacementListener : On content dismiss.");
            notifyShowFinished();
        }

        // Purchase and reward requests are only logged; the reward is reported from
        // onVideoComplete.
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            ZaldatraLog.logInfo("TJPlacementListener : On purchase request.");
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            ZaldatraLog.logInfo("TJPlacementListener : On reward request.");
        }
    };

    private TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement placement) {
            ZaldatraLog.logInfo("TJPlacementVideoListener : On video start.");
        }

        @Override
        public void onVideoError(TJPlacement placement, String message) {
            ZaldatraLog.logInfo("TJPlacementVideoListener : On video error. \n Error Message : " + message);
            notifyShowFailed();
        }

        // A reward is reported only for a completed video on a rewarded adapter; the end of the
        // show comes separately from onContentDismiss.
        @Override
        public void onVideoComplete(TJPlacement placement) {
            ZaldatraLog.logInfo("TJPlacementVideoListener : On video complete.");
            if (isRewarded()) {
                notifyRewardVerified();
            }
        }
    };

    private TJConnectListener connectListener = new TJConnectListener() {
        @Override
        public void onConnectSuccess() {
            ZaldatraLog.logInfo("TJConnectListener : On connect success.");
            // Continues the load that started the connect; the placement is requested only after
            // the SDK reports the connection.
            initPlacement();
        }

        @Override
        public void onConnectFailure() {
            ZaldatraLog.logInfo("TJConnectListener : On connect failure.");
            notifyLoadFailed();
        }
    };

    @Override
    protected void load() {
        // ネットワークの接続がない場合、読み込み失敗
        if (!ZaldatraNetworkReceiver.isConnect()) {
            ZaldatraLog.logWarning("Network unconnected.");
            notifyLoadFailed();
            return;
        }

        // Kept in a field because the UI-thread runnable and initPlacement, which may run later
        // from the connect callback, both use it.
        activity = activityRef.get();

        if (activity == null) {
            ZaldatraLog.logWarning("Activity is null.");
            notifyLoadFailed();
            return;
        }


        // Both values are cleared first so a JSON failure leaves nothing from an earlier load; a
        // missing key fails the load before any Tapjoy call is made.
        sdkKey = null;
        placementName = null;
        try {
            sdkKey = adData.getString(Constants.ConfigKey.TAPJOY_SDK_KEY.getKey());
            placementName = adData.getString(Constants.ConfigKey.TAPJOY_PLACEMENT_NAME.getKey());
        } catch (JSONException exception) {
            ZaldatraLog.logWarning("Json parse exception.");
            notifyLoadFailed();
            return;
        }

        // Tapjoy SDKはUIスレッド上で実行される必要あり
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // When an earlier load already connected the SDK, the connect step is skipped and
                // the placement is requested at once.
                if (Tapjoy.isConnected()) {
                    initPlacement();
                } else {
                    Tapjoy.connect(activity.getApplicationContext(), sdkKey, connectFlags, connectListener);
                }

                Tapjoy.setDebugEnabled(false);
            }
        });
    }

    private void initPlacement() {
        // The activity, the listeners and the mediation labels are all set before requestContent,
        // whose outcome arrives through placementListener.
        Tapjoy.setActivity(activity);
        placement = Tapjoy.getPlacement(placementName, placementListener);
        placement.setMediationName("zaldatra");
        placement.setAdapterVersion("1.0.3");
        placement.setVideoListener(videoListener);
        placement.requestContent();
    }

    @Override
    protected void show() {
        // Readiness is not checked here; when there is no placement only a warning is logged, and
        // no show failure is notified.
        if (placement != null) {
            placement.showContent();
        } else {
            ZaldatraLog.logWarning("Content is not ready.");
        }
    }

    @Override
    protected boolean isReady() {
        return placement != null && placement.isContentReady();
    }

    @Override
    protected void onPause(Activity activity) {
    }

    @Override
    protected void onStop(Activity activity) {
        Tapjoy.onActivityStop(activity);
    }

    @Override
    protected void onDestroy(Activity activity) {
    }

    @Override
    protected void onResume(Activity activity) {
    }

    /**
     * The reference replaced here is the one load reads, so loading uses whichever activity last
     * started.
     */
    @Override
    protected void onStart(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Tapjoy.onActivityStart(activity);
    }

    @Override
    protected void release() {
        // The video listener is detached before the placement reference is dropped, so later video
        // events no longer reach this adapter.
        if (placement != null) {
            placement.setVideoListener(null);
        }
        placement = null;
        placementListener = null;
        connectListener = null;
    }
}
