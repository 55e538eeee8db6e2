package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.mediation.FullscreenAdapter;
import com.unity3d.ads.UnityAds;

/**
 * Initializes UnityAds ahead of the first load, with the game id of the adapter's network.
 */
public final class UnityAdsPreparer {

    private FullscreenAdapter adapter = null;
    private Activity activity = null;

    public UnityAdsPreparer(FullscreenAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    public final void prepare() {
        // The cast throws ClassCastException unless the network's settings are UnityAdsSettings.
        UnityAdsSettings settings = (UnityAdsSettings) this.adapter.getNetwork().getSettings();
        // Every preparer passes the same shared listener instance.
        UnityAds.initialize(this.activity, settings.gameId, UnityAdsListenerAdapter.getInstance());
    }
}
