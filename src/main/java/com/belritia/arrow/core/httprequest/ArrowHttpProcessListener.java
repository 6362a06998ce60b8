/*
 * Adapter for transfer callbacks: every method is an empty default, so a caller subclasses it and
 * overrides only the events it handles.
 */
package com.belritia.arrow.core.httprequest;

import org.xutils.ex.HttpException;

/**
 * The callbacks of an HTTP transfer (an upload or a download) with result type T. Each does nothing
 * here; a caller overrides those it needs.
 */
public class ArrowHttpProcessListener<T> {
	public void onStart() {
	}

	public void onSuccess(T result) {
	}

	public void onFailure(HttpException exception, String msg) {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}
}
