/*
 * Marker type for a network's banner adapter; it declares no methods.
 */
package com.bribetra.sdk.mediation.banner;

public interface BannerAdapter {
}
