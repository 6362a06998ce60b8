/*
 * Keeps the logged-in user's data and login settings in shared preferences through SharePrefUtil,
 * under the fixed keys declared below. saveLoginData writes the whole set at once. The getters
 * read single values back, using a default when the context is null or the key is absent, and the
 * small setters update one value each. loginOut clears only the status flag, leaving the
 * remembered name, password and profile for the next login. clearLoginData instead hands a full
 * clear to SharePrefUtil.clearAllData.
 */
package com.jallerex.ydtalk.common;

import android.content.Context;

import com.jallerex.ydtalk.utils.SharePrefUtil;
import com.jallerex.ydtalk.utils.StringUtils;

public class LoginOperate {
    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";
    /**
     * 用户的头像
     */
    public static final String USER_ICON = "user_icon";
    /**
     * 用户名
     */
    public static final String USER_NAME = "user_name";
    /**
     * 用户应用ID
     */
    public static final String APP_ID = "app_id";
    /**
     * 应用正确的登录状态
     */
    public static final String RIGHT_LOGIN_STATUS = "right_login_status";
    /**
     * 记录默认的登录名称的键
     */
    public static final String LOGIN_NAME_KEY = "login_name_key";
    /**
     * 是否记住密码
     */
    public static final String IS_MOMORY_CHECKED = "is_momory_checked";
    /**
     * 记录默认的密码的键
     */
    public static final String PASS_WORD_KEY = "pass_word_key";
    /**
     * 记录ip
     */
    public static final String IP_KEY = "ip_key";
    /**
     * 是否第一次加载功能
     */
    public static final String IS_FRST_LOADING = "is_frst_loading";

    /**
     * 保存登录数据
     * @param context    上下文
     * @param checked    是否记忆密码
     * @param loginName  用户名称
     * @param passWord   密码
     * @param appId      应用ID
     * @param userId     用户ID
     * @param iconUrl    头像地址
     * @param userName   用户名
     */
    public static void saveLoginData(Context context,boolean checked,String loginName,String passWord,String appId,int userId,String iconUrl,String userName){
        // Nothing is written unless the context, login name, password and app id are all present.
        if (context == null || StringUtils.isEmpty(loginName) || StringUtils.isEmpty(passWord) || StringUtils.isEmpty(appId)){
            return;
        }
        SharePrefUtil.saveBoolean(context,IS_MOMORY_CHECKED,checked);
        SharePrefUtil.saveString(context,LOGIN_NAME_KEY,loginName);
        // Kept only when the password is to be remembered; null removes one remembered before.
        SharePrefUtil.saveString(context,PASS_WORD_KEY,checked ? passWord : null);
        SharePrefUtil.saveBoolean(context,RIGHT_LOGIN_STATUS,true);
        // The app id string must parse as a short. "12" is stored as 12, but "abc", or "40000"
        // (above 32767), throws NumberFormatException. By then the keys written above are already
        // saved.
        SharePrefUtil.saveShort(context,APP_ID,Short.valueOf(appId));
        SharePrefUtil.saveInt(context,USER_ID,userId);
        SharePrefUtil.saveString(context,USER_ICON,iconUrl);
        SharePrefUtil.saveString(context,USER_NAME,userName);
    }
    /**
     * 保存登录数据
     * @param context    上下文
     * @param checked    是否记忆密码
     * @param loginName  用户名称
     * @param passWord   密码
     * @param appId      应用ID
     * @param userId     用户ID
     * @param iconUrl    头像地址
     * @param userName   用户名
     * @param isFrstLoadKey 第一功能记录key
     * @param isFirst       第一次记录
     * */
    public static void saveLoginData(Context context,boolean checked,String loginName,String passWord,String appId,int userId,String iconUrl,String userName,String isFrstLoadKey,boolean isFirst) {
        // Same guard and writes as the eight-argument overload, plus one extra boolean under a key
        // chosen by the caller.
        if (context == null || StringUtils.isEmpty(loginName) || StringUtils.isEmpty(passWord) || StringUtils.isEmpty(appId)){
            return;
        }
        SharePrefUtil.saveBoolean(context,IS_MOMORY_CHECKED,checked);
        SharePrefUtil.saveString(context,LOGIN_NAME_KEY,loginName);
        SharePrefUtil.saveString(context,PASS_WORD_KEY,checked ? passWord : null);
        SharePrefUtil.saveBoolean(context,RIGHT_LOGIN_STATUS,true);
        SharePrefUtil.saveShort(context,APP_ID,Short.valueOf(appId));
        SharePrefUtil.saveInt(context,USER_ID,userId);
        SharePrefUtil.saveString(context,USER_ICON,iconUrl);
        SharePrefUtil.saveString(context,USER_NAME,userName);
        // getIsfirstLoading reads only IS_FRST_LOADING, so it sees this value only when that key
        // is the one passed in.
        SharePrefUtil.saveBoolean(context,isFrstLoadKey,isFirst);

    }

    /**
     * 保存应用Id
     *
     * @param context
     * @param appId
     */
    public static void saveAppId(Context context, short appId) {
        if (context != null) {
            // Written through saveInt, so the short is widened to an int under APP_ID.
            SharePrefUtil.saveInt(context, APP_ID, appId);
        }

    }

    /**
     * 获取应用ID
     * @param context
     * @return
     */
    public static short getAppId(Context context) {
        if (context != null) {
            // Reads APP_ID as an int and casts it to short, which keeps only its low 16 bits; a
            // missing key gives 0.
            return (short) SharePrefUtil.getInt(context, APP_ID, 0);
        }
        return 0;

    }

    /**
     * 修改密码
     * @param context
     * @param passWord
     */
    public static void modifyPassword(Context context, String passWord) {
        // The new password is written only when the remember flag was saved as true, so a login
        // saved without remembering never gains a stored password here.
        if (context != null && !StringUtils.isEmpty(passWord) && getCheck(context)) {
            SharePrefUtil.saveString(context, PASS_WORD_KEY, passWord);
        }
    }

    /**
     * 用户退出
     * @param context
     */
    public static void loginOut(Context context) {
        if (context != null) {
            // Only the status key is removed; getLoginStatus then falls back to false.
            SharePrefUtil.remove(context, RIGHT_LOGIN_STATUS);
        }
    }

    /**
     * 获取登录状态
     * @param context
     * @return
     */
    public static boolean getLoginStatus(Context context) {
        if (context != null) {
            return SharePrefUtil.getBoolean(context, RIGHT_LOGIN_STATUS, false);
        }
        return false;
    }

    /**
     * 获取登录名称
     * @param context
     * @return
     */
    public static String getLoginName(Context context) {
        String loginName = null;
        if (context != null) {
            loginName = SharePrefUtil.getString(context, LOGIN_NAME_KEY, null);
        }
        return loginName;
    }

    /**
     * 获取登录是否是第一次操作状态
     *
     * @param context
     * @return
     */
    public static boolean getIsfirstLoading(Context context) {
        if (context != null) {
            // Defaults to true, so with nothing stored under IS_FRST_LOADING this counts as the
            // first load.
            return SharePrefUtil.getBoolean(context, IS_FRST_LOADING, true);
        }
        return true;
    }

    /**
     * 获取登录密码
     * @param context
     * @return
     */
    public static String getPassWord(Context context) {
        String passWord = null;
        if (context != null) {
            passWord = SharePrefUtil.getString(context, PASS_WORD_KEY, null);
        }
        return passWord;
    }

    /**
     * 应用ID  没有是默认为0
     *
     * @param context
     * @return
     */
    public static short getAppID(Context context) {
        if (context != null) {
            // Unlike getAppId, this reads APP_ID through getShort, with 0 when absent.
            return SharePrefUtil.getShort(context, APP_ID, (short) 0);
        }

        return 0;
    }

    /**
     * 是否记忆密码
     * @param context
     * @return
     */
    public static boolean getCheck(Context context) {
        if (context != null) {
            return SharePrefUtil.getBoolean(context, IS_MOMORY_CHECKED, false);
        }
        return false;
    }

    /**
     * 获取Ip地址
     * @param context
     * @return
     */
    public static String getIp(Context context) {
        if (context != null) {
            return SharePrefUtil.getString(context, IP_KEY, null);
        }
        return null;
    }

    /**
     * 设置Ip地址
     * @param context
     * @param ipAddress
     */
    public static void setIp(Context context, String ipAddress) {

        // The context is passed straight to SharePrefUtil, without the null check the other
        // methods make.
        SharePrefUtil.saveString(context, IP_KEY, ipAddress);
    }

    /**
     * 获取用户id
     * @param context
     * @return
     */
    public static int getUserId(Context context) {
        if (context != null) {
            return SharePrefUtil.getInt(context, USER_ID, 0);
        }
        return 0;
    }

    /**
     * 获取用户名称
     * @param context
     * @return
     */
    public static String getUserName(Context context) {

        if (context != null) {
            return SharePrefUtil.getString(context, USER_NAME, null);
        }

        return null;
    }

    /**
     * 保存userIcon
     * @param context
     * @param userIcon
     */
    public static void setUserIcon(Context context, String userIcon) {
        // Null or empty values are ignored, so a stored icon is never replaced by nothing;
        // setUserName follows the same rule.
        if (context != null && !StringUtils.isEmpty(userIcon)) {
            SharePrefUtil.saveString(context, USER_ICON, userIcon);
        }
    }

    /**
     * 保存用户名
     * @param context
     * @param userName
     */
    public static void setUserName(Context context, String userName) {
        if (context != null && !StringUtils.isEmpty(userName)) {
            SharePrefUtil.saveString(context, USER_NAME, userName);
        }
    }

    /**
     * 获取用户头像
     * @param context
     * @return
     */
    public static String getUserIcon(Context context) {
        if (context != null) {
            return SharePrefUtil.getString(context, USER_ICON, null);
        }
        return null;
    }

    /**
     * 清空登录数据
     * @param context
     */
    public static void  clearLoginData(Context context){
        if(context!=null){
            // Removes whatever SharePrefUtil.clearAllData removes, not just RIGHT_LOGIN_STATUS as
            // loginOut does.
            SharePrefUtil.clearAllData(context);
        }
    }
}
