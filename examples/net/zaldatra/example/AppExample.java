/*
 * Drives the example app end to end in Robolectric. It starts the ad server, builds
 * ExampleActivity, and waits until the activity reports that its ad finished or failed and until
 * the server holds three tracking requests. It then prints those requests and tears both down.
 */
package net.zaldatra.example;

import net.zaldatra.android.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import adserver.AdServer;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server with the units in stubs/,
 * and prints what happened and the tracking requests that the server got.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        System.setProperty("zaldatra.scheme", "http");
        System.setProperty("zaldatra.host", "127.0.0.1");
        AdServer server = AdTestSupport.startServer(AdServer.fromUnitsFile());

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        AdTestSupport.waitUntil(() -> controller.get().finished);
        // Three is the count that one shown ad sends, and waiting for all of them keeps the
        // printout from missing a request still in flight.
        AdTestSupport.waitUntil(() -> server.getTrackingRequests().size() == 3);
        for (Map<String, String> query : server.getTrackingRequests()) {
            System.out.println("tracking: type=" + query.get("type") + " transactionId=" + query.get("transactionId")
                    + " networkId=" + query.get("networkId") + " uid=" + query.get("uid"));
        }
        // Driving the activity to destroy lets its onDestroy release the SDK before the server
        // stops.
        controller.pause().stop().destroy();
        server.stop();
    }
}
