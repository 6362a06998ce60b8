/*
 * Renders a file-transfer row and also acts as the ChatFileOperatingListener for that transfer, so
 * progress callbacks redraw the same row. onDisplayChatView binds a FileChatBean: incoming files
 * show their name, size and a downloaded or not-downloaded label. Outgoing files are checked on
 * disk and then start an upload, restore the last progress, or show the stored success or failure
 * result. onStart, onLoading, onSuccess and onFailure then switch between the progress bar with a
 * percentage and the final labels. The total and current fields keep the latest progress, so a row
 * redrawn while sending shows where the transfer stood.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.FileChatBean;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

/**
 * 聊天文件 <br>
 */
public class ChatFileRaw extends ChatRaw implements ChatFileOperatingListener {

    private static final String   SEND_FAILE_TXT   = "失败";                                              // 发送失败
    private static final String   SEND_SUCCESS_TXT = "已发送";                                            // 发送成功

    private ImageView             fileImage;       // 图标
    private TextView              fileLenTxt;      // 文件大小
    private TextView              fileNameTxt;     // 文件名
    private TextView              fileProgTxt;     // 文件进度[显示百分比]
    private LinearLayout          fileProgLinear;  // 文件进度线性布局[显示进度条]
    private ProgressBar           progressBar;     // 进度条
    private TextView              userNameTxt;     // 用户昵称

    /**
     * Starts at 1, not 0, so a progress read before any onLoading call gives 0 * 100 / 1 = 0%
     * instead of dividing by zero.
     */
    private long                  total = 1;         // 文件总大小
    /**
     * Bytes transferred so far, written by onLoading; 0 until the first callback.
     */
    private long                  current;        // 文件当前下载或上传位置

    public ChatFileRaw(Context context, BaseChatBean chatBean, int position, BaseAdapter adapter,
            ChatOptions options, ChatRawItemClickListener chatRawItemClickListener,
            ChatFileRawCallBack fileRawCallBack) {
        // The callback goes to the base class and is read back as fileRawCallBack to start an
        // upload in setSendFileText.
        super(context, chatBean, position, adapter, options, chatRawItemClickListener,
                fileRawCallBack);
    }

    @Override
    protected void onInflatView() {
        boolean isComing = chatBean.isComing();
        inflater.inflate(isComing ? R.layout.chatting_left_file_raw : R.layout.chatting_right_file_raw, this);
    }

    @Override
    protected void onInitLeftRightView() {
        super.onInitLeftRightView();
        boolean isComing = chatBean.isComing();
        // 对方用户
        if (isComing) {
            userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }

        // 设置绑定父布局号
        bubbleView = findViewById(isComing ? R.id.receiveFileLayout : R.id.sendFileLayout);
    }

    @Override
    protected void onInitSelfView() {
        boolean isComing = chatBean.isComing();
        fileImage = (ImageView) findViewById(isComing ? R.id.receiveFileImg : R.id.sendFileImg);
        fileNameTxt = (TextView) findViewById(isComing ? R.id.receiveFileName : R.id.sendFileName);
        fileLenTxt = (TextView) findViewById(isComing ? R.id.receiveFileSize : R.id.sendFileSize);
        fileProgTxt = (TextView) findViewById(isComing ? R.id.receiveFileText : R.id.sendFileText);
        fileProgLinear = (LinearLayout) findViewById(isComing ? R.id.receiveProgLayout : R.id.sendProgLayout);
        progressBar = (ProgressBar) findViewById(isComing ? R.id.receiveFileProgress : R.id.send_file_prog);
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        super.onDisplayChatView(chatBean, position);
        if (null != chatBean) {
            // 为文本填充内容
            setPersonName(chatBean);
            // The cast assumes every bean given to this row is a FileChatBean; any other type
            // throws ClassCastException here.
            FileChatBean fileBean = (FileChatBean) chatBean;
            boolean isComing = chatBean.isComing();
            if (isComing) {
                setReceiveFileText(fileBean);
            } else {
                setSendFileText(fileBean);
            }
        }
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

    /**
     * 设置文件内容 <br>
     * 1.文件内容为接收的文件：直接设置文件大小和文件名称显示
     * 
     * @param fileBean
     */
    private void setReceiveFileText(FileChatBean fileBean) {
        if (null != fileBean) {
            fileNameTxt.setText(fileBean.getFileName());
            fileLenTxt.setText(fileBean.getFileLength());

            // Only the downloaded flag decides the label; incoming rows show no percentage until
            // onStart runs.
            if (fileBean.isDownLoaded()) {
                fileProgTxt.setText("已下载");
            } else {
                fileProgTxt.setText("未下载");
            }

            fileImage.setBackgroundResource(R.drawable.chatting_file_icon);
        }
    }

    /**
     * 设置文件内容 <br>
     * 1.文件内容为发送的文件且读取到未发送的状态重新发送取上次进度状态
     * 
     * @param fileBean
     */
    private void setSendFileText(FileChatBean fileBean) {
        if (null != fileBean) {
            // 本地文件显示：显示文件大小和本地名称
            if (!StringUtils.isEmpty(fileBean.getFileAbsolutePath())) {

                File file = new File(fileBean.getFileAbsolutePath());
                if (file.exists()) {
                    // 获取文件名
                    fileNameTxt.setText(file.getName());
                    // The readed flag works as a one-shot upload request: it is cleared before
                    // onFileUpLoad is called, so redrawing the row later does not start a second
                    // upload.
                    if (fileBean.isReaded()) {
                        fileBean.setReaded(false);
                        if (null != fileRawCallBack) {
                            fileRawCallBack.onFileUpLoad(this, (FileChatBean) chatBean);
                        }
                    } else if (fileBean.isSending() || fileBean.isResending()) {
                        // 取上次进度状态
                        setLoadingDisplay(total, current);
                    } else {//本地数据库中
                        // Neither a pending upload nor a running one: the stored send status picks
                        // the final label, and any status other than success shows the failure
                        // text.
                        if(fileBean.getSendMessageStatus() == BaseChatBean.SEND_MESSAGE_SUCCESS){
                            onSendSuccessView(fileBean);
                        } else {
                            onSendFailView(fileBean);
                        }
                    }
                } else {
                    fileNameTxt.setText("文件不存在");
                    // Clearing the flag keeps a missing file's upload request from being acted on
                    // in a later redraw.
                    fileBean.setReaded(false);
                }

                fileImage.setBackgroundResource(R.drawable.chatting_file_icon);
            } else {
                fileBean.setReaded(false);
                fileImage.setBackgroundResource(R.drawable.chatting_file_icon);
                // With no path the not-found text goes into the size view, while a missing file at
                // a given path puts it in the name view.
                fileLenTxt.setText("文件不存在");
            }

        }
    }

    @Override
    public void onStart() {
        FileChatBean fileChatBean = (FileChatBean) chatBean;
        // 显示进度控件
        fileProgLinear.setVisibility(View.VISIBLE);
        // Only the percentage text is reset to 0%; the progress bar keeps its last value until
        // onLoading updates it.
        setStartDisplay(fileChatBean);
    }

    private void setStartDisplay(FileChatBean fileChatBean) {
        // 开始文件上传或下载时显示为文件大小和0%
        fileLenTxt.setText(fileChatBean.getFileLength());
        fileProgTxt.setText("0%");
    }
    
    /**
     * 发送中时记录并显示进度，已发送成功则显示成功状态
     */
    private void setLoadingDisplay(long total, long current) {
        // Only a bean still sending or resending takes progress; updates for any other bean are
        // dropped. If the status already reads success, the success view is shown instead of a
        // percentage.
        if (chatBean.isSending() || chatBean.isResending()) {
            // Writes the cache here too, so a call from a rebind and a call from onLoading leave
            // the same stored values.
            this.total = total;
            this.current = current;
            if(chatBean.getSendMessageStatus() != BaseChatBean.SEND_MESSAGE_SUCCESS){
                int progress = getProgressValue(current, total);
                onLoadingView(progress, current);
            }else{
                onSuccess();
            }
        }
    }

    @Override
    public void onLoading(long total, long current) {
        this.total = total;
        this.current = current;
        setLoadingDisplay(total, current);
    }

    @Override
    public void onSuccess() {
        FileChatBean fileChatBean = (FileChatBean) chatBean;
        // Direction picks the view: outgoing rows get the sent label with the bean's name and
        // size, incoming rows get the downloaded label.
        if (!fileChatBean.isComing()) {
            onSendSuccessView(fileChatBean);
        } else {

            onDownLoadSuccessView(fileChatBean);
        }
    }

    @Override
    public void onFailure(String error) {
        FileChatBean fileChatBean = (FileChatBean) chatBean;
        if (!fileChatBean.isComing()) {
            onSendFailView(fileChatBean);
            // Only uploads show a toast; a failed download just hides the progress row and keeps
            // the earlier texts.
            ToastUtils.showShort(context,"上传失败");
        } else {
            onDownLoadFailView(fileChatBean);
        }
    }

    /**
     * 显示上传或下载进度
     * 
     * @param progress [进度 -1~100]
     * @param current [大小]
     */
    private void onLoadingView(int progress, long current) {

        // An earlier success or failure view may have hidden the row, so it is made visible again
        // before updating.
        if (fileProgLinear.getVisibility() != View.VISIBLE) {

            fileProgLinear.setVisibility(View.VISIBLE);

        }

        progressBar.setProgress(progress);

        // During a transfer the size view shows bytes done, not the file size; the success and
        // failure views put the file size back.
        fileLenTxt.setText(StringUtils.getFormatSize(current));

        // E.g. progress 25 shows 25%; a negative value from getProgressValue is shown as it is,
        // e.g. -1%.
        fileProgTxt.setText(progress + "%");

    }

    /**
     * 上传成功后的显示
     * 
     * @param fileChatBean
     */
    private void onSendSuccessView(FileChatBean fileChatBean) {
        // 影藏进度条
        fileProgLinear.setVisibility(View.GONE);

        fileNameTxt.setText(fileChatBean.getFileName());
        
        // 显示文件大小
        fileLenTxt.setText(fileChatBean.getFileLength());

        fileProgTxt.setText(SEND_SUCCESS_TXT);
    }

    /**
     * 上传失败后的显示
     * 
     * @param fileChatBean
     */
    private void onSendFailView(FileChatBean fileChatBean) {
        // 影藏进度条
        fileProgLinear.setVisibility(View.GONE);
        
        fileNameTxt.setText(fileChatBean.getFileName());
        
        // 显示文件大小
        fileLenTxt.setText(fileChatBean.getFileLength());

        fileProgTxt.setText(SEND_FAILE_TXT);
    }

    /**
     * 下载成功后的显示
     * 
     * @param fileChatBean
     */
    private void onDownLoadSuccessView(FileChatBean fileChatBean) {
        // 影藏进度条
        fileProgLinear.setVisibility(View.GONE);

        // 显示文件大小
        fileLenTxt.setText(fileChatBean.getFileLength());

        fileProgTxt.setText("已下载");
    }

    /**
     * 下载失败后的显示
     * 
     * @param fileChatBean
     */
    private void onDownLoadFailView(FileChatBean fileChatBean) {
        // 影藏进度条
        fileProgLinear.setVisibility(View.GONE);
    }

    /**
     * Maps bytes to a percentage with integer division: current 512 of total 2048 gives 25, and
     * 3000 of 2048 gives 146, which is capped at 100. A total of zero or below is returned
     * unchanged, so 0 gives 0 and -1 gives -1, matching the -1~100 range noted on onLoadingView.
     */
    private int getProgressValue(long current, long total) {

        int progress = -1;

        if (total <= 0) {

            progress = (int) total;

        } else if ((int) (current * 100L / total) < 100) {

            progress = (int) (current * 100L / total);

        } else {

            progress = 100;

        }

        return progress;
    }

}
