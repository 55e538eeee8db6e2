package com.bribetra.sdk;

/**
 * A native ad, as the user's listener receives it.
 */
public interface NativeAd {
}
