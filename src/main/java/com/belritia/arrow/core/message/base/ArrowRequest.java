/*
 * Requests are the messages a receiver answers; every concrete one must supply its answer object.
 */
package com.belritia.arrow.core.message.base;

/**
 * A message that is answered: createResponse() builds the answer (usually the next command code).
 */
public abstract class ArrowRequest extends ArrowMessage {
	public ArrowRequest(short command) {
		super(command);
	}

	public abstract ArrowResponse createResponse();
}
