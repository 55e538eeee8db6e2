package com.bribetra.sdk.model.ad;

/**
 * Ad formats handled by the mediation.
 */
public enum AdType {
  /**
   * Printed in reports and used to tell which ad type holds a network.
   */
  BANNER,
  INTERSTITIAL,
  NATIVE,
  REWARDED
}
