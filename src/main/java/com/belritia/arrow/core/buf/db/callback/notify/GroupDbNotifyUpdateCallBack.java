/*
 * A tag-only callback with no fields besides the inherited callBack name.
 */
package com.belritia.arrow.core.buf.db.callback.notify;

import com.belritia.arrow.core.buf.db.callback.DbCallBackBase;

public class GroupDbNotifyUpdateCallBack extends DbCallBackBase {
}
