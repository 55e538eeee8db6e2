/*
 * Marker type for a network's native adapter; it declares no methods.
 */
package com.bribetra.sdk.mediation.nativead;

public interface NativeAdapter {
}
