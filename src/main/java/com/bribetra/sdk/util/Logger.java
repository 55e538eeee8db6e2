/*
 * Thin wrapper over Android's Log that tags every entry with the one fixed SDK tag.
 */
package com.bribetra.sdk.util;

import android.util.Log;

public final class Logger {

  private static final String TAG = "BribeTra";

  public static void logError(String message, Throwable error) {
    Log.e(TAG, message, error);
  }

  public static void logWarning(String message) {
    Log.w(TAG, message);
  }
}
