/*
 * Builds a context label and logs the error at error level through Logger. Each richer overload
 * appends bracketed details and delegates to the two-argument form.
 */
package com.bribetra.sdk.util;

import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.Placement;

/**
 * Reports an error caught in the SDK, with the context it happened in.
 */
public final class ErrorReportingHelper {

  public static void report(String where, Throwable error) {
    Logger.logError("Error reported from " + where, error);
  }

  public static void report(String where, AdType adType, Throwable error) {
    report(where + " [" + adType + "]", error);
  }

  public static void report(String where, AdType adType, Placement placement, Throwable error) {
    // A null placement prints as null instead of throwing; for example report("load",
    // AdType.NATIVE, new Placement("p1"), e) logs "Error reported from load [NATIVE, placement
    // p1]".
    report(where + " [" + adType + ", placement " + (placement == null ? null : placement.id) + "]", error);
  }

  public static void report(String where, MediationNetwork network, AdType adType, Throwable error) {
    // A null network likewise prints as null, and getName is only called on a non-null network.
    report(where + " [" + adType + ", network " + (network == null ? null : network.getName()) + "]", error);
  }
}
