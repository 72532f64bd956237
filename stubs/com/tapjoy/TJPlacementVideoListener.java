// Stand-in for the Tapjoy SDK (an ad network, not rebuilt here): only what TapjoyAdapter calls.
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
