/*
 * Holds one set of drawing commands together with its room, file, page index, canvas size and font
 * size, and turns itself into JSON with Gson. It is a plain data holder that is either built
 * through the full constructor or filled through setters. toJson then writes out the fields by
 * reflection, nesting cmdSet as a JSON object.
 */
package com.jallerex.ydtalk.module.ppt.bean;

import com.google.gson.Gson;
import com.jallerex.ydtalk.model.cmddraw.CMDDraw;

public class DrawJsonBean {
    private long roomId;
    private String fileUrl;
    private int fileId;
    /**
     * Stored as short, so callers must fit index, width, height and font size into -32768..32767
     * before passing them in.
     */
    private short index;
    private CMDDraw cmdSet;
    private short width;
    private short height;
    private short fontSize;

    /**
     * An empty constructor lets Gson or other reflective code create an instance before the fields
     * are set.
     */
    public DrawJsonBean(){

    }

    public DrawJsonBean(long roomId,
                        String fileUrl,
                        int fileId,
                        short index,
                        CMDDraw cmdSet,
                        short width,
                        short height,
                        short fontSize) {
        this.roomId = roomId;
        this.fileUrl = fileUrl;
        this.fileId = fileId;
        this.index = index;
        this.cmdSet = cmdSet;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public short getIndex() {
        return index;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public CMDDraw getCmdSet() {
        return cmdSet;
    }

    public void setCmdSet(CMDDraw cmdSet) {
        this.cmdSet = cmdSet;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }

    public String toJson(){
        // A new Gson with default settings is built on each call, so null fields such as a missing
        // fileUrl or cmdSet are left out of the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
