/*
 * Bundles the line strokes and text items of one drawing command and turns the whole object into
 * JSON with Gson. Both lists are stored and returned by reference, so the caller and this object
 * share them.
 */
package com.jallerex.ydtalk.model.cmddraw;

import com.google.gson.Gson;

import java.util.List;

public class CMDDraw {
    private List<CMDDrawLine> cmdDrawLine;
    private List<CMDDrawText> cmdDrawText;

    public CMDDraw() {
    }

    public CMDDraw(List<CMDDrawLine> cmdDrawLine, List<CMDDrawText> cmdDrawText) {
        this.cmdDrawLine = cmdDrawLine;
        this.cmdDrawText = cmdDrawText;

    }

    public List<CMDDrawLine> getCmdDrawLine() {
        return cmdDrawLine;
    }

    public void setCmdDrawLine(List<CMDDrawLine> cmdDrawLine) {
        this.cmdDrawLine = cmdDrawLine;
    }

    public List<CMDDrawText> getCmdDrawText() {
        return cmdDrawText;
    }

    public void setCmdDrawText(List<CMDDrawText> cmdDrawText) {
        this.cmdDrawText = cmdDrawText;
    }

    /**
     * Gson writes the private fields under their own names, cmdDrawLine and cmdDrawText, so
     * renaming a field changes the JSON keys. A null list is left out because Gson skips nulls by
     * default.
     */
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
