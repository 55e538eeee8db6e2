/*
 * Callbacks of a displayed interstitial; click, close and error name the adapter that raised them,
 * while onAdShown does not.
 */
package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.MediationError;

/**
 * Events of a shown interstitial.
 */
public interface InterstitialAdListener {

  void onAdShown();

  void onAdClicked(InterstitialAdapter adapter);

  void onAdClosed(InterstitialAdapter adapter);

  void onAdError(InterstitialAdapter adapter, MediationError error);
}
