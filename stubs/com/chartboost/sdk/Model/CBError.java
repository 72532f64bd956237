// Stand-in for the Chartboost SDK (an ad network, not rebuilt here): only what ChartboostAdapter calls.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { }

    private CBError() {
    }
}
