/*
 * Tracks outgoing chat messages from the moment they are sent until the server answers or a
 * timeout fires. A sent message is added to the shared display list and to the pending queue, and
 * a per-message timer task is scheduled. Server receipts go through processMessageResponse, which
 * updates the bean and posts MESSAGE_SUCCESS or MESSAGE_FAILE to this Handler. The timer posts
 * MESSAGE_FAILE when no receipt arrives. handleMessage then runs on the handler's looper: it drops
 * the bean from the queue, cancels its timer, re-sorts the list by millis and notifies the
 * callback. onDestroy must be called last, because it ends the shared timer thread.
 */
package com.belritia.im.kit.module.chat.module.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息处理
 */
public class ChatMessageHandler extends Handler {

	/**
	 * handleMessage acts on only these two what codes and returns early on any other code.
	 */
	private static final int MESSAGE_SUCCESS = 0;

	private static final int MESSAGE_FAILE = 1;

	/**
	 * The interval in milliseconds between MessageTask runs. Combined with the task's two-step
	 * toggle, a failure is posted about 10 s after scheduling.
	 */
	private static final long period_time = 10000;

	private Context CTX;

	private MessageHandlerCallBack messageHandlerCallBack;

	/**
	 * The caller's own list, held by reference rather than copied, so the appends and in-place
	 * sorts here show up directly in the caller's data.
	 */
	private List<BaseChatBean> list;

	/** 发送失败轮询定时任务 */
	private LongSparseArray<MessageTask> messageTimerArray;

	/** 正在发送的消息队列。消息队列，完成后会自动删除。 **/
	private List<BaseChatBean> sendMessageQueue;

	/**
	 * Formats sent through the file path. A message whose format is in neither list is never
	 * scheduled.
	 */
	private List<MessageFormat> fileFormatList;

	private List<MessageFormat> textFormatList;

	/** One timer thread runs every message's poll task; onDestroy ends it. */
	private final Timer timer = new Timer();

	public ChatMessageHandler(Context CTX, List<BaseChatBean> list, MessageHandlerCallBack messageHandlerCallBack) {
		super();
		this.CTX = CTX;
		this.list = list;
		this.messageHandlerCallBack = messageHandlerCallBack;
		init();
	}

	private void init() {
		messageTimerArray = new LongSparseArray<MessageTask>();
		sendMessageQueue = new ArrayList<BaseChatBean>();

		fileFormatList = new ArrayList<MessageFormat>();
		fileFormatList.add(MessageFormat.IMAGE);
		fileFormatList.add(MessageFormat.VEDIO);
		fileFormatList.add(MessageFormat.FILE);
		fileFormatList.add(MessageFormat.AUDIO);

		textFormatList = new ArrayList<MessageFormat>();
		textFormatList.add(MessageFormat.TEXT);
		textFormatList.add(MessageFormat.LOCATION);
		textFormatList.add(MessageFormat.AT);
		textFormatList.add(MessageFormat.CUSTOM_JSON);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.obj instanceof BaseChatBean) {
			BaseChatBean message = (BaseChatBean) msg.obj;
			long chatMessageId = message.getChatMessageId();

			String logs = "";
			if (msg.what == MESSAGE_SUCCESS) {
				logs = "发送成功  chatMessageId " + chatMessageId;
			} else if (msg.what == MESSAGE_FAILE) {
				logs = "发送失败  chatMessageId " + chatMessageId;
			} else {
				return;
			}
			// Only beans still in the queue are handled. A second signal for the same bean, such
			// as a late receipt after a timeout failure, finds it gone and is dropped.
			if (sendMessageQueue.size() > 0 && sendMessageQueue.contains(message)) {
				// On success, asignMessage has already cleared both flags, so only failure needs
				// to clear them here.
				if (msg.what == MESSAGE_FAILE) {
					message.setSending(false);
					message.setResending(false);
				}
				removeSendMessageList(message);
				removeTimerArrayAndCancel(chatMessageId);
				// Re-sorting is needed because a receipt replaces millis with the server time,
				// which can move the message in the list.
				sortAdapterList();
				notifyData();
			}
		}
	}

	/**
	 * 通知数据更新
	 */
	public void notifyData() {
		if (messageHandlerCallBack != null) {
			messageHandlerCallBack.notifyData();
		}
	}

	private synchronized void removeSendMessageList(BaseChatBean message) {
		if (message != null && sendMessageQueue != null && sendMessageQueue.size() != 0) {
			if (sendMessageQueue.contains(message)) {
				sendMessageQueue.remove(message);
			}
		}
	}

	/**
	 * Cancelling stops further runs of the task; removing the entry keeps the array from holding
	 * dead tasks.
	 */
	private synchronized void removeTimerArrayAndCancel(long messageId) {
		if (messageTimerArray.indexOfKey(messageId) >= 0) {
			messageTimerArray.get(messageId).cancel();
			messageTimerArray.remove(messageId);
		}
	}

	/**
	 * Cancels every task but leaves the entries in the array; onDestroy then stops the timer
	 * thread itself.
	 */
	private synchronized void cancelAllTimer() {
		int size = messageTimerArray.size();
		for (int i = 0; i < size; i++) {
			long key = messageTimerArray.keyAt(i);
			messageTimerArray.get(key).cancel();
		}
	}

	/**
	 * 消息排序
	 */
	private synchronized void sortAdapterList() {
		// Sorts ascending by millis. Collections.sort is stable, so messages with equal millis
		// keep their current order.
		ComparatorChatInfo comparator = new ComparatorChatInfo();
		Collections.sort(list, comparator);
	}

	/**
	 * 消息回执
	 * 
	 * @param arrowResponse
	 */
	public synchronized void processMessageResponse(ArrowResponse arrowResponse, boolean isGroup) {
		if (arrowResponse != null) {
			long messageId = 0;
			long millis = -1;
			int result = -1;
			long chatMessageRequestId = 0;
			boolean isGroupMsg = false;
			// A non-group response is cast without a check. A group response that is not a
			// SendGroupMessageResponse keeps the defaults (request id 0, result -1), so it only
			// matches a bean whose id is 0.
			if (!isGroup) {
				SendMessageResponse sendMessageResponse = (SendMessageResponse) arrowResponse;

				chatMessageRequestId = sendMessageResponse.getSendMessageRequestId();
				messageId = sendMessageResponse.getMessageId();
				result = sendMessageResponse.getResult();
				millis = sendMessageResponse.getDateTime();
			} else {
				if (arrowResponse instanceof SendGroupMessageResponse) {
					SendGroupMessageResponse sendGroupMessageResponse = (SendGroupMessageResponse) arrowResponse;
					chatMessageRequestId = sendGroupMessageResponse.getSendMessageRequestId();
					messageId = sendGroupMessageResponse.getMessageId();
					result = sendGroupMessageResponse.getResult();
					millis = sendGroupMessageResponse.getDateTime();
					isGroupMsg = true;
				}
			}

			if (!CollectionUtils.isEmpty(sendMessageQueue)) {
				for (BaseChatBean baseChatBean : sendMessageQueue) {
					// The response echoes the local chatMessageId as its request id, and that is
					// how the queued bean is found.
					if (baseChatBean.getChatMessageId() == chatMessageRequestId) {
						Message handlerMsg = obtainMessage();
						// result 0 means success. result 1 shows a toast and stores status 0. Any
						// other result posts a failure without updating the bean.
						if (result == 0) {
							asignMessage(baseChatBean, millis, messageId, BaseChatBean.SEND_MESSAGE_SUCCESS);

							handlerMsg.what = MESSAGE_SUCCESS;
						} else if (result == 1) {
							if (isGroupMsg) {
								ToastUtils.showShort(CTX, "发送群消息失败!");
							} else {
								ToastUtils.showShort(CTX, "发送消息失败!");
							}
							asignMessage(baseChatBean, millis, messageId, 0);
							handlerMsg.what = MESSAGE_FAILE;
						} else {
							handlerMsg.what = MESSAGE_FAILE;
						}
						handlerMsg.obj = baseChatBean;
						// The handler is posted to instead of updating the queue here, so removal,
						// sorting and the notify all happen on the handler's thread.
						sendMessage(handlerMsg);

						return;
					}
				}
			} else {
				// With nothing queued (a receipt after the timeout), a matching bean in list gets
				// the receipt's outcome and the list is re-sorted and refreshed here.
				for (BaseChatBean message : list) {
					if (message.getChatMessageId() == chatMessageRequestId) {
						// Any result other than 0, including -1, stores status 0.
						asignMessage(message, millis, messageId, result == 0 ? BaseChatBean.SEND_MESSAGE_SUCCESS : 0);

						sortAdapterList();
						notifyData();
						return;
					}
				}
			}

		}
	}

	/**
	 * Writes the server's time, status and server id into the bean and clears its sending and
	 * resending flags.
	 */
	private void asignMessage(BaseChatBean baseChatBean, long millis, long messageId, int sendMessageStatus) {
		if (baseChatBean != null) {
			baseChatBean.setMillis(millis);
			baseChatBean.setSendTime(new Date(millis));
			baseChatBean.setSendMessageStatus(sendMessageStatus);
			baseChatBean.setChatServerMessageId(messageId);

			boolean isResending = baseChatBean.isResending();

			baseChatBean.setSending(false);

			if (isResending) {
				baseChatBean.setResending(false);
			}
		}
	}

	/**
	 * Called from the timer thread; posting the message hands the failure over to handleMessage on
	 * the handler's thread.
	 */
	private void sendFailMessage(BaseChatBean baseChatBean) {
		Message message = obtainMessage();
		message.what = MESSAGE_FAILE;
		message.obj = baseChatBean;
		sendMessage(message);
	}

	/**
	 * 执行文件类型的重发任务
	 */
	public void executResendFileTimerTask(BaseChatBean bean) {
		executSendFileTimerTask(bean);
	}

	/**
	 * 执行文件消息发送(图片/语音/视频/文件)的定时轮询任务
	 */
	public void executSendFileTimerTask(List<BaseChatBean> messages) {
		// Stops at the first resending or non-file message, so the messages after it are not
		// scheduled; for example, [IMAGE, TEXT, AUDIO] schedules only IMAGE. These beans are not
		// added to the list or the queue here, and notifyData runs once even if nothing was
		// scheduled.
		if (messages != null) {
			for (BaseChatBean message : messages) {
				if (message.isResending()) {
					break;
				}

				if (fileFormatList.contains(message.getMessageFormat())) {
					if (!message.isSending()) {
						message.setSending(true);
					}

					executeTask(message);
				} else {
					break;
				}
			}

			notifyData();
		}
	}

	/**
	 * A bean already marked resending returns at once; the bean goes to the callback's data
	 * source, not to sendMessageQueue.
	 */
	public void executSendFileTimerTask(BaseChatBean message) {
		if (message != null) {
			if (message.isResending()) {
				return;
			}

			if (fileFormatList.contains(message.getMessageFormat())) {
				if (!message.isSending()) {
					message.setSending(true);
				}

				if (messageHandlerCallBack != null) {
					messageHandlerCallBack.addSendMessageToDataSource(message);
				}

				executeTask(message);
			}
		}
	}

	/**
	 * 执行文本类型的重发任务
	 */
	public void executResendTxtTimerTask(BaseChatBean bean) {
		executSendTxtTimerTask(bean);
	}

	/**
	 * 执行文本消息发送(普通文本/Json自定义文本/位置/@)的定时轮询任务
	 */
	public void executSendTxtTimerTask(BaseChatBean message) {
		// A new text message is shown at once. A resend skips the list add because the message is
		// already there, but it is still queued and scheduled either way.
		if (message != null) {
			if (textFormatList.contains(message.getMessageFormat())) {
				if (!message.isResending()) {
					if (!message.isSending()) {
						message.setSending(true);
					}

					list.add(message);

					notifyData();
				}

				sendMessageQueue.add(message);
				executeTask(message);
			}
		}
	}

	/**
	 * A chatMessageId of 0 or less is neither tracked nor scheduled. The first run happens at
	 * once, then one every period_time. After onDestroy, Timer.schedule throws
	 * IllegalStateException.
	 */
	private synchronized void executeTask(BaseChatBean message) {
		MessageTask messageTask = new MessageTask();
		messageTask.setBaseChatBean(message);
		long chatMessageId = message.getChatMessageId();
		if (chatMessageId > 0) {
			messageTimerArray.put(message.getChatMessageId(), messageTask);
			timer.schedule(messageTask, 0, period_time);
		}
	}

	/**
	 * isFirst toggles on each run. The run at 0 s arms it, and the run at 10 s posts a failure and
	 * disarms it. If the task is not cancelled, the run at 20 s arms it again and the run at 30 s
	 * posts again.
	 */
	private class MessageTask extends TimerTask {
		private BaseChatBean baseChatBean;
		private boolean isFirst = false;

		public void setBaseChatBean(BaseChatBean bean) {
			this.baseChatBean = bean;
		}

		@Override
		public void run() {
			if (isFirst) {
				sendFailMessage(baseChatBean);
				isFirst = false;
			} else {
				isFirst = true;
			}
		}
	}

	/**
	 * Every bean is queued; only one that is not resending is also added to the displayed list.
	 */
	public synchronized void addMessageToQueue(BaseChatBean message) {
		if (message != null) {
			sendMessageQueue.add(message);

			if (!message.isResending()) {
				list.add(message);
			}

			notifyData();
		}
	}

	public synchronized void addMessageToQueue(List<BaseChatBean> messageList) {
		if (messageList != null && messageList.size() > 0) {

			for (BaseChatBean message : messageList) {
				sendMessageQueue.add(message);
				if (!message.isResending()) {
					list.add(message);
				}
			}

			notifyData();
		}
	}

	/**
	 * Cancels the tasks first and then the timer, so no further failures are posted and no new
	 * tasks can be scheduled.
	 */
	public void onDestroy() {
		cancelAllTimer();
		timer.cancel();
	}

	/**
	 * Comparing boxed Long values orders by millis ascending without the overflow risk of
	 * subtracting.
	 */
	public class ComparatorChatInfo implements Comparator<BaseChatBean> {
		public int compare(BaseChatBean lhs, BaseChatBean rhs) {
			Long front = lhs.getMillis();
			Long back = rhs.getMillis();

			return front.compareTo(back);
		}
	}
}
