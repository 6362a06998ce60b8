/*
 * Callbacks for the login result and for server notices that affect the session: user deletion,
 * password change, server errors, logout and login from another device. Only onLogout has no
 * parameter; each of the others receives the matching message object.
 */
package com.belritia.arrow.core;

import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;

/**
 * 登陆相关操作的回调接口
 */
public interface ArrowListener
{
     void onLoginResponse(LoginResult response);
     
     void onDeleteUser(DeleteUserRequest request);
     
     void onUpdatePWDLogin(UpdatePasswordNotifyRequest request);
     
     void onServerError(ServerErrorMessage serverError);

     /**
     * 从服务器登出的通知消息回调
     */
     void onLogout();
    
     void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse logoutNotify);
}
