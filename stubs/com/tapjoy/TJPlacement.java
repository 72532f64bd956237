// Stand-in for the Tapjoy SDK (an ad network, not rebuilt here): only what TapjoyAdapter calls.
// A placement of a network that always fills: a request makes content ready, and a show plays the
// video to its end and dismisses it. It draws nothing; callbacks come on the main looper.
package com.tapjoy;

public class TJPlacement {

    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady = false;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void setMediationName(String name) {
    }

    public void setAdapterVersion(String version) {
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void requestContent() {
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                contentReady = true;
                listener.onRequestSuccess(TJPlacement.this);
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentReady;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                    videoListener.onVideoComplete(TJPlacement.this);
                }
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
