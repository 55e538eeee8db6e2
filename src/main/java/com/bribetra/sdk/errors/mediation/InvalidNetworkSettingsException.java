/*
 * Checked failure of a network's configure call, naming the network and keeping its cause.
 */
package com.bribetra.sdk.errors.mediation;

public class InvalidNetworkSettingsException extends Exception {

  public InvalidNetworkSettingsException(String networkName, Throwable cause) {
    super("Invalid network settings for " + networkName, cause);
  }
}
