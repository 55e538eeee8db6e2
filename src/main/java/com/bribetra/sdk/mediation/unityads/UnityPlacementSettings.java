/*
 * Parses a Unity Ads placement's settings from configuration JSON and keeps the placement id that
 * both adapters use for readiness checks and show.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.errors.mediation.InvalidPlacementSettingsException;
import com.bribetra.sdk.mediation.PlacementSettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnityPlacementSettings
        extends PlacementSettings {

    /**
     * Passed to UnityAds.isReady, UnityAds.show and the placement-state check.
     */
    public String placementId;

    public UnityPlacementSettings(JSONObject placementParams)
            throws InvalidPlacementSettingsException {
        super(placementParams);
        try {
            // A missing "ii" entry raises JSONException, which is rethrown as
            // InvalidPlacementSettingsException, so the adapter's configure fails and its settings
            // stay unset.
            this.placementId = placementParams.getString("ii");
        } catch (JSONException e) {
            throw new InvalidPlacementSettingsException("UnityAds", e);
        }
    }

    @Override
    protected final String getNetworkName() {
        return "UnityAds";
    }
}
