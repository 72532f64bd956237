/*
 * Plays the part of Unity's scripts against the JNI bridge. It builds a ZaldatraUnityAd on a plain
 * Robolectric activity, loads it and polls isReady, then shows it. It waits for onVideoCompleted
 * before releasing the ad and stopping the server. Unlike the Android example, the show starts
 * from the test thread after polling rather than from inside a callback.
 */
package net.zaldatra.unity.plugin;

import android.app.Activity;

import net.zaldatra.android.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * Unity's part and no more: what Unity's scripts do over JNI with the bridge, run under Robolectric
 * against the stand-in ad server with the units in stubs/, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * Set from the listener and read by waitUntil's condition, and volatile so that the write is
     * seen across threads.
     */
    private volatile boolean completed = false;

    @Test
    public void run() throws Exception {
        System.setProperty("zaldatra.scheme", "http");
        System.setProperty("zaldatra.host", "127.0.0.1");
        AdServer server = AdTestSupport.startServer(AdServer.fromUnitsFile());
        // A plain Activity built by Robolectric takes the place of the Unity player's activity.
        Activity unityPlayerActivity = Robolectric.buildActivity(Activity.class).setup().get();

        ZaldatraUnityAd unityAd = new ZaldatraUnityAd("reward-all-networks", unityPlayerActivity,
                new ZaldatraUnityAdListener() {
                    @Override
                    public void onLoadCompleted() {
                        System.out.println("Unity got onLoadCompleted");
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        System.out.println("Unity got onLoadFailed: " + code + " " + message);
                    }

                    @Override
                    public void onVideoDisplayed() {
                        System.out.println("Unity got onVideoDisplayed");
                    }

                    @Override
                    public void onVideoCompleted() {
                        System.out.println("Unity got onVideoCompleted");
                        completed = true;
                    }

                    @Override
                    public void onShowFailed() {
                        System.out.println("Unity got onShowFailed");
                    }

                    @Override
                    public void onRewardCompleted(String currency, int rewardAmount) {
                        System.out.println("Unity got onRewardCompleted: " + rewardAmount + " " + currency);
                    }
                });
        // Without this the ad would load again after the show, and one show is all this run needs.
        unityAd.setAutoReload(false);
        unityAd.loadZaldatraAd();
        // Polls isReady the way a Unity script would, instead of acting on onLoadCompleted.
        AdTestSupport.waitUntil(unityAd::isReady);
        unityAd.showZaldatraAd(unityPlayerActivity);
        AdTestSupport.waitUntil(() -> completed);
        unityAd.release(unityPlayerActivity);
        server.stop();
    }
}
