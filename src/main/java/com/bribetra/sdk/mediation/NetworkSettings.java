package com.bribetra.sdk.mediation;

import org.json.JSONObject;

/**
 * A network's settings; each network reads its own keys from the parameters.
 */
public abstract class NetworkSettings {

  /**
   * params is ignored here. A subclass must read its keys in its own constructor.
   */
  public NetworkSettings(JSONObject params) {
  }

  protected abstract String getNetworkName();
}
