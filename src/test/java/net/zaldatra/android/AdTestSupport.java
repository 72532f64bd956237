package net.zaldatra.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

/**
 * The units the tests hand the stand-in ad server, and helpers that run the main looper while the
 * SDK's worker and executor threads work.
 */
public final class AdTestSupport {

    /**
     * The keys of each network, in the order of Constants.AdNetwork.
     */
    private static final String[] KEYS = {
            "\"gameId\":\"1\",\"sourceZoneId\":\"video\"",
            "\"applicationId\":\"app\"",
            "\"sdkKey\":\"key\",\"placementName\":\"video\"",
            "\"appId\":\"app\",\"appSignature\":\"sig\"",
            "\"accountId\":\"acc\",\"placementId\":1234567890123",
            "\"spotId\":802555,\"apiKey\":\"key\""};

    /**
     * "reward" lists all six networks, and each network has a reward unit of its own under its
     * network ID. "waterfall" and "no-fill" start with networks that can't fill (an unknown ID,
     * keys that lack a field); "bad-body" has no network list.
     */
    public static final String UNITS = "{"
            + "\"reward\":" + unit("reward", network(0), network(1), network(2), network(3), network(4), network(5))
            + singleNetworkUnits()
            + ",\"waterfall\":" + unit("interstitial",
            network("unknown", ""), network(id(0), "\"gameId\":\"1\""), network(5))
            + ",\"no-fill\":" + unit("reward", network("unknown", ""), network(id(2), "\"sdkKey\":\"key\""))
            + ",\"bad-body\":{\"adType\":\"reward\",\"currency\":{\"name\":\"coin\",\"amount\":10}}}";

    private AdTestSupport() {
    }

    /**
     * network indexes Constants.AdNetwork, from 0 to 5 like KEYS. An index outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    static String id(int network) {
        return Constants.AdNetwork.values()[network].getNetworkId();
    }

    private static String network(int network) {
        return network(id(network), KEYS[network]);
    }

    /**
     * keys is spliced into the JSON unescaped, so it must be a valid member list or empty. For
     * example, network("unknown", "") gives {"networkId":"unknown","keys":{}}.
     */
    private static String network(String networkId, String keys) {
        return "{\"networkId\":\"" + networkId + "\",\"keys\":{" + keys + "}}";
    }

    /**
     * Every unit pays coin 10, which is why the tests expect "reward coin 10".
     */
    private static String unit(String adType, String... networks) {
        return "{\"adType\":\"" + adType + "\",\"currency\":{\"name\":\"coin\",\"amount\":10},"
                + "\"adnetworks\":[" + String.join(",", networks) + "]}";
    }

    /**
     * Each unit is named by its network's ID, so id(n) loads network n alone. Each entry starts
     * with a comma because it follows the reward unit.
     */
    private static String singleNetworkUnits() {
        StringBuilder units = new StringBuilder();
        for (int network = 0; network < KEYS.length; network++) {
            units.append(",\"").append(id(network)).append("\":").append(unit("reward", network(network)));
        }
        return units.toString();
    }

    /**
     * Uses UNITS. The examples pass a server built from the units file instead.
     */
    public static AdServer startServer() throws Exception {
        return startServer(new AdServer(UNITS));
    }

    /**
     * Starts the server and connects the device to a network for the SDK to reach it.
     */
    public static AdServer startServer(AdServer server) throws Exception {
        server.start();
        connectWifi();
        return server;
    }

    /**
     * Robolectric's default network has no type name, which the SDK keeps as the network name.
     */
    private static void connectWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    /**
     * The main looper runs only while the SDK's worker is not busy: a network's result that came
     * before the worker starts its 30 second wait would not end that wait.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 100000 ms, which is 100 seconds.
        long deadline = System.currentTimeMillis() + 100000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting.");
            }
            // Read by reflection. It is null when no worker thread exists, and the looper then
            // runs freely.
            HandlerThread worker = ReflectionHelpers.getStaticField(SingleThreadWorker.class, "thread");
            // A worker that is blocked or waiting counts as not busy, so the looper runs while the
            // worker sits in its wait.
            if (worker == null || worker.getState() != Thread.State.RUNNABLE) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The 5 ms pause gives the worker and executor threads time between checks.
            Thread.sleep(5);
        }
        // A last idle delivers callbacks that were posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each callback as a line, such as "loadFailed 601 No fill from ad server.".
     */
    public static class RecordingListener implements ZaldatraListener {
        /**
         * A copy-on-write list, because callbacks add events while the waiting code reads the list
         * through has().
         */
        public final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Returns a Callable, so the check can be passed straight to waitUntil.
         */
        public Callable<Boolean> has(String event) {
            return () -> events.contains(event);
        }

        @Override
        public void onLoadCompleted() {
            events.add("loadCompleted");
        }

        @Override
        public void onLoadFailed(int errorCode, String errorMessage) {
            events.add("loadFailed " + errorCode + " " + errorMessage);
        }

        @Override
        public void onAdShow() {
            events.add("adShow");
        }

        @Override
        public void onShowFailed() {
            events.add("showFailed");
        }

        @Override
        public void onAdFinish() {
            events.add("adFinish");
        }

        @Override
        public void onRewardVerify(String currency, int currencyAmount) {
            events.add("reward " + currency + " " + currencyAmount);
        }
    }
}
