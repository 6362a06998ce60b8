// Stand-in for the Aliyun player SDK (not served; a renderer): the player's settings (a live stream's largest
// delay, ms). The stand-in renders nothing, so it keeps them without acting on them.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
}
