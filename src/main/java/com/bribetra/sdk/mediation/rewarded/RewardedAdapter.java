/*
 * Rewarded adapter: the fullscreen contract plus a listener for display events.
 */
package com.bribetra.sdk.mediation.rewarded;

import com.bribetra.sdk.mediation.FullscreenAdapter;

public interface RewardedAdapter extends FullscreenAdapter {

  void setAdListener(RewardedAdListener listener);
}
