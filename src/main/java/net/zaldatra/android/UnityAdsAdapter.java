/*
 * Loads and shows Unity Ads video, one zone per adapter. Only the adapter that initializes the SDK
 * hands it a listener, so every adapter registers in a static list and each listener event is
 * fanned out: load events go to adapters with loadPending set, playback events to adapters showing
 * the same zone. load either initializes the SDK and waits for the ready event, or, once the SDK
 * is initialized, polls the zone state every second on the main thread.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Unity Adsを使用して動画を再生するためのクラス。
 *
 */
final class UnityAdsAdapter extends AdNetworkAdapter {

    /**
     * 自身のインスタンスリスト。
     */
    private static List<UnityAdsAdapter> instances = new ArrayList<>();

    /**
     * 広告指定に使うゾーンID。
     */
    private String zoneId;

    /**
     * Created on the main looper by each load that runs after initialization; it runs and
     * reschedules pollTask, and release uses it to remove that task.
     */
    private Handler handler;

    /**
     * 読み込み待ち状態を表すフラグ。
     */
    private boolean loadPending = false;

    /**
     * 再生中状態を表すフラグ。
     */
    private boolean showing = false;

    /**
     * 広告読み込み後の待機ランナブル。
     */
    private Runnable pollTask;

    /**
     * Unity Adsのリスナーです。準備完了時に登録された自身の結果コールバックを呼ぶためです。
     */
    private IUnityAdsListener adsListener = new IUnityAdsListener() {
        // Its handlers loop over all registered instances rather than acting on this adapter
        // alone, so one listener serves every adapter.
        @Override
        public void onUnityAdsReady(String placementId) {
            ZaldatraLog.logInfo("onUnityAdsReady:" + placementId);
            onAdsReady();
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            ZaldatraLog.logInfo("onUnityAdsStart:" + placementId + " / unitid:" + unitId);
            onAdsStart(placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            ZaldatraLog.logInfo("onUnityAdsFinish:" + placementId + " / unitid:" + unitId);
            // ERROR ends the show as failed; COMPLETED reports the reward first, and every state
            // other than ERROR then ends the show normally.
            if (result == UnityAds.FinishState.ERROR) {
                onAdsFailed(placementId);
            } else {
                if (result == UnityAds.FinishState.COMPLETED) {
                    onAdsCompleted(placementId);
                }
                onAdsFinished(placementId);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            ZaldatraLog.logInfo("onUnityAdsError:" + error + "/" + message + " / unitid:" + unitId);
            onAdsError();
        }
    };

    /**
     * Registration in the static list is what lets the shared listener reach this adapter, and the
     * adapter stays there until release.
     */
    UnityAdsAdapter() {
        instances.add(this);
    }

    @Override
    protected void load() {

        // Both keys are read before the network check, so malformed ad data fails the load even
        // when offline.
        String gameId = null;
        try {
            gameId = adData.getString(Constants.ConfigKey.UNITYADS_GAME_ID.getKey());
            zoneId = adData.getString(Constants.ConfigKey.UNITYADS_ZONE_ID.getKey());
        } catch (JSONException exception) {
            ZaldatraLog.logWarning("Json parse exception.");
            notifyLoadFailed();
            return;
        }

        // ネットワークの接続がない場合、準備されている状態でなければ失敗
        if (!ZaldatraNetworkReceiver.isConnect()) {
            // Offline, a zone that UnityAds.isReady already reports still loads successfully; any
            // other zone fails.
            if (isReady()) {
                notifyLoadSucceeded();
            } else {
                ZaldatraLog.logWarning("Network unconnected.");
                notifyLoadFailed();
            }
            return;
        }

        // コンテキストの nullチェック
        Activity activity = activityRef.get();
        if (activity == null) {
            ZaldatraLog.logWarning("Activity is null.");
            notifyLoadFailed();
            return;
        }

        // Unity Adsの初期化
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, gameId, adsListener);
            loadPending = true;
            return;
        }

        // 初期化済み
        handler = new Handler(Looper.getMainLooper());
        pollTask = new Runnable() {
            @Override
            public void run() {
                UnityAds.PlacementState placementState = UnityAds.getPlacementState(zoneId);
                ZaldatraLog.logInfo("zaldatra-UnityAds placement state: " + placementState.name());
                switch (placementState) {
                    case WAITING:
                        handler.postDelayed(this, 1000);
                        break;
                    case READY:
                        notifyLoadSucceeded();
                        break;
                    default:
                        notifyLoadFailed();
                        break;
                }
            }
        };
        handler.post(pollTask);
    }


    @Override
    protected void show() {
        // The flag is set before show(), because the start, finish and failure callbacks only
        // reach adapters with showing set. The activity is the one onResume last gave.
        showing = true;
        UnityAds.show(activityRef.get(), zoneId);
    }

    @Override
    protected boolean isReady() {
        return UnityAds.isReady(zoneId);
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
    protected void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onStart(Activity activity) {
    }

    @Override
    protected void release() {
        // The pending poll is stopped before the adapter leaves the shared list, so neither polls
        // nor SDK events reach it afterwards.
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
        instances.remove(this);
    }

    /**
     * 広告の準備が完了されたときの処理。待ち状態のインスタンスに対して広告の読み込み完了を通知します。
     */
    private void onAdsReady() {
        // The ready signal can be for any placement, so a pending adapter reports only once its
        // own zone is ready, and otherwise keeps waiting for a later signal.
        for (UnityAdsAdapter adapter : instances) {
            if (adapter.loadPending && adapter.isReady()) {
                adapter.loadPending = false;
                adapter.notifyLoadSucceeded();
            }
        }
    }

    /**
     * 広告でエラーが発生した際の処理。待ち状態のインスタンスに対して広告の読み込みエラーを通知します。
     */
    private void onAdsError() {
        // Any SDK error fails every pending load, whatever zone it concerns, because the error
        // event carries no placement ID.
        for (UnityAdsAdapter adapter : instances) {
            if (adapter.loadPending) {
                adapter.loadPending = false;
                adapter.notifyLoadFailed();
            }
        }
    }

    /**
     * 広告再生開始時の処理。広告指定がマッチする再生中のインスタンスに対して再生開始を通知します。
     *
     * @param placementId プレイスメントID(ゾーンID)
     */
    private void onAdsStart(String placementId) {
        for (UnityAdsAdapter adapter : instances) {
            // A match needs both the showing flag and an equal zone, so two adapters showing the
            // same zone both receive the event.
            if (adapter.showing && adapter.zoneId.equals(placementId)) {
                adapter.notifyShowStarted();
            }
        }
    }

    /**
     * 広告再生終了時の処理。広告指定がマッチする再生中のインスタンスに対して再生終了を通知します。
     *
     * @param placementId プレイスメントID(ゾーンID)
     */
    private void onAdsFinished(String placementId) {
        for (UnityAdsAdapter adapter : instances) {
            if (adapter.showing && adapter.zoneId.equals(placementId)) {
                // Clearing the flag on finish stops later events for the same zone from reaching
                // this adapter.
                adapter.showing = false;
                adapter.notifyShowFinished();
            }
        }
    }

    /**
     * 再生失敗時の処理。広告指定がマッチする再生中のインスタンスに対して再生失敗を通知します。
     *
     * @param placementId プレイスメントID(ゾーンID)
     */
    private void onAdsFailed(String placementId) {
        for (UnityAdsAdapter adapter : instances) {
            if (adapter.showing && adapter.zoneId.equals(placementId)) {
                adapter.showing = false;
                adapter.notifyShowFailed();
            }
        }
    }

    /**
     * 広告再生完了時の処理。広告指定がマッチする再生中のインスタンスに対してリワード獲得を通知します。
     *
     * @param placementId プレイスメントID(ゾーンID)
     */
    private void onAdsCompleted(String placementId) {
        for (UnityAdsAdapter adapter : instances) {
            // The listener calls this before onAdsFinished clears the flag, which is why the
            // reward check can still require showing.
            if (adapter.showing && adapter.zoneId.equals(placementId) && adapter.isRewarded()) {
                adapter.notifyRewardVerified();
            }
        }
    }

}
