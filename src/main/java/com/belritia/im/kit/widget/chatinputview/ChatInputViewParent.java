/*
 * Drives a chat input bar in an Activity's layout. It finds the input field, emoji panel, send
 * button and emoji toggle by id, sends typed text on the keyboard's send action, appends
 * @-mentions, and resizes the panel when the emoji view shows. Subclasses must call init() in
 * their constructor before Initialize, which uses those views, and must set inputWatcher before
 * calling super.Initialize. hideEmojiconType is shared state written by the emoji view callback
 * and by subclasses.
 */
package com.belritia.im.kit.widget.chatinputview;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.AtMessageListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.EmojiconClickedListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.chatinputview.support.InputWatcher;
import com.belritia.im.kit.widget.emojicon.EmojiconUtils;
import com.belritia.im.kit.widget.emojicon.view.EmojiconView;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;
import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;

public class ChatInputViewParent implements KeyboardUtil.OnKeyboardShowingListener,
        AtMessageListener {

    /**
     * Cast to Activity in initView and Initialize, so it must be the Activity whose content holds
     * the ids looked up below.
     */
    protected Context CTX;
    protected InputWatcher inputWatcher;

    protected InputViewListener inputViewListener;

    protected KPSwitchPanelLinearLayout panelLinear;

    public EditText emojiconInput;

    protected RelativeLayout emoticonInputLinear;

    protected TextView sendWordsTxt;

    public EmojiconView emojiconView;

    // 选择什么
    public int hideEmojiconType = 0;


    public ImageView emoticonTxt;

    public ImageView getEmoticonTxt() {
        return emoticonTxt;
    }

    public KPSwitchPanelLinearLayout getPanelLinear() {
        return panelLinear;
    }

    public ChatInputViewParent(Context CTX) {
        super();
        this.CTX = CTX;

    }

    /**
     * Attaches keyboard tracking to panelLinear and registers inputWatcher on the input field;
     * both are null unless init() has run and a subclass has set inputWatcher first.
     */
    public void Initialize(boolean isGroup, InputViewListener inputViewListener, String voicePath) {
        this.inputViewListener = inputViewListener;
        KeyboardUtil.attach((Activity) CTX, panelLinear, null);
        emojiconInput.addTextChangedListener(inputWatcher);
        emoticonTxt
                .setImageResource(R.drawable.chat_emoji_icon_normal);
    }

    protected void init() {
        initView();
        initClickListener();
    }

    protected void initView() {
        panelLinear = (KPSwitchPanelLinearLayout) ((Activity) CTX).findViewById(R.id.panelLinear);
        emojiconInput = (EditText) ((Activity) CTX)
                .findViewById(R.id.emojiconInput);
        emoticonInputLinear = (RelativeLayout) ((Activity) CTX)
                .findViewById(R.id.emoticonInputLinear);
        sendWordsTxt = (TextView) ((Activity) CTX).findViewById(R.id.sendWordsTxt);
        emojiconView = (EmojiconView) ((Activity) CTX)
                .findViewById(R.id.emoticonView);
        emoticonTxt = (ImageView) ((Activity) CTX).findViewById(R.id.emoticonTxt);
        // Focus is given to the container rather than to the EditText, so the input field does not
        // start focused.
        emoticonInputLinear.setFocusable(true);
        emoticonInputLinear.setFocusableInTouchMode(true);
        emoticonInputLinear.requestFocus();
        emoticonInputLinear.findFocus();
    }

    protected void initClickListener() {
        emojiconView
                .setOnEmojiconBackspaceClickedListener(new EmojiconClickedListener(
                        emojiconInput));
        // viewVisibleListener is a field initializer, so it is already set when the subclass
        // constructor calls init().
        emojiconView.setViewVisibleChangeListener(viewVisibleListener);
        emojiconInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // On the keyboard's send action the text is emoji-filtered, handed to the
                        // listener and cleared, and the panel and keyboard are hidden; nothing
                        // happens when no listener is set.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (inputViewListener != null) {
                                String text = emojiconInput.getText().toString();
                                inputViewListener.onSendTextMsg(EmojiconUtils.filterEmoji(CTX, text));
                                emojiconInput.getEditableText().clear();
                                KPSwitchConflictUtil.hidePanelAndKeyboard(panelLinear);
                            }
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // handling still runs.
                        return false;
                    }
                });
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {

    }

    @Override
    public void setAt(String text) {
        // The current text is trimmed before the new mention is appended, so leading and trailing
        // spaces in the field are lost.
        String temp = emojiconInput.getText().toString().trim();
        // A mention already present anywhere in the text is not added twice.
        if (temp.contains(text)) {
            return;
        }
        temp = temp + text;
        emojiconInput.setText(temp);
        emoticonTxt
                .setImageResource(R.drawable.chat_emoji_icon_normal);
        emoticonInputLinear.setVisibility(View.VISIBLE);
        // INVISIBLE hides the emoji panel but keeps its layout space before the keyboard is
        // raised.
        panelLinear.setVisibility(View.INVISIBLE);
        // /////////////////////弹出键盘
        KeyboardUtil.showKeyboard(emojiconInput);
    }

    // -----------------------------------------改变大小--------------------------------------------------------------------
    /***
     * panelLinear 用来改变大小
     */

    private int validPanelHeight = 0;// 表情和虚拟键盘

    /**
     * When the emoji view shows, the panel is set to validPanelHeight, with new full-width layout
     * params if none exist; the height stays 0 until setValidPanelHeight is called.
     */
    protected EmojiconView.OnViewVisibleChangeListener viewVisibleListener = new EmojiconView.OnViewVisibleChangeListener() {

        @Override
        public void onViewVisible() {
            ViewGroup.LayoutParams params = panelLinear.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, validPanelHeight);
                panelLinear.setLayoutParams(params);
            } else {
                params.height = validPanelHeight;
                panelLinear
                        .requestLayout();
            }
        }

        @Override
        public void onViewDisVisible() {
            // Records that the emoji view was hidden; ChatRoomInputView also writes this field
            // from its add-icon callback.
            hideEmojiconType = 1;
        }
    };

    public void setValidPanelHeight(int validPanelHeight) {
        this.validPanelHeight = validPanelHeight;
    }

}
