// Stand-in for the ad server (the SDK maker's mediation service, an ad service not rebuilt here).
// A small HTTP server on this machine's loopback address, port 80, written from what the SDK sends
// and reads: GET /v1.1/ad answers with the unit's networks as ZaldatraResponseParser reads them,
// and GET /v1.1/track keeps each tracking request's query for its caller to read.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.zaldatra.android.ZaldatraError;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {

    /**
     * The units that a run without a units text of its own serves.
     */
    public static final String UNITS_FILE = "stubs/units.json";

    /**
     * Each unit ID maps to what the server answers for it: adType, currency for a reward unit,
     * and adnetworks [{networkId, keys}] in the unit's order.
     */
    private final JSONObject units;
    private final List<Map<String, String>> trackingRequests =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public AdServer(String unitsText) throws JSONException {
        units = new JSONObject(unitsText);
    }

    public static AdServer fromUnitsFile() throws IOException, JSONException {
        return new AdServer(new String(Files.readAllBytes(Paths.get(UNITS_FILE)), StandardCharsets.UTF_8));
    }

    /**
     * Port 80, since the SDK's host setting can carry no port.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/v1.1/ad", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerAd(exchange);
            }
        });
        server.createContext("/v1.1/track", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                trackingRequests.add(query(exchange));
                respond(exchange, "");
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The queries of the tracking requests received so far, in the order they came.
     */
    public List<Map<String, String>> getTrackingRequests() {
        synchronized (trackingRequests) {
            return new ArrayList<>(trackingRequests);
        }
    }

    private void answerAd(HttpExchange exchange) throws IOException {
        String unitId = query(exchange).get("adunitId");
        JSONObject unit = unitId == null ? null : units.optJSONObject(unitId);
        JSONObject body;
        try {
            if (unit == null) {
                body = new JSONObject()
                        .put("statusCode", ZaldatraError.ADUNIT_DATA_IS_NOT_FOUND)
                        .put("message", "Ad unit data is not found.");
            } else {
                body = new JSONObject(unit.toString())
                        .put("statusCode", 200)
                        .put("message", "OK")
                        .put("transactionId", UUID.randomUUID().toString())
                        .put("trackingUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1.1/track");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // The SDK URL-decodes the whole body before it parses the JSON.
        respond(exchange, URLEncoder.encode(body.toString(), "UTF-8"));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
