/*
 * Bridges the Unity Ads SDK's callbacks to this mediation layer through one shared listener
 * object, which holds at most one interstitial adapter and one rewarded adapter, each with its own
 * ad listener and load listener. Adapters put themselves and their listeners into these slots when
 * they are created or when a listener is set, and take them back out on destroy. SDK callbacks use
 * the placement id only for the placement-state check, so every other event goes to whichever
 * listeners are registered at that moment. Load outcomes reach the load listeners either as
 * onLoaded from the SDK's ready callback or as a no-inventory error from checkPlacementState.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdListener;
import com.bribetra.sdk.mediation.rewarded.RewardedAdListener;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsListenerAdapter implements IUnityAdsExtendedListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands a thread a half-built
     * object.
     */
    public static volatile UnityAdsListenerAdapter instance = null;

    /**
     * Creates the listener lazily on first use; the second null check inside the lock keeps two
     * threads that both saw null from building two listeners.
     */
    public static UnityAdsListenerAdapter getInstance() {
        if (UnityAdsListenerAdapter.instance == null) {
            synchronized (UnityAdsListenerAdapter.class) {
                if (UnityAdsListenerAdapter.instance == null) {
                    UnityAdsListenerAdapter.instance = new UnityAdsListenerAdapter();
                }
            }
        }
        return UnityAdsListenerAdapter.instance;
    }


    /**
     * Slots for the currently registered adapters; null when none is registered or after the
     * matching remove call.
     */
    private UnityInterstitialAdapter interstitialAdapter = null;
    private UnityRewardedAdapter rewardedAdapter = null;

    private InterstitialAdListener interstitialListener = null;
    private RewardedAdListener rewardedListener = null;

    /**
     * Package-private because the adapters' setLoadListener writes these directly; a later
     * adapter's listener replaces an earlier one.
     */
    AdLoadListener interstitialReadyListener = null;
    AdLoadListener rewardedReadyListener = null;

    // GETTERS / SETTERS

    public final synchronized void setInterstitialListener(InterstitialAdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public final synchronized void setRewardedListener(RewardedAdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public final synchronized void setInterstitialAdapter(UnityInterstitialAdapter interstitialAdapter) {
        this.interstitialAdapter = interstitialAdapter;
    }

    /**
     * Clears a slot only if it still holds the given object. For example, if interstitial A is
     * destroyed after interstitial B has registered, B's adapter and listeners stay in place.
     */
    public final synchronized void removeInterstitial(UnityInterstitialAdapter interstitialAdapter, AdLoadListener initialisationListener, InterstitialAdListener interstitialListener) {
        if (interstitialAdapter == this.interstitialAdapter) {
            this.interstitialAdapter = null;
        }
        if (interstitialListener == this.interstitialListener) {
            this.interstitialListener = null;
        }
        if (initialisationListener == this.interstitialReadyListener) {
            this.interstitialReadyListener = null;
        }
    }

    public final synchronized void setRewardedAdapter(UnityRewardedAdapter rewardedAdapter) {
        this.rewardedAdapter = rewardedAdapter;
    }

    public final synchronized void removeRewarded(UnityRewardedAdapter rewardedAdapter, AdLoadListener initialisationListener, RewardedAdListener rewardedListener) {
        if (rewardedAdapter == this.rewardedAdapter) {
            this.rewardedAdapter = null;
        }
        if (rewardedListener == this.rewardedListener) {
            this.rewardedListener = null;
        }
        if (initialisationListener == this.rewardedReadyListener) {
            this.rewardedReadyListener = null;
        }
    }

    // IMPLEMENTATION

    public final void checkPlacementState(final String placementId) {
        // Reports DISABLED or NO_FILL as a NO_MORE_INVENTORY error to each load listener whose
        // adapter is registered; any other state does nothing here, leaving onUnityAdsReady to
        // report the load later.
        try {
            if (this.interstitialAdapter != null || this.rewardedAdapter != null) {
                // Nothing is reported while any registered adapter has been marked destroyed.
                if ((interstitialAdapter == null || !interstitialAdapter.destroyed)
                        && (rewardedAdapter == null || !rewardedAdapter.destroyed)) {
                    switch (UnityAds.getPlacementState(placementId)) {
                        case DISABLED:
                        case NO_FILL:

                            if (this.interstitialReadyListener != null
                                    && this.interstitialAdapter != null) {
                                MediationError e = new MediationError(this.interstitialAdapter, MediationError.ErrorCode.NO_MORE_INVENTORY);
                                this.interstitialReadyListener.onError(e);
                            }
                            if (this.rewardedReadyListener != null
                                    && this.rewardedAdapter != null) {
                                MediationError e = new MediationError(this.rewardedAdapter, MediationError.ErrorCode.NO_MORE_INVENTORY);
                                this.rewardedReadyListener.onError(e);
                            }
                            break;
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the SDK query or from a listener is logged and reported, not
            // passed back to load or to the SDK callback.
            Logger.logError("UnityAdsListenerAdapter.checkPlacementState", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.checkPlacementState", t);
        }
    }

    // OVERRIDE

    @Override
    public void onUnityAdsClick(String placementId) {
        // Each registered ad listener gets the click, along with its own adapter.
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdClicked(this.interstitialAdapter);
        }
        if (this.rewardedListener != null) {
            this.rewardedListener.onAdClicked(this.rewardedAdapter);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // UNKNOWN stays the result for any error value that the switch does not list.
        MediationError.ErrorCode errorCode = MediationError.ErrorCode.UNKNOWN;

        switch (error) {
            case NOT_INITIALIZED:
            case INVALID_ARGUMENT:
                // These two values are mapped to INTEGRATION; every other listed value stays
                // UNKNOWN.
                errorCode = MediationError.ErrorCode.INTEGRATION;
                break;

            case INITIALIZE_FAILED:
            case VIDEO_PLAYER_ERROR:
            case INIT_SANITY_CHECK_FAIL:
            case AD_BLOCKER_DETECTED:
            case FILE_IO_ERROR:
            case DEVICE_ID_ERROR:
            case SHOW_ERROR:
            case INTERNAL_ERROR:
                errorCode = MediationError.ErrorCode.UNKNOWN;
                break;
        }

        if (this.interstitialListener != null) {
            // The message joins the enum name and the SDK text; for example, SHOW_ERROR with
            // message "x" gives "SHOW_ERROR - x".
            MediationError e = new MediationError(this.interstitialAdapter, errorCode, error.name() + " - " + message);
            this.interstitialListener.onAdError(this.interstitialAdapter, e);
        }
        if (this.rewardedListener != null) {
            MediationError e = new MediationError(this.rewardedAdapter, errorCode, error.name() + " - " + message);
            this.rewardedListener.onAdError(this.rewardedAdapter, e);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // The reward is granted only on COMPLETED, and it comes before the close callbacks. Both
        // listeners then get onAdClosed whatever the finish state was.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            if (this.rewardedListener != null) {
                this.rewardedListener.onRewarded();
            }
        }

        if (this.interstitialListener != null) {
            this.interstitialListener.onAdClosed(this.interstitialAdapter);
        }
        if (this.rewardedListener != null) {
            this.rewardedListener.onAdClosed(this.rewardedAdapter);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // The old and new states are ignored; checkPlacementState reads the current state again
        // from the SDK.
        this.checkPlacementState(placementId);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Both load listeners get onLoaded, whatever the placement id is.
        if (this.interstitialReadyListener != null) {
            this.interstitialReadyListener.onLoaded();
        }
        if (this.rewardedReadyListener != null) {
            this.rewardedReadyListener.onLoaded();
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Both registered ad listeners are told that an ad started showing.
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdShown();
        }
        if (this.rewardedListener != null) {
            this.rewardedListener.onAdShown();
        }
    }
}
