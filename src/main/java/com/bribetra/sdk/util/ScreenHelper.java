/*
 * Asks the PowerManager system service whether the device is in its interactive, screen-on state.
 */
package com.bribetra.sdk.util;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenHelper {

  public static boolean isScreenOn(Context context) {
    return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
  }
}
