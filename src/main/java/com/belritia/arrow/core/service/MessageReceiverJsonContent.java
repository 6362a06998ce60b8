/*
 * Pairs a request class's simple name with that request's JSON; both fields are set only by the
 * constructor.
 */
package com.belritia.arrow.core.service;

/**
 * A chat row's content that holds a whole request: the request class's simple name and its JSON.
 */
public class MessageReceiverJsonContent {
	private String className;
	private String json;

	public MessageReceiverJsonContent(String className, String json) {
		this.className = className;
		this.json = json;
	}
}
