/*
 * Base of every message. It fixes the command at construction, and toBytes frames the subclass
 * body behind a little-endian header. On receipt it checks the header before subclasses read their
 * fields.
 */
package com.belritia.arrow.core.message.base;

import com.belritia.arrow.core.message.CommandDefine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One protocol message. Its frame is the command (a short, low byte first), the body length (an int,
 * low byte first) and the body, which is toDetailBytes(): the fields in the order the subclass writes them.
 * The command is also the field JsonMessageFactory reads to rebuild a message from its Gson JSON, so no
 * subclass may declare a field named command.
 */
public abstract class ArrowMessage {
	/**
	 * The command bytes plus a four-byte body length; a frame with a 10-byte body is HEADER_LEN +
	 * 10 bytes long.
	 */
	public static final int HEADER_LEN = CommandDefine.START_LEN + 4;

	private short command;

	public ArrowMessage(short command) {
		this.command = command;
	}

	public short getCommand() {
		return command;
	}

	protected abstract byte[] toDetailBytes();

	public byte[] toBytes() {
		byte[] body = toDetailBytes();
		return ByteBuffer.allocate(HEADER_LEN + body.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort(command).putInt(body.length).put(body).array();
	}

	/**
	 * Accepts a whole frame of this message's command; subclasses read their fields from
	 * serverResponseOffset().
	 */
	public boolean fromBytes(byte[] data) {
		// A false result stops every subclass override before it reads any field.
		return data != null && data.length >= HEADER_LEN && readCommand(data) == command;
	}

	/**
	 * Where the body starts in a received frame: right after the header, whatever fromBytes has read.
	 */
	protected int serverResponseOffset() {
		return HEADER_LEN;
	}

	public static short readCommand(byte[] frame) {
		// Low byte first: bytes 0x34 0x12 give 0x1234. The cast keeps only the low 16 bits, so the
		// sign extension of frame[1] has no effect.
		return (short) ((frame[0] & 0xff) | (frame[1] << 8));
	}

	public static int readBodyLength(byte[] frame) {
		// Reads four bytes from offset START_LEN, low byte first, the same byte order toBytes uses
		// for putInt.
		return ByteBuffer.wrap(frame, CommandDefine.START_LEN, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}
}
