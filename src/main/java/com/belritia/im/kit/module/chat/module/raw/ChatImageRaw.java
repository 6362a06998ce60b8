/*
 * Renders an image-message row, choosing the left or right layout by direction, and loads the
 * picture into a rounded view. The source is the local file when one exists; otherwise it is the
 * bean's remote URL, and a URL carrying the "@0@100" marker is rewritten first. Sources starting
 * with http go through the high-definition loader. Other paths go through the reduced-size loader,
 * using dimensions read from the file.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.roundimageview.RoundedImageView;
import com.google.gson.Gson;

public class ChatImageRaw extends ChatRaw {

    private TextView userNameTxt;
    private RoundedImageView contentImageView;
    
    public ChatImageRaw(Context context, BaseChatBean chatInfo, int position, BaseAdapter adapter,
            ChatRawItemClickListener chatRawItemClickListener) {
        // Options and the file callback are passed as null.
        super(context, chatInfo, position, adapter, null, chatRawItemClickListener, null);
    }

    @Override
    protected void onInflatView() {
        boolean isComing = chatBean.isComing();
        inflater.inflate(isComing ? R.layout.chatting_left_image_raw : R.layout.chatting_right_image_raw, this);
    }
    
    @Override
    protected void onInitLeftRightView() {
        super.onInitLeftRightView();
        boolean isComing = chatBean.isComing();
        // 对方用户
        if (isComing) {
            // Only incoming rows have a name view; setPersonName reads it only when isComing, so
            // outgoing rows never touch the null field.
            userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }
        
        // 设置绑定父布局号
        bubbleView = findViewById(isComing ? R.id.receiveImgLinear : R.id.sendImageLayout);
    }
    
    /**
     * 设置聊天人昵称
     */
    private void setPersonName(BaseChatBean chatBean) {
        if (null != chatBean) {
            boolean isComing = chatBean.isComing();
            if (isComing) {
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
        if (null != chatBean) {
            // 为图片填充内容
            setPersonName(chatBean);
            if(chatBean instanceof ImageChatBean){
                ImageChatBean imageChatBean = (ImageChatBean)chatBean;
                // Stays null when neither source gives a path or the lookup throws, which sends
                // control to the last else branch below.
                String trueurl = null;
                try {
                    String url = imageChatBean.getImageAbsolutePath();
                    // The remote URL is read only when no file exists at the local path.
                    if(!FileUtils.fileIsExists(url)){
                        url  = imageChatBean.getImageUrlContent();
                        if(!StringUtils.isEmpty(url)) {
                            if (url.contains("@0@100")) {
                                 trueurl = url.substring(0,url.indexOf("@"))+url.substring(url.lastIndexOf("."),url.length());
                            }else{
                                trueurl = url;
                            }
                        }
                    }else{
                        // 本地路径
                        trueurl = url;
                    }
                }catch(Exception e){
                    // Any exception is printed and leaves trueurl with whatever value it had.
                    e.printStackTrace();
                }
                if(!StringUtils.isEmpty(trueurl)){
                    // Strings starting with http are loaded as remote; anything else is treated as
                    // a local path.
                    if (StringUtils.isStartWithHttp(trueurl)) {
                        ImageLoaderUtils.setHDImage(context, contentImageView, trueurl, R.drawable.pictures_no, R.drawable.pictures_no);
                    }else{
                        int[] size = ImageLoaderUtils.getImageInt(trueurl);
                        // When the dimensions cannot be read the result is null and no image is
                        // loaded.
                        if(size != null){
                            ImageLoaderUtils.setReduceBigImg(context,contentImageView,trueurl, size[0], size[1], R.drawable.pictures_no, R.drawable.pictures_no);
                        }
                    }
                }else{
                    // Reached with a null or empty source; the same two drawables are passed as
                    // for a remote load.
                    ImageLoaderUtils.setHDImage(context, contentImageView, trueurl, R.drawable.pictures_no, R.drawable.pictures_no);
                }
            }else if(chatBean instanceof LocationChatBean){
                LocationChatBean locationChatBean =(LocationChatBean)chatBean;
                LocationBean bean = new Gson().fromJson(locationChatBean.getContent(), LocationBean.class);
            }
            
        }
    }

    @Override
    protected void onInitSelfView() {
        boolean isComing = chatBean.isComing();
        contentImageView = (RoundedImageView) findViewById(isComing ? R.id.receiveImage : R.id.sendImage);
        // sendProgressRela is the inherited progress container, looked up by one id for both
        // sides.
        sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
    }

}
