/*
 * Chat-room variant of the input bar. It finds its views on construction, then on Initialize it
 * creates the text watcher, wires the emoji toggle to switch between keyboard and panel, and adds
 * a send-button handler.
 */
package com.belritia.im.kit.widget.chatinputview;

import android.content.Context;
import android.view.View;

import com.belritia.im.kit.R;
import com.belritia.im.kit.widget.chatinputview.interfaces.AddIconClickListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.chatinputview.support.InputWatcher;
import com.belritia.im.kit.widget.emojicon.EmojiconUtils;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;

/**
 *
 *  聊天室输入框
 */

public class ChatRoomInputView extends ChatInputViewParent {

    public ChatRoomInputView(Context CTX) {
        super(CTX);
        // Runs initView and initClickListener now, so the views exist before Initialize is called.
        init();
    }

    @Override
    public void Initialize(boolean isGroup, InputViewListener inputViewListener, String voicePath) {
        // The watcher must exist before super.Initialize registers it on the input field.
        inputWatcher = new InputWatcher(emojiconInput, isGroup, null);
        super.Initialize(isGroup, inputViewListener, voicePath);
        KPSwitchConflictUtil.doubleattach(panelLinear, null,
                emoticonTxt, emojiconView, emojiconInput, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Showing the panel takes focus from the input and shows the checked emoji icon;
                // returning to the keyboard restores focus and the normal icon.
                if (switchToPanel) {
                    emojiconInput.clearFocus();
                    emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_checked);
                } else {
                    emojiconInput.requestFocus();
                    emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
                }
            }
        }, addClickListener);
    }

    /**
     * Field initialization runs before the constructor body calls init(), so this listener is
     * ready when Initialize passes it on.
     */
    private AddIconClickListener addClickListener = new AddIconClickListener() {

        @Override
        public void addClick(int type) {
            hideEmojiconType = type;
        }
    };

    @Override
    protected void initClickListener() {
        super.initClickListener();
        sendWordsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard send action, a tap here clears the text but leaves the panel
                // and keyboard as they are.
                if (inputViewListener != null) {
                    String text = emojiconInput.getText().toString();
                    inputViewListener.onSendTextMsg(EmojiconUtils.filterEmoji(CTX, text));
                    emojiconInput.getEditableText().clear();
                }
            }
        });
    }

}
