/*
 * Loads one rewarded ad for a fixed unit and shows it as soon as the load completes. A flag is set
 * when the flow ends in a finish, a load failure or a show failure. Each lifecycle step of the
 * activity is passed on to the SDK instance.
 */
package net.zaldatra.example;

import android.app.Activity;
import android.os.Bundle;

import net.zaldatra.android.Zaldatra;
import net.zaldatra.android.ZaldatraListener;

/**
 * An app's Activity that shows one rewarded video through the SDK, printing each callback.
 */
public class ExampleActivity extends Activity {

    static final String UNIT_ID = "reward-all-networks";

    private Zaldatra zaldatra;
    /**
     * Read by AppExample's wait loop, and volatile so that a write from a callback is seen by that
     * thread.
     */
    volatile boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Zaldatra.setDebuggable(true);
        zaldatra = Zaldatra.initWithId(UNIT_ID, this);
        // This example shows one ad, so no new load follows it.
        zaldatra.setAutoReload(false);
        zaldatra.setUserId("example-user");
        zaldatra.setListener(new ZaldatraListener() {
            @Override
            public void onLoadCompleted() {
                System.out.println("onLoadCompleted: isReady=" + zaldatra.isReady());
                // Showing inside onLoadCompleted needs no other signal, and onAdShow,
                // onRewardVerify and onAdFinish follow in that order.
                zaldatra.showAd();
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMessage) {
                System.out.println("onLoadFailed: " + errorCode + " " + errorMessage);
                finished = true;
            }

            @Override
            public void onAdShow() {
                System.out.println("onAdShow");
            }

            @Override
            public void onShowFailed() {
                System.out.println("onShowFailed");
                finished = true;
            }

            @Override
            public void onAdFinish() {
                System.out.println("onAdFinish");
                finished = true;
            }

            @Override
            public void onRewardVerify(String currency, int currencyAmount) {
                System.out.println("onRewardVerify: " + currencyAmount + " " + currency);
            }
        });
        // Listener and settings are in place before the load, so no callback is missed.
        zaldatra.loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        zaldatra.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        zaldatra.resume(this);
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the SDK before the super call, the reverse of the order used for
        // start and resume.
        zaldatra.pause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        zaldatra.stop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // destroy passes the call on to the current network's adapter, and release then
        // unregisters the SDK's connectivity receiver and ends its threads.
        zaldatra.destroy(this);
        zaldatra.release();
        super.onDestroy();
    }
}
