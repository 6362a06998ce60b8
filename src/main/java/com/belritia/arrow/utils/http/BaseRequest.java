/*
 * Holds the command and current user id shared by request beans; both are set through setters
 * after construction.
 */
package com.belritia.arrow.utils.http;

import android.content.Context;

/**
 * Base of the JSON request beans: the command names the operation, currentUserId the user making it.
 */
public class BaseRequest {
	private String command;
	private int currentUserId;

	public BaseRequest(Context context) {
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}
}
