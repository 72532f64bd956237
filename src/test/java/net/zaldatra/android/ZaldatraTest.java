/*
 * Runs the Zaldatra SDK in Robolectric against a local AdServer, using its public calls. The tests
 * cover one instance per unit with a single shared connectivity receiver, debug logging, load and
 * show with rewards, tracking and auto reload, and the load error codes. They also cover every
 * network's adapter, Unity Ads zone readiness, waterfall fallback, tracking retry when
 * connectivity returns, lifecycle forwarding and release. Each test builds its instances through
 * create so that tearDown can release them and stop the server, while two shadows replace
 * Chartboost and Unity Ads so the tests can see their calls and decide when a zone is ready.
 */
package net.zaldatra.android;

import static net.zaldatra.android.AdTestSupport.id;
import static net.zaldatra.android.AdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

import adserver.AdServer;
import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Robolectric applies shadows only to instrumented classes, so the Chartboost package is listed
 * for ShadowChartboost to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZaldatraTest.ShadowChartboost.class, instrumentedPackages = "com.chartboost.sdk")
public class ZaldatraTest {

    private AdServer server;
    private Activity activity;
    /**
     * Every instance made through create, released in tearDown so that no receiver or thread
     * carries over into the next test.
     */
    private final List<Zaldatra> instances = new ArrayList<>();

    /**
     * Records the lifecycle calls that reach Chartboost.
     */
    @Implements(Chartboost.class)
    public static class ShadowChartboost {
        /**
         * Static, so it collects calls across tests, and the lifecycle test clears it after its
         * load.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onResume(Activity activity) {
            calls.add("resume");
        }

        @Implementation
        protected static void onStart(Activity activity) {
            calls.add("start");
        }

        @Implementation
        protected static void onPause(Activity activity) {
            calls.add("pause");
        }

        @Implementation
        protected static void onStop(Activity activity) {
            calls.add("stop");
        }

        @Implementation
        protected static void onDestroy(Activity activity) {
            calls.add("destroy");
        }
    }

    /**
     * Unity Ads whose zones get ready one at a time, each when the test says so, and which keeps
     * the activity that a show was given.
     */
    @Implements(UnityAds.class)
    public static class ShadowUnityAds {
        static IUnityAdsListener listener;
        static final Set<String> readyZones = new HashSet<>();
        static Activity shownWith;

        /**
         * The zone is added before the callback runs, so an isReady check made from inside the
         * callback already sees it.
         */
        static void ready(String zone) {
            readyZones.add(zone);
            listener.onUnityAdsReady(zone);
        }

        @Implementation
        protected static boolean isInitialized() {
            // Always reports not initialized, so a load goes on to call initialize, which stores
            // the listener that ready uses.
            return false;
        }

        @Implementation
        protected static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
            listener = adsListener;
        }

        @Implementation
        protected static boolean isReady(String placementId) {
            return readyZones.contains(placementId);
        }

        @Implementation
        protected static void show(Activity activity, String placementId) {
            shownWith = activity;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AdTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (Zaldatra zaldatra : instances) {
            zaldatra.release();
        }
        server.stop();
    }

    /**
     * A null listener is accepted, and the instance is kept in instances for tearDown.
     */
    private Zaldatra create(String unitId, AdTestSupport.RecordingListener listener) {
        Zaldatra zaldatra = Zaldatra.initWithId(unitId, activity);
        zaldatra.setListener(listener);
        instances.add(zaldatra);
        return zaldatra;
    }

    /**
     * Counts receivers for the connectivity action, which the SDK registers once however many
     * instances exist and drops on pause and on release.
     */
    private static int connectivityReceivers() {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                count++;
            }
        }
        return count;
    }

    private static List<String> types(Collection<Map<String, String>> tracking) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> query : tracking) {
            types.add(query.get("type"));
        }
        // A TreeSet drops repeats and sorts, so arrival order doesn't matter: types 3, 1, 2, 1
        // give [1, 2, 3].
        return new ArrayList<>(new TreeSet<>(types));
    }

    @Test
    public void initWithIdGivesOneInstancePerUnitAndRegistersTheReceiverOnce() {
        Zaldatra reward = create("reward", null);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The same unit ID with a different activity yields the first instance.
        assertSame(reward, Zaldatra.initWithId("reward", other));
        assertNotSame(reward, create("waterfall", null));
        // Two units share a single connectivity receiver.
        assertEquals(1, connectivityReceivers());
    }

    @Test
    public void setDebuggableTurnsDebugLogsOnAndOff() {
        Zaldatra.setDebuggable(false);
        ZaldatraLog.logInfo("hidden");
        Zaldatra.setDebuggable(true);
        ZaldatraLog.logInfo("shown");
        // Only the message logged while debuggable is on reaches the zaldatra-Log tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("zaldatra-Log");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.endsWith("shown"));
    }

    @Test
    public void loadsShowsRewardsTracksAndReloads() throws Exception {
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        Zaldatra zaldatra = create("reward", listener);
        zaldatra.setUserId("user-1");
        // Showing before any load fails at once, which is why showFailed heads the expected list.
        zaldatra.showAd();
        zaldatra.loadAd();
        // A second load while one runs is ignored.
        zaldatra.loadAd();
        waitUntil(listener.has("loadCompleted"));
        assertTrue(zaldatra.isReady());

        zaldatra.showAd();
        waitUntil(() -> listener.events.size() == 6);
        // After the show, auto reload brings the second loadCompleted, which makes six events.
        assertEquals(Arrays.asList("showFailed", "loadCompleted", "adShow", "reward coin 10", "adFinish",
                "loadCompleted"), listener.events);

        waitUntil(() -> server.getTrackingRequests().size() == 3);
        List<Map<String, String>> tracking = server.getTrackingRequests();
        assertEquals(Arrays.asList("1", "2", "3"), types(tracking));
        for (Map<String, String> query : tracking) {
            // The reward unit lists network 0 first and that network fills, so it serves. Every
            // request carries that network, the user ID and a single transaction ID.
            assertEquals(id(0), query.get("networkId"));
            assertEquals("user-1", query.get("uid"));
            assertEquals(tracking.get(0).get("transactionId"), query.get("transactionId"));
        }
    }

    @Test
    public void loadFailuresReachTheListener() throws Exception {
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        create("bad-body", listener).loadAd();
        // The codes are 600 for the body without a network list, 500 for a unit the server doesn't
        // have, and 601 when no listed network fills.
        waitUntil(listener.has("loadFailed 600 Network error."));
        create("unknown-unit", listener).loadAd();
        waitUntil(listener.has("loadFailed 500 Ad unit data is not found."));
        create("no-fill", listener).loadAd();
        waitUntil(listener.has("loadFailed 601 No fill from ad server."));
        // The body that doesn't parse fails its load once, before the later loads' results.
        assertEquals(Arrays.asList("loadFailed 600 Network error.", "loadFailed 500 Ad unit data is not found.",
                "loadFailed 601 No fill from ad server."), listener.events);

        listener.events.clear();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        create("reward", listener).loadAd();
        // Checked without waiting, because with no active network the failure arrives before
        // loadAd returns.
        assertEquals(Arrays.asList("loadFailed 600 Network error."), listener.events);
    }

    @Test
    public void eachNetworkLoadsShowsRewardsAndReloadsThroughItsAdapter() throws Exception {
        for (Constants.AdNetwork network : Constants.AdNetwork.values()) {
            // A fresh listener for each network, so its five events are counted alone.
            AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
            // Each network has a unit named by its network ID whose only network is that one.
            Zaldatra zaldatra = create(network.getNetworkId(), listener);
            zaldatra.loadAd();
            waitUntil(listener.has("loadCompleted"));
            zaldatra.showAd();
            // The reload after the show needs a new ad where the show used the first one up.
            waitUntil(() -> listener.events.size() == 5);
            assertEquals(network.getDisplayName(), Arrays.asList("loadCompleted", "adShow", "reward coin 10",
                    "adFinish", "loadCompleted"), listener.events);
        }
        // Three tracking requests for each of the six networks.
        waitUntil(() -> server.getTrackingRequests().size() == 18);
        for (Map<String, String> query : server.getTrackingRequests()) {
            // Each unit ID equals its network ID, so every request's adunitId matches its
            // networkId.
            assertEquals(query.get("adunitId"), query.get("networkId"));
        }
    }

    @Test
    @Config(shadows = ShadowUnityAds.class, instrumentedPackages = "com.unity3d.ads")
    public void unityAdsWaitsForItsOwnZoneAndShowsOnTheResumedActivity() throws Exception {
        // Two loads wait for Unity Ads to start, and each ends only when its own zone is ready.
        ZaldatraNetworkReceiver.isConnect(activity);
        List<String> results = new ArrayList<>();
        AdNetworkAdapter first = unityAdapter("first", results);
        AdNetworkAdapter second = unityAdapter("second", results);
        ShadowUnityAds.ready("second");
        ShadowUnityAds.ready("first");
        shadowOf(Looper.getMainLooper()).idle();
        // Zone second became ready first and its load ended first, so each load ended on its own
        // zone rather than on the first ready call.
        assertEquals(Arrays.asList("second true", "first true"), results);
        first.release();
        second.release();

        // The ad shows on the activity that resume gave after the load.
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        Zaldatra zaldatra = create(id(0), listener);
        // Cleared so that the wait below sees the initialize call made by this load.
        ShadowUnityAds.listener = null;
        zaldatra.loadAd();
        waitUntil(() -> ShadowUnityAds.listener != null);
        // video is the sourceZoneId in network 0's keys.
        ShadowUnityAds.ready("video");
        waitUntil(listener.has("loadCompleted"));
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        zaldatra.resume(resumed);
        zaldatra.showAd();
        // show used the activity given to resume, not the one the instance was made with.
        assertSame(resumed, ShadowUnityAds.shownWith);
    }

    private AdNetworkAdapter unityAdapter(String zone, List<String> results) throws Exception {
        // Built directly rather than through a Zaldatra, so two loads can run side by side on
        // different zones.
        AdNetworkAdapter adapter = new UnityAdsAdapter();
        JSONObject keys = new JSONObject().put("gameId", "1").put("sourceZoneId", zone);
        // An empty response from the Builder is enough here. The load callback records the zone
        // and whether it succeeded, and no event listener is given.
        adapter.setup(activity, zone, new ZaldatraResponse.Builder().build(),
                new ZaldatraResponse.AdNetworkData(id(0), keys), isSuccess -> results.add(zone + " " + isSuccess), null);
        adapter.load();
        return adapter;
    }

    @Test
    public void waterfallSkipsNetworksThatCannotFill() throws Exception {
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        Zaldatra zaldatra = create("waterfall", listener);
        zaldatra.setAutoReload(false);
        zaldatra.loadAd();
        waitUntil(listener.has("loadCompleted"));
        zaldatra.showAd();
        waitUntil(listener.has("adFinish"));
        // The unknown network and the one missing sourceZoneId can't fill, so network 5 serves.
        // With auto reload off, no loadCompleted follows adFinish.
        assertEquals(Arrays.asList("loadCompleted", "adShow", "adFinish"), listener.events);
        waitUntil(() -> server.getTrackingRequests().size() == 3);
        assertEquals(id(5), server.getTrackingRequests().get(0).get("networkId"));
    }

    @Test
    public void failedTrackingIsSentAgainWhenTheNetworkIsBack() throws Exception {
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        Zaldatra zaldatra = create("reward", listener);
        zaldatra.setAutoReload(false);
        zaldatra.loadAd();
        waitUntil(listener.has("loadCompleted"));
        // Stopping the server after the load makes all three tracking requests of the show fail
        // into the retry queue.
        server.stop();
        zaldatra.showAd();
        Collection<?> retryQueue = ReflectionHelpers.getStaticField(TrackingQueue.class, "retryQueue");
        waitUntil(() -> retryQueue.size() == 3);

        server = AdTestSupport.startServer();
        // The connectivity broadcast is what makes the SDK send the queued requests again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.getTrackingRequests().size() == 3);
        assertEquals(Arrays.asList("1", "2", "3"), types(server.getTrackingRequests()));
        assertTrue(retryQueue.isEmpty());
    }

    @Test
    public void lifecycleReachesTheAdapterAndReleaseStopsTheSharedParts() throws Exception {
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        Zaldatra zaldatra = create(id(3), listener);
        zaldatra.loadAd();
        waitUntil(listener.has("loadCompleted"));
        // Cleared after the load so that only the calls made below are compared.
        ShadowChartboost.calls.clear();

        zaldatra.pause(activity);
        // pause drops the connectivity receiver and resume registers it again.
        assertEquals(0, connectivityReceivers());
        zaldatra.resume(activity);
        assertEquals(1, connectivityReceivers());
        zaldatra.start(activity);
        zaldatra.stop(activity);
        zaldatra.destroy(activity);
        assertEquals(Arrays.asList("pause", "resume", "start", "stop", "destroy"), ShadowChartboost.calls);

        // Emptied so that tearDown doesn't release this instance a second time.
        instances.clear();
        zaldatra.release();
        assertEquals(0, connectivityReceivers());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every thread named under the SDK's package must end within five seconds of release.
            if (thread.getName().startsWith("net.zaldatra.android.")) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
