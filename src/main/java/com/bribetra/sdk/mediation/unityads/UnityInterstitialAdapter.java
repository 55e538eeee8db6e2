/*
 * Shows Unity Ads interstitials by placement id. The expected order is configure for both the
 * network and this adapter, then activity and listeners, then load, then show. Listeners are also
 * placed in the shared UnityAdsListenerAdapter, because SDK callbacks arrive there and not here.
 * destroy flags the adapter and takes its registrations back out.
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
import com.bribetra.sdk.mediation.interstitial.InterstitialAdListener;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.util.ActivityHelper;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

public final class UnityInterstitialAdapter implements InterstitialAdapter {

    private UnityAdsNetwork network = null;
    /**
     * Package-private so UnityAdsNetwork can set it when it creates the adapter; it is used for
     * initialize and show.
     */
    Activity activity = null;

    private UnityPlacementSettings settings = null;

    /**
     * Set by load; until then isReady returns false even if the SDK already has an ad.
     */
    private boolean initialized = false;
    /**
     * Package-private so the shared listener can stop reporting no-inventory errors once this
     * adapter is destroyed.
     */
    boolean destroyed = false;

    private AdLoadListener listener = null;

    private InterstitialAdListener interstitialListener = null;

    public UnityInterstitialAdapter(UnityAdsNetwork network) {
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
        // Also written straight into the shared listener, where it replaces any earlier
        // interstitial load listener.
        UnityAdsListenerAdapter.getInstance().interstitialReadyListener = listener;
    }

    /**
     * The event listener is ignored; all ad events come through the shared listener.
     */
    @Override
    public final void setEventListener(AdapterEventListener customNetworkListener) {
    }

    @Override
    public final void setAdListener(InterstitialAdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
        UnityAdsListenerAdapter.getInstance().setInterstitialListener(interstitialListener);
    }

    @Override
    public final void configure(JSONObject settings) throws InvalidPlacementSettingsException {
        // A null settings object fails with MissingPlacementSettingsException, not with an error
        // while parsing.
        if (settings == null) {
            throw new MissingPlacementSettingsException(this.network.getName());
        }
        this.settings = new UnityPlacementSettings(settings);
    }

    @Override
    public final boolean isSupported(int feature) {
        // No optional feature is reported as supported, whatever the feature value.
        return false;
    }

    @Override
    public final PlacementSettings getPlacementSettings() {
        return this.settings;
    }

    @Override
    public final void load() {
        // Set before the SDK call, so it stays true even if initialize throws.
        this.initialized = true;
        // Both configure calls must have run first, because network.settings and this.settings are
        // read here and in the next step.
        UnityAds.initialize(this.activity, this.network.settings.gameId, UnityAdsListenerAdapter.getInstance());

        // If an ad is already cached, onLoaded fires at once. Otherwise checkPlacementState may
        // report no inventory, or the shared onUnityAdsReady reports the load later.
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
        // Removal is by identity, so registrations made by a newer interstitial adapter are kept.
        UnityAdsListenerAdapter.getInstance().removeInterstitial(this, this.listener, this.interstitialListener);
    }

    @Override
    public final MediationNetwork getNetwork() {
        return this.network;
    }

    @Override
    public final void show() throws ActivityUnavailableException {
        // Throws instead of calling the SDK when ActivityHelper reports the activity as
        // unavailable.
        if (ActivityHelper.isUnavailable(this.activity)) {
            throw new ActivityUnavailableException("UnityAds");
        }

        // The result of showing arrives later through the shared listener's start, finish and
        // error callbacks.
        UnityAds.show(this.activity, this.settings.placementId);
    }
}
