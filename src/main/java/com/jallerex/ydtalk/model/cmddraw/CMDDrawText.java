/*
 * Holds one text item of a drawing: its index, position, box size, content and font size.
 * Position, size and font size are shorts, so each is limited to -32768..32767. The full
 * constructor takes index, x, y, width, height, text and font size in that order, which is not the
 * getter order, so positional calls must follow the parameter list.
 */
package com.jallerex.ydtalk.model.cmddraw;

public class CMDDrawText {

    /*文字Index*/
    private int index;
    /*文字对象x坐标*/
    private short pointX;
    /*文字对象y坐标*/
    private short pointY;
    /*文字宽度*/
    private short textWidth;
    /*文字高度*/
    private short textHeight;
    /*具体的文本内容*/
    private String text;
    /*文字字号大小*/
    private short textFontSize;

    public CMDDrawText() {
    }
    /**
     * Every numeric argument after index is a short, so int values need an explicit cast, and that
     * cast wraps. For example (short) 40000 becomes 40000 - 65536 = -25536, a negative coordinate,
     * with no error raised.
     */
    public CMDDrawText(int index,short pointX,short pointY,short textWidth,short textHeight,String text,short textFontSize){
        this.index = index;
        this.pointX=pointX;
        this.pointY=pointY;
        this.textWidth=textWidth;
        this.textHeight=textHeight;
        this.text=text;
        this.textFontSize=textFontSize;
    }


    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public short getPointX() {
        return pointX;
    }
    public void setPointX(short pointX) {
        this.pointX = pointX;
    }
    public short getPointY() {
        return pointY;
    }
    public void setPointY(short pointY) {
        this.pointY = pointY;
    }
    public short getTextWidth() {
        return textWidth;
    }
    public void setTextWidth(short textWidth) {
        this.textWidth = textWidth;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public short getTextHeight() {
        return textHeight;
    }
    public void setTextHeight(short textHeight) {
        this.textHeight = textHeight;
    }
    public short getTextFontSize() {
        return textFontSize;
    }
    public void setTextFontSize(short textFontSize) {
        this.textFontSize = textFontSize;
    }

}
