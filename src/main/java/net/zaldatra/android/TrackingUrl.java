/*
 * Builds a tracking URL by appending the common device and app parameters, then the event's own
 * values (transaction ID, type, network ID and uid), to a base URL given at construction.
 */
package net.zaldatra.android;

import android.content.Context;
import android.net.Uri;

/**
 * トラッキング時に使用するURL。
 *
 */
class TrackingUrl extends AdUrlBuilder {

    /**
     * buildUpon keeps any path and query already present in this URL, and the new parameters
     * follow them.
     */
    private String baseUrl;
    private String transactionId;
    private String type;
    private String networkId;
    private String uid;

    TrackingUrl(Context context, String unitId, String type, String baseUrl, String transactionId, String networkId, String uid) {
        super(context, unitId);
        this.type = type;
        this.baseUrl = baseUrl;
        this.transactionId = transactionId;
        this.networkId = networkId;
        this.uid = uid;
    }

    @Override
    String buildUrl() {
        // Unlike AdRequestUrl, the base comes from the given URL instead of getScheme, getHost and
        // getPath, model is appended before network, and four event fields follow the common set.
        return Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("adunitId", unitId)
                .appendQueryParameter("os", getOsName())
                .appendQueryParameter("ver", getOsVersion())
                .appendQueryParameter("country", getCountry())
                .appendQueryParameter("appId", getPackageName())
                .appendQueryParameter("idfa", getAdvertisingId())
                .appendQueryParameter("model", getDeviceModel())
                .appendQueryParameter("network", getNetworkName())
                .appendQueryParameter("transactionId", transactionId)
                .appendQueryParameter("sdkVer", getSdkVersion())
                .appendQueryParameter("type", type)
                .appendQueryParameter("networkId", networkId)
                .appendQueryParameter("uid", uid)
                .toString();
    }

}
