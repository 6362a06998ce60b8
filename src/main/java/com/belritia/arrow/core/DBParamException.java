/*
 * A checked exception that carries only a message. The database managers throw it, and
 * InfoMemoryManager wraps it.
 */
package com.belritia.arrow.core;

public class DBParamException extends Exception {
	public DBParamException(String message) {
		super(message);
	}
}
