/*
 * An immutable holder; messages build ordered lists of these, and the order of that list is the
 * order in which the fields are written.
 */
package com.belritia.arrow.core.message.base;

/**
 * One value for BytesUtils.value2ByteArray, with the type that picks its encoding.
 */
public class BytePair {
	private final Class<?> type;
	private final Object value;

	public BytePair(Class<?> type, Object value) {
		this.type = type;
		this.value = value;
	}

	public Class<?> getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
