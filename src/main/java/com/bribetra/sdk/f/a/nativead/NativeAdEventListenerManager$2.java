package com.bribetra.sdk.f.a.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.util.callback.ListenerCall;

import java.util.List;

public final class NativeAdEventListenerManager$2 implements ListenerCall {
  final NativeAdEventListenerManager this$0;
  final List val$ads;
  
  public NativeAdEventListenerManager$2(final NativeAdEventListenerManager this$0, final List val$ads) {
    this.this$0 = this$0;
    this.val$ads = val$ads;
  }
  
  /**
   * Forwards the ads list captured when this call was built to the user's listener.
   */
  @Override
  public void call(final Object o) {
    ((BribeTraNativeEventListener)o).onAdLoaded(this.val$ads);
  }
}
