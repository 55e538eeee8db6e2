/*
 * Interstitial adapter: the fullscreen contract plus a listener for display events.
 */
package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.FullscreenAdapter;

public interface InterstitialAdapter extends FullscreenAdapter {

  void setAdListener(InterstitialAdListener listener);
}
