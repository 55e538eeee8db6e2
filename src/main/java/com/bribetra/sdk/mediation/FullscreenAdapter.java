/*
 * Contract shared by a network's interstitial and rewarded adapters, which the two subtypes extend
 * with their own display listener. Settings arrive as JSON through configure, load outcomes go to
 * the AdLoadListener, and show can refuse with a checked exception.
 */
package com.bribetra.sdk.mediation;

import android.app.Activity;

import com.bribetra.sdk.errors.mediation.ActivityUnavailableException;
import com.bribetra.sdk.errors.mediation.InvalidPlacementSettingsException;

import org.json.JSONObject;

/**
 * What the interstitial and rewarded adapters of a network share.
 */
public interface FullscreenAdapter {

  void prepare();

  void setActivity(Activity activity);

  void setLoadListener(AdLoadListener listener);

  void setEventListener(AdapterEventListener listener);

  /**
   * A MissingPlacementSettingsException is also caught by a clause for this exception, since it is
   * a subtype.
   */
  void configure(JSONObject settings) throws InvalidPlacementSettingsException;

  boolean isSupported(int feature);

  PlacementSettings getPlacementSettings();

  void load();

  boolean isReady();

  void destroy();

  MediationNetwork getNetwork();

  /**
   * The checked exception carries the network's name in its message.
   */
  void show() throws ActivityUnavailableException;
}
