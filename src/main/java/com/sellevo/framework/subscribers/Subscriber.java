package com.sellevo.framework.subscribers;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;

/**
 * Every subscriber to a publisher will implement this interface.
 */
public interface Subscriber {

  /**
   * Specifies the name of the publisher to which this subscriber
   * is subscribed.
   * @param name the publisher name
   */
  void setPublisherName(String name);

  /**
   * Retrieve the name of the publisher to which this subscriber
   * is subscribed
   * @return the name of the publisher
   */
  String getPublisherName();

  /**
   * Reads a packet body of the given length from the connection.
   * @param packetCode the packet code
   * @param splits the packet information
   * @param length the body length
   * @param connection the connection you can read from
   * @return the processing result
   * @throws IOException if anything went wrong during the operation
   */
  long processPacket(int packetCode, long splits, long length, Connection connection) throws IOException;

  /**
   * Processes a block of bytes taken from a packet body.
   * @param data the packet body
   * @param index the start point within the supplied data
   * @param length the length of the body
   * @param dataFormat the format of the data (endianness)
   * @return the processing result
   * @throws SubscriberException if anything went wrong during the operation
   */
  long process(byte[] data, int index, int length, int dataFormat) throws SubscriberException;
}
