package net.zaldatra.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the main looper while the SDK's worker and executor threads work, and records callbacks.
 */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    /**
     * Robolectric's default network has no type name, which the SDK stores as the network name.
     */
    public static void connectWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting.");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each callback as a line, such as "loadFailed 601 No fill from ad server.".
     */
    public static class RecordingListener implements ZaldatraListener {
        public final List<String> events = new CopyOnWriteArrayList<>();

        public Callable<Boolean> has(final String event) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.contains(event);
                }
            };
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
