/*
 * Callback for bubble taps, giving the view, the row, its bean and its list position.
 */
package com.belritia.im.kit.common.interfaces;

import android.view.View;

import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.module.chat.module.raw.ChatRaw;

/**
 * Clicks on a chat row's bubble, handed to the chat screen.
 */
public interface ChatRawItemClickListener {
	void onBubbleClick(View v, ChatRaw raw, BaseChatBean chatBean, int position);
}
