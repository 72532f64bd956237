/*
 * Adapter for nend video ads that acts as its own listener for both rewarded and interstitial
 * videos. load() checks the network and the activity, reads the spot ID and the API key, builds a
 * rewarded or interstitial video according to the ad type, tags it with the mediation name and the
 * user ID, and starts loading. The listener callbacks for loaded, load failure, shown, closed,
 * play failure and reward become base-class notifications; the other callbacks do nothing.
 */
package net.zaldatra.android;

import android.app.Activity;

import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

import org.json.JSONException;

final class NendAdapter extends AdNetworkAdapter
        implements NendAdRewardedListener, NendAdVideoListener {

    private NendAdVideo adVideo;
    /**
     * Strong reference taken in load(), so show() can pass the same activity to showAd().
     */
    private Activity activity;

    @Override
    protected void load() {
        if (!ZaldatraNetworkReceiver.isConnect()) {
            ZaldatraLog.logWarning("Network unconnected.");
            notifyLoadFailed();
            return;
        }
        activity = activityRef.get();
        if (activity == null) {
            ZaldatraLog.logWarning("Activity is null.");
            notifyLoadFailed();
            return;
        }

        int spotId;
        String apiKey;
        try {
            // getInt throws JSONException for a missing or non-numeric spot ID, and the catch
            // below then ends the load as a failure.
            spotId = adData.getInt(Constants.ConfigKey.NEND_SPOT_ID.getKey());
            apiKey = adData.getString(Constants.ConfigKey.NEND_API_KEY.getKey());
        } catch (JSONException e) {
            ZaldatraLog.logWarning("Json parse exception.");
            notifyLoadFailed();
            return;
        }

        if (isRewarded()) {
            NendAdRewardedVideo rewardedVideo =
                    new NendAdRewardedVideo(activity, spotId, apiKey);
            rewardedVideo.setAdListener(this);
            adVideo = rewardedVideo;
        } else {
            NendAdInterstitialVideo interstitialVideo =
                    new NendAdInterstitialVideo(activity, spotId, apiKey);
            interstitialVideo.setAdListener(this);
            adVideo = interstitialVideo;
        }
        adVideo.setMediationName("zaldatra");
        // userId is "" unless it is set before load().
        adVideo.setUserId(userId);
        adVideo.loadAd();

    }

    @Override
    protected void show() {
        // When nothing is loaded, show() does nothing and sends no show-failed notification.
        if (isReady()) {
            adVideo.showAd(activity);
        }
    }

    @Override
    protected boolean isReady() {
        return adVideo != null && adVideo.isLoaded();
    }

    /**
     * All five lifecycle hooks are empty for this network.
     */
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
    protected void onResume(Activity activity) {

    }

    @Override
    protected void onStart(Activity activity) {

    }

    @Override
    protected void release() {
        // Releases the SDK ad and clears the field, so isReady() returns false and a second
        // release() does nothing.
        if (adVideo != null) {
            adVideo.releaseAd();
            adVideo = null;
        }
    }

    @Override
    public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
        ZaldatraLog.logInfo("NendAdRewardedListener : On reward get.");
        notifyRewardVerified();
    }

    @Override
    public void onFailedToPlay(NendAdVideo nendAdVideo) {
        ZaldatraLog.logInfo("NendAdVideoListener : On show failure.");
        notifyShowFailed();
    }

    /**
     * Playback start, stop, completion and the click callbacks do nothing; show start is reported
     * from onShown instead.
     */
    @Override
    public void onStarted(NendAdVideo nendAdVideo) {
    }

    @Override
    public void onStopped(NendAdVideo nendAdVideo) {
    }

    @Override
    public void onCompleted(NendAdVideo nendAdVideo) {
    }

    @Override
    public void onShown(NendAdVideo nendAdVideo) {
        ZaldatraLog.logInfo("NendAdVideoListener : On content show.");
        notifyShowStarted();
    }

    @Override
    public void onClosed(NendAdVideo nendAdVideo) {
        ZaldatraLog.logInfo("NendAdVideoListener : On content dismiss.");
        notifyShowFinished();
    }

    @Override
    public void onAdClicked(NendAdVideo nendAdVideo) {
    }

    @Override
    public void onInformationClicked(NendAdVideo nendAdVideo) {
    }

    @Override
    public void onLoaded(NendAdVideo nendAdVideo) {
        ZaldatraLog.logInfo("NendAdRewardedListener : On content ready.");
        notifyLoadSucceeded();
    }

    @Override
    public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
        ZaldatraLog.logInfo("NendAdRewardedListener : On request failure. \n errorCode : " + errorCode);
        notifyLoadFailed();
    }
}
