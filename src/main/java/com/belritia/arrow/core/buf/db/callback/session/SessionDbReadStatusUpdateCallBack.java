/*
 * A tag-only callback with no fields besides the inherited callBack name.
 */
package com.belritia.arrow.core.buf.db.callback.session;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;

public class SessionDbReadStatusUpdateCallBack extends DbCallBackBase {
}
