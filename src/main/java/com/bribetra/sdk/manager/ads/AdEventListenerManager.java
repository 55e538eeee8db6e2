package com.bribetra.sdk.manager.ads;

import com.bribetra.sdk.error.load.LoadError;

/**
 * Passes an ad format's load events on to its listeners.
 */
public interface AdEventListenerManager {

  void onCached(boolean isFromCache);

  /**
   * In the native manager, onCached always reaches its callback, but onError does so only when a
   * listener is set.
   */
  void onError(boolean isFromCache, LoadError error);

  boolean hasListener();

  void notifyLoadError(boolean isFromCache, LoadError error);
}
