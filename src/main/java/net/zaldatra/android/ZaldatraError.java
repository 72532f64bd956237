/*
 * Defines integer error codes grouped by range: 400s for request parameters, 500s for the ad unit
 * and its networks, and 600s for failures detected inside the SDK. It also holds three ready-made
 * code and message pairs, which Zaldatra passes to onLoadFailed when it detects the failure
 * itself.
 */
package net.zaldatra.android;

public class ZaldatraError {

    public static final int REQUIRED_PARAMETER_EMPTY = 400;
    public static final int COUNTRY_CODE_IS_INVALID = 401;

    // 広告ユニットに関するエラー
    public static final int ADUNIT_DATA_IS_NOT_FOUND = 500;
    public static final int ADNETWORK_IS_NOT_CONNECTED = 501;
    public static final int APPID_IS_EMPTY = 502;
    public static final int ADUNIT_IS_STOPPED = 503;
    public static final int ADNETWORK_EMPTY = 504;
    public static final int MEDIATION_SERVICE_THROWS_EXCEPTION = 505;

    // SDKに関するエラー
    public static final int NETWORK_ERROR = 600;
    public static final int NO_FILL_ERROR = 601;
    public static final int ACTIVITY_IS_NULL = 602;

    // エラーコードとエラーメッセージを保持するクラス変数
    static final ZaldatraError KEY_NETWORK_ERROR =
            new ZaldatraError(ZaldatraError.NETWORK_ERROR, "Network error.");
    static final ZaldatraError KEY_NO_FILL_ERROR =
            new ZaldatraError(ZaldatraError.NO_FILL_ERROR, "No fill from ad server.");
    /**
     * Each KEY_ constant pairs a 600-range code with its message. The private constructor allows
     * no other pairs.
     */
    static final ZaldatraError KEY_ACTIVITY_IS_NULL =
            new ZaldatraError(ZaldatraError.ACTIVITY_IS_NULL, "Activity is null.");

    private final int mCode;
    private final String mMessage;

    private ZaldatraError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    int getCode() {
        return mCode;
    }

    String getMessage() {
        return mMessage;
    }
}
