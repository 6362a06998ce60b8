// Stand-in for the Aliyun player SDK (not served; a renderer): what an InfoBean tells.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart,
    BufferedPosition,
    CurrentPosition
}
