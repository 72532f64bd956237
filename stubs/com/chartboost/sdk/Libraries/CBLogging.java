// Stand-in for the Chartboost SDK (an ad network, not rebuilt here): only what ChartboostAdapter calls.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    public enum Level { NONE }

    private CBLogging() {
    }
}
