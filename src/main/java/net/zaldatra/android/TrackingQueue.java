package net.zaldatra.android;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 情報送信リクエストのキューイングを管理する
 *
 */
class TrackingQueue {

    /**
     * The queue is static and shared by every tracking request in the process. Failed URLs stay in
     * it until flush() is called.
     */
    private static ConcurrentLinkedQueue<TrackingUrl> retryQueue = new ConcurrentLinkedQueue<>();

    /**
     * 追跡を行う。失敗し例外が発生した場合はリトライキューを積む。
     *
     * @param url トラッキングURL
     */
    static void track(final TrackingUrl url) {

        Callable<Void> task = new TrackingExecutor.TrackingCallable<>(url, TrackingExecutor.nullDecoder);
        TrackingExecutor.TrackingCallback callback = new TrackingExecutor.TrackingCallback<Void>() {
            @Override
            public void onResult(Void nothing, Exception exception) {
                if (exception != null) {
                    ZaldatraLog.logInfo("Tracking failed. " + exception.getMessage());
                    // Only a failed request is re-queued. A retry that fails again is offered to
                    // the queue again, so there is no retry limit.
                    retryQueue.offer(url);
                } else {
                    ZaldatraLog.logInfo("Tracking succeed. " + url);
                }
            }
        };

        TrackingExecutor.getInstance().submit(task, callback);
    }

    /**
     * リトライキューを再送。
     */
    static void flush() {
        // Each URL polled here is resubmitted asynchronously. Only the URLs queued when the loop
        // starts are sent, so a URL that fails again during the loop waits for the next flush.
        int count = retryQueue.size();
        TrackingUrl url;
        while (count-- > 0 && (url = retryQueue.poll()) != null) {
            track(url);
        }
    }

}
