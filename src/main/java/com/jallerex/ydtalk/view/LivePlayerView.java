/*
 * Builds a live video view by stacking a full-size SurfaceView and a TipsView, and creates one
 * AliPlayer plus a NetWatchdog when constructed. Player events reach static adapter classes, which
 * call private sourceVideoPlayer* handlers on this view; those handlers pass the events to the
 * outer listeners set through the setters, and an error first stops playback and shows the error
 * tip. The host drives the lifecycle: onResume starts network watching and playback, onStop stops
 * watching and pauses, and onDestroy releases the player. Every method that touches the player
 * null-checks it first, so after release those calls do nothing. A source is played by
 * setLocalSource, and the prepared event reads media info before notifying the caller.
 */
package com.jallerex.ydtalk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.view.tipsview.ErrorView;
import com.aliyun.vodplayerview.view.tipsview.TipsView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

import java.lang.ref.WeakReference;

/**
 * Hosts an AliPlayer on a full-size SurfaceView with a TipsView stacked above it, and passes
 * player callbacks on to the listeners the caller sets. An outer listener left null means that
 * event is dropped. An error also shows the error tip, whose retry goes to the retry listener.
 */
public class LivePlayerView extends RelativeLayout{

    /**
     * The one player instance. It is created during construction and set to null by onDestroy, and
     * that null is what every later call checks.
     */
    private AliPlayer mAliyunVodPlayer;
    private IPlayer.OnInfoListener mOutInfoListener = null;
    private IPlayer.OnErrorListener mOutErrorListener = null;
    private OnAutoPlayListener mOutAutoPlayListener = null;
    private IPlayer.OnPreparedListener mOutPreparedListener = null;
    private IPlayer.OnCompletionListener mOutCompletionListener = null;
    private IPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;
    private IPlayer.OnRenderingStartListener mOutFirstFrameStartListener = null;
    /**
     * Called from the tip view's refresh action, not from any player callback.
     */
    private AliyunVodPlayerView.OnTimeExpiredErrorListener mOutTimeExpiredErrorListener = null;
    /**
     * Receives the watchdog's reconnect and unconnected events through MyNetConnectedListener.
     */
    private NetConnectedListener mNetConnectedListener = null;
    private IPlayer.OnSeiDataListener mOutSeiDataListener = null;

    /**
     * Added after the SurfaceView, so it is drawn above the video.
     */
    public TipsView mTipsView;

    /**
     * Watching runs only between onResume and onStop.
     */
    private NetWatchdog mNetWatchdog;

    private SurfaceView mSurfaceView;

    /**
     * Read again on each prepared event, with its duration overwritten by the player's own
     * duration.
     */
    private MediaInfo mAliyunMediaInfo;
    /**
     * Called from both the retry and replay tip actions, but retry reaches it only while a network
     * is present.
     */
    private ErrorView.OnRetryClickListener mRetryListener;

    /**
     * Keeps the player's long duration, while the media info receives an int cast of it.
     */
    private long mSourceDuration;
    public LivePlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * The order sets the stacking: the surface is added first and the tips second, so tips cover
     * the video. The surface callback null-checks the player, so it does not matter that the
     * player is created after the surface.
     */
    private void initVideoView(){
        initSurfaceView();
        initAliVcPlayer();
        initTipsView();
        initNetWatchdog();
    }

    private void initAliVcPlayer(){
        // The player gets the application context, so the activity is not reachable through the
        // context it holds.
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        mAliyunVodPlayer.enableLog(true);
        // Each adapter holds only a weak reference to this view, so the player's references to its
        // listeners do not keep the view alive; once the view is collected, the adapters drop
        // events.
        mAliyunVodPlayer.setOnPreparedListener(new VideoPlayerPreparedListener(this));
        mAliyunVodPlayer.setOnErrorListener(new VideoPlayerErrorListener(this));
        mAliyunVodPlayer.setOnLoadingStatusListener(new VideoPlayerLoadingStatusListener(this));
        mAliyunVodPlayer.setOnStateChangedListener(new VideoPlayerStateChangedListener(this));
        mAliyunVodPlayer.setOnCompletionListener(new VideoPlayerCompletionListener(this));
        mAliyunVodPlayer.setOnInfoListener(new VideoPlayerInfoListener(this));
        mAliyunVodPlayer.setOnRenderingStartListener(new VideoPlayerRenderingStartListener(this));
        mAliyunVodPlayer.setOnTrackChangedListener(new VideoPlayerTrackChangedListener(this));
        mAliyunVodPlayer.setOnSeekCompleteListener(new VideoPlayerOnSeekCompleteListener(this));
        mAliyunVodPlayer.setOnSeiDataListener(new VideoPlayerOnSeiDataListener(this));
    }

    private void initSurfaceView(){
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(mSurfaceView);
        SurfaceHolder holder = this.mSurfaceView.getHolder();
        // Binds the player to the surface's life. On creation it sets the display and redraws, on
        // a size or format change it redraws, and on destruction it clears the display so the
        // player stops drawing into a surface that no longer exists.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (mAliyunVodPlayer != null){
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                if (mAliyunVodPlayer != null){
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(null);
                }
            }
        });
    }

    private void initTipsView(){
        mTipsView = new TipsView(getContext());
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                mTipsView.hideAll();
            }

            // Stops playback, then finishes the host only when the view's context is an Activity;
            // with any other context, playback stops and the screen stays.
            @Override
            public void onStopPlay() {
                mTipsView.hideAll();
                LivePlayerView.this.stop();
                Context context = LivePlayerView.this.getContext();
                if(context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onRetryPlay() {
                // Without a network the tap is ignored and the error tip stays shown; replay below
                // has no such check.
                if(NetWatchdog.hasNet(LivePlayerView.this.getContext())) {
                    if (mRetryListener != null) {
                        mRetryListener.onRetryClick();
                    }
                }
            }

            @Override
            public void onReplay() {
                if(mRetryListener != null){
                    mRetryListener.onRetryClick();
                }
            }

            @Override
            public void onRefreshSts() {
                if (mOutTimeExpiredErrorListener != null){
                    mOutTimeExpiredErrorListener.onTimeExpiredError();
                }
            }
        });
        addSubView(mTipsView);
    }

    /**
     * No-op after onDestroy.
     */
    public void setMute(boolean isMute) {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMute(isMute);
        }
    }


    public void setRetryListener(ErrorView.OnRetryClickListener listener) {
        mRetryListener = listener;
    }

    /**
     * Each child fills this layout. Children added later are drawn on top, so the call order in
     * initVideoView decides the layering.
     */
    private void addSubView(View view){
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view,params);
    }

    /**
     * Two listeners are set: a weakly referenced change listener and an inner class that forwards
     * connect state to mNetConnectedListener.
     */
    private void initNetWatchdog(){
        Context context = getContext();
        mNetWatchdog = new NetWatchdog(context);
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener onPreparedListener){
        this.mOutPreparedListener = onPreparedListener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.mNetConnectedListener = listener;
    }

    /**
     * Watchdog connect events are passed through unchanged; isReconnect is whatever the watchdog
     * reports.
     */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /**
     * Holds the view weakly and forwards only the disconnect event to it; a collected view drops
     * the event.
     */
    private static class MyNetChangeListener implements NetWatchdog.NetChangeListener {


        private WeakReference<LivePlayerView> viewWeakReference;

        public MyNetChangeListener(LivePlayerView aliyunVodPlayerView){
            viewWeakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onWifiTo4G() {
        }

        @Override
        public void on4GToWifi() {
        }

        @Override
        public void onNetDisconnected() {
            LivePlayerView aliyunVodPlayerView = viewWeakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.onNetDisconnected();
            }
        }

    }

    /**
     * Unless the error tip is up, pauses and shows the network-change tip, so a visible error is
     * not replaced.
     */
    private void onWifiTo4G(){
        if(!mTipsView.isErrorShow()){
            pause();
            if( mTipsView != null){
                mTipsView.showNetChangeTipView();
            }
        }

    }

    /**
     * Hides the network-change tip unless an error is showing; it does not resume playback.
     */
    private void on4GToWifi(){
        if(!mTipsView.isErrorShow()) {
            if( mTipsView != null){
                mTipsView.hideNetChangeTipView();
            }
        }

    }

    private void onNetDisconnected(){

    }

    /**
     * As an inner class it reads mNetConnectedListener when each event arrives, so a listener set
     * after construction still receives events.
     */
    private class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        public MyNetConnectedListener(LivePlayerView aliyunVodPlayerView){

        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onNetUnConnected();
            }
        }

    }


    /**
     * prepareLocalSource sets auto-play to true again, so a false set here does not hold for a
     * source loaded later.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        if (mAliyunVodPlayer != null){
            mAliyunVodPlayer.setAutoPlay(isAutoPlay);
        }
    }

    /**
     * Calls start whenever a player exists, whatever state it was in before onStop.
     */
    public void onResume() {
        if(mNetWatchdog != null){
            mNetWatchdog.startWatch();
        }
        resumePlayerState();
    }

    /**
     * Pairs with onResume: the watchdog stops first, then playback pauses.
     */
    public void onStop() {
        if(mNetWatchdog != null){
            mNetWatchdog.stopWatch();
        }
        savePlayerState();
    }

    /**
     * Releases the player for good when the host is destroyed; the view plays nothing after this.
     */
    public void onDestroy() {
        if(mAliyunVodPlayer != null){
            mAliyunVodPlayer.release();
            mAliyunVodPlayer = null;
        }
    }

    private void resumePlayerState(){
        if(mAliyunVodPlayer != null){
            start();
        }
    }

    private void savePlayerState(){
        if(mAliyunVodPlayer != null){
            pause();
        }
    }

    /**
     * Only shows the loading tip; unlike rePlay, it does not prepare the player.
     */
    public void reTry() {
        if (mAliyunVodPlayer != null && mTipsView != null){
            mTipsView.showNetLoadingTipView();
        }
    }


    /**
     * Clears every tip, then shows loading and prepares the data source already set. Once
     * onDestroy has run, only the clearing happens.
     */
    public void rePlay() {
        if(mTipsView != null){
            mTipsView.hideAll();
        }
        if (mAliyunVodPlayer != null){
            if( mTipsView != null){
                mTipsView.showNetLoadingTipView();
            }
            mAliyunVodPlayer.prepare();
        }

    }

    public void start() {
        if(mAliyunVodPlayer != null){
            mAliyunVodPlayer.start();
        }
    }

    public void pause() {
        if(mAliyunVodPlayer != null){
            mAliyunVodPlayer.pause();
        }
    }

    public void stop() {
        if(mAliyunVodPlayer != null){
            mAliyunVodPlayer.stop();
        }
    }

    /**
     * Ignored after onDestroy, because prepareLocalSource dereferences the player without a check.
     */
    public void setLocalSource(UrlSource aliyunLocalSource) {
        if(mAliyunVodPlayer != null){
            prepareLocalSource(aliyunLocalSource);
        }
    }

    /**
     * Auto-play is set before prepare, so playback begins once preparing ends and no start call is
     * needed; the data source must be set before prepare.
     */
    private void prepareLocalSource(UrlSource aliyunLocalSource){
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setDataSource(aliyunLocalSource);
        mAliyunVodPlayer.prepare();
    }

    /**
     * The outer prepared listener is called only when media info is available; a null media info
     * silently drops the event. The duration is cast to int for the media info, so a value above
     * 2147483647 would wrap, while 90000 passes through unchanged.
     */
    private void sourceVideoPlayerPrepared() {
        if(mAliyunVodPlayer != null){
            mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
            if(mAliyunMediaInfo != null){
                mSourceDuration = mAliyunVodPlayer.getDuration();
                mAliyunMediaInfo.setDuration((int)mSourceDuration );
                TrackInfo trackInfo = mAliyunVodPlayer.currentTrack(TrackInfo.Type.TYPE_VOD);
                if (null != trackInfo){
                    trackInfo.getVodDefinition();
                }

                if(mOutPreparedListener!= null){
                    mOutPreparedListener.onPrepared();
                }
            }
        }

    }

    /**
     * Pauses and stops before showing the tip, so playback never continues behind the error. The
     * tip is still shown after onDestroy, since only the player calls are guarded.
     */
    public void showErrorTipView(int position,String errorCode,String errorMsg){
        pause();
        stop();
        if(mTipsView != null){
            mTipsView.showErrorTipView(position,errorCode,errorMsg);
        }
    }

    /**
     * The tip shows the error code's numeric value as a string at position 0, and it is shown
     * before the outer error listener runs.
     */
    private void sourceVideoPlayerError(ErrorInfo errorInfo) {
        showErrorTipView(0, String.valueOf(errorInfo.getCode().getValue()), errorInfo.getMsg());
        if (mOutErrorListener != null){
            mOutErrorListener.onError(errorInfo);
        }
    }

    private void sourceVideoPlayerLoadingBegin() {

    }

    private void sourceVideoPlayerLoadingProgress(int percent) {

    }

    private void sourceVideoPlayerLoadingEnd() {

    }


    public void setOnErrorListener(IPlayer.OnErrorListener onErrorListener){
        this.mOutErrorListener = onErrorListener;
    }

    public void setOnTimeExpiredErrorListener(AliyunVodPlayerView.OnTimeExpiredErrorListener l) {
        this.mOutTimeExpiredErrorListener = l;
    }

    private void sourceVideoPlayerStateChanged(int newState) {

    }

    private void sourceVideoPlayerCompletion() {
        if (mOutCompletionListener != null){
            mOutCompletionListener.onCompletion();
        }
    }

    /**
     * AutoPlayStart goes to the auto-play listener, buffered-position and current-position events
     * are consumed here, and every other code goes to the outer info listener.
     */
    private void sourceVideoPlayerInfo(InfoBean infoBean) {
        if(infoBean.getCode() == InfoCode.AutoPlayStart){
            if(mOutAutoPlayListener != null){
                mOutAutoPlayListener.onAutoPlayStarted();
            }
        }else if(infoBean.getCode() == InfoCode.BufferedPosition){

        }else if(infoBean.getCode() == InfoCode.CurrentPosition){

        }else if(infoBean.getCode() == InfoCode.AutoPlayStart){
            if(mOutAutoPlayListener != null){
                mOutAutoPlayListener.onAutoPlayStarted();
            }

        }else{
            if (mOutInfoListener != null){
                mOutInfoListener.onInfo(infoBean);
            }
        }
    }

    /**
     * Fires when the first frame renders.
     */
    private void sourceVideoPlayerOnVideoRenderingStart() {
        if(mOutFirstFrameStartListener != null){
            mOutFirstFrameStartListener.onRenderingStart();
        }
    }

    private void sourceVideoPlayerTrackInfoChangedSuccess(TrackInfo trackInfo) {

    }

    /**
     * Returns null after onDestroy, so callers must check the result.
     */
    public PlayerConfig getPlayerConfig(){
        if (mAliyunVodPlayer != null){
            return mAliyunVodPlayer.getConfig();
        }
        return null;
    }

    /**
     * Ignored after onDestroy.
     */
    public void setPlayerConfig(PlayerConfig playerConfig){
        if (mAliyunVodPlayer != null){
            mAliyunVodPlayer.setConfig(playerConfig);
        }
    }

    private void sourceVideoPlayerTrackInfoChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

    }

    /**
     * Forwards seek completion; if no listener is set, the event is dropped.
     */
    private void sourceVideoPlayerSeekComplete() {
        if (mOuterSeekCompleteListener != null){
            mOuterSeekCompleteListener.onSeekComplete();
        }
    }

    /**
     * Passes the SEI type and payload bytes to the outer listener without reading them.
     */
    private void sourceVideoPlayerSeiData(int type, byte[] bytes) {
        if (mOutSeiDataListener != null){
            mOutSeiDataListener.onSeiData(type,bytes);
        }
    }

    /**
     * Every adapter below follows the same pattern: it holds the view weakly and calls the
     * matching private handler only while the view is still reachable.
     */
    private static class VideoPlayerOnSeiDataListener implements IPlayer.OnSeiDataListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerOnSeiDataListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onSeiData(int type, byte[] bytes) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerSeiData(type,bytes);
            }
        }

    }

    private static class VideoPlayerOnSeekCompleteListener implements IPlayer.OnSeekCompleteListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerOnSeekCompleteListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onSeekComplete() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerSeekComplete();
            }
        }

    }


    /**
     * Passes both the success and failure results of a track change to the view.
     */
    private static class  VideoPlayerTrackChangedListener implements IPlayer.OnTrackChangedListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerTrackChangedListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerTrackInfoChangedSuccess(trackInfo);
            }
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerTrackInfoChangedFail(trackInfo,errorInfo);

            }
        }

    }


    private static class VideoPlayerRenderingStartListener implements IPlayer.OnRenderingStartListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerRenderingStartListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onRenderingStart() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerOnVideoRenderingStart();
            }
        }

    }


    private static class VideoPlayerInfoListener implements IPlayer.OnInfoListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerInfoListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerInfo(infoBean);
            }
        }

    }


    private static class VideoPlayerCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerCompletionListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onCompletion() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerCompletion();
            }
        }

    }


    private static class VideoPlayerStateChangedListener implements IPlayer.OnStateChangedListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerStateChangedListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onStateChanged(int newState) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerStateChanged(newState);
            }
        }

    }


    /**
     * Loading progress passes only the percent to the view; the network speed is dropped.
     */
    private static class VideoPlayerLoadingStatusListener implements IPlayer.OnLoadingStatusListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerLoadingStatusListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onLoadingBegin() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerLoadingBegin();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float networkSpeed) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerLoadingProgress(percent);
            }
        }

        @Override
        public void onLoadingEnd() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerLoadingEnd();
            }
        }

    }


    /**
     * Through sourceVideoPlayerError, this adapter is what stops playback and shows the error tip.
     */
    private static class VideoPlayerErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerErrorListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerError(errorInfo);
            }
        }

    }


    /**
     * Public, unlike the other adapters, but it is wired the same way in initAliVcPlayer.
     */
    public static class VideoPlayerPreparedListener implements IPlayer.OnPreparedListener {

        private WeakReference<LivePlayerView> weakReference;

        public VideoPlayerPreparedListener(LivePlayerView aliyunVodPlayerView){
            weakReference = new WeakReference<LivePlayerView>(aliyunVodPlayerView);
        }

        @Override
        public void onPrepared() {
            LivePlayerView aliyunVodPlayerView = weakReference.get();
            if(aliyunVodPlayerView != null){
                aliyunVodPlayerView.sourceVideoPlayerPrepared();
            }
        }

    }
}
