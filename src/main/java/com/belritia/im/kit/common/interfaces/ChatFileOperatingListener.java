/*
 * Callback set for a file transfer's start, byte progress, success and failure.
 */
package com.belritia.im.kit.common.interfaces;

/**
 * Progress of a file row's upload or download, reported by whoever moves the file.
 */
public interface ChatFileOperatingListener {
	void onStart();

	void onLoading(long total, long current);

	void onSuccess();

	void onFailure(String error);
}
