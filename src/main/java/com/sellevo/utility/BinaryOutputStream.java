package com.sellevo.utility;

import java.io.ByteArrayOutputStream;

/**
 * Efficiently write multi-byte integers to a byte array stream.
 */
public class BinaryOutputStream extends ByteArrayOutputStream {

	/**
	 * Constructs a BinaryOutputStream with the default size.
	 */
	 public BinaryOutputStream() {
	 	super(256);
	 }
	
	/**
	 * Constructs a binary output stream with a specified capacity.
	 * @param  size the initial size.
	 * @exception java.lang.IllegalArgumentException if size is negative.
	 */
	public BinaryOutputStream(int size) {
		super(size);
	}

	/**
	 * Writes the specified 16 bit integer to this binary output stream, high byte first.
	 * @param  v int the 2 byte integer to be written.
	 */
	public void writeInt16(short v) {
		// Only the low 8 bits are written for each byte, high byte first; e.g. 0x1234 writes 0x12
		// then 0x34.
		write((byte) (((short) ((short) (v >> 8)) & 255)));
		write((byte) (((short) v) & 255));
	}

	/**
	 * Writes the specified 32 bit integer to this binary output stream, high byte first.
	 *
	 * @param  v int the integer to be written.
	 */
	public void writeInt32(int v) {
		// The cast to byte binds before the mask, so each write gets the matching byte of v as
		// 0..255, high byte first.
		write((byte) (v >> 24) & 255);
		write((byte) (v >> 16) & 255);
		write((byte) (v >> 8) & 255);
		write((byte) v & 255);
	}
}
