/*
 * Drives the mediation test screens in Robolectric. startMediationTest opens a list of the unit's
 * networks, and a row opens that network's screen. There, the Fetch and Show buttons load and show
 * the ad and write the outcome to a log view. Each screen is built from the Intent that the
 * previous one started. When the server is down, a dialog offers a reload or closes the screen.
 */
package net.zaldatra.android;

import static net.zaldatra.android.AdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ZaldatraTestActivityTest {

    private AdServer server;
    private Activity host;
    /**
     * The reward unit's instance, made in setUp and released in tearDown.
     */
    private Zaldatra zaldatra;

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        zaldatra = Zaldatra.initWithId("reward", host);
    }

    @After
    public void tearDown() {
        zaldatra.release();
        server.stop();
    }

    private ZaldatraTestActivity openTestScreen() {
        return openTestScreen(zaldatra);
    }

    private ZaldatraTestActivity openTestScreen(Zaldatra unit) {
        unit.startMediationTest(host);
        // Robolectric records started activities instead of launching them, and the recorded
        // Intent builds the screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ZaldatraTestActivity.class, intent).setup().get();
    }

    private static ListAdapter waitForRows(ZaldatraTestActivity screen) throws Exception {
        ListView list = screen.findViewById(R.id.zaldatra_sdk_network_list_view);
        // The list gets its adapter only once the unit's data has arrived from the server.
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /**
     * Opens the row's network screen, checks that it names the network and presses Fetch.
     */
    private static ZaldatraMediationTestActivity fetchRow(ZaldatraTestActivity screen, int position,
            String networkName) throws Exception {
        ListView list = screen.findViewById(R.id.zaldatra_sdk_network_list_view);
        shadowOf(list).performItemClick(position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ZaldatraMediationTestActivity network =
                Robolectric.buildActivity(ZaldatraMediationTestActivity.class, intent).setup().get();
        TextView name = network.findViewById(R.id.zaldatra_sdk_network_name_text_view);
        assertEquals(networkName, name.getText().toString());
        TextView log = network.findViewById(R.id.zaldatra_sdk_log_area);
        // Fetch loads the ad, and a non-empty log means the load has reported.
        network.findViewById(R.id.zaldatra_sdk_fetch_button).performClick();
        waitUntil(() -> log.getText().length() > 0);
        assertTrue(log.getText().toString().contains("Download succeed."));
        return network;
    }

    private static AlertDialog waitForDialog() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zaldatra server unavailable.", shadowOf(dialog).getTitle().toString());
        // Reset so that the next wait sees a new dialog rather than this one.
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void listsTheNetworksAndTestsOneOfThem() throws Exception {
        ZaldatraTestActivity screen = openTestScreen();
        ListAdapter rows = waitForRows(screen);
        // One row per network of the reward unit, in the order the server lists them.
        assertEquals(6, rows.getCount());
        assertEquals("Unity Ads", rows.getItem(0));
        assertEquals("Nend", rows.getItem(5));

        ZaldatraMediationTestActivity network = fetchRow(screen, 3, "Chartboost");
        Button fetch = network.findViewById(R.id.zaldatra_sdk_fetch_button);
        Button show = network.findViewById(R.id.zaldatra_sdk_show_button);
        TextView log = network.findViewById(R.id.zaldatra_sdk_log_area);
        assertTrue(show.isEnabled());
        // A fetched ad turns Show on and Fetch off, and after the show they swap back.
        assertFalse(fetch.isEnabled());
        show.performClick();
        waitUntil(fetch::isEnabled);
        assertFalse(show.isEnabled());
        // The reward text carries the currency name and amount from the unit.
        assertTrue(log.getText().toString().contains("Rewarded. coin:10"));
        // Tracking is off on the test screen.
        assertTrue(server.getTrackingRequests().isEmpty());
    }

    @Test
    public void aRowAfterANetworkIdNoAdapterServesOpensTheNetworkItNames() throws Exception {
        Zaldatra waterfall = Zaldatra.initWithId("waterfall", host);
        ZaldatraTestActivity screen = openTestScreen(waterfall);
        ListAdapter rows = waitForRows(screen);
        // The unknown network gets no row, so Nend, the unit's third network, sits at row 1.
        assertEquals(2, rows.getCount());
        assertEquals("Unity Ads", rows.getItem(0));
        // Clicking row 1 must open Nend, not the network at index 1 of the server's list.
        fetchRow(screen, 1, "Nend");
        waterfall.release();
    }

    @Test
    public void serverFailureOffersReloadAndCancel() throws Exception {
        server.stop();
        ZaldatraTestActivity screen = openTestScreen();
        // With the server down, the screen shows the unavailable dialog.
        AlertDialog dialog = waitForDialog();

        server = AdTestSupport.startServer();
        // Reload, pressed once the server is back, fills the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(6, waitForRows(screen).getCount());

        server.stop();
        ZaldatraTestActivity failed = openTestScreen();
        // Cancel finishes the screen.
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(failed::isFinishing);
        // Started again so that tearDown has a server to stop.
        server = AdTestSupport.startServer();
    }
}
