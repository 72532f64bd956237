/*
 * Runs a rewarded ad through ZaldatraUnityAd under Robolectric against a local ad server, and
 * checks that the Unity listener hears load, display, reward and completion in that order. Each
 * callback adds its name to one shared list, which the test compares once the last expected event
 * has arrived.
 */
package net.zaldatra.unity.plugin;

import static net.zaldatra.android.AdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import net.zaldatra.android.AdTestSupport;
import net.zaldatra.android.Zaldatra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZaldatraUnityAdTest {

    @Test
    public void loadAndShowReachTheUnityListener() throws Exception {
        // Started first, so the load of unit "reward" has a server to ask.
        AdServer server = AdTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A copy-on-write list lets the test thread read the events while callbacks add to them.
        final List<String> events = new CopyOnWriteArrayList<>();
        ZaldatraUnityAd unityAd = new ZaldatraUnityAd("reward", activity, new ZaldatraUnityAdListener() {
            @Override
            public void onLoadCompleted() {
                events.add("onLoadCompleted");
            }

            @Override
            public void onLoadFailed(int code, String message) {
                events.add("onLoadFailed");
            }

            @Override
            public void onVideoDisplayed() {
                events.add("onVideoDisplayed");
            }

            @Override
            public void onVideoCompleted() {
                events.add("onVideoCompleted");
            }

            @Override
            public void onShowFailed() {
                events.add("onShowFailed");
            }

            @Override
            public void onRewardCompleted(String currency, int rewardAmount) {
                events.add("onRewardCompleted " + currency + " " + rewardAmount);
            }
        });
        unityAd.setAutoReload(false);
        unityAd.loadZaldatraAd();
        // The show waits until the ad reports ready.
        waitUntil(unityAd::isReady);
        unityAd.showZaldatraAd(activity);
        // onVideoCompleted is the last expected event, so the whole sequence is in the list before
        // the assertion; the reward must arrive as coin 10.
        waitUntil(() -> events.contains("onVideoCompleted"));
        assertEquals(Arrays.asList("onLoadCompleted", "onVideoDisplayed", "onRewardCompleted coin 10",
                "onVideoCompleted"), events);

        // Both the wrapper and the Zaldatra instance for the unit are released before the server
        // stops.
        unityAd.release(activity);
        Zaldatra.initWithId("reward", activity).release();
        server.stop();
    }
}
