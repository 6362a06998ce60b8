/*
 * Runs one login session over a TCP socket. start() marks the connection running and spawns a
 * worker thread. That thread opens the socket, sends a SecondLoginRequest, reads frames whose
 * header gives the body length, and passes each parsed message to the listener. Caller messages
 * and keep-alive frames both go through one synchronized write, which shares the output stream
 * with stopWork(). Whatever ends the read loop, the worker finally calls stopWork(), which cancels
 * the timer and closes the socket.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.client.ArrowClientListener;
import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.StringUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One user's socket to the Arrow IM server. start() connects on its own thread, logs in, sends a
 * keep-alive every 30 seconds and hands every message it receives to the listener on that thread. The
 * connection stops when the server closes it (after a refused login, a logout or a login elsewhere) or
 * on stopWork(). A connection that cannot be made is reported to the listener as a CONNECT_TIME_OUT login.
 */
public class ArrowConnection {
	private static final long KEEP_ALIVE_MILLIS = 30000;
	private static final int CONNECT_TIMEOUT_MILLIS = 10000;

	private final ArrowClientListener listener;
	private volatile LoginInfo loginInfo;
	private Socket socket;
	private OutputStream out;
	private Timer keepAlive;
	/**
	 * start() sets this to 1 and stopWork() sets it to 0. connect() and the failure path in work()
	 * check it to tell a deliberate stop from a failed connect.
	 */
	private volatile int runningStatus;
	private volatile LoginResult loginResult = LoginResult.CONNECT_NEED_STOP;
	private int loginSuccessCount;

	public ArrowConnection(LoginInfo loginInfo, ArrowClientListener listener) {
		this.loginInfo = loginInfo;
		this.listener = listener;
	}

	public void start(Context context, final LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
		runningStatus = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				work(loginInfo);
			}
		}, "ArrowConnection " + loginInfo.getCurrentUserId()).start();
	}

	private void work(LoginInfo info) {
		boolean connected = false;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(connect(info).getInputStream()));
			connected = true;
			sendMessage(new SecondLoginRequest(info.getCurrentUserId(), info.getAppId(), info.getPassword()));
			byte[] header = new byte[ArrowMessage.HEADER_LEN];
			while (true) {
				in.readFully(header);
				// Copies the header into a buffer big enough for the whole frame; for example, a
				// header announcing 20 body bytes gives a frame of HEADER_LEN + 20 bytes. The next
				// readFully fills the tail, and an EOFException when the server closes the stream
				// ends the loop.
				byte[] frame = Arrays.copyOf(header, header.length + ArrowMessage.readBodyLength(header));
				in.readFully(frame, header.length, frame.length - header.length);
				receive(frame);
			}
		} catch (IOException e) {
			ArrowImLog.v("ArrowConnection", "connection of " + info.getCurrentUserId() + " ended: " + e);
			// Only a failure before the socket opened, while still running, is reported as a
			// CONNECT_TIME_OUT login. A stop during connect, or a stream closed after login, is
			// only logged.
			if (!connected && runningStatus == 1) {
				loginResult = LoginResult.CONNECT_TIME_OUT;
				listener.onReceiveMessage(new SecondLoginResponse(LoginResult.CONNECT_TIME_OUT));
			}
		} finally {
			stopWork();
		}
	}

	private Socket connect(LoginInfo info) throws IOException {
		String host = info.getHost();
		int port = info.getPort();
		if (StringUtil.isEmpty(host)) {
			// With no host in LoginInfo, the system property arrowim.server is used, or the
			// ARROWIM_SERVER environment variable when the property is unset. The setting is split
			// at the last colon, so "x:y:5000" gives host "x:y" and port 5000.
			String setting = System.getProperty("arrowim.server", System.getenv("ARROWIM_SERVER"));
			if (StringUtil.isEmpty(setting)) {
				throw new IOException("no Arrow IM server address");
			}
			int colon = setting.lastIndexOf(':');
			host = setting.substring(0, colon);
			port = Integer.parseInt(setting.substring(colon + 1));
		}
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
		// The running check and the field assignments share a lock with stopWork(). So a stop
		// during connecting either makes this code close the new socket itself, or finds it
		// already stored in socket and closes it there.
		synchronized (this) {
			if (runningStatus != 1) {
				s.close();
				throw new IOException("stopped");
			}
			socket = s;
			out = s.getOutputStream();
			keepAlive = new Timer("ArrowConnection keep-alive", true);
			keepAlive.schedule(new TimerTask() {
				@Override
				public void run() {
					// Sends a six-byte frame: the command's low byte, its high byte, then four
					// zero bytes.
					write(new byte[] { (byte) CommandDefine.KEEP_ALIVE_REQUEST, CommandDefine.KEEP_ALIVE_REQUEST >> 8, 0, 0, 0, 0 });
				}
			}, KEEP_ALIVE_MILLIS, KEEP_ALIVE_MILLIS);
		}
		return s;
	}

	private void receive(byte[] frame) {
		ArrowMessage msg = JsonMessageFactory.createMessage(frame);
		// loginResult is updated before the listener sees the message, so getLoginResult() already
		// reflects it during the callback.
		if (msg instanceof SecondLoginResponse) {
			loginResult = ((SecondLoginResponse) msg).getResult();
			if (loginResult == LoginResult.LOGIN_SUCCESS) {
				loginSuccessCount++;
			}
		}
		if (msg != null) {
			listener.onReceiveMessage(msg);
		}
	}

	/**
	 * Sends the message's frame; false when the connection is not open.
	 */
	public boolean sendMessage(ArrowMessage msg) {
		return msg != null && write(msg.toBytes());
	}

	/**
	 * Synchronized so that keep-alive frames and caller messages never interleave on the stream,
	 * and no write runs while stopWork() clears out. Once out is null, every sendMessage returns
	 * false.
	 */
	private synchronized boolean write(byte[] frame) {
		if (out == null) {
			return false;
		}
		try {
			out.write(frame);
			out.flush();
			return true;
		} catch (IOException e) {
			ArrowImLog.e("ArrowConnection", "send failed: " + e);
			return false;
		}
	}

	public synchronized void stopWork() {
		runningStatus = 0;
		if (keepAlive != null) {
			keepAlive.cancel();
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				ArrowImLog.e("ArrowConnection", e.toString());
			}
		}
		out = null;
	}

	/**
	 * Marks the user logged out: the login result is no longer a success.
	 */
	public void logout() {
		loginResult = LoginResult.CONNECT_NEED_STOP;
		loginSuccessCount = 0;
	}

	public void clearLoginInfo() {
		loginInfo = null;
	}

	public int getUserId() {
		// Reads the field once, so a concurrent clearLoginInfo() cannot null it between the check
		// and the call.
		LoginInfo info = loginInfo;
		return info == null ? 0 : info.getCurrentUserId();
	}

	/**
	 * 1 while the connection runs, 0 once it stopped.
	 */
	public int getRunningStatus() {
		return runningStatus;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public int getLoginSuccessCount() {
		return loginSuccessCount;
	}
}
