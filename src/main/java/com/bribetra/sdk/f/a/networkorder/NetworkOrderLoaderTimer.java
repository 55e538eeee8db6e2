/*
 * Drives a NetworkOrderLoader once a second and reports mediation networks whose pending load
 * outlasted its time-to-live. start and stop post to the main looper, where an effectively endless
 * CountDownTimer is created or cancelled. Each tick calls loader.tick, calls loader.refresh when
 * the loader's last update time changed since it was last seen, then moves expired entries out of
 * the pending list. The list is shared with addPending and removePending under lock. setLoader and
 * setCallback must run before ticks begin, or each tick throws and is logged and reported.
 */
package com.bribetra.sdk.f.a.networkorder;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.MediationNetwork;
import com.bribetra.sdk.model.ad.Placement;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Timer qui notifie le loader chaque seconde et signale les réseaux en attente
 * dont le délai est dépassé.
 */
public final class NetworkOrderLoaderTimer implements NetworkOrderTimer {

  // Objet servant de verrou pour l'accès à la liste pending
  Object lock = new Object();
  // Liste des réseaux en attente de chargement
  List<PendingEntry> pending = new ArrayList<PendingEntry>();

  // Format publicitaire sur lequel opère le timer.
  AdType adType = null;
  // Placement sur lequel opère le timer.
  Placement placement = null;

  /**
   * Gets each network whose pending entry expired; called on the main thread from onTick.
   */
  NetworkOrderTimer.TimeoutListener callback = null;
  /**
   * Set only inside the posted runnables, so isStarted reports false until a queued start has
   * actually run.
   */
  TickTimer timer = null;
  /**
   * Loader update time as last seen; a different value on a tick triggers refresh.
   */
  long lastTime = 0L;
  NetworkOrderLoader loader = null;

  public NetworkOrderLoaderTimer(AdType adType, Placement placement) {
    this.adType = adType;
    this.placement = placement;
  }

  //region Impl. NetworkOrderTimer

  @Override
  public void setLoader(NetworkOrderLoader loader) {
    this.loader = loader;
    if (this.loader != null) {
      // Reading the current value here means the first tick refreshes only if the loader changed
      // after setLoader.
      this.lastTime = this.loader.getLastUpdateTime();
    }
  }

  @Override
  public void setCallback(NetworkOrderTimer.TimeoutListener callback) {
    this.callback = callback;
  }

  @Override
  public void removePending(MediationNetwork network) {
    synchronized (this.lock) {
      Iterator<PendingEntry> iterator = this.pending.iterator();
      while (iterator.hasNext()) {
        // Matches by reference and removes only the first entry for that network if it was added
        // more than once.
        if (iterator.next().network == network) {
          iterator.remove();
          break;
        }
      }
    }
  }

  @Override
  public void addPending(MediationNetwork network, long pendingTtl) {
    synchronized (this.lock) {
      PendingEntry entry = new PendingEntry();
      entry.network = network;
      // Example: a pendingTtl of 5000 added at time T expires on the first tick where now exceeds
      // T + 5000, so with one-second ticks the timeout arrives up to about a second late.
      entry.expiresAt = System.currentTimeMillis() + pendingTtl;
      // No duplicate check: adding the same network twice makes two entries that time out
      // separately.
      this.pending.add(entry);
    }
  }

  @Override
  public boolean isStarted() {
    return (this.timer != null);
  }

  @Override
  public synchronized void start() {
    // on crée le compte à rebours sur le thread principal
    (new Handler(Looper.getMainLooper())).post(new Runnable() {
      @Override
      public void run() {
        try {
          NetworkOrderLoaderTimer.this.timer = new TickTimer();
          NetworkOrderLoaderTimer.this.timer.start();
        } catch (Throwable error) {
          Logger.logError("NetworkOrderLoaderTimerAndroidImpl.start", error);
          ErrorReportingHelper.report("NetworkOrderLoaderTimerAndroidImpl.start", NetworkOrderLoaderTimer.this.adType, NetworkOrderLoaderTimer.this.placement, error);
        }
      }
    });
  }

  @Override
  public synchronized void stop() {
    // Always posted: a start() still queued on the main thread creates the timer before this runs.
    (new Handler(Looper.getMainLooper())).post(new Runnable() {
      @Override
      public void run() {
        try {
          // A stop with no timer created yet finds null and does nothing.
          if (NetworkOrderLoaderTimer.this.timer != null) {
            NetworkOrderLoaderTimer.this.timer.cancel();
            NetworkOrderLoaderTimer.this.timer = null;
          }
        } catch (Throwable error) {
          Logger.logError("NetworkOrderLoaderTimerAndroidImpl.stop", error);
          ErrorReportingHelper.report("NetworkOrderLoaderTimerAndroidImpl.stop", NetworkOrderLoaderTimer.this.adType, NetworkOrderLoaderTimer.this.placement, error);
        }
      }
    });
  }

  //endregion

  //region TickTimer

  private final class TickTimer extends CountDownTimer {

    public TickTimer() {
      // Long.MAX_VALUE as duration keeps the timer ticking every 1000 ms until cancel, so onFinish
      // is not reached in practice.
      super(Long.MAX_VALUE, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      try {
        NetworkOrderLoaderTimer.this.loader.tick();
        if (NetworkOrderLoaderTimer.this.loader.getLastUpdateTime() != NetworkOrderLoaderTimer.this.lastTime) {
          NetworkOrderLoaderTimer.this.loader.refresh();
          NetworkOrderLoaderTimer.this.lastTime = NetworkOrderLoaderTimer.this.loader.getLastUpdateTime();
        }

        List<MediationNetwork> networkTimeoutList = new ArrayList<MediationNetwork>();

        synchronized (NetworkOrderLoaderTimer.this.lock) {
          long now = System.currentTimeMillis();
          Iterator<PendingEntry> iterator = NetworkOrderLoaderTimer.this.pending.iterator();
          while (iterator.hasNext()) {
            PendingEntry entry = iterator.next();
            // Strictly greater: an entry expiring exactly at now survives until the next tick.
            if (now > entry.expiresAt) {
              iterator.remove();
              networkTimeoutList.add(entry.network);
            }
          }
        }

        // on notifie les callbacks hors du verrou lock
        for (MediationNetwork network : networkTimeoutList) {
          // If one callback throws, the rest of this list is not notified, and those networks are
          // already gone from pending.
          NetworkOrderLoaderTimer.this.callback.onTimeout(network);
        }
      } catch (Throwable error) {
        Logger.logError("NetworkOrderLoaderTimerAndroidImpl#NetworkOrderLoaderTimerInternalCountDown.onTick", error);
        ErrorReportingHelper.report("NetworkOrderLoaderTimerAndroidImpl#NetworkOrderLoaderTimerInternalCountDown.onTick", NetworkOrderLoaderTimer.this.adType, NetworkOrderLoaderTimer.this.placement, error);
      }
    }

    @Override
    public void onFinish() {
    }
  }

  //endregion

  /**
   * Entrée dans la liste des réseaux en attente.
   */
  private final class PendingEntry {
    public MediationNetwork network;
    /**
     * Wall-clock deadline in milliseconds: time of addPending plus pendingTtl.
     */
    public long expiresAt;
  }

}
