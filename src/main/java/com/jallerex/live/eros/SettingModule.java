/*
 * Lets the settings page read and clear the whiteboard cache directory under the received-files
 * folder. getCachesSize replies with the JSON string {"data": size}, and clearCaches deletes the
 * directory without replying.
 */
package com.jallerex.live.eros;

import com.belritia.im.kit.common.config.FilePathConfig;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.jallerex.live.utils.DeleteUtil;
import com.jallerex.live.utils.FileSizeUtil;

import java.io.File;
import java.util.HashMap;

/**
 * DESC:设置页面接口
 */

public class SettingModule extends WXModule {

    private String filePath = FilePathConfig.receiveFile + File.separator +"whiteBoard";
    @JSMethod()
    public void getCachesSize(JSCallback callBack) {
        // The size comes from FileSizeUtil called with the second argument 3 and is sent as
        // returned, with no rounding here.
        double filesize = FileSizeUtil.getFileOrFilesSize(filePath, 3);
        Gson callGson = new Gson();
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("data", filesize);
        String json = callGson.toJson(result);
        callBack.invoke(json);
    }
    @JSMethod()
    public void clearCaches() {
        DeleteUtil.deleteDirectory(filePath);
    }
}
