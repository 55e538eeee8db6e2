/*
 * Marker type for an adapter's event listener; it declares no methods.
 */
package com.bribetra.sdk.mediation;

public interface AdapterEventListener {
}
