/*
 * Carries a message notification's sender id, name and icon, its NotificationType and its text,
 * filled one field at a time through setters; a field left unset stays 0 or null.
 */
package com.belritia.arrow.core.service.notifybean;

/**
 * What a status-bar notification for a message shows: who it is from, its kind and its text.
 */
public class NotificationBean {
	private int sourceId;
	private String sourceName;
	private String sourceIcon;
	private NotificationType notificationType;
	private String content;

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSourceIcon(String sourceIcon) {
		this.sourceIcon = sourceIcon;
	}

	public void setNotificationType(NotificationType notificationType) {
		this.notificationType = notificationType;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
