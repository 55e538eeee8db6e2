// Stand-in for the Unity Ads SDK's listener, an ad service that is not rebuilt here.
package com.unity3d.ads.mediation;

import com.unity3d.ads.UnityAds;

public interface IUnityAdsExtendedListener {

    void onUnityAdsClick(String placementId);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState);

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);
}
