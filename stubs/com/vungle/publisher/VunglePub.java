// Stand-in for the Vungle SDK (an ad network, not rebuilt here): only what VungleAdapter calls.
// It plays a network that always fills: init makes an ad playable, and a play starts and ends as a
// successful view that uses the ad up. It draws nothing and contacts nothing; callbacks come on the
// main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private EventListener[] listeners = new EventListener[0];
    private boolean playable = false;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        post(new Runnable() {
            @Override
            public void run() {
                playable = true;
                for (EventListener listener : listeners) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        playAd(new AdConfig());
    }

    /**
     * This stub ignores the config, so an incentivized play ends like any other, unlike Vungle.
     */
    public void playAd(AdConfig adConfig) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    if (!playable) {
                        listener.onAdUnavailable("No ad is playable.");
                        continue;
                    }
                    listener.onAdStart();
                    listener.onAdEnd(true, false);
                }
                playable = false;
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
