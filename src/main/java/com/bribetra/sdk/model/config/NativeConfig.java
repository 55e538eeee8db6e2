package com.bribetra.sdk.model.config;

/**
 * Native ad settings of a network.
 */
public class NativeConfig {

  /**
   * Share of the ad view's area that must be on screen to count an impression.
   */
  public double minVisibleRatio = 1.0;
}
