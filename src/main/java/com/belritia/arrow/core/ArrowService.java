/*
 * Runs the background messaging service. It keeps one ArrowConnection per app id in
 * connectionArray and exposes login, send, status, logout and database queries to bound clients
 * through the IArrowIMServerSub binder. Each connection's MessageReceiveOperator reports incoming
 * messages back here. onReceiveData applies login and logout side effects and forwards every
 * message as an encrypted broadcast, while onProcessRing turns chat messages and notifications
 * into system notifications, throttled by isRing. Login info is persisted through
 * ServiceLoginConfig, so onCreate can reconnect the last user after a restart; logging out or
 * being logged in elsewhere overwrites it with an empty LoginInfo.
 */
package com.belritia.arrow.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.remote.DBParamFactory;
import com.belritia.arrow.core.buf.remote.DBParamRequestFactory;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.MessageReceiveOperator;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.core.service.notifybean.NotificationBean;
import com.belritia.arrow.core.service.notifybean.NotificationType;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.MobileUtils;
import com.belritia.arrow.utils.NoticeUtil;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Acts as both the receive listener and the custom-message listener for every connection it
 * creates. The custom-message hooks and onReceiveMessage have empty bodies in this class.
 */
public class ArrowService extends Service implements MessageReceiveOperator.ReceiveListener,
		ArrowIMCustomMessageListener {
	/**
	 * Set only in onCreate from the stored login info. The binder and userLoginOut work with their
	 * own currentUserId parameters instead.
	 */
	protected int currentUserId;
	/**
	 * Assigned in onCreate and never cleared, so it keeps pointing at this instance even after
	 * onDestroy.
	 */
	private static ArrowService inst;

	/**
	 * Keyed by a boxed short app id. The binder methods cast their int app ids to short, so for
	 * example 70000 wraps to 4464 and looks up that entry.
	 */
	private Map<Short, ArrowConnection> connectionArray = new HashMap<Short, ArrowConnection>();

	public static ArrowService instance() {
		return inst;
	}

	/**
	 * Returns null before any service instance has been created, and also when no connection is
	 * registered for the app id.
	 */
	public static final ArrowConnection getConnection(short appId) {
		if (inst == null || inst.connectionArray == null) {
			return null;
		}
		ArrowConnection conn = inst.connectionArray.get(Short.valueOf(appId));
		return conn;
	}

	/**
	 * A single binder instance is handed to every client in onBind, so all clients share the same
	 * connections.
	 */
	private IArrowIMService.Stub stub = new IArrowIMServerSub();

	private TimerTask timerTask;
	private MediaPlayer player;

	/**
	 * Notification id used by BackgroundInnerService when it briefly enters the foreground.
	 */
	private static final int BackgroundServiceNotifyId = 1001;

	@Override
	public final void onCreate() {
		super.onCreate();
		inst = this;

		// Reconnects only when stored login info exists with a non-zero user id. After logout the
		// stored info is an empty LoginInfo, so no reconnect happens.
		LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
		if (loginInfo != null) {
			if (loginInfo != null && loginInfo.getCurrentUserId() != 0) {
				currentUserId = loginInfo.getCurrentUserId();
				userLogin(loginInfo);
			}
		}
		ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowService Create");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		ArrowImLog.v(ArrowIMSdk.SDK_NAME, "ArrowService StartCommand");
		// START_STICKY lets the system recreate the service after it is killed. onCreate then
		// restores the connection from the persisted login info.
		return START_STICKY;
	}

	@Override
	public final IBinder onBind(Intent paramIntent) {
		return this.stub;
	}

	/**
	 * Replaces any existing connection for the same app id. The old one is stopped first, so two
	 * connections for one app never run at once.
	 */
	private void userLogin(LoginInfo loginInfo) {
		if (loginInfo != null) {
			ArrowConnection conn = connectionArray.get(loginInfo.getAppId());
			if (conn != null) {
				conn.stopWork();
			}
			// The operator and the connection refer to each other. The operator is built without a
			// connection, then linked through setConn before start, so received data can be routed
			// back to the right connection.
			MessageReceiveOperator operator = new MessageReceiveOperator(this, null, loginInfo.getAppId(), this);
			ArrowConnection newConn = new ArrowConnection(loginInfo, operator);
			operator.setConn(newConn);
			connectionArray.put(loginInfo.getAppId(), newConn);
			newConn.start(this, loginInfo);
		}
	}

	/**
	 * Acts only when the connection belongs to the given user. The persisted login is cleared
	 * first so a service restart does not log back in. The connection is then stopped, logged out
	 * and removed, and the shared memory cache is cleared.
	 */
	private void userLoginOut(short appId, int currentUserId) {
		ArrowConnection conn = connectionArray.get(appId);
		if (conn != null && conn.getUserId() == currentUserId) {
			new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
			conn.stopWork();
			conn.logout();
			conn.clearLoginInfo();
			connectionArray.remove(appId);
			InfoMemoryManager.instance().clear();
		}
	}

	/**
	 * Wraps a non-empty group name for notification text, for example "Team" becomes "(Team)"; an
	 * empty or null name gives "".
	 */
	private String getGroupName(String groupName) {
		String str = "";
		if (!StringUtil.isEmpty(groupName)) {
			str = "(" + groupName + ")";
		}
		return str;
	}

	/**
	 * Reads the notification icon, name and target class from the stored login info each time.
	 * Empty content posts nothing.
	 */
	private void processNotifyRing(String content) {
		if (!StringUtil.isEmpty(content)) {
			LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
			NoticeUtil.showNotification(getApplicationContext(),
					loginInfo.getNotifyIconId(), loginInfo.getNotifyNameId(),
					loginInfo.getNotifyClassName(), content, 1);
		}
	}

	/**
	 * Timestamp of the last ring check, shared by single and group messages.
	 */
	private long lastReceiveTime = 0L;

	/**
	 * Returns true when at least interval ms have passed since the previous call; zero or negative
	 * intervals mean 500 ms. Example: last call at 1000, now 1300, so elapsed is 300 and the
	 * result is false. The very first call sees lastReceiveTime 0 and returns true.
	 */
	private boolean isRing(long interval) {
		if (interval <= 0L) {
			interval = 500;
		}
		long elapsed = System.currentTimeMillis() - this.lastReceiveTime;
		// The timestamp is updated even when false is returned. A steady stream arriving every 300
		// ms therefore never rings again after the first message.
		this.lastReceiveTime = System.currentTimeMillis();
		ArrowImLog.v("arrowService processNotifyRing", "时间间隔 " + elapsed);
		if (elapsed >= interval) {
			return true;
		}
		return false;
	}

	/**
	 * Validates the message and connection, primes the info cache on first login, broadcasts the
	 * message, then applies logout and other-device side effects. Messages for an unknown app id
	 * are dropped without broadcasting.
	 */
	@Override
	public final void onReceiveData(short appId, ArrowMessage msg) {
		if (msg == null) {
			ArrowImLog.e(ArrowIMSdk.SDK_NAME, "ArrowService onReceiveData msg == null");
			return;
		}
		ArrowConnection conn = connectionArray.get(appId);
		if (conn == null) {
			ArrowImLog.e("arrow im service", "message processor error: can not find the connection with app id:" + appId);
			return;
		}
		if (msg instanceof SecondLoginResponse) {
			SecondLoginResponse response = (SecondLoginResponse) msg;
			if (response != null && response.getResult() == LoginResult.LOGIN_SUCCESS) {
				// Only a connection's first successful login loads the cache from the database and
				// requests fresh info; reconnects with a higher success count skip this.
				if (conn.getLoginSuccessCount() <= 1) {
					try {
						if (!InfoMemoryManager.instance().isInitialize()) {
							InfoMemoryManager.instance().initDataFromDb(this);
							InfoMemoryManager.instance().setInitialize(true);
						}
						InfoMemoryManager.instance().sendGetInfoRequest(this);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The broadcast goes out before userLoginOut runs. sendCallBackBroadcast therefore still
		// reads the old stored credentials, and a LogOutResponse reaches clients under the
		// receiver action of the user being logged out.
		Gson gson = new Gson();
		String str = gson.toJson(msg);
		sendCallBackBroadcast("data", str);
		if (msg instanceof LogOutResponse) {
			// Passes the connection's own user id, so the ownership check inside userLoginOut
			// always matches this connection.
			userLoginOut(appId, conn.getUserId());
		}
		if (msg instanceof SecondLoginResponse) {
			SecondLoginResponse response = (SecondLoginResponse) msg;
			// Being logged out by another device only clears the persisted login. The connection
			// stays in connectionArray.
			if (response != null && response.getResult() == LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE) {
				new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
			}
		}
		if (msg instanceof LoginWithOtherDeviceResponse) {
			LoginWithOtherDeviceResponse response = (LoginWithOtherDeviceResponse) msg;
			LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
			// Clears the stored login only when the notice names the user currently stored.
			if (response != null && loginInfo != null
					&& response.getUserId() == loginInfo.getCurrentUserId()) {
				new ServiceLoginConfig(this).setLoginInfo(new LoginInfo());
			}
		}
	}

	@Override
	public final void onProcessRing(ArrowMessage msg) {
		try {
			if (msg instanceof SendMessageRequest) {
				SendMessageRequest request = (SendMessageRequest) msg;
				if (isRing(0L)) {
					onReceiveMessageInterval(request);
				}
				onReceiveMessage(request);
			} else if (msg instanceof SendGroupMessageRequest) {
				SendGroupMessageRequest request = (SendGroupMessageRequest) msg;
				request.getGroupId();
				if (isRing(0L)) {
					onReceiveMessageInterval(request);
				}
				onReceiveMessage(request);
			} else if (msg instanceof NotifyBaseRequest) {
				NotifyBaseRequest request = (NotifyBaseRequest) msg;
				onReceiveNotify(request);
			} else if (msg instanceof CustomMessagePushRequest) {
				CustomMessagePushRequest pushRequest = (CustomMessagePushRequest) msg;
				onReceiveCustomPushMessage(pushRequest);
			} else if (msg instanceof CustomGroupPushMessageRequest) {
				CustomGroupPushMessageRequest pushRequest = (CustomGroupPushMessageRequest) msg;
				onReceiveCustomGroupPushMessage(pushRequest);
			} else if (msg instanceof ServerSendCustomMessageRequest) {
				ServerSendCustomMessageRequest request = (ServerSendCustomMessageRequest) msg;
				onReceiveServerSendClientCustomMessage(request);
			} else if (msg instanceof ClientSendCustomMessageResponse) {
				ClientSendCustomMessageResponse response = (ClientSendCustomMessageResponse) msg;
				onReceiveClientSendCustomMessage(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The action name is derived from the stored app id, user id and password, so only a receiver
	 * registered for the same credentials matches. The payload is stored under key as Base64 text.
	 */
	public final void sendCallBackBroadcast(String key, String msg) {
		LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
		String actionFlag = MessageReceiver.getReciverActionName(
				loginInfo.getAppId(), loginInfo.getCurrentUserId(), loginInfo.getPassword());
		Intent intent = new Intent();
		try {
			// Encodes the message as UTF-8 and encrypts it with des3EncodeECB, keyed by the MD5
			// code of the stored password. Failures are printed and no broadcast is sent.
			byte[] data = Des3Coder.des3EncodeECB(MD5Util.getMD5Code(loginInfo.getPassword()), msg.getBytes("UTF-8"));
			intent.putExtra(key, Base64.encodeToString(data, Base64.DEFAULT));
			intent.setAction(actionFlag);
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveClientSendCustomMessage(
			ClientSendCustomMessageResponse response) {

	}

	@Override
	public void onReceiveServerSendClientCustomMessage(
			ServerSendCustomMessageRequest request) {

	}

	@Override
	public void onReceiveCustomPushMessage(CustomMessagePushRequest request) {

	}

	@Override
	public void onReceiveCustomGroupPushMessage(
			CustomGroupPushMessageRequest request) {

	}

	/**
	 * Messages flagged as shielded reach onReceiveMessage but never raise a notification.
	 */
	public void onReceiveMessageInterval(MessageBaseRequest request) {
		if (!request.isShield()) {
			processNotify(request);
		}
	}

	public void onReceiveMessage(MessageBaseRequest request) {

	}

	public void onReceiveNotify(NotifyBaseRequest request) {
		processNotify(request);
	}

	/**
	 * Builds notification data without posting it. Group messages use the group's id, name and
	 * icon as the source. An AllowOrDisallowInvitedToGroupRequest with isGroup equal to 1 leaves
	 * source fields and content unset.
	 */
	public NotificationBean getNotifcationBean(ArrowMessage msg) {
		NotificationBean notifyBean = new NotificationBean();
		String str = null;
		// 单用户消息
		if (msg instanceof SendMessageRequest) {
			SendMessageRequest request = (SendMessageRequest) msg;
			MessageFormat messageFormat = request.getMessageFormat();
			switch (messageFormat) {
			case TEXT:
			 
				str = request.getMessageContent();
				break;
			case IMAGE:
				
				// Non-text formats show a bracketed label instead of content. Video and file
				// labels add the file name taken from the message content.
				str =  "[图片]";
				break;
			case AUDIO:
				
				str =  "[语音]";
				break;
			case VEDIO:
				
				String videoName = SendMessageRequest.getChatFileName(request.getMessageContent());
				str =  "[视频]" + " " + videoName;
				break;
			case FILE:
				String fileName = SendMessageRequest.getChatFileName(request.getMessageContent());
				str =  "[文件]" + " " + fileName;
				break;
			case LOCATION:
				str =  "[位置]";
				break;
			default:
				break;
			}
			notifyBean.setSourceId(request.getSourceId());
			notifyBean.setSourceName(request.getSourceName());
			notifyBean.setSourceIcon(request.getSourceIcon());
			notifyBean.setNotificationType(NotificationType.SINGLE_MESSAGE);
		} else if (msg instanceof SendGroupMessageRequest) {
			SendGroupMessageRequest request = (SendGroupMessageRequest) msg;
			MessageFormat messageFormat = request.getMessageFormat();
			// This switch has no VEDIO case, so group video messages fall to default and leave the
			// content null.
			switch (messageFormat) {
			case TEXT:
				str =  request.getSourceName() + ":"  + request.getMessageContent();
				break;
			case IMAGE:
				str =  request.getSourceName() + ":" + "[图片]";
				break;
			case AUDIO:
				str =  request.getSourceName() + ":" + "[语音]";
				break;
			case FILE:
				str =  request.getSourceName() + ":" + "[文件]";
				break;
			case LOCATION:
				str =  request.getSourceName() + ":" + "[位置]";
				break;
			default:
				break;
			}
			notifyBean.setSourceId(request.getGroupId());
			notifyBean.setSourceName(request.getGroupName());
			notifyBean.setSourceIcon(request.getGroupIcon());
			notifyBean.setNotificationType(NotificationType.GROUP_MESSAGE);
		} else if (msg instanceof AddFriendsRequest) {
			AddFriendsRequest request = (AddFriendsRequest) msg;
			str =  "您收到一条好友通知";
			notifyBean.setSourceId(request.getSourceId());
			notifyBean.setSourceName(request.getSourceName());
			notifyBean.setSourceIcon(request.getSourceIcon());
			notifyBean.setNotificationType(NotificationType.FRIEND_NOTIFY);
		} else if (msg instanceof ResultOfAddFriendsRequest) {
			ResultOfAddFriendsRequest resultOfAddFriendsRequest = (ResultOfAddFriendsRequest) msg;
			str =  "您收到一条好友通知";
			notifyBean.setSourceId(resultOfAddFriendsRequest.getSourceId());
			notifyBean.setSourceName(resultOfAddFriendsRequest.getSourceName());
			notifyBean.setSourceIcon(resultOfAddFriendsRequest.getSourceIcon());
			notifyBean.setNotificationType(NotificationType.FRIEND_NOTIFY);
		} else if (msg instanceof AddGroupMemberRequest) {
			str =  "您收到一条群通知";
			AddGroupMemberRequest addGroupMemberRequest = (AddGroupMemberRequest) msg;
			notifyBean.setSourceId(addGroupMemberRequest.getSourceId());
			notifyBean.setSourceName(addGroupMemberRequest.getSourceName());
			notifyBean.setSourceIcon(addGroupMemberRequest.getSourceIcon());
			notifyBean.setNotificationType(NotificationType.GROUP_NOTIFY);
		} else if (msg instanceof AllowOrDisallowInvitedToGroupRequest) {
			AllowOrDisallowInvitedToGroupRequest request = (AllowOrDisallowInvitedToGroupRequest) msg;
			if (request.getIsGroup() != 1) {
				str =  "您收到一条群通知";
				notifyBean.setSourceId(request.getGroupId());
				notifyBean.setSourceName(request.getGroupName());
				notifyBean.setSourceIcon(request.getGroupIcon());
				notifyBean.setNotificationType(NotificationType.GROUP_NOTIFY);
			}
		} else if (msg instanceof CustomMessagePushRequest) {
			// Custom push messages use a fixed source name and the push's own notice content.
			CustomMessagePushRequest request = (CustomMessagePushRequest) msg;
			str = request.getNoticeContent();
			notifyBean.setSourceId(request.getSourceId());
			notifyBean.setSourceName("消息");
			notifyBean.setNotificationType(NotificationType.CUSTOM_SINGLE_MESSAGE);
		} else {
			// Any other message type gets a generic text and the unknown notification type.
			notifyBean.setNotificationType(NotificationType.UNKNOW_NOTIFY);
			str =  "您收到了一条新消息";
		}
		notifyBean.setContent(str);
		return notifyBean;
	}

	/**
	 * Builds the text shown in the system notification and rings only for the chat and notify
	 * types listed. AllowOrDisallowInvitedToGroupRequest sets iNotify without text, so
	 * processNotifyRing receives null content.
	 */
	private void processNotify(ArrowMessage msg) {
		boolean iNotify = false;
		String str = null;
		if (msg instanceof SendMessageRequest) {
			SendMessageRequest request = (SendMessageRequest) msg;
			MessageFormat messageFormat = request.getMessageFormat();
			switch (messageFormat) {
			case TEXT:
				str = request.getSourceName() + ":"  + request.getMessageContent();
				break;
			case IMAGE:
				str = request.getSourceName() + ":"  + "[图片]";
				break;
			case AUDIO:
				str = request.getSourceName() + ":"  + "[语音]";
				break;
			case VEDIO:
				String videoName = SendMessageRequest.getChatFileName(request.getMessageContent());
				str = request.getSourceName() + ":" + "[视频]"
						+ " " + videoName;
				break;
			case FILE:
				String fileName = SendMessageRequest.getChatFileName(request.getMessageContent());
				str = request.getSourceName() + ":" + "[文件]"
						+ " " + fileName;
				break;
			case LOCATION:
				str = request.getSourceName() + ":" + "[位置]";
				break;
			default:
				break;
			}
			iNotify = true;
		} else if (msg instanceof SendGroupMessageRequest) {
			SendGroupMessageRequest request = (SendGroupMessageRequest) msg;
			String groupName = request.getGroupName();
			MessageFormat messageFormat = request.getMessageFormat();
			switch (messageFormat) {
			// Example: sender "Ann", group "Team" and text "hi" give "Ann(Team):hi". Without a
			// group name the result is "Ann:hi".
			case TEXT:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ request.getMessageContent();
				break;
			case IMAGE:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ "[图片]";
				break;
			case AUDIO:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ "[语音]";
				break;
			case VEDIO:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ "[视频]";
				break;
			case FILE:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ "[文件]";
				break;
			case LOCATION:
				str = request.getSourceName() + getGroupName(groupName) + ":"
						+ "[位置]";
				break;
			default:
				break;
			}
			iNotify = true;
		} else if (msg instanceof AddFriendsRequest) {
			str = "您收到一条好友请求";
			iNotify = true;
		} else if (msg instanceof ResultOfAddFriendsRequest) {
			str = "您收到了一条好友请求";
			iNotify = true;
		} else if (msg instanceof AddGroupMemberRequest) {
			str = "您收到了一条群通知";
			iNotify = true;
		} else if (msg instanceof AllowOrDisallowInvitedToGroupRequest) {
			iNotify = true;
		}
		if (iNotify) {
			processNotifyRing(str);
		}
	}

	/**
	 * Stops the connection's work but leaves it in connectionArray and keeps the stored login. The
	 * database helper is released regardless of app id.
	 */
	private void stopConnection(short appId) {
		ArrowConnection conn = connectionArray.get(appId);
		if (conn != null) {
			conn.stopWork();
		}
		DatabaseHelper.getHelper(this).release();
	}

	/**
	 * Binder exposed to clients; every method delegates to the enclosing service's state.
	 */
	public class IArrowIMServerSub extends IArrowIMService.Stub {
		public IArrowIMServerSub() {
		}

		@Override
		public void login(String loginInfo) throws RemoteException {
			Gson gson = new Gson();
			LoginInfo inf = gson.fromJson(loginInfo, LoginInfo.class);
			new ServiceLoginConfig(ArrowService.this).setLoginInfo(inf);
			try {
				ArrowImLog.v("ArrowIM", "user start logining");
				userLogin(inf);
				if (!InfoMemoryManager.instance().isInitialize()) {
					try {
						InfoMemoryManager.instance().initDataFromDb(ArrowService.this);
						InfoMemoryManager.instance().setInitialize(true);
					} catch (MemoryParamException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean sendMessage(int appId, String data)
				throws RemoteException {
			short shortAppId = (short) appId;
			// Returns false when the JSON does not parse into a message or no connection exists
			// for the app id. Otherwise it returns the connection's own send result.
			ArrowMessage msg = JsonMessageFactory.createMessage(data);
			if (msg != null) {
				ArrowConnection conn = connectionArray.get(shortAppId);
				if (msg instanceof SendMessageRequest) {
					// The user or group info lookup runs before the null check on conn, so it also
					// runs when no connection exists.
					InfoMemoryManager.instance().getMemoryUserInfo(ArrowService.this,
							((SendMessageRequest) msg).getUserId(), conn, true);
				} else if (msg instanceof SendGroupMessageRequest) {
					InfoMemoryManager.instance().getMemoryGroupInfo(ArrowService.this,
							((SendGroupMessageRequest) msg).getGroupId(), conn, true);
				}
				if (conn != null) {
					return conn.sendMessage(msg);
				} else {
					ArrowImLog.e("ArrowIM", "sendMessage conn == null");
				}
			}
			return false;
		}

		@Override
		public int connectionStatus(int appId, int currentUserId)
				throws RemoteException {
			// Defaults to 4 and becomes 1 only for a connection owned by currentUserId. Both
			// branches give 1 exactly when the login result is LOGIN_SUCCESS, so the running
			// status does not change the outcome.
			int status = 4;
			ArrowConnection conn = connectionArray.get((short) appId);
			if (conn != null && currentUserId == conn.getUserId()) {
				if (conn.getRunningStatus() == 1
						&& conn.getLoginResult() == LoginResult.LOGIN_SUCCESS) {
					status = 1;
				} else {
					switch (conn.getLoginResult()) {
					case LOGIN_SUCCESS:
						status = 1;
						break;
					default:
						break;
					}
				}
			}
			return status;
		}

		@Override
		public void setNotifyStatus(int appId, boolean status)
				throws RemoteException {

		}

		@Override
		public void registerNotify(int appId, int smallIcon, int name,
				String className) throws RemoteException {

		}

		@Override
		public void logout(int appId, int currentUserId, int subAppId,
				int deviceType, boolean isNeedKeepDeviceNotify)
				throws RemoteException {
			short shortAppId = (short) appId;
			// Zero values get defaults: subAppId 0 becomes 2 and deviceType 0 becomes 1.
			subAppId = subAppId == 0 ? 2 : subAppId;
			deviceType = deviceType == 0 ? 1 : deviceType;
			ArrowConnection conn = connectionArray.get(shortAppId);
			if (conn != null) {
				LogOutRequest logOutRequest = new LogOutRequest();
				logOutRequest.setAppId(shortAppId);
				logOutRequest.setSubAppId((short) subAppId);
				logOutRequest.setDeviceType((short) deviceType);
				// Online, local cleanup waits for the server's LogOutResponse to come through
				// onReceiveData. Offline, a LogOutResponse is fed straight into onReceiveData, so
				// the broadcast and userLoginOut still happen.
				conn.sendMessage(logOutRequest);
				boolean isOffline = false;
				if(inst != null) {
					isOffline = !MobileUtils.isNetworkAvailable(inst);
				}
				ArrowImLog.e("ArrowIM", "ArrowService bool " + isOffline);
				if(isOffline) {
					inst.onReceiveData(shortAppId, new LogOutResponse());
				}
				// Resetting the flag makes the next login or first successful login reload the
				// cache from the database.
				if (InfoMemoryManager.instance().isInitialize()) {
					InfoMemoryManager.instance().setInitialize(false);
				}
			}
		}

		@Override
		public String getDBMessage(String param) throws RemoteException {
			// Parses the JSON parameter into a database request and returns the processed result
			// as a string.
			DBParamBase request = DBParamRequestFactory.createRequest(param);
			String result = DBParamFactory.processRequest(
					ArrowService.this.getApplicationContext(), request);
			return result;
		}

		@Override
		public void stopConnection(int appId) throws RemoteException {
			short shortAppId = (short) appId;
			// Delegates to the private stopConnection with the int app id narrowed to short.
			ArrowService.this.stopConnection(shortAppId);
		}
	}

	@Override
	public void onDestroy() {
		Log.e("112", "serviceDestroy");
		Collection<ArrowConnection> conns = connectionArray.values();
		for (ArrowConnection arrowConnection : conns) {
			if(arrowConnection != null) {
				arrowConnection.stopWork();
			}
		}
		Intent localIntent = new Intent();
		localIntent.setClass(this, ArrowIMSdk.instance().getServiceClass());
		startService(localIntent);

		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		if (this.player != null) {
			if (this.player.isPlaying()) {
				this.player.stop();
			}
			this.player.release();
		}
		super.onDestroy();
		// Ending the process also ends every other component running in it, so this must stay the
		// last step.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * On each start it enters the foreground with an empty notification, leaves it at once
	 * removing the notification, and stops itself.
	 */
	public static class BackgroundInnerService extends Service {
		@Override
		public void onCreate() {
			ArrowImLog.i("arrowService BackgroundInnerService", "onCreate ");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			ArrowImLog.i("arrowService BackgroundInnerService", "onStartCommand ");
			startForeground(BackgroundServiceNotifyId, new Notification());
			stopForeground(true);
			this.stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			// Binding is not supported; any bind attempt throws.
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy() {
			ArrowImLog.i("arrowService BackgroundInnerService", "onDestroy ");
			super.onDestroy();
		};
	}

}
