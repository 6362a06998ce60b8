// Stand-in for the Aliyun player SDK (not served; a renderer): makes the player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        // The context is not used here, unlike the SDK's factory, which builds its player with it.
        return new AliPlayer();
    }
}
