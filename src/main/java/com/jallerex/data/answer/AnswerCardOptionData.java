/*
 * One choice on an answer card with its position, id and text. optionIndex can only be set, while
 * optionID and optionDes also have getters for reading the choice back.
 */
package com.jallerex.data.answer;

/**
 * One option of an answer card.
 */
public class AnswerCardOptionData {
    private int optionIndex;
    private String optionID;
    private String optionDes;

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getOptionDes() {
        return optionDes;
    }

    public void setOptionDes(String optionDes) {
        this.optionDes = optionDes;
    }
}
