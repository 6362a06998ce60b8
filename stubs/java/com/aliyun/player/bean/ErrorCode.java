// Stand-in for the Aliyun player SDK (not served; a renderer): the errors the player reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The source cannot be opened or read. */
    ERROR_LOADING_FAILED(1),
    ERROR_SERVER_POP_UNKNOWN(2);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
