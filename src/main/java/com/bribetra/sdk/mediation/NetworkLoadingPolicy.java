package com.bribetra.sdk.mediation;

/**
 * Whether a network may load for several ad types at the same time.
 */
public class NetworkLoadingPolicy {

  private boolean concurrentLoading = true;

  public NetworkLoadingPolicy(boolean concurrentLoading) {
    // False lets only one ad type hold the network in the registry at a time.
    this.concurrentLoading = concurrentLoading;
  }

  public boolean allowsConcurrentLoading() {
    return this.concurrentLoading;
  }
}
