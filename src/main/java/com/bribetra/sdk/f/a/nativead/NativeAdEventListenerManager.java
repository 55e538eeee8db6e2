package com.bribetra.sdk.f.a.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.error.load.LoadError;
import com.bribetra.sdk.manager.ads.AdEventListenerManager;
import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.util.ListenerHelper;
import com.bribetra.sdk.util.callback.ListenerCall;

import java.util.List;

public final class NativeAdEventListenerManager implements AdEventListenerManager {

  public BribeTraNativeEventListener listener = null;

  NativeAdEventCallback callback = null;

  public NativeAdEventListenerManager(BribeTraNativeEventListener listener, NativeAdEventCallback callback) {
    this.listener = listener;
    this.callback = callback;
  }

  @Override
  public void onCached(boolean isFromCache) {
    // Cached events go to the callback, not to the listener, which is only passed along and may be
    // null.
    ListenerHelper.safeCall("NativeAdEventListenerManager.onAdCached", this.callback, new ListenerCall() {
      @Override
      public void call(Object instance) {
        ((NativeAdEventCallback) instance).onCached(listener);
      }
    });
  }

  @Override
  public void onError(boolean isFromCache, final LoadError error) {
    // Always reported as not from cache, whatever isFromCache holds.
    notifyLoadError(false, error);
  }

  @Override
  public boolean hasListener() {
    return (this.listener != null);
  }

  @Override
  public void notifyLoadError(boolean isFromCache, final LoadError error) {
    new StringBuilder("onLoadError - ").append(error.errorCode);

    // The failure reaches the user's listener only through callback.onLoadFailed, which receives
    // that listener.
    ListenerCall na1 = new ListenerCall() {
      @Override
      public void call(Object instance) {
        BribeTraNativeEventListener listener = (BribeTraNativeEventListener) instance;
        callback.onLoadFailed(listener, error);
      }
    };

    ListenerHelper.call(this.listener, na1);
  }

  public void notifyAdsLoaded(List ads) {
    ListenerHelper.call(this.listener, new NativeAdEventListenerManager$2(this, ads));
  }

  public void notifyListenerLoadError(LoadError error) {
    ListenerHelper.call(this.listener, new NativeAdEventListenerManager$4(this, error));
  }

  /**
   * The click reaches the user's listener, then the ad's internal listener.
   */
  public void notifyAdClicked(NativeAd ad) {
    ListenerHelper.call(this.listener, new NativeAdEventListenerManager$5(this, ad));
    ListenerHelper.call(((NativeAdImpl) ad).internalListener, new NativeAdEventListenerManager$6(this, ad));
  }

  /**
   * Receives load events together with the user's listener so it can forward them.
   */
  public interface NativeAdEventCallback {

    void onLoadFailed(BribeTraNativeEventListener listener, LoadError error);

    void onCached(BribeTraNativeEventListener listener);
  }

}
