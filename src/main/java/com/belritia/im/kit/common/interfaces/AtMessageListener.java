/*
 * Callback that inserts mention text into a chat input.
 */
package com.belritia.im.kit.common.interfaces;

/**
 * Takes an @mention (such as "@amy ") into the chat input.
 */
public interface AtMessageListener {
	void setAt(String text);
}
