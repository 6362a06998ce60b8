/*
 * A BaseRequest subtype that adds no fields or behaviour of its own.
 */
package com.belritia.arrow.utils.http;

import android.content.Context;

public class BaseGroupRequest extends BaseRequest {
	public BaseGroupRequest(Context context) {
		super(context);
	}
}
