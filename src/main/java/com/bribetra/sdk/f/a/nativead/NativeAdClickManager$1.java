package com.bribetra.sdk.f.a.nativead;

import android.view.View;

import com.bribetra.sdk.util.ViewUtils;

public final class NativeAdClickManager$1 implements ViewUtils.ViewVisitor {
  final NativeAdClickManager this$0;
  
  public NativeAdClickManager$1(final NativeAdClickManager this$0) {
    this.this$0 = this$0;
  }
  
  @Override
  public void visit(final View view) {
    // Every visited view is made clickable and gets the one shared click listener.
    view.setClickable(true);
    view.setOnClickListener(this.this$0.clickListener);
  }
}
