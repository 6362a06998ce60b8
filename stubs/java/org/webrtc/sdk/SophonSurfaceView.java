// Stand-in for the Aliyun RTC SDK (not served): the surface remote video is drawn on. Nothing is drawn.
package org.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context) {
        super(context);
    }
}
