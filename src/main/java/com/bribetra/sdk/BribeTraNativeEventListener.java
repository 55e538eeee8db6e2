package com.bribetra.sdk;

import java.util.List;

/**
 * The user's listener for native ad events.
 */
public interface BribeTraNativeEventListener {

  /**
   * Receives the loaded ads as a raw List; the tests pass NativeAd items.
   */
  void onAdLoaded(List ads);

  /**
   * Gets the errorCode of the LoadError as a plain int.
   */
  void onLoadError(int errorCode);

  void onAdClicked(NativeAd ad);
}
