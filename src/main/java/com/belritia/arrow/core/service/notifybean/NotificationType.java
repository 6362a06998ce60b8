/*
 * The kinds of event a status-bar notification can stand for.
 */
package com.belritia.arrow.core.service.notifybean;

public enum NotificationType {
	SINGLE_MESSAGE, GROUP_MESSAGE, FRIEND_NOTIFY, GROUP_NOTIFY, CUSTOM_SINGLE_MESSAGE, UNKNOW_NOTIFY
}
