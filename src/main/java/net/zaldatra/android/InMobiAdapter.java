/*
 * Adapter for InMobi interstitials, used for rewarded and plain ad types alike. load() checks the
 * network and the activity and reads the account ID and the numeric placement ID from the config.
 * Then, on the UI thread, it starts the SDK and creates and loads a new interstitial bound to the
 * shared listener. The listener turns SDK events into the base class's notifications: load success
 * only when the interstitial reports ready, display and dismissal as show start and finish, and
 * reward completion only for rewarded units. release() drops the interstitial, after which
 * isReady() returns false.
 */
package net.zaldatra.android;

import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;

final class InMobiAdapter extends AdNetworkAdapter {

    private String accountId = null;
    private long placementId = 0;
    private InMobiInterstitial interstitial;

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
            accountId = adData.getString(Constants.ConfigKey.INMOBI_ACCOUNT_ID.getKey());
            // getLong throws JSONException when the key is missing or not numeric, and the catch
            // below then ends the load as a failure.
            placementId = adData.getLong(Constants.ConfigKey.INMOBI_PLACEMENT_ID.getKey());
        } catch (JSONException e) {
            ZaldatraLog.logWarning("Json parse exception.");
            notifyLoadFailed();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InMobiSdk.init(activity, accountId);
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
                // Each load replaces the previous interstitial, so isReady() and show() refer to
                // the most recent request.
                interstitial = new InMobiInterstitial(activity, placementId, adListener);
                interstitial.load();
            }
        });
    }

    @Override
    protected void show() {
        // Without an interstitial, this call only logs; no show-failed notification is sent.
        if (interstitial != null) {
            interstitial.show();
        } else {
            ZaldatraLog.logWarning("Content is not ready.");
        }
    }

    @Override
    protected boolean isReady() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    protected void onResume(Activity activity) {
        // Only the activity reference is refreshed, for later loads; the other lifecycle hooks are
        // empty for this network.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onStart(Activity activity) {
    }

    @Override
    protected void onPause(Activity activity) {
    }

    @Override
    protected void onStop(Activity activity) {
    }

    @Override
    protected void onDestroy(Activity activity) {
    }

    @Override
    protected void release() {
        interstitial = null;
    }

    //ad Listener
    private InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            ZaldatraLog.logInfo("On load failed. \n InMobiAdRequestStatus : " + status.getStatusCode() + ":" + status.getMessage());
            notifyLoadFailed();
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            // Loading is not finished here; the outcome comes from onAdLoadSucceeded or
            // onAdLoadFailed.
            ZaldatraLog.logInfo("On ad received.");

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On load succeeded.");
            // Success is reported only if the interstitial also reports ready; otherwise the load
            // counts as failed.
            if (isReady()) {
                notifyLoadSucceeded();
            } else {
                notifyLoadFailed();
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
            ZaldatraLog.logInfo("On ad reward action completed.");
            // Plain interstitial units ignore reward events, so the listener gets rewardVerify
            // only for units whose ad type is "reward".
            if (isRewarded()) {
                notifyRewardVerified();
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On ad display failed.");
            notifyShowFailed();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On ad will display.");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On ad displayed.");
            notifyShowStarted();
        }

        @Override
        public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
            ZaldatraLog.logInfo("On ad interaction.");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On ad dismissed.");
            notifyShowFinished();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            ZaldatraLog.logInfo("On user left application.");
        }
    };
}
