/*
 * One eagerly created instance holds the bound service reference. The two switches are constants,
 * so group notices always get a session and group-info changes are always kept as chat rows.
 */
package com.belritia.arrow.core;

/**
 * The SDK's settings and the app side's handle on the bound service. A caller binds getServiceClass(),
 * hands the IArrowIMService it gets to setService, logs in through it and registers a MessageReceiver.
 */
public class ArrowIMSdk {
	public static final String SDK_NAME = "ArrowIM";
	private static final ArrowIMSdk inst = new ArrowIMSdk();

	private IArrowIMService service;

	public static ArrowIMSdk instance() {
		return inst;
	}

	public Class<?> getServiceClass() {
		// The class the caller binds to in order to obtain the IArrowIMService.
		return ArrowService.class;
	}

	/**
	 * Group notices that concern the user themselves (a refused join, being removed) also get a session.
	 */
	public boolean isGroupNotifyToSession() {
		return true;
	}

	/**
	 * A change of a group's information is also kept as a chat row in that group.
	 */
	public static boolean SystemNotifyUpdateGroupInfoSave() {
		return true;
	}

	/**
	 * The service bound by the caller, or null once it is unbound.
	 */
	public void setService(IArrowIMService service) {
		this.service = service;
	}

	public IArrowIMService getService() throws ServiceNotBindException {
		// Null means setService was never called or was reset to null. Callers get this checked
		// exception instead of a null.
		if (service == null) {
			throw new ServiceNotBindException(SDK_NAME + " service is not bound");
		}
		return service;
	}
}
