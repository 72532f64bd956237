// Stand-in for the InMobi SDK (an ad network, not rebuilt here): only what InMobiAdapter calls.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public enum LogLevel { NONE }

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel level) {
    }
}
