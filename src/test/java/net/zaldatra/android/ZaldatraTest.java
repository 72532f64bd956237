package net.zaldatra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZaldatraTest {

    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdServer.fromUnitsFile();
        server.start();
        AdTestSupport.connectWifi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsShowsAndRewards() throws Exception {
        Zaldatra zaldatra = Zaldatra.initWithId("reward-all-networks", activity);
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        zaldatra.setListener(listener);
        zaldatra.setAutoReload(false);
        zaldatra.setUserId("user-1");
        zaldatra.loadAd();
        AdTestSupport.waitUntil(listener.has("loadCompleted"));
        assertTrue(zaldatra.isReady());
        zaldatra.showAd();
        AdTestSupport.waitUntil(listener.has("adFinish"));
        System.out.println(listener.events);
        AdTestSupport.waitUntil(() -> server.getTrackingRequests().size() == 3);
        for (Map<String, String> q : server.getTrackingRequests()) System.out.println(q);
        zaldatra.release();
    }
}
