/*
 * Serializable holder for a chat session: its session id, the id of the other party (a user id or
 * a group id), and whether it is a one-to-one chat. The three string constants hold key names; the
 * bean itself stores no values under them.
 */
package com.belritia.im.kit.model.chat;

import java.io.Serializable;

public class ArrowChatBean implements Serializable{

	private static final long serialVersionUID = 1L;
	//会话标识
	public static final String SESSION_ID = "session_id";
	//聊天对象类型标识
	public static final String CHAT_TYPE = "chat_type";
	//聊天背景
	public static final String CHAT_BG = "chat_bg";
	//会话标识
	private long sessionId;
	//对方标识，可取对方的userId或群组的gId
    private int targetId;
    //是否单聊，为true表示单聊，否则为群聊
    private boolean isSingle;
    
	public ArrowChatBean(boolean isSingle) {
		this.isSingle = isSingle;
	}
	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public boolean getIsSingle() {
		return isSingle;
	}

	public void setIsSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}
	
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	
	
}
