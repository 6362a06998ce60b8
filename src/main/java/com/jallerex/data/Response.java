/*
 * Carries one message in the classroom messaging flow: a command, given as an int or as a string,
 * plus at most one payload and optional time, code and msg. Each constructor sets only the fields
 * it takes and leaves the rest at null or 0. IMAction wraps a Response with its IMType, so readers
 * must check which payload is non-null before using it.
 */
package com.jallerex.data;

import com.jallerex.data.action.ActionData;
import com.jallerex.data.answer.AnswerCardData;
import com.jallerex.data.im.IMData;
import com.jallerex.data.ppt.WhiteBoardData;

/**
 * Every field can also be changed later through its setter, so a constructor only sets the
 * starting state.
 */
public class Response {
    /**
     * 数据对象
     */
    private IMData imData;


    /**
     * 执行处理模块
     */
    private String commandMessage;

    /**
     * 执行内容
     */
    private int command;

    /**
     * 请求返回毫秒
     */
    private long time;

    /**
     * 返回码
     */
    private int code;

    /**
     * 返回信息
     */
    private String msg;

    /**
     * 返回数据对象
     */
    private WhiteBoardData whiteBoardData;

    /**
     * 答题卡数据
     */
    private AnswerCardData answerCardData;

    /**
     * No constructor takes an ActionData or AnswerCardData, so these two payloads are only set
     * through their setters.
     */
    private ActionData actionData;

    /**
     * Leaves command and code at 0, so a reader cannot tell a msg-only response from command 0 by
     * the command field alone.
     */
    public Response(String msg) {
        this.msg = msg;
    }

    public Response(int command) {
        this.command = command;
    }

    /**
     * The time value is in milliseconds, per the field's comment.
     */
    public Response(int command, long time) {
        this.command = command;
        this.time = time;
    }

    /**
     * The string-keyed constructors set commandMessage and leave command at 0.
     */
    public Response(String commandMessage, long time) {
        this.commandMessage = commandMessage;
        this.time = time;
    }

    /**
     * Calling new Response(1, null) does not compile because a bare null fits both the IMData and
     * WhiteBoardData overloads, so the null must be cast to choose one.
     */
    public Response(int command, IMData imData) {
        this.command = command;
        this.imData = imData;
    }

    public Response(String commandMessage, IMData imData) {
        this.commandMessage = commandMessage;
        this.imData = imData;
    }

    /**
     * Fills whiteBoardData only; imData stays null.
     */
    public Response(int command, WhiteBoardData mWhiteBoardData) {
        this.command = command;
        this.whiteBoardData = mWhiteBoardData;
    }

    public Response(String commandMessage, WhiteBoardData mWhiteBoardData) {
        this.commandMessage = commandMessage;
        this.whiteBoardData = mWhiteBoardData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getCommandMessage() {
        return commandMessage;
    }

    public void setCommandMessage(String commandMessage) {
        this.commandMessage = commandMessage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public IMData getImData() {
        return imData;
    }

    public void setImData(IMData imData) {
        this.imData = imData;
    }

    public WhiteBoardData getWhiteBoardData() {
        return whiteBoardData;
    }

    public void setWhiteBoardData(WhiteBoardData whiteBoardData) {
        this.whiteBoardData = whiteBoardData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ActionData getActionData() {
        return actionData;
    }

    public void setActionData(ActionData actionData) {
        this.actionData = actionData;
    }

    public AnswerCardData getAnswerCardData() {
        return answerCardData;
    }

    public void setAnswerCardData(AnswerCardData answerCardData) {
        this.answerCardData = answerCardData;
    }
}
