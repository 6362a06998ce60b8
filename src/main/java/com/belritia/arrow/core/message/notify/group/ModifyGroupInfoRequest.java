/*
 * Uses only the group notice layout, and is acknowledged by the base AckResponse under the next
 * command.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;

/**
 * SourceId changed the group's information; a non-empty name or icon is the new value.
 */
public class ModifyGroupInfoRequest extends GroupNotifyBaseRequest {
	public ModifyGroupInfoRequest() {
		super(CommandDefine.MODIFY_GROUP_INFO_REQUEST);
	}
}
