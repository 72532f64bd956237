package net.zaldatra.unity.plugin;

/**
 * Unity-facing callbacks, which mirror ZaldatraListener one to one.
 */
public interface ZaldatraUnityAdListener {
    void onLoadCompleted();

    void onLoadFailed(int code, String message);

    void onVideoDisplayed();

    void onVideoCompleted();

    void onShowFailed();

    void onRewardCompleted(String currency, int rewardAmount);
}
