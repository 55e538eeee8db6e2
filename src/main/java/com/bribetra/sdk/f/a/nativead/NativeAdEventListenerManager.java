/*
 * Delivers native-ad load, cache, error and click events to the publisher's
 * BribeTraNativeEventListener, the ad's internal listener and a NativeAdEventCallback. Every
 * delivery goes through ListenerHelper with a ListenerCall whose call method casts the instance it
 * is handed and invokes one method on it. The small static classes capture the arguments each call
 * needs. Cache and load-failure events go through the callback, which receives the publisher
 * listener as an argument, while loaded, error-code and click events call the listener directly.
 */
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

  /**
   * Gets cache and load-failure events together with the publisher listener; it is not called for
   * loaded or click events.
   */
  NativeAdEventCallback callback = null;

  public NativeAdEventListenerManager(BribeTraNativeEventListener listener, NativeAdEventCallback callback) {
    this.listener = listener;
    this.callback = callback;
  }

  @Override
  public void onCached(boolean isFromCache) {
    // The callback, not the listener, is the instance handed to the call here; the publisher
    // listener, possibly null, travels as an argument.
    ListenerHelper.safeCall("NativeAdEventListenerManager.onAdCached", this.callback, new ListenerCall() {
      @Override
      public void call(Object instance) {
        ((NativeAdEventCallback) instance).onCached(listener);
      }
    });
  }

  @Override
  public void onError(boolean isFromCache, final LoadError error) {
    // Passes isFromCache as false, so both load-error entry points end in callback.onLoadFailed.
    notifyLoadError(false, error);
  }

  @Override
  public boolean hasListener() {
    return (this.listener != null);
  }

  @Override
  public void notifyLoadError(boolean isFromCache, final LoadError error) {
    // ListenerHelper hands the listener in as the instance, and the call forwards it with the
    // error to callback.onLoadFailed instead of calling the listener itself.
    ListenerHelper.call(this.listener, new ListenerCall() {
      @Override
      public void call(Object instance) {
        BribeTraNativeEventListener listener = (BribeTraNativeEventListener) instance;
        callback.onLoadFailed(listener, error);
      }
    });
  }

  /**
   * The raw list is passed unchanged to onAdLoaded.
   */
  public void notifyAdsLoaded(List ads) {
    ListenerHelper.call(this.listener, new AdsLoadedCall(this, ads));
  }

  /**
   * Unlike notifyLoadError, this skips the callback and gives the listener only error.errorCode.
   */
  public void notifyListenerLoadError(LoadError error) {
    ListenerHelper.call(this.listener, new LoadErrorCall(this, error));
  }

  /**
   * The click reaches the user's listener, then the ad's internal listener.
   */
  public void notifyAdClicked(NativeAd ad) {
    ListenerHelper.call(this.listener, new AdClickedCall(this, ad));
    // ad must be a NativeAdImpl; any other NativeAd makes this cast throw ClassCastException after
    // the publisher has already been told.
    ListenerHelper.call(((NativeAdImpl) ad).internalListener, new InternalAdClickedCall(this, ad));
  }

  public interface NativeAdEventCallback {

    void onLoadFailed(BribeTraNativeEventListener listener, LoadError error);

    void onCached(BribeTraNativeEventListener listener);
  }

  /**
   * Holds the loaded list until ListenerHelper supplies the listener to call.
   */
  public static final class AdsLoadedCall implements ListenerCall {
    final NativeAdEventListenerManager manager;
    final List ads;

    public AdsLoadedCall(final NativeAdEventListenerManager manager, final List ads) {
      this.manager = manager;
      this.ads = ads;
    }

    @Override
    public void call(final Object instance) {
      ((BribeTraNativeEventListener) instance).onAdLoaded(this.ads);
    }
  }

  public static final class LoadErrorCall implements ListenerCall {
    final NativeAdEventListenerManager manager;
    final LoadError error;

    public LoadErrorCall(final NativeAdEventListenerManager manager, final LoadError error) {
      this.manager = manager;
      this.error = error;
    }

    @Override
    public void call(final Object instance) {
      ((BribeTraNativeEventListener) instance).onLoadError(this.error.errorCode);
    }
  }

  static final class AdClickedCall implements ListenerCall {
    final NativeAdEventListenerManager manager;
    final NativeAd ad;

    AdClickedCall(final NativeAdEventListenerManager manager, final NativeAd ad) {
      this.manager = manager;
      this.ad = ad;
    }

    @Override
    public void call(final Object instance) {
      ((BribeTraNativeEventListener) instance).onAdClicked(this.ad);
    }
  }

  /**
   * Target is the ad's NativeAdImpl.InternalListener, whose onAdClicked takes no arguments.
   */
  static final class InternalAdClickedCall implements ListenerCall {
    final NativeAdEventListenerManager manager;
    final NativeAd ad;

    InternalAdClickedCall(final NativeAdEventListenerManager manager, final NativeAd ad) {
      this.manager = manager;
      this.ad = ad;
    }

    @Override
    public void call(final Object instance) {
      ((NativeAdImpl.InternalListener) instance).onAdClicked();
    }
  }

}
