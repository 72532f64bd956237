/*
 * Connects one ad placement to the Vungle publisher SDK, whose callbacks are not tied to any one
 * adapter. load checks the connection, the activity and the app id. It then, on the UI thread,
 * either succeeds at once or starts the SDK and waits. show marks the instance and plays an ad.
 * Each SDK event goes through the static instances list to the first instance whose initPending or
 * playRequested flag is set, so the flags decide which instance gets each result.
 */
package net.zaldatra.android;

import android.app.Activity;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class VungleAdapter extends AdNetworkAdapter {

  /**
   * Static, so it is shared by all instances. Cleared before each init, so the first playable=true
   * after it settles a pending load, and later playable changes no longer do.
   */
  private static boolean playableReported = false;
  /**
   * Kept in construction order, which decides which waiting instance an SDK event reaches; release
   * removes the instance.
   */
  private static List<VungleAdapter> instances = new ArrayList<>();

  private VunglePub vungle = VunglePub.getInstance();

  private boolean playRequested = false;

  /**
   * True from the start of load until the immediate playable check or a playable change settles
   * this instance's load.
   */
  private boolean initPending = false;

  private EventListener eventListener = new EventListener() {
    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
      ZaldatraLog.logInfo("On ad end. : WasCallToActionClicked? :" + wasCallToActionClicked);
      ZaldatraLog.logInfo("wasSuccessfulView? : " + wasSuccessfulView);
      if (wasSuccessfulView) {
        notifyRewardGranted();
      }

      notifyAdEnd();
    }

    @Override
    public void onAdStart() {
      ZaldatraLog.logInfo("On ad start." + unitId);
      notifyAdStart();
    }

    @Override
    public void onAdUnavailable(String reason) {
      ZaldatraLog.logInfo("On ad unavailable. : Reason : " + reason);
      notifyAdUnavailable();
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
      ZaldatraLog.logInfo("On ad playable changed : IsAdPlayable? : " + isAdPlayable);
      // 初回の再生可能通知までは、待機中のロードの結果として扱う
      if (isAdPlayable && !VungleAdapter.playableReported) {
        VungleAdapter.playableReported = true;
        VungleAdapter.this.completePendingAd();
      } else if (!isAdPlayable && !VungleAdapter.playableReported) {
        // A false report that comes before any true one fails the waiting load; after a true has
        // been reported, changes of either value are only logged.
        VungleAdapter.this.cancelPendingAd();
      }
    }
  };

  VungleAdapter() {
    VungleAdapter.instances.add(this);
  }

  @Override
  protected void load() {
    // With no connection no init is tried, and the result depends only on what the SDK already
    // holds: a playable ad counts as loaded.
    if (!ZaldatraNetworkReceiver.isConnect()) {
      if (vungle.isAdPlayable()) {
        notifyLoadSucceeded();
      } else {
        ZaldatraLog.logWarning("Network unconnected.");
        notifyLoadFailed();
      }
      return;
    }

    final Activity activity = super.activityRef.get();
    if (activity == null) {
      ZaldatraLog.logWarning("Activity is null.");
      notifyLoadFailed();
      return;
    }

    final String vungleAppId;
    try {
      vungleAppId = adData.getString(Constants.ConfigKey.VUNGLE_APP_ID.getKey());
    } catch (JSONException exception) {
      ZaldatraLog.logWarning("Json parse exception.");
      notifyLoadFailed();
      return;
    }

    // Set before the UI-thread task runs, so a playable change from an earlier init can already
    // pick this instance as the pending one.
    initPending = true;

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (vungle.isAdPlayable()) {
          // Settled here, so no later playable change picks this instance as the pending one.
          initPending = false;
          notifyLoadSucceeded();
          return;
        }

        if (!vungle.isAdPlayable()) {
          // Resetting the shared flag reopens settling for every waiting instance, not only this
          // one.
          VungleAdapter.playableReported = false;
          vungle.init(activity.getApplicationContext(), vungleAppId);
          vungle.setEventListeners(eventListener);
        }
      }
    });
  }

  @Override
  protected void show() {
    // Set before playAd so the start, end and unavailable callbacks can find this instance; it
    // keeps receiving them until onAdEnd or onAdUnavailable clears the flag.
    playRequested = true;
    // Rewarded placements play with an incentivized AdConfig; others use the SDK's default play
    // call.
    if (this.isRewarded()) {
      AdConfig adConfig = new AdConfig();
      adConfig.setIncentivized(true);
      vungle.playAd(adConfig);
    } else {
      this.vungle.playAd();
    }

  }

  @Override
  protected boolean isReady() {
    return this.vungle.isAdPlayable();
  }

  @Override
  protected void onPause(Activity activity) {
    this.vungle.onPause();
  }

  @Override
  protected void onStop(Activity activity) {
    //空実装
  }

  @Override
  protected void onDestroy(Activity activity) {
    //空実装
  }

  @Override
  protected void onResume(Activity activity) {
    // Replaces the held activity so later loads use the resumed one.
    activityRef = new WeakReference<>(activity);
    this.vungle.onResume();
  }

  @Override
  protected void onStart(Activity activity) {
    //空実装
  }

  @Override
  protected void release() {
    this.vungle = null;
    // Removed from the shared list so later SDK events can no longer reach this instance.
    VungleAdapter.instances.remove(this);
  }

  private void completePendingAd() {
    // With A then B both waiting, a playable report settles only A; B stays pending until a later
    // init clears playableReported and another report follows.
    for (VungleAdapter instance : VungleAdapter.instances) {
      if (instance.initPending) {
        instance.initPending = false;
        instance.notifyLoadSucceeded();
        break;
      }
    }
  }

  private void cancelPendingAd() {
    for (VungleAdapter instance : VungleAdapter.instances) {
      if (instance.initPending) {
        instance.initPending = false;
        instance.notifyLoadFailed();
        break;
      }
    }
  }

  private void notifyAdStart() {
    for (VungleAdapter instance : VungleAdapter.instances) {
      // The flag stays set here because the reward and end callbacks still have to find the same
      // instance.
      if (instance.playRequested) {
        instance.notifyShowStarted();
        break;
      }
    }
  }

  private void notifyAdEnd() {
    for (VungleAdapter instance : VungleAdapter.instances) {
      if (instance.playRequested) {
        instance.playRequested = false;
        instance.notifyShowFinished();
        break;
      }
    }
  }

  private void notifyAdUnavailable() {
    for (VungleAdapter instance : VungleAdapter.instances) {
      if (instance.playRequested) {
        instance.playRequested = false;
        instance.notifyShowFailed();
        break;
      }
    }
  }

  /**
   * Does not clear playRequested, because onAdEnd still has to find this instance. Only the
   * instance whose ad played, the first with a play request, can be rewarded.
   */
  private void notifyRewardGranted() {
    for (VungleAdapter instance : VungleAdapter.instances) {
      if (instance.playRequested) {
        if (instance.isRewarded()) {
          instance.notifyRewardVerified();
        }
        break;
      }
    }
  }
}
