package com.sellevo.framework.connection;

import com.sellevo.framework.FrameworkException;

import java.io.IOException;

/**
 * The Connection interface defines the communication between the host
 * computer and a connected instrument.
 */
public interface Connection {
	
//	================================================================
// 
//  CONSTANT DEFINITIONS
//
//  ================================================================
	
	/**
	 * Known attribute - Accepts values...
	 * BIG_ENDIAN : binary values use big endian byte sequence/order
	 * LITTLE_ENDIAN : binary values use little endian byte sequence/order
	 */
	public final static int BIG_ENDIAN    = 1;
	/**
	 * The only values passed to setEndian or returned by getEndian.
	 */
	public final static int LITTLE_ENDIAN = 2;
	
//	================================================================
// 
//  Methods
//
//	================================================================

	public void close();

	/**
	 * Returns false when reconnection fails. ConnectionManager.run() logs this and carries on, and
	 * re-reads the version and endian handshake only on true.
	 */
	public boolean reconnect() throws FrameworkException;

	public boolean isConnected();

	/**
	 * 
	 * @return unsigned byte
	 */
	public int     getByte() throws IOException;

	/**
	 * 
	 * @param buffer
	 * @param len
	 * @return Actual number of bytes retrieved - 0 if none
	 */
	public int     getBytes(byte[] buffer, int len) throws IOException;

	/**
	 * 
	 * @param buffer
	 * @param offset
	 * @param len
	 * @return Actual number of bytes retrieved - 0 if none
	 */
	public int     getBytes(byte[] buffer, int offset, int len) throws IOException;

	/**
	 * 
	 * @return unsigned 16-bit integer
	 */
	public int     getUInt16() throws IOException;

	/**
	 * ConnectionManager uses this for the 16-bit publisher ID that starts every packet header, and
	 * for command codes.
	 */
	public void    putUInt16(int uint16) throws IOException;

	/**
	 * 
	 * @return unsigned 32-bit integer
	 */
	public long    getUInt32() throws IOException;

	/**
	 * Takes a long so that unsigned values above Integer.MAX_VALUE fit. ConnectionManager uses it
	 * for header sequence IDs and payload lengths.
	 */
	public void    putUInt32(long uint32) throws IOException;

	public long    getInt64()  throws IOException;

	public void    putInt64(long int64) throws IOException;

	/**
	 * Writes the whole array. ConnectionManager derives header lengths from buffer.length, so the
	 * two must agree.
	 */
	public void    putBytes(byte[] buffer) throws IOException;
	
	/**
	 * 
	 * @param len Number of characters to retrieve
	 * @return The string value of the requested content
	 */
    public String  getString(int len) throws IOException;

	/**
	 * numChars counts characters, not bytes.
	 */
	public String getUnicodeString(int numChars) throws IOException;
	
	public float   getFloat() throws IOException;

	public float   getFloat(boolean nativeFormat) throws IOException;
	
	public void    putFloat(float value) throws IOException;

	/**
	 * 
	 * @param values Destination array to receive float values
	 * @param numValues Number of float values to retrieve
	 * @return Actual number of float values retrieved
	 */
	public int     getFloats(float[] values, int numValues) throws IOException;

	public void    putFloats(float[] values, int numValues) throws IOException;
	
	/**
	 * 
	 * @param values
	 * @param numValues
	 * @param nativeFormat
	 * @return Actual number of float values retrieved
	 */
	public int     getFloats(float[] values, int numValues, boolean nativeFormat) throws IOException;

	public double  getDouble() throws IOException;

	public void    putDouble(double value) throws IOException;

	public int     getDoubles(double[] values, int numValues) throws IOException;

	public void    putDoubles(double[] values, int numValues) throws IOException;

	/**
	 * ConnectionManager flushes once per packet while it holds its output lock.
	 */
	public void    flush() throws IOException;
	
	/**
	 * Expects BIG_ENDIAN or LITTLE_ENDIAN. ConnectionManager sets it from the handshake bytes read
	 * in configure().
	 */
	public void    setEndian(int endian);

	public int     getEndian();
	
	/**
	 * Accepts the sequence ID that the next request to the 
	 * instrument will have.
	 * @param sequenceId
	 */
	public void    setLastSequenceId(long sequenceId);
	
	/**
	 * Returns the sequence ID that the most recent request to 
	 * the instrument had.
	 */
	public long    getLastSequenceId();
	
	/**
	 * Sets the acknowledged sequence ID reported by the instrument.
	 */
	public void    setAckSequenceId(long sequenceId);

	/**
	 * Returns the acknowledged sequence ID reported by the instrument.
	 */
	public long    getAckSequenceId();
}
