package com.bribetra.sdk.f.a.nativead;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.mediation.nativead.NativeAdNetworkAdapter;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.impression.ImpressionReporter;
import com.bribetra.sdk.view.ImpressionTrackingView;

public final class NativeAdImpressionManager {

  /**
   * Share of the view's area that must be on screen. It is 1.0 until the constructor reads it from
   * the network's native config.
   */
  private double minVisibleRatio = 1.0;

  private NativeAdImpl ad = null;

  public ViewGroup view = null;

  private Rect visibleRect = new Rect();

  ImpressionTrackingView trackingView = null;

  // Vrai si l'impression a déjà été tracée auprès des mediations
  public boolean tracked = false;

  public NativeAdImpressionManager(NativeAdImpl ad) {
    this.ad = ad;
    this.minVisibleRatio = ad.adapter.getNetworkConfig().getNativeConfig().minVisibleRatio;
  }

  public final synchronized void attach(ViewGroup view) {
    // Once an impression is tracked, attaching again adds no tracking view and registers nothing.
    if (!this.tracked) {
      this.view = view;
      // The tracking view is placed inside the ad view so its visibility changes reach the
      // tracking manager.
      this.trackingView = new ImpressionTrackingView(view.getContext());

      this.view.addView(trackingView);
      NativeAdImpressionTrackingManager.getInstance().register(this.ad);
    }
  }

  public final boolean isVisibleEnough() {
    boolean isVisibleEnough = false;

    try {
      if (this.view.getParent() == null) {
        // La view n'a pas de parent, elle n'est pas visible sur l'UI
      } else if (this.view.getWindowToken() == null) {
        // La view n'a pas de window token, elle n'est pas visible sur l'UI
      } else if (this.view.getVisibility() != View.VISIBLE) {
        // La view n'est pas visible sur l'UI
      } else if (this.view.getWindowVisibility() != View.VISIBLE) {
        // La view n'est pas visible sur l'UI
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.view.getAlpha() < 0.9f) {
        // La view est quasiment invisible sur l'UI, car trop transparente
      } else if (this.view.getMeasuredHeight() == 0 && this.view.getMeasuredWidth() == 0) {
        // La view n'a pas de mesures
      } else if (!this.view.getGlobalVisibleRect(this.visibleRect)) {
        // La view n'est pas visible sur l'UI
      } else {
        // For example, a 300x250 view with ratio 0.5 needs 37500 visible pixels, and a visible
        // rect of 300x125 gives exactly that and passes.
        long visibleArea = this.visibleRect.width() * this.visibleRect.height();
        long minVisibleArea = (long) (this.view.getWidth() * this.view.getHeight() * this.minVisibleRatio);
        // On teste si la surface réellement visible est suffisante
        isVisibleEnough = (visibleArea >= minVisibleArea);
      }
    } catch (Throwable error) {
      // Any failure counts as not visible, so the ad is simply checked again on a later pass.
      Logger.logError("NativeAdImpressionManager.isVisibleEnough", error);
      ErrorReportingHelper.report("NativeAdImpressionManager.isVisibleEnough", AdType.NATIVE, error);
    }

    return isVisibleEnough;
  }

  public final synchronized void trackImpression() {
    if (!this.tracked) {
      // Set first so the impression is counted at most once, even if a report below throws.
      this.tracked = true;
      ImpressionReporter.getInstance().reportImpression(this.ad.adapter.getNetworkConfig().getPlacement(), AdType.NATIVE, null);
      NativeAdNetworkAdapter adapter = this.ad.adapter;
      if (adapter.needsImpressionTracking()) {
        adapter.trackImpression(this.ad);
      }
      // The impression listener is told last, after the global report and the adapter's own
      // tracking.
      this.ad.manager.impressionListener.onImpression(false, this.ad.networkAd, adapter);
    }
  }

  public final synchronized void detach() {
    // Undoes attach only when a view was set. Whether the impression was tracked does not matter
    // here.
    if (this.view != null) {
      NativeAdImpressionTrackingManager.getInstance().unregister(this.ad);
      this.view.removeView(trackingView);
    }
  }

}
