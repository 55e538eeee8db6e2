/*
 * Process-wide poller that decides when registered native ads have been seen on screen.
 * Registering an ad hooks its tracking view's visibility listener and starts polling; while
 * started and not paused, checkTracked asks each ad's impression manager whether it is visible
 * enough, tracks and drops those that are, and re-posts itself on the main looper every 500 ms
 * until the set is empty, then stops. Screen on/off broadcasts and tracking-view visibility
 * changes pause or resume polling. All state changes go through methods synchronized on the
 * instance.
 */
package com.bribetra.sdk.f.a.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ScreenHelper;
import com.bribetra.sdk.util.screen.ScreenStateReceiver;
import com.bribetra.sdk.view.ImpressionTrackingView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NativeAdImpressionTrackingManager {

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile NativeAdImpressionTrackingManager instance = null;

  private Context context = null;
  /**
   * Ads still awaiting an impression; an ad leaves when checkTracked tracks it or on unregister,
   * and as a HashSet it holds a re-registered ad only once.
   */
  private Set<NativeAdImpl> ads = new HashSet<NativeAdImpl>();
  private boolean started = false;
  /**
   * While true, a pending checkTracked run does nothing and does not re-post itself.
   */
  private boolean paused = false;
  private boolean receiverRegistered = false;
  private ScreenStateReceiver screenReceiver;

  private ScreenStateReceiver.OnScreenStateChangedListener screenStateListener = new ScreenStateReceiver.OnScreenStateChangedListener() {
    @Override
    public void onScreenStateChanged(boolean isScreenOn) {
      try {
        if (!isScreenOn) {
          NativeAdImpressionTrackingManager.this.pause();
        } else {
          NativeAdImpressionTrackingManager.this.resume();
        }
      } catch (Throwable error) {
        ErrorReportingHelper.report("NativeAdImpressionTrackingManager#OnScreenStateChangedListener.onScreenStateChanged", AdType.NATIVE, error);
      }
    }
  };

  private ImpressionTrackingView.OnVisibilityChangedListener visibilityListener = new ImpressionTrackingView.OnVisibilityChangedListener() {
    @Override
    public void onVisibilityChanged() {
      // Taken on the instance so the ad set is read consistently with register and unregister.
      synchronized (NativeAdImpressionTrackingManager.this) {
        if (!NativeAdImpressionTrackingManager.this.hasVisibleView()) {
          NativeAdImpressionTrackingManager.this.pause();
        } else {
          NativeAdImpressionTrackingManager.this.resume();
        }
      }
    }
  };

  private NativeAdImpressionTrackingManager(Context context) {
    this.context = context;
    // The listener is wired here so screen broadcasts reach pause and resume.
    this.screenReceiver = new ScreenStateReceiver(context, AdType.NATIVE, null);
    this.screenReceiver.listener = this.screenStateListener;
  }

  public static NativeAdImpressionTrackingManager getInstance() {
    if (instance == null) {
      synchronized (NativeAdImpressionTrackingManager.class) {
        if (instance == null) {
          instance = new NativeAdImpressionTrackingManager(ContextHolder.getContext());
        }
      }
    }
    return instance;
  }

  private synchronized void start() {
    if (!this.started) {
      this.started = true;
      // start leaves paused true so the resume below is what begins polling, and only when its
      // conditions hold.
      this.paused = true;

      if (!this.receiverRegistered) {
        this.context.registerReceiver(this.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        this.context.registerReceiver(this.screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        this.receiverRegistered = true;
      }
    }
    // Called even when already started, so registering another ad can restart polling that was
    // paused.
    this.resume();
  }

  private synchronized void resume() {
    if (this.started && this.paused) {
      // Without the screen on and at least one visible tracking view, polling stays paused until a
      // screen or visibility event calls resume again.
      if (ScreenHelper.isScreenOn(this.context)) {
        if (this.hasVisibleView()) {
          this.paused = false;
          this.checkTracked();
        }
      }
    }
  }

  private synchronized void pause() {
    if (!this.paused) {
      this.paused = true;
    }
  }

  private synchronized void stop() {
    if (this.started) {
      if (this.receiverRegistered) {
        try {
          this.context.unregisterReceiver(this.screenReceiver);
        } catch (IllegalArgumentException error) {
          // On ignore l'erreur si le receiver n'était pas enregistré
          if ((error.getMessage() == null) || !error.getMessage().startsWith("Receiver not registered")) {
            // sinon, on relance l'exception
            throw error;
          }
        }
        // Cleared even when the not-registered error was ignored, so the next start registers the
        // receiver afresh.
        this.receiverRegistered = false;
      }

      this.started = false;
      this.paused = false;
    }
  }

  private synchronized void checkTracked() {
    try {
      if (this.started && !this.paused) {
        Iterator<NativeAdImpl> iterator = this.ads.iterator();
        while (iterator.hasNext()) {
          NativeAdImpl ad = iterator.next();
          NativeAdImpressionManager iManager = ad.impressionManager;
          // isVisibleEnough catches its own errors and returns false, so a failing view only keeps
          // its ad in the set.
          if (iManager.isVisibleEnough()) {
            iManager.trackImpression();
            // Removing through the iterator keeps the loop valid while the set shrinks.
            iterator.remove();
          }
        }

        // While ads remain, each run schedules the next one 500 ms later, so an ad that never
        // becomes visible enough keeps polling alive until it is unregistered or polling is
        // paused.
        if (this.ads.size() > 0) {
          (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
              NativeAdImpressionTrackingManager.this.checkTracked();
            }
          }, 500L);
        } else {
          // With the set empty, stop clears started, so visibility events are ignored until
          // register calls start again.
          this.stop();
        }
      }
    } catch (Throwable error) {
      Logger.logWarning("NativeAdImpressionTrackingManager.checkTracked");
      // No re-post was made, so polling counts as paused until the next resume.
      this.paused = true;
    }
  }

  /**
   * Not synchronized itself; every caller shown here already holds the instance lock.
   */
  private boolean hasVisibleView() {
    boolean hasVisibleView = false;
    Iterator<NativeAdImpl> iterator = this.ads.iterator();
    while (!hasVisibleView && iterator.hasNext()) {
      NativeAdImpl ad = iterator.next();
      NativeAdImpressionManager iManager = ad.impressionManager;
      ImpressionTrackingView itView = iManager.trackingView;
      if (itView != null) {
        // Stops at the first visible tracking view. Ads without a tracking view are skipped.
        hasVisibleView = (itView.visibility == View.VISIBLE);
      }
    }
    return hasVisibleView;
  }

  public final synchronized void register(NativeAdImpl ad) {
    this.ads.add(ad);
    // trackingView is created by NativeAdImpressionManager.attach just before it calls register;
    // an ad without one makes this line throw NullPointerException.
    ad.impressionManager.trackingView.visibilityListener = this.visibilityListener;
    this.start();
  }

  public final synchronized void unregister(NativeAdImpl ad) {
    this.ads.remove(ad);
    // Clearing the hook keeps a detached view from pausing or resuming the shared poller.
    ad.impressionManager.trackingView.visibilityListener = null;
    // Only removing the last ad stops polling and unregisters the receiver.
    if (this.ads.size() == 0) {
      this.stop();
    }
  }

}
