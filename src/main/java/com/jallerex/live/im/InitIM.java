/*
 * Each loginIM call makes one attempt. It reads the stored login and sends the backend request
 * with the channel and role. On a good answer it maps the room JSON, builds the user with the
 * returned token, starts the IM login and opens the room screen. Every failure ends in the same
 * toast and opens nothing. The IM login is not awaited, so the room opens even if it fails later.
 */
package com.jallerex.live.im;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.IArrowIMService;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.im.kit.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jallerex.api.Config;
import com.jallerex.api.JsonResponse;
import com.jallerex.api.StringCallback;
import com.jallerex.api.ZDApi;
import com.jallerex.live.R;
import com.jallerex.live.data.IMUserInfo;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.module.LiveActivity;

import org.json.JSONObject;

/**
 * Enters a classroom with the login the page stored (IMUserInfo): logs in to the classroom backend, whose
 * answer carries the user's token and the room, logs the user in to the Arrow IM service (which carries the
 * classroom heartbeat), then opens the classroom screen: the live-stream room for a broadcast channel, else the
 * interactive one.
 */
public class InitIM {
    /** The Arrow IM app the classroom's users belong to. */
    private static final short ARROW_APP_ID = 1;
    /** The channel type of a broadcast (live stream) room; the other channels are interactive. */
    private static final int CHANNEL_TYPE_BROADCAST = 2;

    /**
     * The launching screen, which supplies the context for toasts, preferences, binding and
     * starting the room.
     */
    private final Activity activity;
    private final String channelID;
    private final String userRole;
    /**
     * tenantID and pushStreamState are only forwarded as intent extras, while channelType only
     * picks which screen opens.
     */
    private final long tenantID;
    private final int pushStreamState;
    private final int channelType;

    public InitIM(Activity activity, String channelID, String userRole, long tenantID, int pushStreamState, int channelType) {
        this.activity = activity;
        this.channelID = channelID;
        this.userRole = userRole;
        this.tenantID = tenantID;
        this.pushStreamState = pushStreamState;
        this.channelType = channelType;
    }

    public void loginIM() {
        // Null when no login was stored or it was removed. In that case no request is sent.
        final IMUserInfo login = IMUserInfo.getInstance(activity);
        if (login == null) {
            ToastUtils.showLong(activity, R.string.classroom_login_failed);
            return;
        }
        ZDApi.loginIMRequest(Config.URL_LOGIN_IM, channelID, login.getOpenID(), login.getPassword(), login.getClientID(),
                userRole, new StringCallback.StringRequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject data;
                        try {
                            // Unparseable text falls back to an empty object, so state reads false
                            // and the failure toast shows instead of an exception inside the
                            // callback.
                            data = new JSONObject(result);
                        } catch (Exception e) {
                            data = new JSONObject();
                        }
                        JSONObject objData = data.optJSONObject("objData");
                        // Needs both a true state and an objData object. For example,
                        // {"state":true} without objData still counts as failure.
                        if (!data.optBoolean("state") || objData == null) {
                            ToastUtils.showLong(activity, R.string.classroom_login_failed);
                            return;
                        }
                        ClassRoomInfo room = new Gson().fromJson(objData.toString(), ClassRoomInfo.class);
                        // The token is objData.userToken, or an empty string if absent
                        // (optString's default). The other fields come from the stored login and
                        // this object's role.
                        UserInfo user = new UserInfo(login.getOpenID(), objData.optString("userToken"), login.getRealName(),
                                login.getUserName(), userRole, login.getClientID(), login.getPassword());
                        // When the service must first be bound, this login finishes later in
                        // onServiceConnected, after openRoom has already run.
                        loginArrow(login);
                        openRoom(user, room);
                    }

                    @Override
                    public void onFailure(JsonResponse<String> response) {
                        ToastUtils.showLong(activity, R.string.classroom_login_failed);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private void openRoom(UserInfo user, ClassRoomInfo room) {
        // Only channelType 2 opens LiveActivity. Every other value opens ArrowMainAct.
        Intent intent = new Intent(activity, channelType == CHANNEL_TYPE_BROADCAST ? LiveActivity.class : ArrowMainAct.class);
        intent.putExtra("userInfo", user);
        intent.putExtra("classRoomInfo", room);
        intent.putExtra("tenantID", tenantID);
        // room is non-null here: objData was checked to be an object, so Gson parses a non-null
        // ClassRoomInfo from it.
        intent.putExtra("appID", room.getAliAppID());
        intent.putExtra("pushStreamState", pushStreamState);
        activity.startActivity(intent);
    }

    /** Logs the user in to the Arrow IM service, binding it first when no one has. */
    private void loginArrow(IMUserInfo login) {
        JsonObject info = new JsonObject();
        info.addProperty("currentUserId", login.getUserId());
        info.addProperty("password", login.getPassword());
        info.addProperty("appId", ARROW_APP_ID);
        info.addProperty("userName", login.getUserName());
        info.addProperty("notifyIconId", R.mipmap.ic_launcher);
        info.addProperty("notifyNameId", R.string.app_name);
        // Built once and kept final so the deferred login in onServiceConnected sends the same
        // payload.
        final String json = info.toString();
        try {
            // Fast path that reuses an already bound service. Either exception means there is no
            // usable service, so it is cleared and a fresh bind follows.
            ArrowIMSdk.instance().getService().login(json);
            return;
        } catch (ServiceNotBindException | RemoteException e) {
            ArrowIMSdk.instance().setService(null);
        }
        // The application context keeps the binding independent of this activity's lifetime.
        Context app = activity.getApplicationContext();
        app.bindService(new Intent(app, ArrowIMSdk.instance().getServiceClass()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IArrowIMService service = IArrowIMService.Stub.asInterface(binder);
                // Stored before logging in. If that login throws, the service is cleared again.
                ArrowIMSdk.instance().setService(service);
                try {
                    service.login(json);
                } catch (RemoteException e) {
                    ArrowIMSdk.instance().setService(null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared when the connection drops, so a dead binder is not reused.
                ArrowIMSdk.instance().setService(null);
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
