/*
 * Holds one drawn stroke: its index, a color string, a list of coordinates as shorts and a line
 * width. It can be built in one call or filled field by field after the no-argument constructor.
 */
package com.jallerex.ydtalk.model.cmddraw;

import java.util.List;

public class CMDDrawLine{

    private int index; //线条index
    private String color; //线的颜色
    private List<Short> line; //线条坐标
    private float lineWidth; //线宽

    /**
     * The coordinate list is kept by reference and not copied, so later changes to the caller's
     * list also show up here and in any JSON made from it.
     */
    public CMDDrawLine(int index, String color, List<Short> line, float lineWidth) {
        this.index = index;
        this.color = color;
        this.line = line;
        this.lineWidth = lineWidth;
    }
    public CMDDrawLine() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Short> getLine() {
        return line;
    }

    public void setLine(List<Short> line) {
        this.line = line;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
