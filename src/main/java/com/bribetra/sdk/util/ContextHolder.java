package com.bribetra.sdk.util;

import android.content.Context;

/**
 * Application context given by the SDK's caller before anything else.
 */
public final class ContextHolder {

  /**
   * Null until setContext runs, so getContext returns null before then.
   */
  private static Context context = null;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    ContextHolder.context = context;
  }
}
