/*
 * Plain holder of the failing adapter, a coarse error category and an optional message, passed to
 * load and display listeners.
 */
package com.bribetra.sdk.mediation;

/**
 * An error of a network's adapter.
 */
public class MediationError {

  public FullscreenAdapter adapter = null;
  public ErrorCode errorCode = null;
  public String message = null;

  /**
   * Leaves the message null.
   */
  public MediationError(FullscreenAdapter adapter, ErrorCode errorCode) {
    this(adapter, errorCode, null);
  }

  public MediationError(FullscreenAdapter adapter, ErrorCode errorCode, String message) {
    this.adapter = adapter;
    this.errorCode = errorCode;
    this.message = message;
  }

  public enum ErrorCode {
    UNKNOWN,
    INTEGRATION,
    NO_MORE_INVENTORY
  }
}
