// Stand-in for the nend SDK (an ad network, not rebuilt here): only what NendAdapter calls.
package net.nend.android;

public interface NendAdRewardedListener extends NendAdVideoListener {
    void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem);
}
