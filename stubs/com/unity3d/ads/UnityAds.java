// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here. It keeps the listener and
// each placement's state; a placement is WAITING until a test sets it with setPlacementState.
// Finishing and clicking are the SDK's own events: tests send them to the listener directly.
package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

public final class UnityAds {

    public enum PlacementState { READY, WAITING, DISABLED, NO_FILL }

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    private static IUnityAdsExtendedListener listener = null;
    private static final Map<String, PlacementState> states = new HashMap<String, PlacementState>();

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener) {
        // Ignores the activity and game id, which Unity Ads initializes with.
        UnityAds.listener = listener;
    }

    public static PlacementState getPlacementState(String placementId) {
        PlacementState state = states.get(placementId);
        return state == null ? PlacementState.WAITING : state;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            listener.onUnityAdsStart(placementId);
        } else {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
        }
    }

    public static String getVersion() {
        // A fixed string; Unity Ads returns its SDK version.
        return "stand-in";
    }

    /** Test hook: changes a placement's state and tells the listener, as the SDK would. */
    public static void setPlacementState(String placementId, PlacementState state) {
        PlacementState oldState = getPlacementState(placementId);
        states.put(placementId, state);
        if (listener != null) {
            listener.onUnityAdsPlacementStateChanged(placementId, oldState, state);
            if (state == PlacementState.READY) {
                listener.onUnityAdsReady(placementId);
            }
        }
    }
}
