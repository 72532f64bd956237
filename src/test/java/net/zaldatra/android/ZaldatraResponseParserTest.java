/*
 * Checks ZaldatraResponseParser on URL-encoded server bodies. A status 200 reward answer keeps its
 * networks in server order, along with their keys, the transaction ID and the tracking URL. Its
 * currency reaches a listener through a real adapter. Any other status keeps only the code and the
 * message, and a parsed response survives a Parcel round trip.
 */
package net.zaldatra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZaldatraResponseParserTest {

    /**
     * Network 5 comes before network 0 so that a kept order can be told from a sorted one. The
     * plus in the currency name checks that it survives URL decoding instead of turning into a
     * space.
     */
    private static final String REWARD_BODY = "{\"statusCode\":200,\"message\":\"OK\",\"adType\":\"reward\","
            + "\"transactionId\":\"tx-1\",\"trackingUrl\":\"http://localhost/v1.1/track\","
            + "\"currency\":{\"name\":\"coin+gem\",\"amount\":10},\"adnetworks\":["
            + "{\"networkId\":\"" + AdTestSupport.id(5) + "\",\"keys\":{\"spotId\":1,\"apiKey\":\"key\"}},"
            + "{\"networkId\":\"" + AdTestSupport.id(0) + "\",\"keys\":{\"gameId\":\"1\",\"sourceZoneId\":\"video\"}}]}";

    private static ZaldatraResponse parse(String body) throws Exception {
        // The parser takes the body URL-encoded as UTF-8.
        return new ZaldatraResponseParser().parse(URLEncoder.encode(body, "UTF-8"));
    }

    @Test
    public void rewardAnswerKeepsNetworkOrderAndReachesTheAdapter() throws Exception {
        ZaldatraResponse response = parse(REWARD_BODY);
        List<ZaldatraResponse.AdNetworkData> networks = response.getAdNetworkDataList();
        assertEquals(2, networks.size());
        assertEquals(AdTestSupport.id(5), networks.get(0).getNetworkId());
        assertEquals("video", networks.get(1).getConfig().getString("sourceZoneId"));
        assertEquals("tx-1", response.getTransactionId());
        assertEquals("http://localhost/v1.1/track", response.getTrackingUrl());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTestSupport.RecordingListener listener = new AdTestSupport.RecordingListener();
        // The adapter is created from the first network's ID. Setup gets no load callback, and
        // only the reward event is passed on to the recording listener.
        AdNetworkAdapter adapter = AdapterFactory.create(networks.get(0).getNetworkId());
        adapter.setup(activity, "unit", response, networks.get(0), null, new Zaldatra.AdEventListener() {
            @Override
            public void showStart() {
            }

            @Override
            public void showFinish() {
            }

            @Override
            public void showFailed() {
            }

            @Override
            public void rewardVerify(String currency, int amount) {
                listener.onRewardVerify(currency, amount);
            }
        });
        assertTrue(adapter.isRewarded());
        adapter.notifyRewardVerified();
        // Runs anything queued on the main looper before the event list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reward coin+gem 10", listener.events.get(0));
    }

    @Test
    public void otherStatusKeepsOnlyCodeAndMessage() throws Exception {
        ZaldatraResponse response = parse("{\"statusCode\":503,\"message\":\"Stopped.\",\"adType\":\"reward\"}");
        assertEquals(503, response.getStatusCode());
        assertEquals("Stopped.", response.getMessage());
        // Status 503 drops adType even though the body has one.
        assertNull(response.getAdType());
        assertNull(response.getAdNetworkDataList());
    }

    @Test
    public void parcelKeepsNetworksAndKeys() throws Exception {
        Parcel parcel = Parcel.obtain();
        parse(REWARD_BODY).writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the first written byte.
        parcel.setDataPosition(0);
        ZaldatraResponse copy = ZaldatraResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("reward", copy.getAdType());
        assertEquals(10, copy.getCurrencyAmount());
        List<ZaldatraResponse.AdNetworkData> networks = copy.getAdNetworkDataList();
        assertEquals(AdTestSupport.id(0), networks.get(1).getNetworkId());
        // spotId, written as a JSON number, still reads back as an int.
        assertEquals(1, networks.get(0).getConfig().getInt("spotId"));
    }
}
