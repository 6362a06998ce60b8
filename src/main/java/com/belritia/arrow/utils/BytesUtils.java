/*
 * Encodes a list of typed values into one little-endian byte array and reads values back one at a
 * time through a shared cursor. A reader must ask for the same types in the same order the writer
 * used, since nothing in the bytes marks where a value starts or what type it has.
 */
package com.belritia.arrow.utils;

import com.belritia.arrow.core.message.base.BytePair;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The protocol's value encoding. Every number is little-endian, low byte first like the command code:
 * long 8 bytes, int 4, short 2, byte 1. A String (UTF-8) or a byte[] is an int byte count followed by the
 * bytes; null is written as count 0 and read back as "" or an empty array. Writers name primitive
 * types (int.class), readers wrapper types (Integer.class): both are accepted.
 */
public class BytesUtils {

	/**
	 * The read cursor: one instance is passed to every byteArray2Value call of a message so each
	 * read starts where the last one stopped.
	 */
	public static class BytesIndexObject {
		private int index;

		public BytesIndexObject(int startIndex) {
			this.index = startIndex;
		}
	}

	public static byte[] value2ByteArray(List<BytePair> list) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (BytePair pair : list) {
			Class<?> type = pair.getType();
			Object value = pair.getValue();
			ByteBuffer buffer;
			if (type == long.class || type == Long.class) {
				// Values are cast to Number, so any boxed number fits any numeric type; for
				// example an Integer 5 under long.class becomes 05 00 00 00 00 00 00 00. A null
				// numeric value throws NullPointerException.
				buffer = allocate(8).putLong(((Number) value).longValue());
			} else if (type == int.class || type == Integer.class) {
				buffer = allocate(4).putInt(((Number) value).intValue());
			} else if (type == short.class || type == Short.class) {
				buffer = allocate(2).putShort(((Number) value).shortValue());
			} else if (type == byte.class || type == Byte.class) {
				buffer = allocate(1).put(((Number) value).byteValue());
			} else if (type == String.class || type == byte[].class) {
				byte[] bytes = value == null ? new byte[0]
						: type == String.class ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
				// Example: "ab" becomes 02 00 00 00 61 62, six bytes in all.
				buffer = allocate(4 + bytes.length).putInt(bytes.length).put(bytes);
			} else {
				throw new IllegalArgumentException("no encoding for " + type);
			}
			out.write(buffer.array(), 0, buffer.capacity());
		}
		return out.toByteArray();
	}

	/**
	 * Reads one value of the given type at idx and moves idx past it.
	 */
	public static Object byteArray2Value(Class<?> type, byte[] data, BytesIndexObject idx) {
		// Wrapping the whole array and jumping to idx lets a message be read field by field;
		// reading past its end throws BufferUnderflowException and leaves idx unchanged.
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		buffer.position(idx.index);
		Object value;
		if (type == long.class || type == Long.class) {
			value = buffer.getLong();
		} else if (type == int.class || type == Integer.class) {
			value = buffer.getInt();
		} else if (type == short.class || type == Short.class) {
			value = buffer.getShort();
		} else if (type == byte.class || type == Byte.class) {
			value = buffer.get();
		} else if (type == String.class || type == byte[].class) {
			byte[] bytes = new byte[buffer.getInt()];
			buffer.get(bytes);
			value = type == String.class ? new String(bytes, StandardCharsets.UTF_8) : bytes;
		} else {
			throw new IllegalArgumentException("no encoding for " + type);
		}
		idx.index = buffer.position();
		return value;
	}

	/**
	 * Adds a list of ints as its count and then each value.
	 */
	public static void addIntList(List<BytePair> pairs, List<Integer> values) {
		// Example: [3, 9] becomes 02 00 00 00, 03 00 00 00, 09 00 00 00; null is written as count
		// 0 and read back by readIntList as an empty list.
		pairs.add(new BytePair(int.class, values == null ? 0 : values.size()));
		if (values != null) {
			for (Integer value : values) {
				pairs.add(new BytePair(int.class, value));
			}
		}
	}

	public static List<Integer> readIntList(byte[] data, BytesIndexObject idx) {
		int count = (Integer) byteArray2Value(Integer.class, data, idx);
		List<Integer> values = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			values.add((Integer) byteArray2Value(Integer.class, data, idx));
		}
		return values;
	}

	private static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}
}
