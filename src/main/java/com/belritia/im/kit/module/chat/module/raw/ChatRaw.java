/*
 * Gives every chat row the same build order and click wiring: the constructor stores its
 * arguments, runs the inflate and view-finding hooks, attaches the bubble listener and then makes
 * the first display pass. onDisplayChatView replaces chatBean and position, which the bubble
 * listener reads only when clicked, so a reused row reports the bean it shows now. setBaseDisplay
 * is the part of every display pass shared by all rows.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;

/**
 * One row of a chat list. A subclass inflates its layout for the bean's direction, finds its views
 * (bubbleView is the clickable bubble) and fills them in onDisplayChatView; the chat adapter calls
 * onDisplayChatView again when it reuses the row for another bean of the same kind.
 */
public abstract class ChatRaw extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected BaseChatBean chatBean;
    protected int position;
    protected ChatRawItemClickListener chatRawItemClickListener;
    protected ChatFileRawCallBack fileRawCallBack;
    protected View bubbleView;
    /** Shown while an own message is on its way; null where the layout has none. */
    protected RelativeLayout sendProgressRela;

    public ChatRaw(Context context, BaseChatBean chatBean, int position, BaseAdapter adapter, ChatOptions options,
                   ChatRawItemClickListener chatRawItemClickListener, ChatFileRawCallBack fileRawCallBack) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chatBean = chatBean;
        this.position = position;
        this.chatRawItemClickListener = chatRawItemClickListener;
        this.fileRawCallBack = fileRawCallBack;
        // These hooks run inside the ChatRaw constructor, before any subclass field initializers,
        // so a subclass must not rely on its own initialized fields in them or in the first
        // onDisplayChatView call.
        onInflatView();
        onInitLeftRightView();
        onInitSelfView();
        // bubbleView is only known once onInitSelfView has run; a row that leaves it null gets no
        // bubble clicks.
        if (bubbleView != null) {
            bubbleView.setOnClickListener(getBubleViewOnClickListener());
        }
        onDisplayChatView(chatBean, position);
    }

    protected abstract void onInflatView();

    protected void onInitLeftRightView() {
    }

    protected abstract void onInitSelfView();

    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        // Overwriting both fields keeps the single click listener pointing at the current bean; an
        // override must call super for that and for the progress view.
        this.chatBean = chatBean;
        this.position = position;
        setBaseDisplay();
    }

    protected void setBaseDisplay() {
        if (sendProgressRela != null) {
            // The progress view shows while the bean is sending or resending; every other state
            // hides it.
            boolean onItsWay = chatBean.isSending() || chatBean.isResending();
            sendProgressRela.setVisibility(onItsWay ? View.VISIBLE : View.GONE);
        }
    }

    protected View.OnClickListener getBubleViewOnClickListener() {
        // Created once per row; it reads chatBean and position at click time instead of capturing
        // them.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, bubble clicks are ignored.
                if (chatRawItemClickListener != null) {
                    chatRawItemClickListener.onBubbleClick(v, ChatRaw.this, chatBean, position);
                }
            }
        };
    }
}
