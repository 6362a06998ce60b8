/*
 * Hosts the remote classroom video for the main activity. It reads the user and room from the
 * launching Intent, builds an AliRTCHelper in initRTCHelp and receives that helper's events
 * through the Callback methods. Each handler posts its view work to the UI thread, so the events
 * may arrive on any thread. Remote tracks are shown by creating SophonSurfaceView canvases,
 * binding them to the remote user with setRemoteViewConfig and placing them in the helper's video
 * view, at full-screen or small size depending on RTCFullScree. The ispublish flag pairs a local
 * mic change with the next publish result, so that only the other results reach the activity.
 */
package com.jallerex.ydtalk.module.rtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alivc.rtc.AliRtcEngine;
import com.belritia.ydtalk.R;
import com.jallerex.ydtalk.base.ActManager;
import com.jallerex.ydtalk.base.BaseFragment;
import com.jallerex.ydtalk.dialog.CommonTowBtDialog;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.module.MainActListener;
import com.jallerex.ydtalk.module.rtc.ali.AliRTCHelper;
import com.jallerex.ydtalk.utils.ScreenUtils;

import org.webrtc.ali.ThreadUtils;
import org.webrtc.sdk.SophonSurfaceView;

public class RTCFrag extends BaseFragment implements Callback {

    private ViewGroup mVideoViewParent;
    /**
     * Three exit dialogs, each built in initViewSelf with its own message; confirming any of them
     * calls mainActListener.exitClassRoom.
     */
    private CommonTowBtDialog serviceStopDialog;
    private CommonTowBtDialog joinFailedDialog;
    private CommonTowBtDialog videoFailedDialog;

    private ClassRoomInfo chatRoomInfo;
    private UserInfo userInfo;

    /**
     * Must be set before any dialog is confirmed or any track or publish callback runs, because
     * those paths call it without a null check.
     */
    private MainActListener mainActListener;

    public void setMainActListener(MainActListener mainActListener) {
        this.mainActListener = mainActListener;
    }

    /**
     * Created once by initRTCHelp. setPlayOutVolumn, setMyMicEnable and setMicEnable use it
     * directly, so they need initRTCHelp to have run first.
     */
    private IRTCHelper mHelper;
    /**
     * Written on the calling thread by onVideoTrackStart and onVideoTrackStop, before the UI
     * update they post.
     */
    private boolean isPlaying = false;

    @Override
    protected int getContentViewID() {
        return R.layout.rtc_frag_belritia;
    }

    /**
     * True while a publish result caused by setMyMicEnable(true) is still awaited; onPublishResult
     * consumes it.
     */
    private boolean ispublish;

    @Override
    protected void initView(View fragContentView) {
        // initViewSelf runs before initData. Both cast the result of initContext to an Activity,
        // so the fragment must be attached to one.
        initViewSelf(fragContentView);
        initData();
    }

    private void initViewSelf(View fragContentView) {
        ((Activity) initContext()).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoViewParent = (ViewGroup) fragContentView.findViewById(R.id.remote_view_group);

        serviceStopDialog = new CommonTowBtDialog(CTX, R.style.dialog, new CommonTowBtDialog.exitOnClickLisener() {
            @Override
            public void exitClickLisener() {
                mainActListener.exitClassRoom();
            }
        });
        serviceStopDialog.setDialogMsg("您已与服务器断开连接\n请重新进入教室继续学习");

        joinFailedDialog = new CommonTowBtDialog(CTX, R.style.dialog, new CommonTowBtDialog.exitOnClickLisener() {
            @Override
            public void exitClickLisener() {
                mainActListener.exitClassRoom();
            }
        });
        joinFailedDialog.setDialogMsg("网络波动,连接异常\n请尝试退出教室后重新进入");

        videoFailedDialog = new CommonTowBtDialog(CTX, R.style.dialog, new CommonTowBtDialog.exitOnClickLisener() {
            @Override
            public void exitClickLisener() {
                mainActListener.exitClassRoom();
            }
        });
        videoFailedDialog.setDialogMsg("语音通信出现异常\n请尝试退出教室后重新进入");
    }

    /**
     * These are defaults until initData overwrites them from the room info and the loginModel
     * extra.
     */
    private String cloudType = "0";
    private boolean isLowLatencyModel = false;

    private void initData() {
        ispublish = false;
        Intent mIntent = ((Activity) initContext()).getIntent();
        // The Intent must carry classRoomInfo, because chatRoomInfo is dereferenced on the next
        // lines; both objects are later handed to the helper.
        userInfo = (UserInfo) mIntent.getSerializableExtra("userInfo");
        chatRoomInfo = (ClassRoomInfo) mIntent.getSerializableExtra("classRoomInfo");
        cloudType = chatRoomInfo.getCloudType();
        isLowLatencyModel = mIntent.getBooleanExtra("loginModel", false);
    }

    public void initRTCHelp(Context ctx) {
        // The null guard turns repeat calls into no-ops, so the helper is set up and connected
        // only once. Call this after initView so that chatRoomInfo and userInfo are already
        // loaded.
        if (mHelper == null) {
            mHelper = new AliRTCHelper();
            // setup must come before connect: it initializes the engine and registers this
            // fragment as the callback.
            mHelper.setup(ctx, this, chatRoomInfo, userInfo);
            mHelper.connect();
        }
    }

    public void setPlayOutVolumn(int maxVolumn, int volumn) {
        // A max of zero is treated as 15. A negative max or a negative volume skips the update
        // entirely.
        if (maxVolumn == 0) {
            maxVolumn = 15;
        }

        if (maxVolumn > 0 && volumn >= 0) {
            // The division is done first in integers. With a max of 15, 200/15 = 13, so volume 15
            // gives 195 and not 200. Any max above 200 makes the step 0.
            int volumeValue = 200 / maxVolumn * volumn;
            mHelper.setPlayOutVolumn(volumn == 0 ? 0 : volumeValue);
        }
    }

    public void leave() {
        // Does nothing if initRTCHelp never ran. mHelper is not cleared, so a later initRTCHelp
        // will not build a new helper.
        if (mHelper != null) {
            mHelper.destroy();
        }
    }

    public void setAudioEnable(boolean enable) {
        if (mHelper != null) {
            // The flag is passed unchanged to setAudioMute, so a caller passing true asks the
            // helper to mute.
            mHelper.setAudioMute(enable);
        }
    }

    /**
     * Marks the next onPublishResult as caused by this call, so it is not forwarded. Turning the
     * mic off sends no packet, so it marks nothing.
     */
    public void setMyMicEnable(boolean enable) {
        // Passing false clears any pending mark, so the next publish result is forwarded to the
        // activity.
        ispublish = enable;
        mHelper.setMicEnable(enable);
    }

    /**
     * Unlike setMyMicEnable, this leaves ispublish untouched, so the resulting publish result is
     * forwarded unless an earlier mark is still pending.
     */
    public void setMicEnable(boolean enable) {
        mHelper.setMicEnable(enable);
    }

    public String getCloudType() {
        return cloudType;
    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onVideoPreload(boolean isPreload) {
        // A false value is ignored. A true value replaces whatever mVideoViewParent holds with the
        // helper's video view.
        if (isPreload) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVideoViewParent != null) {
                        mVideoViewParent.removeAllViews();
                        mVideoViewParent.addView(mHelper.getVideoView());
                    }
                }
            });
        }
    }

    @Override
    public void onVideoTrackStart(final AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
        isPlaying = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActListener.showRTCFrag(aliRtcVideoTrack);
            }
        });
    }

    @Override
    public void onVideoTrackStop() {
        isPlaying = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActListener.hideRTCFrag();
            }
        });
    }

    @Override
    public void kickOut() {
    }

    @Override
    public void onPublishResult(int result) {
        // The mark covers one result only: it is cleared here, so the result after it is
        // forwarded.
        if (ispublish) {
            // result of our own setMyMicEnable call
            ispublish = false;
        } else {
            // otherwise hand the code to the activity
            mainActListener.sendOpenMic(result);
        }
    }

    @Override
    public void onState(int state) {
    }

    @Override
    public void onSeverTimeoutLisener() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown only when ActManager.isTopActivity(getActivity(),
                // "ArrowMainAct") returns true.
                if (serviceStopDialog != null && ActManager.isTopActivity(getActivity(), "ArrowMainAct")) {
                    serviceStopDialog.show();
                }
            }
        });
    }

    @Override
    public void onJoinFailedCallBack() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same top-activity check as the server-timeout dialog.
                if (joinFailedDialog != null && ActManager.isTopActivity(getActivity(), "ArrowMainAct")) {
                    joinFailedDialog.show();
                }
            }
        });
    }

    @Override
    public void onVideoFailedCallBack() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same top-activity check as the server-timeout dialog.
                if (videoFailedDialog != null && ActManager.isTopActivity(getActivity(), "ArrowMainAct")) {
                    videoFailedDialog.show();
                }
            }
        });
    }

    @Override
    public void onRemoteTrackAvailableNotify(String remoteUid, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, AliRtcEngine mAliRtcEngine) {
        updateDisplay(remoteUid, aliRtcVideoTrack, mAliRtcEngine);
    }

    private LinearLayout mRemoteView;
    /**
     * These hold the last remote user and engine seen by updateDisplay; enlargeRTCFrag and
     * restoreRTCFrag reuse them to rebind the camera track.
     */
    private String remoteUid = "";
    private AliRtcEngine aliRtcEngine = null;

    private void updateDisplay(final String uid, final AliRtcEngine.AliRtcVideoTrack vt, AliRtcEngine mAliRtcEngine) {
        // Both are stored before the runnable is posted, so by the time that runnable assigns
        // mRemoteView they are set. enlargeRTCFrag and restoreRTCFrag rely on this whenever
        // mRemoteView is non-null.
        remoteUid = uid;
        aliRtcEngine = mAliRtcEngine;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each run starts with both flags false, so every matching branch below builds a
                // new canvas.
                boolean bViewExist = false;
                boolean bScreenExist = false;
                AliRtcEngine.AliVideoCanvas videoCanvas = null;
                AliRtcEngine.AliVideoCanvas screenCanvas = null;
                // A No track builds no canvas, but the container is still cleared below, which
                // removes any previous remote view.
                if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                    // no remote video: nothing to render
                } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                    if (!bViewExist) {
                        videoCanvas = new AliRtcEngine.AliVideoCanvas();
                        SophonSurfaceView surfaceView = new SophonSurfaceView(getActivity());
                        // A translucent format plus on-top z-order draws the video surface above
                        // the window's own content.
                        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        videoCanvas.view = surfaceView;
                        videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                        // Binds this canvas to the remote user's camera track so the engine
                        // renders that track into the surface.
                        aliRtcEngine.setRemoteViewConfig(videoCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    }
                } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    if (!bScreenExist) {
                        screenCanvas = new AliRtcEngine.AliVideoCanvas();
                        SophonSurfaceView surfaceView = new SophonSurfaceView(getActivity());
                        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        screenCanvas.view = surfaceView;
                        screenCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                        aliRtcEngine.setRemoteViewConfig(screenCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    }
                } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                    // For Both, one canvas is built per track and each is bound to its own track
                    // type.
                    if (!bViewExist) {
                        videoCanvas = new AliRtcEngine.AliVideoCanvas();
                        SophonSurfaceView surfaceView = new SophonSurfaceView(getActivity());
                        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        videoCanvas.view = surfaceView;
                        videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                        aliRtcEngine.setRemoteViewConfig(videoCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    }
                    if (!bScreenExist) {
                        screenCanvas = new AliRtcEngine.AliVideoCanvas();
                        SophonSurfaceView surfaceView = new SophonSurfaceView(getActivity());
                        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        screenCanvas.view = surfaceView;
                        screenCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                        aliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    }
                }

                // Taken lazily from the helper and cast, so getVideoView must return a
                // LinearLayout.
                if (mRemoteView == null) {
                    mRemoteView = (LinearLayout) mHelper.getVideoView();
                }

                // Cleared before adding so that surfaces from earlier calls do not pile up.
                mRemoteView.removeAllViews();
                if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                    // Only the camera-only case follows RTCFullScree; screen share always fills
                    // the screen.
                    if (RTCFullScree) {
                        mRemoteView.addView(videoCanvas.view, ScreenUtils.getWidth(), ScreenUtils.getHeight());
                    } else {
                        mRemoteView.addView(videoCanvas.view, ArrowMainAct.RTCMIMIWidth, ArrowMainAct.RTCMIMIHeight);
                    }
                } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                    mRemoteView.addView(screenCanvas.view, ScreenUtils.getWidth(), ScreenUtils.getHeight());
                } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                    // The camera is added first at the small size, and the screen share follows it
                    // at full screen size in the same LinearLayout.
                    mRemoteView.addView(videoCanvas.view, ArrowMainAct.RTCMIMIWidth, ArrowMainAct.RTCMIMIHeight);
                    mRemoteView.addView(screenCanvas.view, ScreenUtils.getWidth(), ScreenUtils.getHeight());
                }
            }
        });
    }

    /**
     * Set by enlargeRTCFrag and restoreRTCFrag, and read by the next updateDisplay for camera-only
     * tracks.
     */
    private boolean RTCFullScree = false;

    public void enlargeRTCFrag(Context context) {
        // The flag is set even when no view exists yet, so a later updateDisplay opens the camera
        // at full screen.
        RTCFullScree = true;
        if (mRemoteView != null) {
            // A new surface is built instead of resizing the old one. It is then bound to the
            // stored remoteUid's camera track, and no screen-share view is rebuilt.
            AliRtcEngine.AliVideoCanvas videoCanvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView surfaceView = new SophonSurfaceView(context);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            videoCanvas.view = surfaceView;
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;

            // Removing all views also drops any screen-share surface, which leaves only the
            // camera.
            mRemoteView.removeAllViews();
            mRemoteView.addView(videoCanvas.view, ScreenUtils.getWidth(), ScreenUtils.getHeight());
            aliRtcEngine.setRemoteViewConfig(videoCanvas, remoteUid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    public void restoreRTCFrag(Context context) {
        // Works like enlargeRTCFrag but uses the small RTCMIMIWidth by RTCMIMIHeight size; with no
        // view yet, only the flag changes.
        RTCFullScree = false;
        if (mRemoteView != null) {
            AliRtcEngine.AliVideoCanvas videoCanvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView surfaceView = new SophonSurfaceView(context);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            videoCanvas.view = surfaceView;
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;

            mRemoteView.removeAllViews();
            mRemoteView.addView(videoCanvas.view, ArrowMainAct.RTCMIMIWidth, ArrowMainAct.RTCMIMIHeight);
            aliRtcEngine.setRemoteViewConfig(videoCanvas, remoteUid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
