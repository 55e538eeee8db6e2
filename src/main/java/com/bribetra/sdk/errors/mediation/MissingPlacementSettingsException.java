/*
 * Subtype without a cause, so catching the parent placement failure catches it too.
 */
package com.bribetra.sdk.errors.mediation;

public class MissingPlacementSettingsException extends InvalidPlacementSettingsException {

  public MissingPlacementSettingsException(String networkName) {
    super(networkName);
  }
}
