/*
 * Lazily created singleton that writes each reported impression to the info log under the SDK tag.
 */
package com.bribetra.sdk.util.impression;

import android.util.Log;

import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.Placement;

/**
 * Reports each impression the SDK counts.
 */
public final class ImpressionReporter {

  private static ImpressionReporter instance = null;

  /**
   * Synchronized so that concurrent first calls cannot create two instances.
   */
  public static synchronized ImpressionReporter getInstance() {
    if (instance == null) {
      instance = new ImpressionReporter();
    }
    return instance;
  }

  public final void reportImpression(Placement placement, AdType adType, String details) {
    // A null placement prints as null and null details add nothing, for example "Impression:
    // NATIVE, placement p1".
    Log.i("BribeTra", "Impression: " + adType + ", placement " + (placement == null ? null : placement.id)
        + (details == null ? "" : ", " + details));
  }
}
