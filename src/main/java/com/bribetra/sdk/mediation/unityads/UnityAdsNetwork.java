/*
 * Provides the Unity Ads mediation network, which supports only interstitial and rewarded formats.
 * configure parses the network settings, whose gameId each adapter passes to UnityAds.initialize
 * during load. Each create method builds an adapter, attaches the activity and registers the
 * adapter in the shared listener, replacing the adapter of that kind registered before. Banner and
 * native requests return null, and their supports flags return false.
 */
package com.bribetra.sdk.mediation.unityads;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.errors.mediation.InvalidNetworkSettingsException;
import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.mediation.NetworkSettings;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.banner.BannerFormat;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

public final class UnityAdsNetwork implements MediationNetwork {

    /**
     * Null until configure succeeds, which is what isConfigured reports; adapters read gameId from
     * it during load.
     */
    UnityAdsSettings settings = null;

    public UnityAdsNetwork() {
        // Loads the UnityAds class
        UnityAds.class.getSimpleName();
    }

    /**
     * Does nothing; the SDK is initialized in each adapter's load, where the gameId and activity
     * are available.
     */
    @Override
    public final void initialize(Context context) {
    }

    @Override
    public final void configure(Context context, JSONObject sdkParams) throws InvalidNetworkSettingsException {
        // Adapters' load reads gameId from these settings, so this must succeed before any
        // load.
        this.settings = new UnityAdsSettings(sdkParams);
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context activity, BannerFormat format, boolean bannerTablet) {
        // No banner adapter exists for this network, matching supportsBanner returning false.
        return null;
    }

    @Override
    public final NetworkSettings getSettings() {
        return this.settings;
    }

    @Override
    public final boolean supportsBanner() {
        return false;
    }

    @Override
    public final NativeAdapter createNativeAdapter(Context activity) {
        return null;
    }

    @Override
    public final RewardedAdapter createRewardedAdapter(Activity activity) {
        UnityRewardedAdapter rewardedAd =
                new UnityRewardedAdapter(this);
        rewardedAd.activity = activity;
        // Registering here means shared SDK callbacks go to this newest rewarded adapter, even
        // before any of its listeners are set.
        UnityAdsListenerAdapter.getInstance().setRewardedAdapter(rewardedAd);
        return rewardedAd;
    }

    @Override
    public final String getSdkVersion(Context context) {
        // Returns the version string of the Unity Ads SDK linked into the app.
        return UnityAds.getVersion();
    }

    @Override
    public final boolean isConfigured() {
        return this.settings != null;
    }

    @Override
    public final InterstitialAdapter createInterstitialAdapter(Activity activity) {
        UnityInterstitialAdapter interstitialAd =
                new UnityInterstitialAdapter(this);
        interstitialAd.activity = activity;
        // Replaces any interstitial adapter registered earlier in the shared listener, so its
        // callbacks now name this adapter.
        UnityAdsListenerAdapter.getInstance().setInterstitialAdapter(interstitialAd);
        return interstitialAd;
    }

    @Override
    public final boolean supportsNative() {
        return false;
    }

    @Override
    public final String getName() {
        return "UnityAds";
    }
}
