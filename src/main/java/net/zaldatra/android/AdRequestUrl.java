/*
 * Builds the ad request URL. The scheme, host and path from the inherited AdUrlBuilder getters
 * form the base, then the unit ID and the device, app and SDK details are appended as query
 * parameters in a fixed order.
 */
package net.zaldatra.android;

import android.content.Context;
import android.net.Uri;

/**
 * 広告リクエスト時に使用するURL。
 *
 */
final class AdRequestUrl extends AdUrlBuilder {

    protected AdRequestUrl(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    String buildUrl() {
        // Uri.Builder encodes each appended key and value, so the raw strings from the getters can
        // be passed without escaping them first.
        return new Uri.Builder()
                .scheme(getScheme())
                .authority(getHost())
                .path(getPath())
                .appendQueryParameter("adunitId", unitId)
                .appendQueryParameter("os", getOsName())
                .appendQueryParameter("ver", getOsVersion())
                .appendQueryParameter("country", getCountry())
                .appendQueryParameter("appId", getPackageName())
                .appendQueryParameter("idfa", getAdvertisingId())
                .appendQueryParameter("network", getNetworkName())
                .appendQueryParameter("model", getDeviceModel())
                .appendQueryParameter("sdkVer", getSdkVersion())
                .toString();
    }

}
