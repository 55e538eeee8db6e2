package com.bribetra.sdk.manager.ads;

import com.bribetra.sdk.mediation.nativead.NativeAdNetworkAdapter;

/**
 * Manager of the native ads; its caller sets the impression listener.
 */
public class NativeAdManager {

  /**
   * Set by the caller. In the tests, each counted impression arrives here once.
   */
  public ImpressionListener impressionListener = null;

  public interface ImpressionListener {

    void onImpression(boolean isFromCache, Object networkAd, NativeAdNetworkAdapter adapter);
  }
}
