package com.bribetra.sdk.util;

import com.bribetra.sdk.util.callback.ListenerCall;

public final class ListenerHelper {

  /**
   * Makes the call when a listener is set.
   */
  public static void call(Object listener, ListenerCall call) {
    // A null listener is skipped, so the call never receives null.
    if (listener != null) {
      call.call(listener);
    }
  }

  /**
   * Same as call, but what the listener throws is logged under where instead of propagating.
   */
  public static void safeCall(String where, Object listener, ListenerCall call) {
    try {
      call(listener, call);
    } catch (Throwable error) {
      Logger.logError(where, error);
    }
  }
}
