package com.bribetra.sdk.util.callback;

/**
 * One call made on a listener, given as the instance.
 */
public interface ListenerCall {

  /**
   * instance is the listener given to ListenerHelper; cast it to its own type.
   */
  void call(Object instance);
}
