/*
 * Holds the content of a whiteboard message: the classroom and file being shown, the page index,
 * the drawing commands and the size and font settings. WhiteBoardData fills it through the full
 * constructor; the empty constructor and setters let other code fill it field by field. fileName
 * is not a constructor parameter, so it is only set through setFileName.
 */
package com.jallerex.data.ppt;

import com.jallerex.ydtalk.model.cmddraw.CMDDraw;

/**
 * 白板有关数据类
 *
 */
public class WhiteBoardMessageBodyData {
    /**
     * These three fields, classroomId, fileUrl and fileId, identify the classroom and the file
     * shown on the whiteboard.
     */
    private String classroomId;
    private String fileUrl;
    private int fileId;
    private String fileName;
    private short index;//第几页PPT
    /**
     * Holds the line and text drawing commands for this page.
     */
    private CMDDraw cmdSet;
    /**
     * Width, height and fontSize are shorts, so values from the wire arrive already narrowed by
     * WhiteBoardData.
     */
    private short width;
    private short height;
    private short fontSize;

    /**
     * Leaves every field at null or 0 until setters fill it.
     */
    public WhiteBoardMessageBodyData() {
    }

    /**
     * Every field except fileName is set from the arguments.
     */
    public WhiteBoardMessageBodyData(String classroomId, String fileUrl, int fileId, short index,
                                     CMDDraw CMDSet, short width, short height, short fontSize) {
        super();
        this.classroomId = classroomId;
        this.fileUrl = fileUrl;
        this.fileId = fileId;
        this.index = index;
        this.cmdSet = CMDSet;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public short getIndex() {
        return index;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public CMDDraw getCmdSet() {
        return cmdSet;
    }

    public void setCmdSet(CMDDraw cMDSet) {
        this.cmdSet = cMDSet;
    }
}
