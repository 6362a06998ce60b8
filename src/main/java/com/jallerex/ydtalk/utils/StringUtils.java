/*
 * Small text helpers: checks for empty and http-prefixed strings, human-readable file sizes, and a
 * one-line preview of a chat session chosen by its message format.
 */
package com.jallerex.ydtalk.utils;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;

import java.io.File;
import java.math.BigDecimal;

public class StringUtils {
	
	public static boolean isEmpty(String str){
		// Only null and zero length count as empty; a string of spaces does not.
		return (str == null || str.length() <= 0) ? true : false;
	}
	
	public static boolean isStartWithHttp(String filePath){
		// The prefix test is case-sensitive and also accepts https URLs.
		return !isEmpty(filePath) && filePath.startsWith("http");
	}
	
	/**
	 * Null for an empty path or a missing file, otherwise the size from getFormatSize.
	 */
	public static String getFileLength(String fileAbs) {
		String result = null;
		if(!StringUtils.isEmpty(fileAbs)){
			File file = new File(fileAbs);
			if (file.exists()) {
				result = getFormatSize(file.length());
			}
		}
		return result;
	}
	
	/**
	 * Divides by 1024 per step and stops at the first unit below 1, rounding half-up to two
	 * places: 1536 gives 1.5 kilobytes, printed "1.50K", while 1024 stays in bytes as "1024.0B"
	 * because the byte test uses <= 1.
	 */
	public static String getFormatSize(double size) {
		String result = "";

		if (size <= 0) {
			result = "0B";
		} else {
			double kiloByte = size / 1024;
			if (kiloByte <= 1) {
				result = size + "B";
			} else {
				double megaByte = kiloByte / 1024;
				if (megaByte < 1) {
					BigDecimal bg = new BigDecimal(Double.toString(kiloByte));
					result = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString() + "K";
				} else {
					double gigaByte = megaByte / 1024;
					if (gigaByte < 1) {
						BigDecimal bg = new BigDecimal(
								Double.toString(megaByte));
						result = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString() + "M";
					} else {
						double teraBytes = gigaByte / 1024;
						if (teraBytes < 1) {
							BigDecimal bg = new BigDecimal(
									Double.toString(gigaByte));
							result = bg
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.toPlainString() + "G";
						} else {
							BigDecimal bg = new BigDecimal(teraBytes);
							result = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
									.toPlainString() + "T";
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Media formats become fixed bracketed labels, group-change notices are built from the friend
	 * name, and any other format returns the raw content, which may be null.
	 */
	public static String getMessageFormatText(SessionInfo sessionInfo) {
		if (sessionInfo == null) {
			return "";
		}
		MessageFormat format = sessionInfo.getMessageFormat();
		if (format == null) {
			return "";
		}
		String robotText;
		switch (format) {
		case AUDIO:
			robotText = "[语音]";
			break;
		case IMAGE:
			robotText = "[图片]";
			break;
		case FILE:
			robotText = "[文件]";
			break;
		case VEDIO:
			robotText = "[视频]";
			break;
		case LOCATION:
			robotText = "[位置]";
			break;
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME:
			String name = (sessionInfo.getFriendName() == null ? "" : sessionInfo
					.getFriendName());
			robotText = name + "修改群名称为" + sessionInfo.getContent();
			// Drops the last character of the combined text; the fixed middle part keeps the
			// string non-empty, so this cannot go out of range.
			robotText = robotText.substring(0, robotText.length() - 1);
			break;
		case NOTIFY_MEMBER_UPDATE_GROUP_ICON:
			name = (sessionInfo.getFriendName() == null ? "" : sessionInfo
					.getFriendName());
			robotText = name + "修改了群头像";
			break;
		case NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON:
			name = (sessionInfo.getFriendName() == null ? "" : sessionInfo
					.getFriendName());
			robotText = name + "修改了群信息";
			break;
		default:
			robotText = sessionInfo.getContent();
			break;
		}
		return robotText;
	}
}
