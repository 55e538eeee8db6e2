/*
 * Ties one network ad object to the adapter that loaded it and to the manager whose impression
 * listener reports it. It also owns an impression tracker built from itself and an optional
 * internal click listener.
 */
package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.f.a.nativead.NativeAdImpressionManager;
import com.bribetra.sdk.manager.ads.NativeAdManager;
import com.bribetra.sdk.mediation.MediationNetwork;

/**
 * A native ad loaded by a network's adapter.
 */
public class NativeAdImpl implements NativeAd {

  public NativeAdNetworkAdapter adapter = null;
  public Object networkAd = null;
  public NativeAdManager manager = null;
  /**
   * In the tests, a click made while this is true does not reach the adapter's handleClick.
   */
  public boolean clickHandledByNetwork = false;
  public InternalListener internalListener = null;
  public NativeAdImpressionManager impressionManager = null;

  public NativeAdImpl(NativeAdNetworkAdapter adapter, Object networkAd, NativeAdManager manager) {
    this.adapter = adapter;
    this.networkAd = networkAd;
    this.manager = manager;
    // Reads the adapter's native config, so the adapter is set first.
    this.impressionManager = new NativeAdImpressionManager(this);
  }

  /**
   * Delegates to the adapter, so an adapter that returns null gives null.
   */
  public MediationNetwork getNetwork() {
    return this.adapter.getNetwork();
  }

  public interface InternalListener {

    void onAdClicked();
  }
}
