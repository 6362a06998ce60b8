/*
 * A checked exception that carries only a message. InfoMemoryManager throws it to wrap SQL
 * failures and database-layer failures.
 */
package com.belritia.arrow.core;

public class MemoryParamException extends Exception {
	public MemoryParamException(String message) {
		super(message);
	}
}
