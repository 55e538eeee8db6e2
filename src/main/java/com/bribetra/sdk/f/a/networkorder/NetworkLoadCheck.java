/*
 * Wraps a mediation network so its adapter's load state can be queried without an adapter
 * exception escaping; a throw is logged and counts as not loaded.
 */
package com.bribetra.sdk.f.a.networkorder;

import com.bribetra.sdk.model.ad.MediationNetwork;
import com.bribetra.sdk.util.Logger;

public final class NetworkLoadCheck {

  MediationNetwork network = null;
  long startTime = 0L;
  long timeout = 0L;

  public NetworkLoadCheck(MediationNetwork network, long timeout) {
    this.network = network;
    // Creation time in wall-clock milliseconds, kept next to the given timeout.
    this.startTime = System.currentTimeMillis();
    this.timeout = timeout;
  }

  public final boolean isLoaded() {
    boolean isLoaded;
    try {
      isLoaded = this.network.adapter.isLoaded();
    } catch (Throwable error) {
      Logger.logError("Cannot check if network '" + this.network.name + "' has been properly loaded. Mediation will continue", error);
      isLoaded = false;
    }
    return isLoaded;
  }

}
