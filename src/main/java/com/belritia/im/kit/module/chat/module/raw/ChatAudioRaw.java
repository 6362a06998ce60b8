/*
 * Renders a voice-message row in the chat list, choosing the incoming (left) or outgoing (right)
 * layout from chatBean.isComing() and looking up views whose ids differ by side. The inherited
 * hooks inflate the layout, bind the name view and bubble, then bind the audio views, and
 * onDisplayChatView fills them from an AudioChatBean. On incoming rows a red dot marks audio not
 * yet downloaded. Tapping the bubble marks the bean downloaded, hides the dot and passes the tap
 * to the item click listener.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;

/**
 * 聊天之语音
 *
 */
public class ChatAudioRaw extends ChatRaw {
    
    /**
     * Set in onInitSelfView from the id for the side in use; null until then.
     */
    private ImageView audioImg;
    private TextView userNameTxt;
    /**
     * Looked up by one id for both sides; findViewById returns null when the inflated layout has
     * no such view, so each use checks for null.
     */
    private ImageView receiveAudioRedPointImg;
    private TextView audioLenTxt;
    
    public ChatAudioRaw(Context context, BaseChatBean chatInfo, int position, BaseAdapter adapter,
            ChatOptions options, ChatRawItemClickListener chatRawItemClickListener) {
        // The last argument is null, so this row has no file callback.
        super(context, chatInfo, position, adapter, options, chatRawItemClickListener, null);
    }
    
    @Override
    protected void onInflatView() {
        boolean isComing = chatBean.isComing();

        // Every later findViewById in this class assumes the layout picked here, so isComing must
        // give the same answer at inflation and at lookup.
        inflater.inflate(isComing ? R.layout.chatting_left_audio_raw : R.layout.chatting_right_audio_raw, this);
    }
    
    @Override
    protected void onInitLeftRightView() {
        super.onInitLeftRightView();
        boolean isComing = chatBean.isComing();
        // 对方用户
        if (isComing) {
            // Only incoming layouts are searched for a name view; on outgoing rows userNameTxt
            // stays null, and setPersonName touches it only when isComing is true.
            userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }
        
        // 设置绑定父布局号
        bubbleView = findViewById(isComing ? R.id.receiveAudioImgLinear : R.id.sendAudioImgLayout);
    }
    
    @Override
    protected void onInitSelfView() {

        boolean isComing = chatBean.isComing();
        
        audioImg = (ImageView) findViewById(isComing ? R.id.receiveAudioImg : R.id.sendAudioImg);
        
        audioLenTxt = (TextView) findViewById(isComing ? R.id.receiveAudioLength : R.id.sendAudioLength);
        
        sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
        
        receiveAudioRedPointImg = (ImageView) findViewById(R.id.receiveAudioRedPointImg);
    }
    
    /**
     * 设置聊天人昵称
     */
    private void setPersonName(BaseChatBean chatBean) {
        if (null != chatBean) {
            boolean isComing = chatBean.isComing();
            if (isComing) {
                // Names show only in group chats; in one-to-one chats GONE removes the view from
                // the layout.
                if (chatBean.isGroup()) {
                    userNameTxt.setVisibility(View.VISIBLE);
                    userNameTxt.setText(chatBean.getTargetName());
                } else {
                    userNameTxt.setVisibility(View.GONE);
                }
            }
            
        }
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        super.onDisplayChatView(chatBean, position);
        if (null != chatBean ) {
            // 为文本填充内容
            setPersonName(chatBean);
            if (chatBean instanceof AudioChatBean) {
                AudioChatBean entity = (AudioChatBean) chatBean;
                boolean isComing = entity.isComing();
                if (isComing) {
                    audioImg.setBackgroundResource(R.drawable.receive_audio_3);
                    
                    // The length gets a trailing double quote, e.g. a length of 7 shows as 7".
                    audioLenTxt.setText(entity.getAudioLenth() + "\"");
                    if (receiveAudioRedPointImg != null) {
                        if (entity.isDownLoaded()) {
                            // INVISIBLE keeps the dot's space, so the bubble does not shift when
                            // the dot toggles.
                            receiveAudioRedPointImg.setVisibility(View.INVISIBLE);
                        } else {
                            receiveAudioRedPointImg.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                     audioImg.setBackgroundResource(R.drawable.send_audio_3);
                    
                    audioLenTxt.setText(entity.getAudioLenth() + "\"");
                }
            }
        }
    }
    
    @Override
    protected View.OnClickListener getBubleViewOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((null != chatBean) && (chatBean instanceof AudioChatBean)) {
                    AudioChatBean audioChatBean = (AudioChatBean)chatBean;
                    //预处理操作>点击时标记为已下载并隐藏红点
                    audioChatBean.setDownLoaded(true);
                    boolean isComing = audioChatBean.isComing();
                    if (isComing && receiveAudioRedPointImg != null) {
                        receiveAudioRedPointImg.setVisibility(View.INVISIBLE);
                    }
                    
                    if (chatRawItemClickListener != null) {
                        // The listener gets the clicked view, this row, the bean and the row's
                        // position; without a listener the tap only updates the flag and the dot.
                        chatRawItemClickListener.onBubbleClick(v, ChatAudioRaw.this, chatBean, position);
                    }
                }
            }
        };
    }
    
    /**
     * Exposes the icon so outside code can change its drawable; returns null before onInitSelfView
     * has run.
     */
    public ImageView getAudioImg() {
        return audioImg;
    }
    
    public ImageView getReceiveAudioRedPointImg() {
        return receiveAudioRedPointImg;
    }
}
