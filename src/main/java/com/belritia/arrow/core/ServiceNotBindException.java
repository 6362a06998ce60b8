/*
 * A checked exception that carries only a message. ArrowIMSdk.getService throws it while no
 * service is set.
 */
package com.belritia.arrow.core;

public class ServiceNotBindException extends Exception {
	public ServiceNotBindException(String message) {
		super(message);
	}
}
