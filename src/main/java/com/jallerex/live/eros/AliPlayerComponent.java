/*
 * Exposes an Aliyun VOD player view to Weex as a component. initComponentHostView creates and
 * wires the host view once; properties then set the cover image and title, and JS methods start
 * playback, report the position and release the player. Player callbacks are turned into named
 * events fired back to JS, such as onPlay, onPause, onLoadingStart and onFullScreen. The latest
 * track info arrives through a listener and is kept in a field, so getCurrentTime can add the
 * video height. Activity resume and stop toggle auto-play and fire matching play and pause events.
 */
package com.jallerex.live.eros;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.listener.OnScreenChangeListener;
import com.aliyun.vodplayerview.listener.OnTrackChangeListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

import org.json.JSONObject;

@Component(lazyload = false)
public class AliPlayerComponent extends WXComponent<View> {
    /**
     * Created in initComponentHostView; the property setters, play and getCurrentTime use it
     * without null checks, so the host view must already exist when they run.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    private String url;
    private String title;
    private String coverImage;
    /**
     * Last track reported by onTrackChange; it stays null until the player reports one, and until
     * then getCurrentTime leaves out videoHeight.
     */
    private TrackInfo trackInfo;

    @Deprecated
    public AliPlayerComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        mAliyunVodPlayerView=new AliyunVodPlayerView(context);
        initAliyunPlayerView();
        return mAliyunVodPlayerView;
    }

    private void initAliyunPlayerView(){
        //保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //缓存保存路径
        String sdDir= Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        mAliyunVodPlayerView.setPlayingCache(false, sdDir, 60 * 60 /*时长, s */, 300 /*大小，MB*/);
        //设置播放皮肤
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        //退出点击
        mAliyunVodPlayerView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // Playback is stopped before JS is told, so the page receives onBack with the
                // player already halted.
                mAliyunVodPlayerView.onStop();
                fireEvent("onBack");
            }
        });
        mAliyunVodPlayerView.setOuterStateListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Only the started and paused states produce events; every other state is ignored
                // here.
                switch (state) {
                    case IPlayer.started:
                        fireEvent("onPlay");
                        break;
                    case IPlayer.paused:
                        fireEvent("onPause");
                        break;
                }
            }
        });
        //设置首帧显示事件监听
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                fireEvent("onFirstRenderedStart");
            }
        });
        //视频播放结束事件
        mAliyunVodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                fireEvent("onCompletion");
            }
        });

        //视频拖动结束事件
        mAliyunVodPlayerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                fireEvent("onSeekEnd");
            }
        });
        //播放加载时事件
        mAliyunVodPlayerView.setOnLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                fireEvent("onLoadingStart");
            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                fireEvent("onLoadingEnd");
            }
        });
        //界面样式事件 1为小屏
        mAliyunVodPlayerView.setOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onScreenMode(int mode) {
                // Any mode other than the small fixed mode is reported as full screen.
                fireEvent(mode==OnScreenChangeListener.FIX_MODE_SMALL ? "onPartScreen":"onFullScreen");
            }
        });
        //记录当前播放轨道信息
        mAliyunVodPlayerView.setOnTrackChangeListener(new OnTrackChangeListener() {
            @Override
            public void onTrackChange(TrackInfo info) {
                trackInfo=info;
            }
        });

    }

    @JSMethod
    public void onDestroy(){
        if(mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.onDestroy();
        }
    }

    @JSMethod
    public void play(String paramJSON){
        try{
            // Expects a JSON string such as {"url": "...", "time": 30}. The URL comes from the
            // JSON, while the title is the one last set through the title property.
            JSONObject jsonObject=new JSONObject(paramJSON);
            String url=jsonObject.optString("url");
            int seek=jsonObject.optInt("time");
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(url);
            urlSource.setTitle(title);
            mAliyunVodPlayerView.setTitle(title);
            mAliyunVodPlayerView.setLocalSource(urlSource);
            // A missing or zero time gives 0 from optInt, so no seek is made; a positive value is
            // passed to seekTo exactly as JS sent it.
            if(seek>0){
                mAliyunVodPlayerView.seekTo(seek);
            }
        }catch (Exception e){

        }
    }

    @JSMethod
    public void getCurrentTime(){
        // Answers asynchronously: the position is not returned but fired as onGetCurrentTime with
        // time and, once a track is known, videoHeight.
        int currentPosition=mAliyunVodPlayerView.getCurrentPosition();
        HashMap<String, Object> data = new HashMap<>();
        data.put("time", currentPosition);
        if(trackInfo!=null){
            data.put("videoHeight", trackInfo.getVideoHeight());
        }
        fireEvent("onGetCurrentTime",data);
    }

    @WXComponentProp(name = "coverImage")
    public void setCoverImage(String coverImage){
        this.coverImage=coverImage;
        mAliyunVodPlayerView.setCoverUri(coverImage);
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url){
        this.url=url;
    }

    @WXComponentProp(name = "title")
    public void setTitle(String title){
        this.title=title;
        mAliyunVodPlayerView.setTitle(title);
    }

    //视频切换
    private void changePlayLocalSource(String path, String title){
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(path);
        urlSource.setTitle(title);
        mAliyunVodPlayerView.setLocalSource(urlSource);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if(mAliyunVodPlayerView!=null){
            // Resuming the activity turns auto-play back on and resumes the view, firing onPlay
            // directly rather than waiting for the state listener.
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
            fireEvent("onPlay");
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if(mAliyunVodPlayerView!=null) {
            // Auto-play is cleared before stopping; the next resume turns it back on.
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
            fireEvent("onPause");
        }
    }

    @Override
    public void destroy() {
        // Releases the player through the same path as the JS onDestroy method before the base
        // component tears itself down.
        onDestroy();
        super.destroy();
    }
}
