package com.bribetra.sdk.f.a.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.error.load.LoadError;
import com.bribetra.sdk.util.callback.ListenerCall;

public final class NativeAdEventListenerManager$4 implements ListenerCall {
  final NativeAdEventListenerManager this$0;
  final LoadError val$error;
  
  public NativeAdEventListenerManager$4(final NativeAdEventListenerManager this$0, final LoadError val$error) {
    this.this$0 = this$0;
    this.val$error = val$error;
  }
  
  /**
   * Only the error code reaches the user's listener. The rest of the LoadError stays internal.
   */
  @Override
  public void call(final Object o) {
    ((BribeTraNativeEventListener)o).onLoadError(this.val$error.errorCode);
  }
}
