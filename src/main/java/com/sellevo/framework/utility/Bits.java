package com.sellevo.framework.utility;

/**
 * Static helpers that read and write primitives in a byte array, in either byte order.
 */
public class Bits {

  private Bits() {
    // don't allow instances
  }

  /**
   * When endian is true the value is read big-endian, with the most significant byte at index.
   * Otherwise it is read little-endian. Reads index and index+1.
   */
  public static short getShort(byte buffer[], int index, boolean endian) {
    short nResult;

    if (endian) {
      // The & 0xff stops sign extension of negative bytes before they are combined.
      nResult = (short) ((buffer[index + 1] & 0xff) + ((buffer[index] & 0xff) << 8));
    } else {
      nResult = (short) ((buffer[index] & 0xff) + ((buffer[index + 1] & 0xff) << 8));
    }
    return nResult;
  }

  public static int getInt(byte buffer[], int index, boolean endian) {
    int nResult;

    if (endian) {
      // Reads four bytes starting at index; the top byte shifted by 24 supplies the sign bit.
      nResult = (buffer[index + 3] & 0xff) + ((buffer[index + 2] & 0xff) << 8)
          + ((buffer[index + 1] & 0xff) << 16) + ((buffer[index] & 0xff) << 24);
    } else {
      nResult = (buffer[index] & 0xff) + ((buffer[index + 1] & 0xff) << 8)
          + ((buffer[index + 2] & 0xff) << 16) + ((buffer[index + 3] & 0xff) << 24);
    }
    return nResult;
  }

  /**
   * Assembles the same four-byte pattern as getInt, then reinterprets it as IEEE 754 bits.
   */
  public static float getFloat(byte buffer[], int index, boolean endian) {
    float result;
    int nResult;

    if (endian) {
      nResult = (buffer[index + 3] & 0xff) + ((buffer[index + 2] & 0xff) << 8)
          + ((buffer[index + 1] & 0xff) << 16) + ((buffer[index] & 0xff) << 24);
    } else {
      nResult = (buffer[index] & 0xff) + ((buffer[index + 1] & 0xff) << 8)
          + ((buffer[index + 2] & 0xff) << 16) + ((buffer[index + 3] & 0xff) << 24);
    }
    // Convert the 4 byte value as an IEEE format floating point value
    result = Float.intBitsToFloat(nResult);

    return result;
  }

  public static long getLong(byte buffer[], int index, boolean endian) {
    long nResult;

    if (endian) {
      // Each byte is widened to long before shifting, because an int shift by 32 or more would
      // wrap the shift count.
      nResult = ((long) buffer[index + 7] & 0xff) + (((long) buffer[index + 6] & 0xff) << 8)
          + (((long) buffer[index + 5] & 0xff) << 16) + (((long) buffer[index + 4] & 0xff) << 24)
          + (((long) buffer[index + 3] & 0xff) << 32) + (((long) buffer[index + 2] & 0xff) << 40)
          + (((long) buffer[index + 1] & 0xff) << 48) + (((long) buffer[index] & 0xff) << 56);
    } else {
      nResult = ((long) buffer[index] & 0xff) + (((long) buffer[index + 1] & 0xff) << 8)
          + (((long) buffer[index + 2] & 0xff) << 16) + (((long) buffer[index + 3] & 0xff) << 24)
          + (((long) buffer[index + 4] & 0xff) << 32) + (((long) buffer[index + 5] & 0xff) << 40)
          + (((long) buffer[index + 6] & 0xff) << 48) + (((long) buffer[index + 7] & 0xff) << 56);
    }
    return nResult;
  }

  public static double getDouble(byte buffer[], int index, boolean endian) {
    double result;
    long nResult;


    if (endian) {
      nResult = ((long) buffer[index + 7] & 0xff) + (((long) buffer[index + 6] & 0xff) << 8)
          + (((long) buffer[index + 5] & 0xff) << 16) + (((long) buffer[index + 4] & 0xff) << 24)
          + (((long) buffer[index + 3] & 0xff) << 32) + (((long) buffer[index + 2] & 0xff) << 40)
          + (((long) buffer[index + 1] & 0xff) << 48) + (((long) buffer[index] & 0xff) << 56);
    } else {
      nResult = ((long) buffer[index] & 0xff) + (((long) buffer[index + 1] & 0xff) << 8)
          + (((long) buffer[index + 2] & 0xff) << 16) + (((long) buffer[index + 3] & 0xff) << 24)
          + (((long) buffer[index + 4] & 0xff) << 32) + (((long) buffer[index + 5] & 0xff) << 40)
          + (((long) buffer[index + 6] & 0xff) << 48) + (((long) buffer[index + 7] & 0xff) << 56);
    }
    // Reinterprets the eight-byte pattern as IEEE 754 double bits.
    result = Double.longBitsToDouble(nResult);

    return result;
  }


  /**
   * Writes a 2-byte short value to the buffer at the specified index.
   * @param value       The value to be written
   * @param buffer      The byte buffer
   * @param index       The index into the buffer at which to store the bytes
   * @param bigEndian   Set to true to store bytes bigEndian, or false for LSB first.
   */
  public static void setShort(short value, byte[] buffer, int index, boolean bigEndian) {
    if (bigEndian) {
      buffer[index + 1] = (byte) (value);
      buffer[index] = (byte) (value >> 8);
    } else {
      buffer[index + 0] = (byte) (value);
      buffer[index + 1] = (byte) (value >> 8);
    }
  }

  /**
   * Writes a 4-byte integer value to the buffer at the specified index.
   * @param value       The value to be written
   * @param buffer      The destination byte buffer
   * @param index       The byte index into the buffer at which to store the bytes
   * @param bigEndian   Set to true to store bytes bigEndian, or false for LSB first.
   */
  public static void setInt(int value, byte[] buffer, int index, boolean bigEndian) {
    if (bigEndian) {
      buffer[index + 3] = (byte) (value);
      // Only the low byte is stored at each step, so sign bits shifted in by >>= do no harm.
      value >>= 8;
      buffer[index + 2] = (byte) (value);
      value >>= 8;
      buffer[index + 1] = (byte) (value);
      value >>= 8;
      buffer[index + 0] = (byte) (value);
    } else {
      buffer[index + 0] = (byte) (value);
      value >>= 8;
      buffer[index + 1] = (byte) (value);
      value >>= 8;
      buffer[index + 2] = (byte) (value);
      value >>= 8;
      buffer[index + 3] = (byte) (value);
    }
  }

  /**
   * Writes a 4-byte Float value to the buffer at the specified index.
   * @param value       The value to be written
   * @param buffer      The destination byte buffer
   * @param index       The byte index into the buffer at which to store the bytes
   * @param bigEndian   Set to true to store bytes bigEndian, or false for LSB first.
   */
  public static void setFloat(float value, byte[] buffer, int index, boolean bigEndian) {
    // Writes the raw float bits, so getFloat with the same order returns the same value.
    setInt(Float.floatToIntBits(value), buffer, index, bigEndian);
  }

  /**
   * Writes a 8-byte long integer value to the buffer at the specified index.
   * @param value       The value to be written
   * @param buffer      The byte buffer
   * @param index       The index into the buffer at which to store the bytes
   * @param bigEndian   Set to true to store bytes bigEndian, or false for LSB first.
   */
  public static void setLong(long value, byte[] buffer, int index, boolean bigEndian) {
    if (bigEndian) {
      buffer[index + 7] = (byte) (value);
      value >>= 8;
      buffer[index + 6] = (byte) (value);
      value >>= 8;
      buffer[index + 5] = (byte) (value);
      value >>= 8;
      buffer[index + 4] = (byte) (value);
      value >>= 8;
      buffer[index + 3] = (byte) (value);
      value >>= 8;
      buffer[index + 2] = (byte) (value);
      value >>= 8;
      buffer[index + 1] = (byte) (value);
      value >>= 8;
      buffer[index + 0] = (byte) (value);
    } else {
      buffer[index + 0] = (byte) (value);
      value >>= 8;
      buffer[index + 1] = (byte) (value);
      value >>= 8;
      buffer[index + 2] = (byte) (value);
      value >>= 8;
      buffer[index + 3] = (byte) (value);
      value >>= 8;
      buffer[index + 4] = (byte) (value);
      value >>= 8;
      buffer[index + 5] = (byte) (value);
      value >>= 8;
      buffer[index + 6] = (byte) (value);
      value >>= 8;
      buffer[index + 7] = (byte) (value);
    }
  }

  /**
   * Writes an 8-byte Double value to the buffer at the specified index.
   * @param value       The value to be written
   * @param buffer      The destination byte buffer
   * @param index       The byte index into the buffer at which to store the bytes
   * @param bigEndian   Set to true to store bytes bigEndian, or false for LSB first.
   */
  public static void setDouble(double value, byte[] buffer, int index, boolean bigEndian) {
    // Writes the raw double bits, so getDouble with the same order returns the same value.
    setLong(Double.doubleToLongBits(value), buffer, index, bigEndian);
  }
}
