package com.belritia.arrow.core;

// The Arrow IM service's calls (ArrowService.IArrowIMServerSub). JSON arguments are Gson forms of
// LoginInfo, of a message, or of a DB query.
interface IArrowIMService {
    void login(String loginInfo);
    boolean sendMessage(int appId, String data);
    int connectionStatus(int appId, int currentUserId);
    void setNotifyStatus(int appId, boolean status);
    void registerNotify(int appId, int smallIcon, int name, String className);
    void logout(int appId, int currentUserId, int subAppId, int deviceType, boolean isNeedKeepDeviceNotify);
    String getDBMessage(String param);
    void stopConnection(int appId);
}
