// Stand-in for the nend SDK (an ad network, not rebuilt here): only what NendAdapter calls.
// A video of a network that always fills: a load makes it loaded, and a show plays it to its end
// and closes it. It draws nothing and contacts nothing; callbacks come on the main looper.
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class NendAdVideo {

    NendAdVideoListener listener;
    private boolean loaded = false;

    public void setMediationName(String name) {
    }

    public void setUserId(String userId) {
    }

    /**
     * Loading never fails in this stub; nend can call onFailedToLoad instead.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onLoaded(NendAdVideo.this);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onShown(NendAdVideo.this);
                listener.onStarted(NendAdVideo.this);
                listener.onCompleted(NendAdVideo.this);
                onPlayedToEnd();
                listener.onClosed(NendAdVideo.this);
            }
        });
    }

    /**
     * Called when a video has played to its end, before it closes.
     */
    void onPlayedToEnd() {
    }

    public void releaseAd() {
        listener = null;
        loaded = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
