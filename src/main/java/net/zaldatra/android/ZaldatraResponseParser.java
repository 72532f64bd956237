/*
 * Turns the ad API's response text into a ZaldatraResponse. The whole text is URL-decoded as UTF-8
 * before JSON parsing; statusCode and message are always read, and only a 200 status goes on to
 * read the ad type, transaction ID, tracking URL, the currency for rewards and the ordered list of
 * networks.
 */
package net.zaldatra.android;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * APIのレスポンスをパースするパーサー。
 *
 */
class ZaldatraResponseParser {

    @SneakyThrows
    ZaldatraResponse parse(String response) throws JSONException {
        // URL decoding also turns each plus sign into a space, so a literal plus sign inside the
        // JSON must arrive as %2B.
        String decode = URLDecoder.decode(response, "UTF-8");
        JSONObject json = new JSONObject(decode);
        return parseObject(json);
    }

    private ZaldatraResponse parseObject(JSONObject json) throws JSONException {

        // ステータスコード
        int statusCode = json.getInt("statusCode");
        String message = json.getString("message");
        ZaldatraResponse.Builder builder = new ZaldatraResponse.Builder()
                .setStatusCode(statusCode)
                .setMessage(message);

        // A non-200 response needs only the status and the message; every other field is left
        // unset in the builder.
        if (json.getInt("statusCode") != 200) {
            return builder.build();
        }

        // 広告種別
        String adType = json.getString("adType");

        // トランザクションID
        String transactionId = json.getString("transactionId");

        // トラッキングURL
        String trackingUrl = json.getString("trackingUrl");

        builder.setAdType(adType)
                .setTransactionId(transactionId)
                .setTrackingUrl(trackingUrl);

        // 報酬
        if (adType.equals("reward")) {
            // Currency is read only for the reward type; for any other type a currency object, if
            // present, is ignored.
            JSONObject currencyJson = json.getJSONObject("currency");

            // 通貨名
            String currencyName = currencyJson.getString("name");

            // 通貨量
            int currencyAmount = currencyJson.getInt("amount");

            builder.setCurrencyName(currencyName)
                    .setCurrencyAmount(currencyAmount);
        }

        // 優先順位配列
        JSONArray itemsJson = json.getJSONArray("adnetworks");
        List<ZaldatraResponse.AdNetworkData> adNetworkDataList = new ArrayList<>();

        // Entries keep the array's order, and a missing networkId or keys object throws, which
        // fails the whole parse.
        for (int index = 0; index < itemsJson.length(); index++) {
            JSONObject itemJson = itemsJson.getJSONObject(index);
            String networkId = itemJson.getString("networkId");
            JSONObject keys = itemJson.getJSONObject("keys");
            ZaldatraResponse.AdNetworkData networkData = new ZaldatraResponse.AdNetworkData(networkId, keys);
            adNetworkDataList.add(networkData);
        }

        builder.setAdNetworkDataList(adNetworkDataList);

        return builder.build();
    }
}
