/*
 * Exposes two methods to page script in a WebView: one returns the "MultimediaData" string kept in
 * shared preferences, or an empty string; the other stores the courseware mode in PPTFrag.webMode
 * and posts a media-mode IMAction on RxBus.
 */
package com.jallerex.ydtalk.module.ppt;

import android.webkit.JavascriptInterface;

import com.jallerex.bus.RxBus;
import com.jallerex.data.action.IMAction;
import com.jallerex.ydtalk.utils.SharePrefUtil;

import org.webrtc.ali.ContextUtils;

public class JsInteraction {
    @JavascriptInterface
    public String getUserInfo(){
        return SharePrefUtil.getString(ContextUtils.getApplicationContext(), "MultimediaData",  "");
    }

    @JavascriptInterface
    public void setCoursewareWebMode(String mode){
        PPTFrag.webMode = mode;
        // Only "2" selects free mode; any other value, null included, selects teacher mode.
        if("2".equals(mode)){
            RxBus.getInstance().post(new IMAction(IMAction.MediaModle.freeModle));
        }else{
            RxBus.getInstance().post(new IMAction(IMAction.MediaModle.teacherModle));
        }
    }
}
