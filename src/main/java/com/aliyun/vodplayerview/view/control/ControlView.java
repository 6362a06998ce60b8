/*
 * A LinearLayout whose children come from XML. onFinishInflate looks up the four controls by id,
 * so every setter here works only once inflation has finished. The view keeps no playback state:
 * its owner pushes the playing flag and the screen mode in, and receives the clicks out.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.listener.OnScreenChangeListener;
import com.jallerex.live.R;

/**
 * The player's controls: back and the title on top, play/pause and the screen mode below.
 */
public class ControlView extends LinearLayout {
    public interface OnBackClickListener {
        void onClick();
    }

    private View mBackView;
    private TextView mTitleView;
    private Button mPlayStateView;
    private Button mScreenModeView;

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout. A missing one leaves its field null, and
        // the matching setter then throws.
        mBackView = findViewById(R.id.player_back);
        mTitleView = findViewById(R.id.player_title);
        mPlayStateView = findViewById(R.id.player_play_state);
        mScreenModeView = findViewById(R.id.player_screen_mode);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        // Wraps the callback so that the clicked View is not passed on.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setOnPlayStateClickListener(OnClickListener listener) {
        mPlayStateView.setOnClickListener(listener);
    }

    public void setOnScreenModeClickListener(OnClickListener listener) {
        mScreenModeView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        // Shows the action the button will perform: pause while playing, play otherwise.
        mPlayStateView.setText(playing ? R.string.player_pause : R.string.player_play);
    }

    public void setScreenMode(int mode) {
        // Any mode other than FIX_MODE_FULL is treated as small, so the button then offers full
        // screen.
        mScreenModeView.setText(mode == OnScreenChangeListener.FIX_MODE_FULL
                ? R.string.player_small_screen : R.string.player_full_screen);
    }

    public void setThemeColor(int color) {
        mPlayStateView.setBackgroundColor(color);
        mScreenModeView.setBackgroundColor(color);
    }
}
