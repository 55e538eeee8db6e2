package com.bribetra.sdk.f.a.networkorder;

/**
 * Loads a placement's networks in order. Each loader is refreshed when the registry releases a
 * network.
 */
public abstract class NetworkOrderLoader {

  public NetworkOrderLoader() {
    // Every loader joins the shared registry as it is built, so any later release refreshes it.
    NetworkOrderRegistry.getInstance().listeners.add(this);
  }

  public abstract long getLastUpdateTime();

  public abstract void tick();

  public abstract void refresh();
}
