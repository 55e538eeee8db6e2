package com.bribetra.sdk.f.a.networkorder;

import com.bribetra.sdk.model.ad.MediationNetwork;

/**
 * Ticks a network-order loader and reports the pending networks whose delay has passed.
 */
public interface NetworkOrderTimer {

  void setLoader(NetworkOrderLoader loader);

  void setCallback(TimeoutListener callback);

  void removePending(MediationNetwork network);

  /**
   * pendingTtl is in milliseconds of wall-clock time. Calling removePending before it passes keeps
   * onTimeout from firing.
   */
  void addPending(MediationNetwork network, long pendingTtl);

  boolean isStarted();

  void start();

  void stop();

  interface TimeoutListener {

    void onTimeout(MediationNetwork network);
  }
}
