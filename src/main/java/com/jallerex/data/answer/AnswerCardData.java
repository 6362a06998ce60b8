/*
 * One class serves both sides of a card. The received fields (group, notify type, recipient,
 * target, template) are write-only here, and extras holds the card JSON. The read-side fields
 * (questionID, title, options) have getters and setters. Nothing in this class parses extras into
 * the read-side fields, so they stay null until someone calls their setters.
 */
package com.jallerex.data.answer;

import com.jallerex.data.BaseData;

import java.util.List;

/**
 * An answer card: as it comes from the server (extras holds the card's JSON), and as the screen reads it back
 * (question, title, options).
 */
public class AnswerCardData extends BaseData {
    private String groupId;
    private int notifyType;
    private String to;
    private String target;
    private int template;
    private String extras;
    private String questionID;
    private String title;
    /**
     * Stores the list reference it is given, without copying. It is null until setOptions is
     * called.
     */
    private List<AnswerCardOptionData> options;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AnswerCardOptionData> getOptions() {
        return options;
    }

    public void setOptions(List<AnswerCardOptionData> options) {
        this.options = options;
    }
}
