/*
 * Routes taps on a native ad's views to the ad's network adapter. bind stores the container under
 * the instance lock and hands each view visited by ViewUtils.forEachView to ClickListenerBinder,
 * which makes it clickable and sets the one shared clickListener; unbind swaps the container for
 * null under the same lock and clears listeners outside it. A tap reaches ad.adapter.handleClick
 * only while ad.clickHandledByNetwork is false, and any Throwable on that path is logged and
 * reported.
 */
package com.bribetra.sdk.f.a.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ViewUtils;

public final class NativeAdClickManager {

  public ViewGroup container = null;
  public NativeAdImpl ad = null;

  public NativeAdClickManager(NativeAdImpl ad) {
    this.ad = ad;
  }

  public final void bind(ViewGroup container) {
    synchronized (this) {
      this.container = container;
    }

    ViewUtils.forEachView(container, new ClickListenerBinder(this));
  }

  public final void unbind() {
    ViewGroup viewGroupToClean;

    synchronized (this) {
      viewGroupToClean = this.container;
      this.container = null;
    }

    // The old container is passed along, so unbinding twice or before any bind gives null and
    // clearClickListeners does nothing.
    this.clearClickListeners(viewGroupToClean);
  }

  public final void clearClickListeners(ViewGroup viewGroup) {
    if (viewGroup != null) {
      ViewUtils.forEachView(viewGroup,
          new ViewUtils.ViewVisitor() {
            @Override
            public void visit(View view) {
              view.setOnClickListener(null);
            }
          }
      );
    }
  }

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        if (!ad.clickHandledByNetwork) {
          ad.adapter.handleClick(v.getContext(), ad);
        }
      } catch (Throwable error) {
        Logger.logError("NativeAdClickManager#OnClickListener.onClick", error);
        ErrorReportingHelper.report("NativeAdClickManager#OnClickListener.onClick", ad.getNetwork(), AdType.NATIVE, error);
      }
    }
  };

  public static final class ClickListenerBinder implements ViewUtils.ViewVisitor {
    final NativeAdClickManager manager;

    public ClickListenerBinder(final NativeAdClickManager manager) {
      this.manager = manager;
    }

    @Override
    public void visit(final View view) {
      view.setClickable(true);
      // Every view shares this one listener instance, so views differ only by the View passed to
      // onClick.
      view.setOnClickListener(this.manager.clickListener);
    }
  }

}
