/*
 * Bridges a JS request to enter a live classroom: reads the channel and user fields from a JSON
 * string, then passes them with the current activity to InitIM and starts its IM login.
 */
package com.jallerex.live.eros;

import android.app.Activity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.jallerex.live.im.InitIM;

import org.json.JSONObject;

public class LiveModule extends WXModule {
    @JSMethod
    public void enterClassroom(String paramJSON,JSCallback callback) {
        try{
            JSONObject jsonObject=new JSONObject(paramJSON);
            String channelID=jsonObject.optString("channelID");
            String userRole=jsonObject.optString("userRole");
            long tenantID=jsonObject.optLong("tenantID");
            // The JSON key liveState feeds the pushStreamState argument; missing numeric keys
            // become 0 and missing strings become empty.
            int pushStreamState=jsonObject.optInt("liveState");
            int channelType=jsonObject.optInt("channelType");
            Activity activity=(Activity) mWXSDKInstance.getContext();
            InitIM init=new InitIM(activity,channelID,userRole,tenantID,pushStreamState,channelType);
            init.loginIM();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
