// Stand-in for the Tapjoy SDK (an ad network, not rebuilt here): only what TapjoyAdapter calls.
// Connecting always succeeds, on the main looper. It contacts nothing.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {

    private static boolean connected = false;

    private Tapjoy() {
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Connecting here always succeeds and ignores the key and flags, unlike the real Tapjoy SDK,
     * which can report onConnectFailure.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnectSuccess();
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setActivity(Activity activity) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
