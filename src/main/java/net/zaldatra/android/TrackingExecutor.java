/*
 * Runs network tasks on a shared cached thread pool and reports each result to a callback. submit
 * wraps a Callable in TrackingFuture, whose done hook passes the value or the exception to the
 * callback unless the task was cancelled. TrackingCallable fetches a URL and decodes the body, and
 * AdvertisingIdTask is a Callable that reads the advertising ID. getInstance creates the instance
 * and its pool on first use, and shutdown stops the pool.
 */
package net.zaldatra.android;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * リクエストの管理を行うエグゼキュータ。
 */
class TrackingExecutor {

    /**
     * レスポンスを読み捨てるデコーダー。
     */
    static final ResponseDecoder<Void> nullDecoder = new ResponseDecoder<Void>() {
        // Returns null for any body and is meant for requests whose response content is not
        // needed; TrackingQueue uses it for tracking calls.
        @Override
        public Void decode(byte[] rawResponse) {
            return null;
        }
    };

    /**
     * スレッドプール。
     */
    private static ExecutorService executor;

    /**
     * 唯一のインスタンス
     */
    private static TrackingExecutor instance = null;

    /**
     * The pool is static but is assigned here, so each new instance created after shutdown
     * installs a fresh pool. A cached pool reuses idle threads and adds new ones with no upper
     * bound.
     */
    private TrackingExecutor() {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setName("net.zaldatra.android.execution.thread");
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }
        });
    }

    /**
     * Clearing the instance makes the next getInstance build a new pool; submitting through an
     * instance obtained earlier would hand the task to the shut-down pool, which rejects it.
     */
    static void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
        instance = null;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one pool.
     */
    static synchronized TrackingExecutor getInstance() {
        if (instance == null) {
            instance = new TrackingExecutor();
        }

        return instance;
    }

    /**
     * AdvertisingIdを取得。
     *
     * @param context コンテキスト
     * @return AdvertisingId
     */
    private static String fetchAdvertisingId(Context context) {
        // Returns the ID only when ad tracking is not limited; a limited user, a null info object,
        // or any IO or Play services failure all give the empty string instead of an exception.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                return adInfo.getId();
            } else {
                ZaldatraLog.logWarning("Limit Ad tracking enabled.");
            }
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException exception) {
            ZaldatraLog.logWarning("Failed to get the Advertising ID. " + exception);
        }
        return "";
    }

    /**
     * リクエストを送信する。
     *
     * @param task リクエストコール。
     * @param callback コールバック。
     * @return 未来
     */
    synchronized <V> Future<V> submit(Callable<V> task, TrackingCallback<V> callback) {
        // The future is both the task the pool runs and the handle returned, so the caller can
        // cancel it and so stop the callback.
        TrackingFuture<V> future = new TrackingFuture<>(task, callback);
        executor.execute(future);
        return future;
    }

    /**
     * リクエスト実行の未来を表すクラス。
     *
     * @param <V> 結果値の型
     */
    private class TrackingFuture<V> extends FutureTask<V> {

        private final TrackingCallback<V> callback;

        /**
         * Set by cancel even when the underlying cancel fails, so isCancelled also reports true
         * for a task that had already finished.
         */
        private volatile boolean cancelFlag = false;

        TrackingFuture(Callable<V> task, TrackingCallback<V> callback) {
            super(task);
            this.callback = callback;
        }

        @Override
        protected void done() {
            // done runs when the task completes, fails or is cancelled; get does not block here
            // because the task has finished, and a failure in the task arrives wrapped as
            // ExecutionException.
            if (isCancelled() || callback == null) {
                return;
            }

            if (!isCancelled()) {
                try {
                    V value = get();
                    callback.onResult(value, null);
                } catch (InterruptedException | ExecutionException exception) {
                    callback.onResult(null, exception);
                }
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            cancelFlag = true;
            // Returns true only when this call really cancelled an unfinished task; the flag above
            // is set either way.
            return !isDone() && !super.isCancelled() && super.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return super.isCancelled() || cancelFlag;
        }
    }

    /**
     * 広告ID取得タスク。
     */
    static class AdvertisingIdTask implements Callable<String> {

        private final WeakReference<Context> contextRef;

        @Override
        public String call() {
            return getAdvertisingId();
        }

        AdvertisingIdTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * 広告IDを取得する。
         *
         * @return 広告ID
         */
        public String getAdvertisingId() {
            // The context is held weakly so a pending task does not keep it alive; once it has
            // been collected, the result is the empty string.
            Context context = contextRef.get();
            String advertisingId = "";

            if (context != null) {
                advertisingId = fetchAdvertisingId(context);
            } else {
                ZaldatraLog.logWarning("Failed to get the Advertising ID. Context is null.");
            }

            return advertisingId;
        }
    }

    /**
     * リクエストコール。
     *
     * @param <V> 結果値の型
     */
    static class TrackingCallable<V> implements Callable<V> {

        private final AdUrlBuilder request;

        private final ResponseDecoder<V> decoder;

        @Override
        public V call() {
            // fetchBytes throws on a non-200 status or a network error, and the FutureTask records
            // it for done to pass to the callback; a null body skips the decoder and yields null.
            byte[] rawResponse = HttpFetcher.fetchBytes(request.getUrl());
            return (rawResponse != null) ? decoder.decode(rawResponse) : null;
        }

        TrackingCallable(AdUrlBuilder request, ResponseDecoder<V> decoder) {
            this.request = request;
            this.decoder = decoder;
        }
    }

    /**
     * レスポンスのデコーダー。
     *
     * @param <T> デコード結果の型
     */
    interface ResponseDecoder<T> {
        T decode(byte[] rawResponse);
    }

    /**
     * コールバック。
     *
     * @param <V> 結果値の型
     */
    interface TrackingCallback<V> {

        /**
         * 結果をコールする。
         *
         * @param value 結果値
         * @param exception エラー
         */
        void onResult(V value, Exception exception);
    }
}
