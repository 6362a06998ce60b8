/*
 * Callback type for incoming messages, one onReceiveMessage call per message.
 */
package com.belritia.arrow.core.client;

import com.belritia.arrow.core.message.base.ArrowMessage;

/**
 * Takes every message an ArrowConnection receives.
 */
public interface ArrowClientListener {
	void onReceiveMessage(ArrowMessage msg);
}
