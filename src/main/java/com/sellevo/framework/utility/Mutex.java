/*
 * Reentrant lock built on its own monitor. An owner (the calling thread by default, or any object
 * passed in) may acquire it repeatedly and must release it as many times before another owner can
 * take it. Each instance draws a distinct id from a shared counter guarded by idLock.
 */
package com.sellevo.framework.utility;

public class Mutex implements Semaphore {

  private static final Object idLock = new Object();
  private static int nextId = 1;
  private int id;
  private Object owner = null;
  private int acquireCount = 0;

  public Mutex() {
    synchronized (idLock) {
      this.id = nextId++;
    }
  }

  public int getId() {
    return id;
  }

  public Object getOwner() {
    return owner;
  }

  public synchronized boolean acquire() {
    return acquire(Thread.currentThread());
  }

  public synchronized boolean acquire(Object owner) {
    boolean result = true;

    while (!noBlockAcquire(owner)) {
      try {
        // Interrupts are swallowed and waiting continues; release calls notify so one waiter
        // retries.
        wait();
      } catch (InterruptedException e) {
      }
    }
    return result;
  }

  public boolean acquire(long millis) {
    return acquire(Thread.currentThread(), millis);
  }

  public synchronized boolean acquire(Object owner, long millis) {
    boolean result = true;

    while (!noBlockAcquire(owner)) {
      try {
        // One wait, then one retry: whether woken by notify or by timeout, the retry's outcome is
        // returned.
        wait(millis);
        result = noBlockAcquire(owner);
        break;
      } catch (InterruptedException e) {
      }
    }
    return result;
  }

  public boolean noBlockAcquire() {
    return noBlockAcquire(Thread.currentThread());
  }

  public synchronized boolean noBlockAcquire(Object owner) {
    boolean result = false;

    if (this.owner == null) {
      this.owner = owner;
      acquireCount = 1;
      result = true;
    } else if (this.owner == owner) {
      acquireCount++;
      result = true;
    }
    return result;
  }

  public int release() {
    return release(Thread.currentThread());
  }

  public synchronized int release(Object owner) {
    int result = RELEASED;

    if (this.owner != owner) {
      result = NOT_OWNER;
    } else {
      acquireCount--;
      // After two acquires by one owner, the first release returns NOT_RELEASED and the second
      // frees the lock and returns RELEASED.
      if (acquireCount <= 0) {
        acquireCount = 0;
        this.owner = null;
        notify();
      } else {
        result = NOT_RELEASED;
      }
    }
    return result;
  }
}
