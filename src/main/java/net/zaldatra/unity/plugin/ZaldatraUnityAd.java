/*
 * Wraps one Zaldatra instance for the Unity plugin, creating it from a unit id and forwarding
 * load, show, test mode, auto reload, user id and lifecycle calls to it. Show and test mode are
 * posted to the activity's UI thread; the other calls run on the caller's thread. Listener events
 * are mapped onto ZaldatraUnityAdListener under new names, for example onAdFinish becomes
 * onVideoCompleted and onRewardVerify becomes onRewardCompleted.
 */
package net.zaldatra.unity.plugin;

import android.app.Activity;

import net.zaldatra.android.Zaldatra;
import net.zaldatra.android.ZaldatraListener;

/**
 * Android側でUnity通信を行う際に必要なViidleエンドポイント
 */
class ZaldatraUnityAd {
    /**
     * Assigned only in the constructor, so every method acts on the same Zaldatra.
     */
    private Zaldatra mZaldatra;

    /**
     * @param unitId 　ユニットID
     * @param activity アプリのcontext
     * @param callback コールバック
     */
    public ZaldatraUnityAd(final String unitId, final Activity activity, ZaldatraUnityAdListener callback) {
        mZaldatra = Zaldatra.initWithId(unitId, activity);
        // Registered right after creation, so load results are delivered even if loadZaldatraAd is
        // called immediately.
        this.setCallback(callback);
    }

    /**
     * 広告ロード
     */
    public void loadZaldatraAd() {
        mZaldatra.loadAd();
    }

    /**
     * 広告の表示
     *
     * @param activity アプリのcontext
     */
    public void showZaldatraAd(final Activity activity) {
        // Posted to the UI thread, so the call returns before the ad is shown; the activity here
        // is used only for posting and is not passed to showAd.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mZaldatra.showAd();
            }
        });
    }

    /**
     * テストモード表示
     *
     * @param activity アプリのcontext
     */
    public void testMode(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike show, this passes the activity on to startMediationTest as well as using
                // it for posting.
                mZaldatra.startMediationTest(activity);
            }
        });
    }

    /**
     * AutoReload設定
     *
     * @param isAutoReload 設定値
     */
    public void setAutoReload(boolean isAutoReload) {
        mZaldatra.setAutoReload(isAutoReload);
    }

    /**
     * 広告準備状況確認
     *
     * @return 広告準備状況
     */
    public boolean isReady() {
        return mZaldatra.isReady();
    }

    /**
     * user id設定
     *
     * @param userId ユーザーID
     */
    public void setUserId(String userId) {
        mZaldatra.setUserId(userId);
    }

    /**
     * 停止
     *
     * @param context アプリのcontext
     */
    public void release(final Activity context) {
        // Detaches the listener first, then stops and destroys with the same activity; mZaldatra
        // is not cleared, so later calls still reach it.
        mZaldatra.removeListener();
        mZaldatra.stop(context);
        mZaldatra.destroy(context);
    }

    public void resume(Activity activity) {
        // resume and pause pass lifecycle changes to the wrapped instance on the caller's thread.
        mZaldatra.resume(activity);
    }

    public void pause(Activity activity) {
        mZaldatra.pause(activity);
    }
    /**
     * Unityエンドポイントに返すメソッド
     *
     * @param callback リスナー
     */
    private void setCallback(final ZaldatraUnityAdListener callback) {
        mZaldatra.setListener(new ZaldatraListener() {
            @Override
            public void onLoadCompleted() {
                // Each event goes straight to the callback captured at construction, with no
                // thread switch here.
                callback.onLoadCompleted();
            }

            @Override
            public void onLoadFailed(int code, String message) {
                callback.onLoadFailed(code, message);
            }

            @Override
            public void onAdShow() {
                callback.onVideoDisplayed();
            }

            @Override
            public void onAdFinish() {
                callback.onVideoCompleted();
            }

            @Override
            public void onShowFailed() {
                callback.onShowFailed();
            }

            @Override
            public void onRewardVerify(String currency, int rewardAmount) {
                callback.onRewardCompleted(currency, rewardAmount);
            }
        });
    }
}
