// Stand-in for the nend SDK (an ad network, not rebuilt here): only what NendAdapter calls.
package net.nend.android;

import android.content.Context;

public class NendAdInterstitialVideo extends NendAdVideo {

    /**
     * This stub ignores the spot and key; nend uses them to choose ads.
     */
    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
    }

    public void setAdListener(NendAdVideoListener videoListener) {
        listener = videoListener;
    }
}
