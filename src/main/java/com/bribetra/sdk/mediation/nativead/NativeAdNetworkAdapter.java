/*
 * What a network's native adapter supplies: click handling, per-placement config, and impression
 * tracking, which the tests show is skipped when needsImpressionTracking returns false.
 */
package com.bribetra.sdk.mediation.nativead;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.model.config.NetworkConfig;

/**
 * A network's native ad adapter.
 */
public interface NativeAdNetworkAdapter {

  void handleClick(Context context, NativeAdImpl ad);

  NetworkConfig getNetworkConfig();

  boolean needsImpressionTracking();

  void trackImpression(NativeAdImpl ad);

  MediationNetwork getNetwork();
}
