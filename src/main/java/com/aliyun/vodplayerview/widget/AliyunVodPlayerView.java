/*
 * Builds its child tree from a layout and creates one AliPlayer bound to the surface's holder.
 * Player callbacks are routed through initPlayerListeners and UI clicks through initControls.
 * Player events update the shared fields mPlayerState and mCurrentPosition, which the play button
 * and the error tip read later. Each event is then forwarded to whichever outer listener is set at
 * that moment. Callers start playback with setLocalSource, pair onResume/onStop with the host's
 * lifecycle and call onDestroy last; the released player is never recreated.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.listener.OnScreenChangeListener;
import com.aliyun.vodplayerview.listener.OnTrackChangeListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.tipsview.TipsView;
import com.bumptech.glide.Glide;
import com.jallerex.live.R;

/**
 * A player with its controls: the cover until the first frame, back and title, play/pause and the screen mode,
 * a loading tip while loading and an error tip whose retry prepares the source again. It passes the player's
 * events on to the listeners set here. Playback starts once a source is prepared, unless autoplay is off.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    /**
     * Each theme maps to a color resource id, which setTheme resolves against the current
     * resources.
     */
    public enum Theme {
        Blue(R.color.player_theme_blue);

        private final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    /**
     * Created once in the constructor and never replaced; onDestroy releases it.
     */
    private final AliPlayer mAliyunVodPlayer;
    private final ImageView mCoverView;
    private final ControlView mControlView;
    private final TipsView mTipsView;
    /**
     * Last state the player reported. The play button reads it to choose between pause and start.
     */
    private int mPlayerState = IPlayer.idle;
    /**
     * Starts as small; only changeScreenMode flips it.
     */
    private int mScreenMode = OnScreenChangeListener.FIX_MODE_SMALL;
    /**
     * Last position reported through the player's CurrentPosition info events. It is reset to 0
     * for each new source.
     */
    private long mCurrentPosition;

    /**
     * These listener fields are read when each event fires, so any of them can be set, replaced or
     * cleared at any time.
     */
    private ControlView.OnBackClickListener mOnBackClickListener;
    private IPlayer.OnStateChangedListener mOuterStateListener;
    private IPlayer.OnRenderingStartListener mOnFirstFrameStartListener;
    private IPlayer.OnCompletionListener mOnCompletionListener;
    private IPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IPlayer.OnLoadingStatusListener mOnLoadingListener;
    private OnScreenChangeListener mOnScreenChangeListener;
    private OnTrackChangeListener mOnTrackChangeListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        setBackgroundResource(R.color.player_background);
        inflate(context, R.layout.player_view, this);
        mCoverView = findViewById(R.id.player_cover);
        mControlView = findViewById(R.id.player_control);
        mTipsView = findViewById(R.id.player_tips);
        // Created with the application context, so the player is not tied to the hosting activity.
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        // The surface must be present in the inflated layout. Its holder is handed to the player
        // before any source is set.
        mAliyunVodPlayer.setDisplay(((SurfaceView) findViewById(R.id.player_surface)).getHolder());
        // Autoplay is on by default, so prepare alone starts playback. setAutoPlay(false) changes
        // this for later prepares.
        mAliyunVodPlayer.setAutoPlay(true);
        initPlayerListeners();
        initControls();
    }

    private void initPlayerListeners() {
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Reports the current video track once per prepare. If there is no track or no
                // listener, nothing is sent.
                TrackInfo track = mAliyunVodPlayer.currentTrack(TrackInfo.Type.TYPE_VIDEO);
                if (track != null && mOnTrackChangeListener != null) {
                    mOnTrackChangeListener.onTrackChange(track);
                }
            }
        });
        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Saved for the play button. The button's label follows it and shows pause only in
                // the started state.
                mPlayerState = newState;
                mControlView.setPlaying(newState == IPlayer.started);
                if (mOuterStateListener != null) {
                    mOuterStateListener.onStateChanged(newState);
                }
            }
        });
        mAliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Hides the cover at the first rendered frame; setLocalSource shows it again for
                // the next source.
                mCoverView.setVisibility(GONE);
                if (mOnFirstFrameStartListener != null) {
                    mOnFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // The loading tip follows the player's loading begin/end pair. Progress updates
                // change nothing on screen.
                mTipsView.showNetLoadingTipView();
                if (mOnLoadingListener != null) {
                    mOnLoadingListener.onLoadingBegin();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                if (mOnLoadingListener != null) {
                    mOnLoadingListener.onLoadingProgress(percent, netSpeed);
                }
            }

            @Override
            public void onLoadingEnd() {
                mTipsView.hideNetLoadingTipView();
                if (mOnLoadingListener != null) {
                    mOnLoadingListener.onLoadingEnd();
                }
            }
        });
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only the position info is kept; every other info code is ignored.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                }
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Shows the numeric error code as text along with the message. The tip's retry
                // then leads to onRetryPlay below.
                mTipsView.showErrorTipView((int) mCurrentPosition,
                        String.valueOf(errorInfo.getCode().getValue()), errorInfo.getMsg());
            }
        });
    }

    private void initControls() {
        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                // Back leaves full screen first; only from the small screen does it reach the listener.
                if (mScreenMode == OnScreenChangeListener.FIX_MODE_FULL) {
                    changeScreenMode();
                } else if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        mControlView.setOnPlayStateClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than started, such as paused, prepared or completed, leads to
                // start.
                if (mPlayerState == IPlayer.started) {
                    mAliyunVodPlayer.pause();
                } else {
                    mAliyunVodPlayer.start();
                }
            }
        });
        mControlView.setOnScreenModeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenMode();
            }
        });
        // This view shows only the loading and the error tips, so only a retry can be asked for.
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
            }

            @Override
            public void onStopPlay() {
            }

            @Override
            public void onRetryPlay() {
                // Clears the error tip and then prepares the same source again. With autoplay on,
                // playback begins once preparation ends.
                mTipsView.hideAll();
                mAliyunVodPlayer.prepare();
            }

            @Override
            public void onReplay() {
            }

            @Override
            public void onRefreshSts() {
            }
        });
    }

    /** The page lays the player out for the new mode when the listener tells it. */
    private void changeScreenMode() {
        // Toggles between the two modes: FULL becomes SMALL, and any other value becomes FULL.
        mScreenMode = mScreenMode == OnScreenChangeListener.FIX_MODE_FULL
                ? OnScreenChangeListener.FIX_MODE_SMALL : OnScreenChangeListener.FIX_MODE_FULL;
        // The button label is updated before the listener runs, so it already matches the mode the
        // page is told about.
        mControlView.setScreenMode(mScreenMode);
        if (mOnScreenChangeListener != null) {
            mOnScreenChangeListener.onScreenMode(mScreenMode);
        }
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        mAliyunVodPlayer.setCacheConfig(enable, saveDir, maxDuration, maxSize);
    }

    public void setTheme(Theme theme) {
        // Resolves the theme's color resource and paints both control buttons with it.
        mControlView.setThemeColor(getResources().getColor(theme.color));
    }

    public void setTitle(String title) {
        mControlView.setTitle(title);
    }

    public void setCoverUri(String uri) {
        // Glide loads the image asynchronously into the cover, which stays up until the first
        // frame renders.
        Glide.with(getContext()).load(uri).into(mCoverView);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAliyunVodPlayer.setAutoPlay(autoPlay);
    }

    public void setLocalSource(UrlSource source) {
        // Resets the view for a new source in this order: tips cleared, cover shown, position
        // zeroed, then the source is set and prepared.
        mTipsView.hideAll();
        mCoverView.setVisibility(VISIBLE);
        mCurrentPosition = 0;
        mAliyunVodPlayer.setDataSource(source);
        mAliyunVodPlayer.prepare();
    }

    public void seekTo(int position) {
        mAliyunVodPlayer.seekTo(position);
    }

    public int getCurrentPosition() {
        return (int) mCurrentPosition;
    }

    public void onResume() {
        // Calls start whatever the prior state was, so a video the user paused resumes when the
        // host resumes.
        mAliyunVodPlayer.start();
    }

    public void onStop() {
        mAliyunVodPlayer.pause();
    }

    public void onDestroy() {
        // Releases the player for good. The field is final, so this view cannot play again.
        mAliyunVodPlayer.release();
    }

    public void setOnBackClickListener(ControlView.OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOuterStateListener(IPlayer.OnStateChangedListener listener) {
        mOuterStateListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        mOnFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener listener) {
        mOnLoadingListener = listener;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mOnScreenChangeListener = listener;
    }

    public void setOnTrackChangeListener(OnTrackChangeListener listener) {
        mOnTrackChangeListener = listener;
    }
}
