/*
 * Base for answers; it adds nothing beyond ArrowMessage's framing.
 */
package com.belritia.arrow.core.message.base;

public abstract class ArrowResponse extends ArrowMessage {
	public ArrowResponse(short command) {
		super(command);
	}
}
