package com.bribetra.sdk.view;

import android.content.Context;
import android.view.View;

/**
 * Empty view placed inside an ad's view to learn when its window is shown or hidden.
 */
public class ImpressionTrackingView extends View {

  /**
   * Visibility of the window the view is in; GONE until it is attached to one.
   */
  public int visibility = View.GONE;

  public OnVisibilityChangedListener visibilityListener = null;

  public ImpressionTrackingView(Context context) {
    super(context);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Stored before the listener runs, so the listener reads the new value.
    this.visibility = visibility;
    // Without a listener, the value is still recorded.
    if (this.visibilityListener != null) {
      this.visibilityListener.onVisibilityChanged();
    }
  }

  public interface OnVisibilityChangedListener {

    void onVisibilityChanged();
  }
}
