// Stand-in for the nend SDK (an ad network, not rebuilt here): only what NendAdapter calls.
package net.nend.android;

import android.content.Context;

public class NendAdRewardedVideo extends NendAdVideo {

    /**
     * This stub ignores the spot and key; nend uses them to choose ads.
     */
    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
    }

    public void setAdListener(NendAdRewardedListener rewardedListener) {
        listener = rewardedListener;
    }

    @Override
    void onPlayedToEnd() {
        ((NendAdRewardedListener) listener).onRewarded(this, new NendAdRewardItem());
    }
}
