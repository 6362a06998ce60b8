/*
 * Builds the app's storage folder layout as path strings under one root folder. Each path is
 * computed once when the class loads. getList collects the folders, creatCachePath makes any that
 * are missing, and deleteCachePath deletes everything except the root itself.
 */
package com.belritia.im.kit.common.config;

import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 配置文件缓存路径
 */
public class FilePathConfig
{
    /**
     * Every other path is built from this value, so it is fixed when the class is first loaded and
     * later changes to the SD path are not picked up.
     */
    public static final String rootPath = SDCardUtils.getSDPath() + "/ZDTalk";
    /**
     * Unlike its siblings this field is not final, so it can be reassigned; getList reads its
     * value at call time.
     */
    public static String updatePath = rootPath + "/updatePath";  //App更新包路径
    public static final String headCache = rootPath + "/headCache"; //头像缓存路径

    public static final String chatbg = rootPath + "/chatbg"; //聊天背景缓存路径

    public static final String imageCache = rootPath + "/imageCache";
    public static final String saveImgCache = rootPath + "/saveImgCache";
    public static final String sendImgCache = imageCache + "/sendImgCache";
    public static final String compressImgCache = imageCache + "/compressImgCache";
    public static final String receiveImgCache = imageCache + "/receiveImgCache";

    private static final String fileCachePath = rootPath + "/fileCache";
    public static final String sendFile = fileCachePath + "/sendFile";
    public static final String receiveFile = fileCachePath + "/receiveFile";


    private static final String audioCachePath = rootPath + "/audioCache";
    public static final String sendAudio = audioCachePath + "/sendAudio";
    public static final String receiveAudio = audioCachePath + "/receiveAudio";


    private static final String videoCachePath = rootPath + "/videoCache";
    public static final String sendVideo = videoCachePath + "/sendVideo";
    public static final String receiveVideo = videoCachePath + "/receiveVideo";
    public static final String videoImageCache = videoCachePath + "/videoImage";


    public static final String qrCodeCachePath = rootPath + "/qrCodeCache";

    /**
     * Instance field with the same value as audioCachePath; it is not included in getList, so the
     * folder methods never use it.
     */
    public String AudioPath = rootPath + "/audioCache";


    /**
     * Returns a new list on each call, so callers may modify it freely; rootPath must stay at
     * index 0 because deleteCachePath removes that index to spare the root.
     */
    public static ArrayList<String> getList()
    {
        ArrayList<String> list = new ArrayList<String>();

        list.add(rootPath);
        list.add(chatbg);
        list.add(updatePath);
        list.add(headCache);
        list.add(imageCache);
        list.add(saveImgCache);
        list.add(sendImgCache);
        list.add(receiveImgCache);
        list.add(compressImgCache);
        list.add(fileCachePath);
        list.add(sendFile);
        list.add(receiveFile);

        list.add(audioCachePath);
        list.add(sendAudio);
        list.add(receiveAudio);

        // The child folder is listed before its parent; creation still works because mkdirs makes
        // missing parents.
        list.add(videoImageCache);
        list.add(videoCachePath);
        list.add(sendVideo);
        list.add(receiveVideo);

        list.add(qrCodeCachePath);
        return list;
    }

    /**
     * 创建所需要的文件夹
     */
    public static void creatCachePath()
    {
        ArrayList<String> list = FilePathConfig.getList();
        for (String s : list)
        {
            File file = new File(s);
            if (!file.exists())
            {
                // mkdirs also creates intermediate folders, and its boolean result is ignored, so
                // a failed creation goes unnoticed here.
                file.mkdirs();
            }
        }
    }

    /**
     * 删除应用所有文件夹和文件
     */
    public static void deleteCachePath()
    {
        ArrayList<String> list = FilePathConfig.getList();
        // Drops rootPath so the root folder itself survives while every subfolder is deleted.
        list.remove(0);
        for (String s : list)
        {
            File file = new File(s);
            // Nested entries such as sendImgCache may already be gone once their parent was
            // deleted; this check skips them.
            if (file.exists())
            {
                FileUtils.delete(file);
            }
        }
    }
}
