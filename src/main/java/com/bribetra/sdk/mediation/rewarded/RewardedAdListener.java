/*
 * Callbacks of a displayed rewarded ad; beyond the interstitial set it adds onRewarded, which
 * carries no arguments.
 */
package com.bribetra.sdk.mediation.rewarded;

import com.bribetra.sdk.mediation.MediationError;

/**
 * Events of a shown rewarded ad.
 */
public interface RewardedAdListener {

  void onAdShown();

  void onAdClicked(RewardedAdapter adapter);

  void onAdClosed(RewardedAdapter adapter);

  void onAdError(RewardedAdapter adapter, MediationError error);

  void onRewarded();
}
