package com.bribetra.sdk.model.ad;

import com.bribetra.sdk.mediation.NetworkAdapter;

/**
 * A network in a placement's mediation order, with the adapter that loads its ads.
 */
public class MediationNetwork {

  public String name = null;
  public NetworkAdapter adapter = null;

  /**
   * Not the mediation package's interface of the same name. The registry releases networks by this
   * name.
   */
  public MediationNetwork(String name, NetworkAdapter adapter) {
    this.name = name;
    this.adapter = adapter;
  }
}
