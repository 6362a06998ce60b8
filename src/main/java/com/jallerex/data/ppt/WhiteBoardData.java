/*
 * Turns a protobuf whiteboard message into the app's drawing model. The constructor copies the
 * header fields, converts every line and text command into CMDDrawLine and CMDDrawText objects,
 * and packs both lists into a CMDDraw inside a WhiteBoardMessageBodyData. Numeric values are
 * narrowed to short along the way, so only their low 16 bits survive. parseList does that
 * narrowing for each line's point list.
 */
package com.jallerex.data.ppt;

import com.valvolor.protobuf.IMMessage;
import com.jallerex.data.BaseData;
import com.jallerex.ydtalk.model.cmddraw.CMDDraw;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawLine;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawText;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板有关类
 */
public class WhiteBoardData extends BaseData {
    private int sourceId;
    private long requestTime;
    private WhiteBoardMessageBodyData messageBodyData;
    private String chatroomId;
    private String whiteBoardCmd;
    private String group_id;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public WhiteBoardMessageBodyData getMessageBodyData() {
        return messageBodyData;
    }

    public void setMessageBodyData(WhiteBoardMessageBodyData messageBodyData) {
        this.messageBodyData = messageBodyData;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getWhiteBoardCmd() {
        return whiteBoardCmd;
    }

    public void setWhiteBoardCmd(String whiteBoardCmd) {
        this.whiteBoardCmd = whiteBoardCmd;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * The whole object is built here from the message; fileName in the body is never set and stays
     * null.
     */
    public WhiteBoardData(IMMessage.mMessage message) {
        setChatroomId(message.getChatroomId());
        setRequestTime(message.getRequestTime());
        setSourceId(message.getSourceId());
        setWhiteBoardCmd(message.getCmd());
        List<CMDDrawLine> cmdDrawLineList = new ArrayList<>();
        // Each line command keeps its index and color, gets its point list narrowed by parseList,
        // and has its width converted to float.
        for (IMMessage.mCmdDrawLine item : message.getMessageBody().getCmdSet().getCmdDrawLineList()) {
            cmdDrawLineList.add(new CMDDrawLine(item.getIndex(), item.getColor(), parseList(item.getLineList()), (float) item.getLineWidth()));
        }
        List<CMDDrawText> cmdDrawTextList = new ArrayList<>();
        for (IMMessage.mCmdDrawText item : message.getMessageBody().getCmdSet().getCmdDrawTextList()) {
            // Position, size and font size are cast to short, so a value of 40000 would become
            // -25536.
            cmdDrawTextList.add(new CMDDrawText(item.getIndex(), (short) item.getPointX(), (short) item.getPointY(),
                    (short) item.getTextWidth(), (short) item.getTextHeight(), item.getText(), (short) item.getTextFontSize()));
        }
        // The body also narrows index, width, height and fontSize to short, and gets the CMDDraw
        // built from the two lists above.
        setMessageBodyData(new WhiteBoardMessageBodyData(message.getMessageBody().getClassRoomId(), message.getMessageBody()
                .getFileUrl(), message.getMessageBody().getFileId(), (short) message.getMessageBody().getIndex(),
                new CMDDraw(cmdDrawLineList, cmdDrawTextList), (short) message.getMessageBody().getWidth(), (short) message
                .getMessageBody().getHeight(), (short) message.getMessageBody().getFontSize()));

    }

    /**
     * Copies each int into a new list as a short, keeping only the low 16 bits, so 70000 becomes
     * 4464; an empty input gives an empty list.
     */
    private List<Short> parseList(List<Integer> lineList) {
        List<Short> list = new ArrayList<>();
        for (int i : lineList) {
            list.add((short) i);
        }
        return list;
    }


}
