/*
 * Framework exception for semaphore failures, with four constructor forms that pass message and
 * cause straight to FrameworkException.
 */
package com.sellevo.framework.utility;

import com.sellevo.framework.FrameworkException;

public class SemaphoreException extends FrameworkException {

  public SemaphoreException() {
    super();
  }

  public SemaphoreException(String message) {
    super(message);
  }

  public SemaphoreException(Throwable cause) {
    super(cause);
  }

  public SemaphoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
