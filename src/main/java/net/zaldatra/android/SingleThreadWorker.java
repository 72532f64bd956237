/*
 * Lazily created singleton that owns one background HandlerThread for posted work, plus a shared
 * monitor that lets one thread sleep for a bounded time until another wakes it. quitThread() stops
 * the looper and drops the instance, so the next getInstance() starts a new thread.
 */
package net.zaldatra.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;

class SingleThreadWorker {

    private final static Object lock = new Object();
    private static SingleThreadWorker instance = null;
    @Nullable
    private static HandlerThread thread = null;
    private static Handler handler = null;

    private SingleThreadWorker() {
        thread = new HandlerThread("net.zaldatra.android.single.thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    static synchronized SingleThreadWorker getInstance() {
        if (instance == null) {
            instance =  new SingleThreadWorker();
        }
        return instance;
    }

    static void quitThread() {
        if (thread != null) {
            thread.quit();
        }
        instance = null;
    }

    synchronized void post(Runnable r) {
        handler.post(r);
    }

    /**
     * Blocks for up to millis milliseconds, or until wakeTimer is called. An interrupt ends the
     * wait early and is only logged.
     */
    void waitTimer(int millis) {
        synchronized (lock) {
            try {
                ZaldatraLog.logVerbose("Set timer." + Thread.currentThread());
                // wait(0) has no time limit and ends only when woken. A wakeTimer() call made
                // before the wait starts is lost, so the wait then runs its full time, and each
                // notify wakes only one waiting thread.
                lock.wait(millis);
                ZaldatraLog.logVerbose("End timer." + Thread.currentThread());
            } catch (InterruptedException e) {
                ZaldatraLog.logVerbose("Failed set timer.");
            }
        }
    }

    void wakeTimer() {
        synchronized (lock) {
            lock.notify();
        }
    }
}
