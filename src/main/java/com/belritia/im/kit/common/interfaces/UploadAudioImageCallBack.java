/*
 * Handles the HTTP result of uploading a chat audio or image file and writes the outcome back into
 * the chat message it belongs to. That message is the shared baseChatBean, given in a constructor
 * or by setBaseChatBean before the upload finishes. On success the JSON reply is parsed for the
 * server message id and file URL, the stored record is updated, the compressed image copy is
 * deleted, and the handler runs its send or resend task. On failure the sending flags are cleared,
 * the stored record is pointed at the local image path, and the handler refreshes its data.
 */
package com.belritia.im.kit.common.interfaces;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.UpLoadFileCallBackBean;
import com.belritia.im.kit.module.chat.module.handler.ChatMessageHandler;
import com.belritia.im.kit.utils.FileUtils;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;

public class UploadAudioImageCallBack extends ArrowHttpProcessListener<String>{

	/**
	 * Message being uploaded; when it is null, both callbacks skip every message and record
	 * update.
	 */
	private BaseChatBean baseChatBean;
	private ChatMessageHandler handler;
	private Context context;
	/**
	 * Optional listener that receives 1 on success and 0 on failure, before any other work is
	 * done.
	 */
	private SendImageCallBack sendImageCallBack;
	
	public void setSendImageCallBack(SendImageCallBack sendImageCallBack) {
		this.sendImageCallBack = sendImageCallBack;
	}

	public UploadAudioImageCallBack(BaseChatBean baseChatBean,ChatMessageHandler handler) {
		this.baseChatBean = baseChatBean;
		this.handler = handler;
	}
	
	public UploadAudioImageCallBack(ChatMessageHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Only this constructor sets context; the other two leave it null, and that null is then
	 * passed to the database lookup and the record update.
	 */
	public UploadAudioImageCallBack(ChatMessageHandler handler,Context context) {
		this.handler = handler;
		this.context = context;
	}
	
	public void setBaseChatBean(BaseChatBean baseChatBean) {
		this.baseChatBean = baseChatBean;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		if(sendImageCallBack != null){
			sendImageCallBack.onImageSendListener(0);
		}
		
		if(baseChatBean != null){
			baseChatBean.setSending(false);
			if(baseChatBean.isResending()){
				baseChatBean.setResending(false);
			}
		}
		
		//把聊天记录里的图片内容改为本地图片路径
		if(baseChatBean instanceof ImageChatBean){
			ImageChatBean imageChatBean = (ImageChatBean)baseChatBean;
			
			// The stored record is looked up first in the memory cache and then in the database;
			// its content is set to the local image path.
			ChatInfo chatInfo = InfoMemoryManager.instance().queryMessage(imageChatBean.getChatMessageId());
			if(chatInfo == null){
				chatInfo = MessageDBManager.instance().queryMessage(context, imageChatBean.getChatMessageId());
			}
			if(chatInfo != null){
				chatInfo.setContent(imageChatBean.getImageAbsolutePath());
				try {
					MessageManager.instance().updateChatInfo(context,chatInfo);
				} catch (ServiceNotBindException e) {
					e.printStackTrace();
				}
			}
			//删除本地保存的聊天图片压缩
			FileUtils.deleteFile(imageChatBean.getIamgeCompressPath());
		}
		// The handler refreshes its data even when no message was set.
		if (handler != null) {
			handler.notifyData();
		}
	}

	@Override
	public void onSuccess(String t) {
		if(sendImageCallBack != null){
			sendImageCallBack.onImageSendListener(1);
		}
		
		Gson gson = new Gson();
		// The response body is parsed as JSON to get the server message id and the uploaded file
		// URL.
		UpLoadFileCallBackBean upLoadFileCallBackBean = gson.fromJson(t, UpLoadFileCallBackBean.class);
		
		if (baseChatBean != null) {
			// The resend flag is read before it is cleared, because the choice of handler task at
			// the end depends on it.
			boolean isResending = baseChatBean.isResending();
			if(isResending){
				baseChatBean.setResending(false);
			}
			// The id stays 0 if reading it throws.
			long chatMessageId = 0;
			try {
				chatMessageId = upLoadFileCallBackBean.getMessageId();
			} catch (Exception e) {
			}
			if(baseChatBean instanceof AudioChatBean){//处理音频
				AudioChatBean audioChatBean = (AudioChatBean)baseChatBean;
				audioChatBean.setAudioUrlContent(upLoadFileCallBackBean.getUrl());
				
			}else if(baseChatBean instanceof ImageChatBean){//处理上传成功 文件成功
				ImageChatBean imageChatBean = (ImageChatBean)baseChatBean;
				
				ChatInfo chatInfo = InfoMemoryManager.instance().queryMessage(imageChatBean.getChatMessageId());
				if(chatInfo == null){
					chatInfo = MessageDBManager.instance().queryMessage(context, imageChatBean.getChatMessageId());
				}
				if(chatInfo != null){
					chatInfo.setContent(imageChatBean.getImageAbsolutePath());
					try {
						MessageManager.instance().updateChatInfo(context,chatInfo);
					} catch (ServiceNotBindException e) {
						e.printStackTrace();
					}
				}
				//删除本地保存的聊天图片压缩
				FileUtils.deleteFile(imageChatBean.getIamgeCompressPath());
				imageChatBean.setImageUrlContent(upLoadFileCallBackBean.getUrl());
			}
			// For both audio and image messages, the local message id is replaced with the id from
			// the server reply.
			baseChatBean.setChatMessageId(chatMessageId);
			
			// Unlike onFailure, the handler is called here only when a message is set.
			if (handler != null) {
				if(isResending){
					handler.executResendFileTimerTask(baseChatBean);
				}else{
					handler.executSendFileTimerTask(baseChatBean);
				}
			}
		}
	}

	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		super.onLoading(count, current, isUploading);
	}
}
