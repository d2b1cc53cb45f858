package com.sellevo.utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Efficiently read data from a byte array as multi-byte integer numbers
 */
public class BinaryInputStream extends InputStream {

	private InputStream input;
	
	/**
	 * Create a binary input stream from a byte array
	 * @param buffer byte array to read from
	 */
	public BinaryInputStream (byte[] buffer) {
		input = new ByteArrayInputStream(buffer);
	}

	/**
	 * Construct a binary stream from part of a byte array
	 * @param buffer Array to read from
	 * @param offset Offset of first byte to read
	 * @param count number of bytes to read
	 */
	public BinaryInputStream (byte[] buffer, int offset, int count) {
		input = new ByteArrayInputStream(buffer, offset, count);
	}

	/**
	 * Use an existing InputStream as a binary stream
	 * @param inputStream stream to use
	 */
	public BinaryInputStream (InputStream inputStream) {
		input = inputStream;
	}
	
	@Override
	public int available() throws IOException {
		return input.available();
	}

	@Override
	public void close() throws IOException {
		input.close();
	}

	/**
	 * Marks both this stream and the wrapped one so that reset() rewinds the stream actually being
	 * read.
	 */
	@Override
	public synchronized void mark(int readLimit) {
		super.mark(readLimit);
		input.mark(readLimit);
	}

	@Override
	public synchronized void reset() throws IOException {
		input.reset();
	}

	@Override
	public boolean markSupported() {
		return input.markSupported();
	}

	@Override
	public int read() throws IOException {
		return input.read();
	}

	/**
	 * Read a 16 bit big-endian integer
	 * @return 16 bit int padded to 32 bits
	 * @throws IOException upon reading past end of stream, or if the stream is closed
	 */
	public int readInt16() throws IOException {
		int temp;
		int result;
        
		// Bytes come from read() as 0..255, so the first byte forms the high half; the result is
		// 0..65535 with no sign extension.
		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = temp << 8;

		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = result | temp;

		return (result);
	}

	/**
	 * Read a 32 bit big-endian integer
	 * @return 32 bit int in native Java format
	 * @throws IOException upon reading past end of stream, or if the stream is closed
	 */
	public int readInt32() throws IOException {
		int temp;
		int result;

		// Bytes are read high first and shifted into place; e.g. 0x12,0x34,0x56,0x78 gives
		// 0x12345678. A first byte of 0x80 or more gives a negative int.
		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = temp << 8;

		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = (result | temp) << 8;

		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = (result | temp) << 8;

		if ((temp = input.read()) == -1) {
			throw new IOException("end of stream");
		}

		result = result | temp;

		return (result);
	}
}
