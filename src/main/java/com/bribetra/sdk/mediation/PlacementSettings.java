package com.bribetra.sdk.mediation;

import org.json.JSONObject;

/**
 * A placement's settings for one network; each network reads its own keys from the parameters.
 */
public abstract class PlacementSettings {

  /**
   * params is ignored here. A subclass must read its keys in its own constructor.
   */
  public PlacementSettings(JSONObject params) {
  }

  protected abstract String getNetworkName();
}
