package com.bribetra.sdk.f.a.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.util.callback.ListenerCall;

final class NativeAdEventListenerManager$5 implements ListenerCall {
  final NativeAdEventListenerManager this$0;
  final NativeAd val$ad;
  
  NativeAdEventListenerManager$5(final NativeAdEventListenerManager this$0, final NativeAd val$ad) {
    this.this$0 = this$0;
    this.val$ad = val$ad;
  }
  
  /**
   * Tells the user's listener which ad was clicked, using the ad captured at construction.
   */
  @Override
  public void call(final Object o) {
    ((BribeTraNativeEventListener)o).onAdClicked(this.val$ad);
  }
}
