package com.bribetra.sdk.mediation;

/**
 * Adapter of a network in the mediation order.
 */
public interface NetworkAdapter {

  boolean isLoaded();

  /**
   * The network-order registry reads this policy to decide whether other ad types may share the
   * network.
   */
  NetworkLoadingPolicy getLoadingPolicy();
}
