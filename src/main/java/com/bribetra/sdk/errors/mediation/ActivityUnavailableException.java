/*
 * Checked failure of a show call; its message names the network.
 */
package com.bribetra.sdk.errors.mediation;

public class ActivityUnavailableException extends Exception {

  public ActivityUnavailableException(String networkName) {
    super("No activity available to show an ad for " + networkName);
  }
}
