/*
 * Shows Unity Ads rewarded videos by placement id, mirroring the interstitial adapter. Configure
 * for both the network and this adapter must come before load, which initializes the SDK with the
 * shared listener and reports readiness. Reward, close and error events come from that shared
 * listener, where this adapter's listeners are registered and from which destroy removes them.
 */
package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;

import com.bribetra.sdk.errors.mediation.ActivityUnavailableException;
import com.bribetra.sdk.errors.mediation.InvalidPlacementSettingsException;
import com.bribetra.sdk.errors.mediation.MissingPlacementSettingsException;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.AdapterEventListener;
import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.mediation.PlacementSettings;
import com.bribetra.sdk.mediation.rewarded.RewardedAdListener;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.util.ActivityHelper;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

public final class UnityRewardedAdapter implements RewardedAdapter {

    private UnityAdsNetwork network = null;
    /**
     * Package-private so UnityAdsNetwork can set it when it creates the adapter.
     */
    Activity activity = null;

    private UnityPlacementSettings settings = null;

    /**
     * Only load sets this, so isReady stays false before the first load.
     */
    private boolean initialized = false;
    /**
     * Read by the shared listener, which stops reporting no-inventory errors after destroy.
     */
    boolean destroyed = false;

    private AdLoadListener listener = null;

    private RewardedAdListener rewardedListener = null;

    public UnityRewardedAdapter(UnityAdsNetwork network) {
        this.network = network;
    }

    @Override
    public final void prepare() {
        new UnityAdsPreparer(this, this.activity).prepare();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdLoadListener listener) {
        this.listener = listener;
        // Placed in the shared listener, where it receives onLoaded and NO_MORE_INVENTORY errors;
        // it replaces any earlier rewarded load listener.
        UnityAdsListenerAdapter.getInstance().rewardedReadyListener = listener;
    }

    /**
     * Ignored; every event arrives through the shared listener.
     */
    @Override
    public final void setEventListener(AdapterEventListener customNetworkListener) {
    }

    @Override
    public final void setAdListener(RewardedAdListener rewardedAdListener) {
        this.rewardedListener = rewardedAdListener;
        // The shared listener delivers onRewarded to this listener only when a view ends with the
        // COMPLETED state.
        UnityAdsListenerAdapter.getInstance().setRewardedListener(rewardedAdListener);
    }

    @Override
    public final void configure(JSONObject settings) throws InvalidPlacementSettingsException {
        // A null settings object throws MissingPlacementSettingsException, named after this
        // network.
        if (settings == null) {
            throw new MissingPlacementSettingsException(this.network.getName());
        }
        this.settings = new UnityPlacementSettings(settings);
    }

    @Override
    public final boolean isSupported(int feature) {
        // Returns false for any feature.
        return false;
    }

    @Override
    public final PlacementSettings getPlacementSettings() {
        return this.settings;
    }

    @Override
    public final void load() {
        // Set before initialize, so isReady depends after this point only on the SDK's cache for
        // the placement.
        this.initialized = true;
        // Requires network and placement settings both to be configured, since gameId and
        // placementId are read here.
        UnityAds.initialize(this.activity, this.network.settings.gameId, UnityAdsListenerAdapter.getInstance());

        // An ad that is already cached reports onLoaded at once; otherwise a DISABLED or NO_FILL
        // state reports a no-inventory error, and any other state waits for onUnityAdsReady.
        if (UnityAds.isReady(this.settings.placementId)) {
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        } else {
            UnityAdsListenerAdapter.getInstance().checkPlacementState(this.settings.placementId);
        }
    }

    @Override
    public final boolean isReady() {
        return this.initialized
                && UnityAds.isReady(this.settings.placementId);
    }

    @Override
    public final void destroy() {
        this.destroyed = true;
        // Clears only the shared entries that still hold this adapter and its listeners.
        UnityAdsListenerAdapter.getInstance().removeRewarded(this, this.listener, this.rewardedListener);
    }

    @Override
    public final MediationNetwork getNetwork() {
        return this.network;
    }

    @Override
    public final void show() throws ActivityUnavailableException {
        // Fails fast when ActivityHelper reports the activity as unavailable, before any SDK call.
        if (ActivityHelper.isUnavailable(this.activity)) {
            throw new ActivityUnavailableException("UnityAds");
        }

        // Start, reward, close and error all arrive later through the shared listener.
        UnityAds.show(this.activity, this.settings.placementId);
    }
}
