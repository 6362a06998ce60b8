/*
 * Pairs an answer-card event type with its payload, both final. Inserting or reordering AnswerType
 * constants shifts their wire values.
 */
package com.jallerex.data.answer;

import com.jallerex.data.Response;

/**
 * An answer-card event. The wire value of a type is its position + 1, so the order is the protocol's.
 */
public class AnswerAction {
    public enum AnswerType {
        /**
         * For example, answerCardNotify is wire value 1 and finishAnswerCard is 3.
         */
        answerCardNotify, submissionAnswerCard, finishAnswerCard
    }

    private final AnswerType type;
    private final Response response;

    public AnswerAction(AnswerType type, Response response) {
        this.type = type;
        this.response = response;
    }

    public AnswerType getType() {
        return type;
    }

    public Response getResponse() {
        return response;
    }
}
