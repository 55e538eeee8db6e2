/*
 * Checked failure of an adapter's configure call; the message names the network, and the second
 * constructor also keeps the underlying cause.
 */
package com.bribetra.sdk.errors.mediation;

public class InvalidPlacementSettingsException extends Exception {

  public InvalidPlacementSettingsException(String networkName) {
    super("Invalid placement settings for " + networkName);
  }

  public InvalidPlacementSettingsException(String networkName, Throwable cause) {
    super("Invalid placement settings for " + networkName, cause);
  }
}
