package com.bribetra.sdk.f.a.nativead;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.util.callback.ListenerCall;

final class NativeAdEventListenerManager$6 implements ListenerCall {
  final NativeAdEventListenerManager this$0;
  final NativeAd val$ad;
  
  NativeAdEventListenerManager$6(final NativeAdEventListenerManager this$0, final NativeAd val$ad) {
    this.this$0 = this$0;
    this.val$ad = val$ad;
  }
  
  /**
   * Goes to the ad's internal listener, not the user's. The captured ad is not passed on.
   */
  @Override
  public void call(final Object o) {
    ((NativeAdImpl.InternalListener)o).onAdClicked();
  }
}
