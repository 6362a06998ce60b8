/*
 * A callback with one argument-free notice, onReceiveAnyData.
 */
package com.belritia.arrow.core;

public interface ArrowDataReceiveNotifyListener {
	void onReceiveAnyData();
}
