package com.sellevo.framework.subscribers;

/**
 * Thrown when a subscriber fails to process data.
 */
public class SubscriberException extends Exception {

  /**
   * Creates a subscriber exception with the given message
   * @param message the error message
   */
  public SubscriberException(String message) {
    // Used when a subscriber cannot process a block.
    super(message);
  }

  /**
   * Creates a subscriber exception with the given message and cause
   * @param message the error message
   * @param cause the cause error
   */
  public SubscriberException(String message, Exception cause) {
    // Keeps the underlying failure as the cause.
    super(message, cause);
  }
}
