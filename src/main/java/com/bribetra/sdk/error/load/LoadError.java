package com.bribetra.sdk.error.load;

/**
 * Why an ad load failed.
 */
public class LoadError {

  /**
   * Passed unchanged to the listener's onLoadError. It stays zero until set.
   */
  public int errorCode = 0;
}
