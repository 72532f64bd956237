// Stand-in for the Vungle SDK (an ad network, not rebuilt here): only what VungleAdapter calls.
package com.vungle.publisher;

public class AdConfig {
    private boolean incentivized = false;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }
}
