// Stand-in for the nend SDK (an ad network, not rebuilt here): only what NendAdapter calls.
package net.nend.android;

/**
 * This stub holds no currency name or amount, unlike nend's reward item.
 */
public class NendAdRewardItem {
}
