/*
 * Static string helpers: emptiness and http-prefix checks, readable file sizes, preview text for
 * session entries and notify messages, and cutting a string at a delimiter. getFileLength feeds a
 * file's byte count into getFormatSize. The two getMessageFormatText overloads map a MessageFormat
 * to a bracketed label or to a sentence built from a name and the message content. None of the
 * methods keep state.
 */
package com.belritia.im.kit.utils;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.NotifyMessageChatBean;

import java.io.File;
import java.math.BigDecimal;

/**
 * 判断字符串是否为空，或字符串是否以http或https开头
 *
 */
public class StringUtils {

    /**
     * true is null,false is not null
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // A null reference and a zero-length string both count as empty; whitespace-only strings
        // do not.
        if (str == null || str.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否为进制为http或https
     */
    public static boolean isStartWithHttp(String filePath) {
        // The "http" prefix check also matches "https" URLs, and it is case sensitive.
        if (!isEmpty(filePath) && filePath.startsWith("http")) {
            return true;
        }
        return false;
    }

    /**
     * 获取文件大小
     *
     * @param fileAbs
     * @return
     */
    public static String getFileLength(String fileAbs) {
        // Returns null, not "0B", when the path is empty or no file exists there.
        if (!isEmpty(fileAbs)) {
            File file = new File(fileAbs);
            if (file.exists()) {
                return getFormatSize(file.length());
            }
        }
        return null;
    }

    /**
     * Divides by 1024 per unit step and picks the first unit whose value is below 1, rounding half
     * up to two decimals. Example: 1536 gives 1.5 KB, which is below 1 MB, so "1.50K"; 5242880
     * gives 5.0 MB, so "5.00M".
     */
    public static String getFormatSize(double size) {
        String result = "";
        if (size <= 0) {
            result = "0B";
        } else {
            double kiloByte = size / 1024;
            // Up to exactly 1024 bytes the raw double is printed, so 1024 becomes "1024.0B" and
            // 500 becomes "500.0B".
            if (kiloByte <= 1) {
                result = size + "B";
            } else {
                double megaByte = kiloByte / 1024;
                if (megaByte < 1) {
                    // Going through Double.toString gives a BigDecimal of the short decimal form
                    // instead of the binary double's full expansion.
                    BigDecimal temp = new BigDecimal(Double.toString(kiloByte));
                    result = temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
                } else {
                    double gigaByte = megaByte / 1024;
                    if (gigaByte < 1) {
                        BigDecimal temp = new BigDecimal(Double.toString(megaByte));
                        result = temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                    } else {
                        double teraBytes = gigaByte / 1024;
                        if (teraBytes < 1) {
                            BigDecimal temp = new BigDecimal(Double.toString(gigaByte));
                            result = temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                        } else {
                            // Every size of 1024 GB or more ends in the terabyte unit, however
                            // large.
                            BigDecimal temp = new BigDecimal(teraBytes);
                            result = temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * Builds the one-line preview shown for a session. Media formats become a bracketed label,
     * group-change notices name the friend, and any other format returns the stored content
     * unchanged. A null session or null format yields an empty string.
     */
    public static String getMessageFormatText(SessionInfo sessionInfo) {
        String result = "";
        if (sessionInfo == null) {
            return result;
        }
        MessageFormat format = sessionInfo.getMessageFormat();
        if (format == null) {
            return result;
        }

        result = sessionInfo.getContent();
        if (format == MessageFormat.FILE) {
            result = "[" + "文件" + "]";
        } else if (format == MessageFormat.AUDIO) {
            result = "[" + "语音" + "]";
        } else if (format == MessageFormat.IMAGE) {
            result = "[" + "图片" + "]";
        } else if (format == MessageFormat.LOCATION) {
            result = "[" + "位置" + "]";
        } else if (format == MessageFormat.VEDIO) {
            result = "[" + "视频" + "]";
        } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME) {
            // A null friend name is replaced by an empty string before joining.
            String temp = (sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName()) + "修改群名称为" + sessionInfo.getContent();
            // The last character of the joined sentence is dropped; for friend "Ann" and content
            // "Team1" the result is "Ann修改群名称为Team".
            result = temp.substring(0, temp.length() - 1);
        } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON) {
            result = (sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName()) + "修改了群头像";
        } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
            result = (sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName()) + "修改了群信息";
        }
        return result;
    }


    /**
     * Same mapping as the SessionInfo overload, but it reads the target name and notify content,
     * and only the three group-change formats rewrite the text.
     */
    public static String getMessageFormatText(NotifyMessageChatBean notifyMessageChatBean) {
        String result = "";
        if (notifyMessageChatBean == null) {
            return result;
        }
        MessageFormat format = notifyMessageChatBean.getMessageFormat();
        if (format == null) {
            return result;
        }
        // Every format whose branch below is empty keeps this notify content as the result.
        result = notifyMessageChatBean.getNotifyContent();
        if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME) {
            String temp = (notifyMessageChatBean.getTargetName() == null ? "" : notifyMessageChatBean.getTargetName()) + "修改群名称为" + notifyMessageChatBean.getNotifyContent();
            // As in the session overload, the final character of the joined sentence is removed.
            result = temp.substring(0, temp.length() - 1);
        } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON) {
            result = (notifyMessageChatBean.getTargetName() == null ? "" : notifyMessageChatBean.getTargetName()) + "修改了群头像";
        } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
            result = (notifyMessageChatBean.getTargetName() == null ? "" : notifyMessageChatBean.getTargetName()) + "修改了群信息";
        } else if (format == MessageFormat.NOTIFY_I_AGREE_ADD_FRIENDS) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_CREATE_GROUP) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY) {

        } else if (format == MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP) {

        } else if (format == MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS) {

        } else if (format == MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS) {

        } else if (format == MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS) {

        } else if (format == MessageFormat.NOTIFY_USER_AGREE_INVITE) {

        } else if (format == MessageFormat.NOTIFY_USER_CANCEL_GROUP) {

        } else if (format == MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP) {

        } else if (format == MessageFormat.NOTIFY_USER_REFUSE_INVITE) {

        } else if (format == MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP) {

        } else if (format == MessageFormat.TEXT) {

        } else if (format == MessageFormat.FILE) {

        } else if (format == MessageFormat.AT) {

        } else if (format == MessageFormat.AUDIO) {

        } else if (format == MessageFormat.CUSTOM_JSON) {

        } else if (format == MessageFormat.ERROR_FORMAT) {

        } else if (format == MessageFormat.IMAGE) {

        } else if (format == MessageFormat.LOCATION) {

        } else if (format == MessageFormat.VEDIO) {

        }
        return result;
    }


    /**
     * 根据flag截取字符串
     *
     * @param str
     * @param flag
     * @return
     */
    public static String subStringFromFlag(String str, String flag) {
        // Returns the text after the first character of the first match, or null if flag is
        // absent; for "/" and "a/b/c" the result is "b/c".
        String result = null;
        int p = str.indexOf(flag);
        if (p >= 0) {
            result = str.substring(p + 1, str.length());
        }
        return result;
    }

    /**
     * 根据flag截取字符串
     *
     * @param str
     * @param flag
     * @return
     */
    public static String subStringToFlag(String str, String flag) {
        // Returns everything before the first match of flag, or null if flag is absent; for "."
        // and "name.ext" the result is "name".
        String result = null;
        int p = str.indexOf(flag);
        if (p >= 0) {
            result = str.substring(0, p);
        }
        return result;
    }
}
