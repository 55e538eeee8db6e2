package com.bribetra.sdk.mediation;

/**
 * Told when an adapter's ad has loaded or failed to.
 */
public interface AdLoadListener {

  void onLoaded();

  /**
   * The error carries the failing adapter and a reason code.
   */
  void onError(MediationError error);
}
