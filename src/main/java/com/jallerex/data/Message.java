/*
 * Immutable pair of an event kind and its payload. Both are final and set only in the constructor,
 * and neither is checked for null.
 */
package com.jallerex.data;

/**
 * A connection event from the IM or whiteboard service, with what came with it (or null).
 */
public class Message {
    public enum MessageType {
        Error, Join, otherJoin, otherExit, Discuss, Ping, Whiteboard
    }

    private final MessageType type;
    private final Response response;

    public Message(MessageType type, Response response) {
        this.type = type;
        this.response = response;
    }

    public MessageType getType() {
        return type;
    }

    public Response getResponse() {
        return response;
    }
}
