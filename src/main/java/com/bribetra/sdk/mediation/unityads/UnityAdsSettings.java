/*
 * Holds the network-level Unity Ads settings parsed from configuration JSON, and fails
 * configuration when the gameId entry is missing.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.errors.mediation.InvalidNetworkSettingsException;
import com.bribetra.sdk.mediation.NetworkSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnityAdsSettings
        extends NetworkSettings {

    /**
     * Read by both adapters' load as the game id for UnityAds.initialize.
     */
    public String gameId;

    public UnityAdsSettings(JSONObject updateParams)
            throws InvalidNetworkSettingsException {
        super(updateParams);
        try {
            // A missing "k" entry raises JSONException, which is rethrown as
            // InvalidNetworkSettingsException so configure fails and the network stays
            // unconfigured.
            this.gameId = updateParams.getString("k");
        } catch (JSONException e) {
            throw new InvalidNetworkSettingsException("UnityAds", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "UnityAds";
    }
}
