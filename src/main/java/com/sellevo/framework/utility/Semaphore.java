/*
 * Contract for an owner-tracked lock with optional timeouts; release reports one of three result
 * codes.
 */
package com.sellevo.framework.utility;

public interface Semaphore {

  int RELEASED = 0;
  int NOT_RELEASED = 1;
  int NOT_OWNER = 2;

  int getId();

  Object getOwner();

  boolean acquire();

  boolean acquire(Object owner);

  boolean acquire(long timeout);

  boolean acquire(Object owner, long timeout);

  int release();

  int release(Object owner);
}
