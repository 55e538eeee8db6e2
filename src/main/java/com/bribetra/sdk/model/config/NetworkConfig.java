/*
 * Pairs a placement with a network's native settings behind getters only. The NativeConfig's
 * fields stay mutable, and the tests change minVisibleRatio through it after construction.
 */
package com.bribetra.sdk.model.config;

import com.bribetra.sdk.model.ad.Placement;

/**
 * A network's configuration for one placement.
 */
public class NetworkConfig {

  private Placement placement = null;
  private NativeConfig nativeConfig = null;

  public NetworkConfig(Placement placement, NativeConfig nativeConfig) {
    this.placement = placement;
    this.nativeConfig = nativeConfig;
  }

  public Placement getPlacement() {
    return this.placement;
  }

  public NativeConfig getNativeConfig() {
    return this.nativeConfig;
  }
}
