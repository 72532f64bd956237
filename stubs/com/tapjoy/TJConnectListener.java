// Stand-in for the Tapjoy SDK (an ad network, not rebuilt here): only what TapjoyAdapter calls.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
