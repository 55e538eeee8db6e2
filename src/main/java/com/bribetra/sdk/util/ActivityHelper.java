package com.bribetra.sdk.util;

import android.app.Activity;

public final class ActivityHelper {

  /**
   * An activity that is missing, finishing or destroyed cannot show an ad.
   */
  public static boolean isUnavailable(Activity activity) {
    // Checks null first so the calls never see null. isDestroyed needs API level 17.
    return activity == null || activity.isFinishing() || activity.isDestroyed();
  }
}
