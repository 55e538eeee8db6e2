package com.bribetra.sdk.model.ad;

/**
 * The placement an ad is loaded for.
 */
public class Placement {

  /**
   * Printed in error and impression reports. A null placement prints as null.
   */
  public String id = null;

  public Placement(String id) {
    this.id = id;
  }
}
