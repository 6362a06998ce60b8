/*
 * Holds one answer submission, a question ID with the chosen option IDs, and turns it into a JSON
 * string.
 */
package com.jallerex.data.answer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起答题有关类
 *
 */
public class AnswerSubmissionData {
    //答题ID
    private String questionID;
    //答案ID
    private List<String> optionIDs;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public List<String> getOptionIDs() {
        return optionIDs;
    }

    public void setOptionIDs(List<String> optionIDs) {
        this.optionIDs = optionIDs;
    }

    /**
     * Produces {"questionID":"q1","optionIDs":[{"optionID":"a"},{"optionID":"b"}]} for question
     * "q1" with options "a" and "b". Each option is wrapped in its own object instead of being a
     * bare string.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionID", questionID);
            JSONArray optionArray = new JSONArray();
            // optionIDs must be set first, because a null list throws NullPointerException here
            // and only JSONException is caught.
            for (int i = 0; i < optionIDs.size(); i++) {
                JSONObject optionObject = new JSONObject();
                optionObject.put("optionID", optionIDs.get(i));
                optionArray.put(optionObject);
            }
            jsonObject.put("optionIDs", optionArray);
        } catch (JSONException e) {
            // A JSONException is only printed, so the object built up to that point is still
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
