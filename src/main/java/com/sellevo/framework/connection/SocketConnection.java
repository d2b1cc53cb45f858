/*
 * Opens a TCP connection to an instrument without going through any proxy and wraps the socket
 * streams in buffers. It then encodes and decodes unsigned and signed integers, floats, doubles
 * and strings over those streams, in a byte order chosen by setEndian. Every get method blocks
 * until all of its bytes arrive and throws IOException if the stream ends first, while put methods
 * only fill the output buffer until flush or close sends it. connect must run before any get or
 * put, because the stream fields are null until then and again after close. The last host and port
 * are kept so reconnect can reopen the same endpoint.
 */
package com.sellevo.framework.connection;

import com.sellevo.framework.FrameworkException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements a Socket connection to an instrument.
 */
public class SocketConnection implements Connection {

	/**
	 * Null until connect runs and reset to null by close; isConnected and reconnect test it.
	 */
	private Socket socket;

	private BufferedInputStream input;
	
	private BufferedOutputStream output;
	
	/**
	 * Shared by every multi-byte get and put; true until setEndian selects another order.
	 */
	private boolean bigEndian = true;
	
	/**
	 * Kept after close so reconnect can reach the same endpoint; stays null until the first
	 * successful connect.
	 */
	private String connectedAddress = null;
	
	private int connectedPort = 0;

	//
	// Value that the instrument sends in place of NaN.
	
	private static final float IEEE488_28744_FLOAT_NAN = 9.91e37f;

	/**
	 * Only stored and returned by the accessors at the end of the class; no read or write here
	 * changes it.
	 */
	private long lastSequenceId = 0;
	
	private long ackSequenceId = 0;

	//
	// Reusable buffer for Unicode Strings.
	
	private StringBuffer unicodeBuffer = new StringBuffer(64);
	
	//
	// Logging
	
	private static final Logger logger = Logger.getLogger(
			SocketConnection.class.getName());

	/**
	 * Creates a new connection to the specified server and port.
	 */
	public void connect(String host, int port) throws FrameworkException {
		try {
			socket = new Socket(Proxy.NO_PROXY);
			socket.connect(new InetSocketAddress(host, port));
			// Turns off Nagle's algorithm so small command packets are not held back waiting for
			// more data.
			socket.setTcpNoDelay(true);

			input = new BufferedInputStream(socket.getInputStream());
			output = new BufferedOutputStream(socket.getOutputStream());

			// Recorded only after the socket is open, so a failed connect leaves the previously
			// saved endpoint in place for reconnect.
			connectedAddress = host;
			connectedPort = port;

			logger.fine("successfully connected to " + host + ':' + port);
		} catch (IOException e) {
			throw new FrameworkException(e);
		}
	}
	
	public boolean reconnect() throws FrameworkException {
		// Returns false only when no connection was ever made. If the socket exists it is closed
		// first so the old streams are released, then the saved endpoint is dialled again, and a
		// failure there surfaces as FrameworkException.
		boolean retval = false;
		if (socket == null) {
			if (connectedAddress != null) {
				connect(connectedAddress, connectedPort);
				retval = true;
			}
		}
		else {
			close();
			connect(connectedAddress, connectedPort);
			retval = true;
		}
		return retval;
	}
	
	public boolean isConnected() {
		// Socket.isConnected stays true once a connection was made even if the peer later hangs
		// up, so this reports that connect succeeded and close has not run since.
		return (socket != null && socket.isConnected());
	}
	
	public boolean isConnected(String host, int port) {
		if (port == connectedPort && 
				connectedAddress != null && 
				connectedAddress.equals(host)) {
			return isConnected();
		}
		return false;
	}
	
	public void close() {
		if (socket != null) {
			try {
				// Flushing first pushes any buffered put output to the instrument before the
				// socket goes away.
				if (output != null) {
					output.flush();
				}
				socket.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "Error closing connection", e);
			}
			
			// Cleared even when closing failed, so later calls see a disconnected state; the saved
			// host and port are left for reconnect.
			input = null;
			output = null;
			socket = null;
		}
	}
	
	public int getByte() throws IOException {
		int c = input.read();
		if (c >= 0) {
			return c;
		} 
		else {
			throw new IOException("I/O stream is closed.");
		}
	}
	
	public int getBytes(byte[] buffer, int count) throws IOException {
		int actual = 0;
		do {
			// read may return fewer bytes than asked, so the loop keeps filling from the current
			// position until count bytes are in; a count of 0 makes one zero-length read and
			// returns 0.
			int n = input.read(buffer, actual, count - actual);
			if (n >= 0) {
				actual += n;
			}
			else {
				throw new IOException("I/O stream is closed.");
			}
		} 
		while (actual < count);
		
		return actual;
	}
	
	public int getBytes(byte[] buffer, int offset, int count) throws IOException {
		int actual = 0;
		do {
			// Same as the two-argument form but fills from offset, so buffer must hold offset plus
			// count bytes.
			int n = input.read(buffer, offset + actual, count - actual);
			if (n >= 0) {
				actual += n;
			}
			else {
				throw new IOException("I/O stream is closed.");
			}
		} 
		while (actual < count);
		
		return actual;
	}
	
	/**
	 * Reads a 16-bit unsigned integer from the input stream using the
	 * current byte order.
	 */
	public int getUInt16() throws IOException {
		// Both bytes are read before the end-of-stream check. With bytes 0x12 then 0x34 the
		// big-endian result is 0x1234 (4660) and the little-endian one 0x3412 (13330).
		int b0 = input.read();
		int b1 = input.read();
		
		if (b0 >= 0 && b1 >= 0) {
			if (bigEndian) {
				return (b0 << 8) + b1;
			}
			else {
				return (b1 << 8) + b0;
			}
		} 
		else {
			throw new IOException("I/O stream is closed.");
		}
	}

	public void putUInt16(int val) throws IOException {
		if (bigEndian) {
			// Only the low 16 bits of val are written; higher bits are masked off.
			output.write((val >> 8) & 0xff);
			output.write(val & 0xff);
		}
		else {
			output.write(val & 0xff);
			output.write((val >> 8) & 0xff);
		}
	}
	
	/**
	 * Reads a 32-bit unsigned integer from the input stream using the
	 * current byte order.
	 */
	public long getUInt32() throws IOException {
		
		int b0 = input.read();
		int b1 = input.read();
		int b2 = input.read();
		int b3 = input.read();
		
		if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
			throw new IOException("I/O stream is closed");
		}
		
		long retval;

		if (bigEndian) {
			// Building the value in a long keeps a top byte of 0x80 or more from turning the
			// result negative. Bytes 0x01 0x02 0x03 0x04 give 0x01020304 big-endian and 0x04030201
			// little-endian.
			retval = ((((((long) b0 << 8) + b1) << 8) + b2) << 8) + b3;
		}
		else {
			retval = ((((((long) b3 << 8) + b2) << 8) + b1) << 8) + b0;
		}
		
		return retval&0xffffffffL;
	}
	
	/**
	 * Writes a 32-bit unsigned integer to the output stream using the
	 * current byte order.
	 */
	public void putUInt32(long l) throws IOException {
		if (bigEndian) {
			// High half first with big-endian halves gives bytes most significant first, and the
			// reversed order with little-endian halves gives least significant first, so the four
			// bytes mirror what getUInt32 reads.
			putUInt16((int) (l >> 16));
			putUInt16((int) l);
		}
		else {
			putUInt16((int) l);
			putUInt16((int) (l >> 16));
		}
	}
	
	/**
	 * Reads a 64-bit signed integer from the input stream using the
	 * current byte order.
	 */
	public long getInt64() throws IOException {
		// In big-endian order the first word read is the high one. In little-endian order the
		// first word read, held in upper, is the low one, and the else branch shifts the second
		// word into the top. OR is enough because getUInt32 never returns bits above 32.
		long upper = getUInt32();
		long lower = getUInt32();
		
		if (bigEndian) {
			return (upper << 32) | lower;
		}
		else {
			return (lower << 32) | upper;
		}
	}
	
	/**
	 * Writes a 64-bit signed integer to the output stream using the
	 * current byte order.
	 */
	public void putInt64(long l) throws IOException {
		if (bigEndian) {
			// l >> 32 keeps the sign in the top bits, but putUInt32 only writes the low 32 bits of
			// its argument, so each call sends one half.
			putUInt32(l >> 32);
			putUInt32(l);
		}
		else {
			putUInt32(l);
			putUInt32(l >> 32);
		}
	}
	
	public void putBytes(byte[] buff) throws IOException {
		output.write(buff);
	}
	
	/**
	 * Reads a byte array and converts to a String.
	 */
	public String getString(int length) throws IOException {
		// Blocks until length bytes arrive and decodes them with the platform default charset.
		byte[] buff = new byte[length];
		getBytes(buff, length);
		return new String(buff);
	}
	
	/**
	 * Reads a Unicode String of the given number of 16-bit
	 * characters from the input stream.
	 */
	public String getUnicodeString(int length) throws IOException {
		// The shared buffer is emptied on each call. Each character is one getUInt16 in the
		// current byte order, and toString gives the caller its own String.
		unicodeBuffer.setLength(0);
		for (int i = 0; i < length; i++) {
			unicodeBuffer.append((char) getUInt16());
		}
		return unicodeBuffer.toString();
	}
	
	public float getFloat() throws IOException {
		long n = getUInt32();
		return Float.intBitsToFloat((int) n);
	}
	
	public float getFloat(boolean nanAware) throws IOException {
		long n = getUInt32();
		float retval = Float.intBitsToFloat((int) n);
		// The exact float equality only matches when the four bytes decode to precisely
		// IEEE488_28744_FLOAT_NAN; any other value, including a real NaN, is returned unchanged.
		if (nanAware && retval == IEEE488_28744_FLOAT_NAN) {
			return Float.NaN;
		}
		else {
			return retval;
		}
	}
	
	public void putFloat(float f) throws IOException {
		putUInt32(Float.floatToIntBits(f));
	}
	
	public int getFloats(float[] values, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			// values must have at least count elements; the return is count because a short read
			// throws instead.
			values[i] = Float.intBitsToFloat((int) getUInt32());
		}
		return count;
	}
	
	public int getFloats(float[] values, int count, boolean nanAware) throws IOException {
		if (nanAware) {
			for (int i = 0; i < count; i++) {
				values[i] = Float.intBitsToFloat((int) getUInt32());
				if (values[i] == IEEE488_28744_FLOAT_NAN) {
					values[i] = Float.NaN;
				}
			}
		}
		else {
			// Without NaN mapping this is plain getFloats, so both paths read count values and
			// return count.
			count = getFloats(values, count);
		}
		return count;
	}
	
	public void putFloats(float[] values, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			putUInt32(Float.floatToIntBits(values[i]));
		}
	}
	
	public double getDouble() throws IOException {
		// Reinterprets the 64 bits from getInt64 as an IEEE 754 double, matching putDouble's
		// doubleToLongBits.
		return Double.longBitsToDouble(getInt64());
	}
	
	public void putDouble(double d) throws IOException {
		putInt64(Double.doubleToLongBits(d));
	}
	
	public int getDoubles(double[] values, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			values[i] = Double.longBitsToDouble(getInt64());
		}
		return count;
	}
	
	public void putDoubles(double[] values, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			putInt64(Double.doubleToLongBits(values[i]));
		}
	}
	
	public void flush() throws IOException {
		output.flush();
	}
	
	// Byte order: 1 is big endian, 2 is little endian.
	public void setEndian(int byteOrder) {
		// Any value other than 1, including 0 or 3, selects little endian, while getEndian only
		// ever reports 1 or 2.
		bigEndian = (byteOrder == 1);
	}
	
	public int getEndian() {
		return bigEndian ? 1 : 2;
	}

	public void setLastSequenceId(long sequenceId) {
		lastSequenceId = sequenceId;
	}
	
	public long getLastSequenceId() {
		return lastSequenceId;
	}
	
	public void setAckSequenceId(long sequenceId) {
		ackSequenceId = sequenceId;
	}
	
	public long getAckSequenceId() {
		return ackSequenceId;
	}
	
}
