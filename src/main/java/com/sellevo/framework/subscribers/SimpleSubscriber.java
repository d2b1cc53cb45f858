/*
 * Base subscriber that only stores the publisher name. Any subclass that does not override process
 * gets a SubscriberException naming its class.
 */
package com.sellevo.framework.subscribers;

public abstract class SimpleSubscriber implements Subscriber {
  protected String publisherName;

  public void setPublisherName(String name) {
    this.publisherName = name;
  }

  public String getPublisherName() {
    return publisherName;
  }

  public long process(byte[] buffer, int offset, int length, int endian) throws SubscriberException {
    throw new SubscriberException("process() is not implemented in " + getClass().getName());
  }
}
