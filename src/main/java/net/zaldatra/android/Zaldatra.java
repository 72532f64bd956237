/*
 * Manages a rewarded video ad for one unit ID and keeps one instance per unit ID in a static map.
 * loadAd first checks that the activity and the network are available. It then sends the ad
 * request through TrackingExecutor and decodes the JSON reply into a ZaldatraResponse. A status of
 * 200 starts a waterfall on SingleThreadWorker, which tries each ad network adapter in list order
 * until one loads. Every outcome reaches the ZaldatraListener on the UI thread. The lifecycle
 * methods forward to the chosen adapter, and one connectivity receiver is shared by all instances
 * until the last one is released.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * Viidleのクラスです。
 * 広告IDごとにこのクラスのインスタンスを作成してください。<br>
 * 動画広告の読込・表示、また描画のライフサイクルに合わせた処理を行います。
 * 動画広告をリロードする場合は {@link #setAutoReload(boolean)} でAutoReloadを指定したり、
 * {@link #loadAd()} でロードし直してください。
 *
 * @see ZaldatraListener
 */
@SuppressWarnings("unused")
public final class Zaldatra {

    /**
     * Registry keyed by unit ID. The constructor adds to it and release removes from it. Once it
     * is empty, release shuts down the shared worker, the executor and the receiver.
     */
    private static Map<String, Zaldatra> sInstanceMap = new HashMap<>();
    /**
     * A single receiver is shared by every instance and is registered on the application context.
     * sRegisteredReceiver keeps it from being registered twice.
     */
    private static ZaldatraNetworkReceiver sReceiver;
    /**
     * Set when loadAd starts. It is cleared on each early failure, on a failed response, or in
     * sendLoadCallback after the waterfall. While it is set, a second loadAd only logs a warning.
     */
    private boolean mIsLoading = false;
    private AdNetworkAdapter mMediationAdapter;
    /**
     * A weak reference lets an instance held in the static map avoid keeping the activity alive.
     * When it has been cleared, loadAd reports KEY_ACTIVITY_IS_NULL.
     */
    private WeakReference<Activity> mActivityReference;
    private String mUnitId;
    /**
     * True by default, so finishing an ad starts a fresh loadAd.
     */
    private boolean mAutoReload = true;
    /**
     * Copied into each adapter before setup, and into the current adapter by setUserId.
     */
    private String mUid = "";
    @Nullable
    private ZaldatraListener mZaldatraAdListener;
    private static boolean sRegisteredReceiver = false;
    private static final int RESPONSE_SUCCESS = 200;

    /**
     * Private, so initWithId is the only way to create an instance. Creating one also registers
     * the shared receiver if it is not yet registered.
     */
    private Zaldatra(String unitId, Activity activity) {
        mUnitId = unitId;
        mActivityReference = new WeakReference<>(activity);
        sInstanceMap.put(unitId, this);
        registerReceiver(activity);
    }

    /**
     * Viidleのインスタンスを作成します。
     *
     * @param unitId   リワード型動画広告のユニットID
     * @param activity 広告を表示するアクティビティ
     * @return インスタンス
     */
    public static Zaldatra initWithId(String unitId, Activity activity) {
        // For a known unit ID the cached instance is returned and the activity argument is
        // ignored. For example, initWithId("A", act1) followed by initWithId("A", act2) returns
        // the first object, still holding act1, until resume replaces it.
        if (sInstanceMap != null && sInstanceMap.containsKey(unitId)) {
            //既にインスタンスを保持している場合は既存のインスタンスを返す。
            return sInstanceMap.get(unitId);
        } else {
            return new Zaldatra(unitId, activity);
        }
    }

    /**
     * デバッグ有効/無効を設定します。
     *
     * @param isDebugEnable trueを指定するとログが出力されます。
     */
    public static void setDebuggable(boolean isDebugEnable) {
        ZaldatraLog.setDebugEnabled(isDebugEnable);
    }

    /**
     * Only the first call has an effect while the flag is false. After pause or release clears the
     * flag, the next resume registers the receiver again.
     */
    private static void registerReceiver(Activity activity) {
        if (!sRegisteredReceiver) {
            ZaldatraLog.logVerbose("Registered Network receiver.");
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            sReceiver = new ZaldatraNetworkReceiver();
            activity.getApplicationContext().registerReceiver(sReceiver, filter);
            sRegisteredReceiver = true;
        }
    }

    /**
     * The application context is reached through the activity, so a null activity leaves the
     * receiver registered and the flag still true.
     */
    private static void unRegisterReceiver(Activity activity) {
        if (sRegisteredReceiver && activity != null) {
            ZaldatraLog.logVerbose("Unregistered Network receiver.");
            activity.getApplicationContext().unregisterReceiver(sReceiver);
            sRegisteredReceiver = false;
        }
    }

    /**
     * テストモードを起動します。アプリ開発中のみ使用するようにしてください。
     *
     * @param activity テストモードを起動するアクティビティ
     */
    public void startMediationTest(Activity activity) {
        Intent intent = new Intent(activity, ZaldatraTestActivity.class);
        intent.putExtra("UNIT_ID", mUnitId);
        activity.startActivity(intent);

    }

    /**
     * 広告素材をロードします。
     */
    public void loadAd() {
        if (mIsLoading) {
            ZaldatraLog.logWarning("Now loading.");
            return;
        }

        // The previous adapter is dropped before the new request, so isReady returns false until
        // the waterfall picks a new one.
        clearAdapter();
        mIsLoading = true;

        final Activity activity = mActivityReference.get();

        if (activity == null) {
            mIsLoading = false;
            if (mZaldatraAdListener != null) {
                mZaldatraAdListener.onLoadFailed(ZaldatraError.KEY_ACTIVITY_IS_NULL.getCode(),
                    ZaldatraError.KEY_ACTIVITY_IS_NULL.getMessage());
            }
            return;
        }

        // isConnect(activity) also refreshes the network name stored in ZaldatraNetworkReceiver,
        // which sendLoadCallback reads later.
        if (!ZaldatraNetworkReceiver.isConnect(activity)) {
            mIsLoading = false;
            if (mZaldatraAdListener != null) {
                mZaldatraAdListener.onLoadFailed(ZaldatraError.KEY_NETWORK_ERROR.getCode(),
                    ZaldatraError.KEY_NETWORK_ERROR.getMessage());
            }
            return;
        }

        //URL作成
        final AdRequestUrl adRequestUrl = new AdRequestUrl(activity, mUnitId);
        // The request runs on TrackingExecutor. The decoder turns the body into a
        // ZaldatraResponse, or into null when decoding fails.
        TrackingExecutor.TrackingCallable<ZaldatraResponse> request = new TrackingExecutor.TrackingCallable<>(adRequestUrl, new TrackingExecutor.ResponseDecoder<ZaldatraResponse>() {
            @Override
            public ZaldatraResponse decode(byte[] bytes) {
                //Json -> Object
                ZaldatraResponseParser parser = new ZaldatraResponseParser();
                ZaldatraResponse response = null;
                try {
                    // On a parse failure null is returned, so onResult reports the network error
                    // on the UI thread.
                    response = parser.parse(new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException | JSONException e) {
                    ZaldatraLog.logWarning(e.getMessage());
                }
                return response;
            }
        });

        // Three outcomes are possible. A null response reports NETWORK_ERROR, and a status other
        // than 200 passes the server's own code and message (for example 503 and its text). Only a
        // status of 200 starts the waterfall, and there mIsLoading stays true until
        // sendLoadCallback.
        TrackingExecutor.TrackingCallback<ZaldatraResponse> callback = new TrackingExecutor.TrackingCallback<ZaldatraResponse>() {
            @Override
            public void onResult(ZaldatraResponse response, Exception exception) {

                if (response == null) {
                    mIsLoading = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mZaldatraAdListener != null) {
                                mZaldatraAdListener.onLoadFailed(ZaldatraError.KEY_NETWORK_ERROR.getCode(),
                                    ZaldatraError.KEY_NETWORK_ERROR.getMessage());
                            }
                        }
                    });
                } else if (RESPONSE_SUCCESS != response.getStatusCode()) {
                    mIsLoading = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mZaldatraAdListener != null) {
                                mZaldatraAdListener.onLoadFailed(response.getStatusCode(), response.getMessage());
                            }
                        }
                    });
                } else {
                    createAdapter(response, activity);
                }
            }
        };

        TrackingExecutor.getInstance().submit(request, callback);
    }

    /**
     * Builds one listener that forwards adapter events to the ZaldatraListener. It then runs the
     * waterfall on the single worker thread, so only one load is in progress at a time.
     */
    private void createAdapter(final ZaldatraResponse response, final Activity activity) {

        final AdEventListener listener = new AdEventListener() {

            @Override
            public void showStart() {
                if (mZaldatraAdListener != null) {
                    mZaldatraAdListener.onAdShow();
                }
            }

            @Override
            public void showFinish() {
                if (mZaldatraAdListener != null) {
                    mZaldatraAdListener.onAdFinish();
                }
                // The shown adapter is released, so isReady is false afterwards. With auto reload,
                // loadAd then requests a new ad.
                clearAdapter();
                //メモリupdateを要求
                System.gc();
                if (mAutoReload) {
                    loadAd();
                }
            }

            @Override
            public void showFailed() {
                if (mZaldatraAdListener != null) {
                    mZaldatraAdListener.onShowFailed();
                }
            }

            @Override
            public void rewardVerify(String currency, int amount) {
                if (mZaldatraAdListener != null) {
                    mZaldatraAdListener.onRewardVerify(currency, amount);
                }
            }
        };

        // The loop works on a copy, so it is not affected by changes to the response's own list.
        final List<ZaldatraResponse.AdNetworkData> adNetworkDataList = new ArrayList<>(response.getAdNetworkDataList());
        final SingleThreadWorker worker = SingleThreadWorker.getInstance();
        worker.post(new Runnable() {
            @Override
            public void run() {
                for (final ZaldatraResponse.AdNetworkData adNetworkData : adNetworkDataList) {
                    // Network IDs that AdapterFactory does not know yield null and are skipped.
                    final AdNetworkAdapter adapter = AdapterFactory.create(adNetworkData.getNetworkId());
                    if (adapter == null) {
                        continue;
                    }
                    // Each adapter gets its own flag, so a result from one adapter can't mark
                    // another as loaded.
                    final AtomicBoolean loaded = new AtomicBoolean(false);
                    adapter.userId = mUid;
                    adapter.setup(activity,
                        mUnitId,
                        response,
                        adNetworkData,
                        new ResultCallback() {
                            @Override
                            public void result(boolean isSuccess) {
                                if (isSuccess) {
                                    loaded.set(true);
                                }
                                worker.wakeTimer();
                            }
                        },
                        listener);

                    adapter.load();
                    // The worker blocks here until result() calls wakeTimer or the wait ends.
                    // Networks are therefore tried one after another, never in parallel.
                    worker.waitTimer(30000);

                    // Only the worker takes the adapter, so a success that comes after the wait
                    // ended is dropped with the released adapter.
                    if (loaded.get()) {
                        mMediationAdapter = adapter;
                        ZaldatraLog.logInfo("Create Adapter succeed." + mMediationAdapter);
                        break;
                    }

                    // Failed adapters are released and their callback cleared, so a late result
                    // does not wake the worker while it waits for the next network.
                    adapter.release();
                    adapter.clearLoadCallback();
                }

                // Runs after the loop whether or not an adapter was chosen. An empty list leaves
                // mMediationAdapter null, so a failure is reported.
                sendLoadCallback(activity);
            }

        });
    }

    /**
     * Decides the outcome on the UI thread. A chosen adapter gives onLoadCompleted. Otherwise the
     * network state from the last check or broadcast chooses between NETWORK_ERROR and
     * NO_FILL_ERROR.
     */
    private void sendLoadCallback(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsLoading = false;
                if (mMediationAdapter != null) {
                    if (mZaldatraAdListener != null) {
                        mZaldatraAdListener.onLoadCompleted();
                    }
                } else if (!ZaldatraNetworkReceiver.isConnect()) {
                    if (mZaldatraAdListener != null) {
                        mZaldatraAdListener.onLoadFailed(ZaldatraError.KEY_NETWORK_ERROR.getCode(),
                            ZaldatraError.KEY_NETWORK_ERROR.getMessage());
                    }
                } else {
                    if (mZaldatraAdListener != null) {
                        mZaldatraAdListener.onLoadFailed(ZaldatraError.KEY_NO_FILL_ERROR.getCode(),
                            ZaldatraError.KEY_NO_FILL_ERROR.getMessage());
                    }
                }
            }
        });
    }

    private void clearAdapter() {
        if (mMediationAdapter != null) {
            mMediationAdapter.release();
            mMediationAdapter = null;
        }
    }

    /**
     * 広告の表示を行う場合に呼び出します。
     */
    public void showAd() {

        // The event is reported whenever an adapter exists, even if isReady then fails and
        // onShowFailed is sent.
        if (mMediationAdapter != null) {
            mMediationAdapter.reportEvent("1");
        }

        // isReady being true guarantees that mMediationAdapter is non-null for the call below.
        if (isReady()) {
            mMediationAdapter.show();
        } else if (mZaldatraAdListener != null) {
            mZaldatraAdListener.onShowFailed();
        }

    }

    /**
     * 広告表示の準備がされているかを返します。 {@link ZaldatraListener#onLoadCompleted()} が呼ばれたあとに使用してください。
     *
     * @return 表示可能な広告がある場合true
     */
    public boolean isReady() {
        ZaldatraLog.logVerbose("adapter:" + mMediationAdapter);
        return mMediationAdapter != null && mMediationAdapter.isReady();
    }

    /**
     * Resume処理です。Activityのライフサイクルメソッドに合わせて呼び出してください。
     *
     * @param activity onResumeメソッド内で利用します。
     */
    public void resume(Activity activity) {
        // Later loads use the activity from the most recent resume. The receiver that pause
        // unregistered is registered again here.
        mActivityReference = new WeakReference<>(activity);
        registerReceiver(activity);
        if (mMediationAdapter != null) {
            mMediationAdapter.onResume(activity);
        }
    }

    /**
     * Start処理です。Activityのライフサイクルメソッドに合わせて呼び出してください。
     *
     * @param activity onStartメソッド内で利用します。
     */
    public void start(Activity activity) {
        if (mMediationAdapter != null) {
            mMediationAdapter.onStart(activity);
        }
    }

    /**
     * Pause処理です。Activityのライフサイクルメソッドに合わせて呼び出してください。
     *
     * @param activity onPauseメソッド内で利用します。
     */
    public void pause(Activity activity) {
        // Unregisters the shared receiver, so connectivity broadcasts are not tracked while
        // paused.
        unRegisterReceiver(activity);
        if (mMediationAdapter != null) {
            mMediationAdapter.onPause(activity);
        }
    }

    /**
     * Stop処理です。Activityのライフサイクルメソッドに合わせて呼び出してください。
     *
     * @param activity onStopメソッド内で利用します。
     */
    public void stop(Activity activity) {
        if (mMediationAdapter != null) {
            mMediationAdapter.onStop(activity);
        }
    }

    /**
     * Destroy処理です。Activityのライフサイクルメソッドに合わせて呼び出してください。
     *
     * @param activity onDestroyメソッド内で利用します。
     */
    public void destroy(Activity activity) {
        if (mMediationAdapter != null) {
            mMediationAdapter.onDestroy(activity);
        }
    }

    /**
     * リスナーを設定します。
     *
     * @see ZaldatraListener
     */
    public void setListener(ZaldatraListener zaldatraAdListener) {
        mZaldatraAdListener = zaldatraAdListener;
    }

    public void removeListener() {
        mZaldatraAdListener = null;
    }

    /**
     * 広告を表示済のあと動画広告を自動で再取得するかを設定します。(デフォルトは自動で再取得する設定です)
     *
     * @param autoReload true：自動で再取得する / false：自動で再取得させない
     */
    public void setAutoReload(boolean autoReload) {
        mAutoReload = autoReload;
    }

    /**
     * 利用中のインスタンスを開放します。アプリ終了時など、再び取得する必要のない場合に呼び出してください。
     */
    public void release() {
        // After the last instance is released, shared services are stopped, and a later initWithId
        // builds a fresh instance.
        mIsLoading = false;
        clearAdapter();

        sInstanceMap.remove(mUnitId);
        if (sInstanceMap.isEmpty()) {
            SingleThreadWorker.quitThread();
            TrackingExecutor.shutdown();
            unRegisterReceiver(mActivityReference.get());
        }
    }

    /**
     * ユーザーIDを設定します。
     * 設定したIDは広告アダプターにも渡されます。nullの場合は空文字になります。
     */
    public void setUserId(String id) {
        // Null becomes an empty string, so adapters never receive a null user ID.
        if (id == null) {
            id = "";
        }
        mUid = id;

        if (mMediationAdapter != null) {
            mMediationAdapter.userId = id;
        }

    }

    /**
     * Adapters report the outcome of a load through this callback. Both the waterfall and the test
     * activity implement it.
     */
    interface ResultCallback {
        void result(boolean isSuccess);
    }

    /**
     * Adapters report playback and reward events through this interface. Zaldatra forwards them to
     * ZaldatraListener, and the test activity shows them in its log.
     */
    interface AdEventListener {
        void showStart();

        void showFinish();

        void showFailed();

        void rewardVerify(String currency, int amount);
    }
}
