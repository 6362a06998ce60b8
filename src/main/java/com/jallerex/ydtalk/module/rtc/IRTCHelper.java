/*
 * Base class for RTC helpers. setup runs the subclass's initialize with the Context first, then
 * stores the callback, room and user info for subclasses to use. Because initialize runs before
 * those fields are assigned, it cannot read them. RTCFrag calls connect only after setup.
 */
package com.jallerex.ydtalk.module.rtc;

import android.content.Context;
import android.view.View;

import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;

public abstract class IRTCHelper {
    protected Callback mCallback;
    protected ClassRoomInfo classRoomInfo;
    protected UserInfo userInfo;

    public void setup(Context context, Callback callback, ClassRoomInfo rInfo, UserInfo uInfo) {

        initialize(context);
        mCallback = callback;
        classRoomInfo = rInfo;
        userInfo = uInfo;
    }

    protected abstract void initialize(Context context);

    protected abstract void connect();

    protected abstract void destroy();

    protected abstract View getVideoView();

    protected abstract void setPlayOutVolumn(int volumn);

    protected abstract void setAudioMute(boolean mute);

    protected abstract void setMicEnable(boolean enable);

}
