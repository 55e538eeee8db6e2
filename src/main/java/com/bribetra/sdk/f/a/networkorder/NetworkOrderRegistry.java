/*
 * Process-wide record of which ad type holds each mediation network whose loading policy forbids
 * concurrent loading. tryAcquire claims a network by name when it is free or already held by the
 * same type, isLockedByOther reports whether another type holds it, and release frees it and asks
 * every registered loader to refresh. Networks with no policy or a concurrent-loading policy are
 * never recorded and are always acquirable. The owners map is guarded by synchronizing on itself.
 */
package com.bribetra.sdk.f.a.networkorder;

import com.bribetra.sdk.mediation.NetworkLoadingPolicy;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.MediationNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetworkOrderRegistry {

  private Map<String, AdType> owners = new HashMap<String, AdType>();

  private static volatile NetworkOrderRegistry instance = null;

  Set<NetworkOrderLoader> listeners = new HashSet<NetworkOrderLoader>();

  public static NetworkOrderRegistry getInstance() {
    if (instance == null) {
      synchronized (NetworkOrderRegistry.class) {
        if (instance == null) {
          instance = new NetworkOrderRegistry();
        }
      }
    }
    return instance;
  }

  public final void release(AdType adType, String mediationNetworkId) {
    synchronized (this.owners) {
      // Only the owning type frees the entry; a mismatched or unknown id leaves the map unchanged
      // and refreshes no loader.
      if (this.owners.get(mediationNetworkId) == adType) {
        this.owners.remove(mediationNetworkId);
        for (NetworkOrderLoader loader : this.listeners) {
          loader.refresh();
        }
      }
    }
  }

  public final boolean tryAcquire(AdType adType, MediationNetwork network) {
    boolean acquired;
    NetworkLoadingPolicy policy = network.adapter.getLoadingPolicy();
    if (policy == null || policy.allowsConcurrentLoading()) {
      acquired = true;
    } else {
      synchronized (this.owners) {
        AdType owner = this.owners.get(network.name);
        // Re-acquiring by the current owner succeeds and just rewrites the same entry.
        if (owner == null || owner == adType) {
          this.owners.put(network.name, adType);
          acquired = true;
        } else {
          acquired = false;
        }
      }
    }
    return acquired;
  }

  public final synchronized boolean isLockedByOther(AdType adType, MediationNetwork network) {
    boolean locked;
    NetworkLoadingPolicy policy = network.adapter.getLoadingPolicy();

    if (policy == null || policy.allowsConcurrentLoading()) {
      locked = false;
    } else {
      synchronized (this.owners) {
        AdType owner = this.owners.get(network.name);
        locked = (owner != null) && (owner != adType);
      }
    }
    return locked;
  }

}
