/*
 * Broadcast receiver that turns screen-on and screen-off intents into a boolean callback. The ad
 * type and placement are kept only to label errors reported from it.
 */
package com.bribetra.sdk.util.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.Placement;
import com.bribetra.sdk.util.ErrorReportingHelper;

/**
 * Tells its listener when the screen turns on or off.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

  AdType adType = null;
  Placement placement = null;

  public OnScreenStateChangedListener listener = null;

  /**
   * The context is not stored, and the constructor does not register the receiver.
   */
  public ScreenStateReceiver(Context context, AdType adType, Placement placement) {
    this.adType = adType;
    this.placement = placement;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Catches anything the listener throws and reports it with the ad type and placement, so a
    // failing listener cannot escape onReceive.
    try {
      // Without a listener the broadcast is ignored, and actions other than screen on and screen
      // off are ignored as well.
      if (this.listener != null) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
          this.listener.onScreenStateChanged(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
          this.listener.onScreenStateChanged(false);
        }
      }
    } catch (Throwable error) {
      ErrorReportingHelper.report("ScreenStateReceiver.onReceive", this.adType, this.placement, error);
    }
  }

  public interface OnScreenStateChangedListener {

    void onScreenStateChanged(boolean isScreenOn);
  }
}
