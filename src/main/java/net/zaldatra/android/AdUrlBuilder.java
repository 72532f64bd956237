/*
 * Base for builders of ad request URLs. It keeps a context and a unit ID and offers getters for
 * URL parts and device facts that a subclass combines in buildUrl(). getUrl() is the entry point;
 * it rejects a missing unit ID before delegating, so buildUrl() can assume one is present.
 */
package net.zaldatra.android;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 広告リクエスト用のURL文字列を生成するビルダクラス.
 */
abstract class AdUrlBuilder {

    private Context context;
    /** 広告枠ID. */
    protected String unitId;

    /**
     * コンストラクタ.
     *
     * @param context 非null.
     * @throws NullPointerException if contextがnullの場合.
     */
    protected AdUrlBuilder(Context context, String unitId) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.context = context;
        this.unitId = unitId;
    }

    /**
     * Schemeを返す. The system property zaldatra.scheme replaces it.
     *
     * @return Scheme.
     */
    protected String getScheme() {
        // The property is read on each call, so setting it at run time changes later URLs; with no
        // property the scheme is https.
        return System.getProperty("zaldatra.scheme", "https");
    }

    /**
     * Hostを返す. The system property zaldatra.host replaces it.
     *
     * @return Host.
     */
    protected String getHost() {
        return System.getProperty("zaldatra.host", "m.adserver.example");
    }

    /**
     * Pathを返す.
     *
     * @return Path.
     */
    protected String getPath() {
        return "v1.1/ad";
    }

    /**
     * OS名を返す.
     *
     * @return OS名.
     */
    protected String getOsName() {
        return "Android";
    }

    /**
     * OSバージョンを返す.
     *
     * @return OSバージョン.
     */
    protected String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    protected String getCountry() {
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the configuration holds a locale list, and this takes its first entry;
            // older versions read the single locale field.
            return context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            return context.getResources().getConfiguration().locale.getCountry();
        }

    }

    protected String getPackageName() {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 広告ID取得.
     *
     * @return 広告ID(取得時失敗した場合は空文字).
     */
    protected String getAdvertisingId() {
        // Each call submits the lookup to a new cached thread pool and then blocks this thread on
        // get(), with no timeout, until the task returns.
        Future<String> future = Executors.newCachedThreadPool().submit(new TrackingExecutor.AdvertisingIdTask(context));

        String adId;
        try {
            adId = future.get();
        } catch (InterruptedException | ExecutionException e) {
            ZaldatraLog.logWarning("Failed to get the Advertising ID : " + e);
            adId = "";
        }

        return adId;
    }

    protected String getNetworkName() {
        return ZaldatraNetworkReceiver.getNetworkName();
    }

    /**
     * デバイス名を返す.
     *
     * @return デバイス名.
     */
    protected String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * SDKバージョンを返す.
     *
     * @return SDKバージョン.
     */
    protected String getSdkVersion() {
        return "1.0.3";
    }

    /**
     * URLを生成する.
     *
     * @return URL.
     * @throws IllegalArgumentException if ユニットIDが無効な場合.
     */
    /* package */
    String getUrl() {
        // Null and "" both fail here; for example, unitId "" throws IllegalArgumentException
        // before buildUrl() is reached.
        if (TextUtils.isEmpty(unitId)) {
            throw new IllegalArgumentException("Unit ID is invalid.");
        }

        return buildUrl();
    }

    /**
     * URLを生成する. ユニットIDの値チェック後に呼び出されることが保証されています。.
     *
     * @return URL.
     */
    abstract String buildUrl();
}
