/*
 * A FrameLayout that inflates its own tip layout and toggles three overlays by visibility alone.
 * It holds no other state, so isErrorShow reads the error view directly. The continue, stop and
 * retry clicks are wired once in the constructor and forward to a single OnTipClickListener that
 * is looked up at click time. No button here calls onReplay or onRefreshSts, even though the
 * interface declares them.
 */
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jallerex.live.R;

/**
 * The tips laid over the video: loading, the switch to mobile data (continue or stop) and an error (retry).
 */
public class TipsView extends FrameLayout {
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay();

        void onReplay();

        void onRefreshSts();
    }

    private final View mLoadingView;
    private final View mNetChangeView;
    private final ErrorView mErrorView;
    private OnTipClickListener mOnTipClickListener;

    public TipsView(Context context) {
        // Delegates with null attrs, so instances built in code get the same setup as inflated
        // ones.
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view before the lookups below, which search the inflated
        // tree.
        inflate(context, R.layout.player_tips, this);
        mLoadingView = findViewById(R.id.player_loading);
        mNetChangeView = findViewById(R.id.player_net_change);
        mErrorView = findViewById(R.id.player_error);
        findViewById(R.id.player_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTipClickListener != null) {
                    mOnTipClickListener.onContinuePlay();
                }
            }
        });
        findViewById(R.id.player_stop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTipClickListener != null) {
                    mOnTipClickListener.onStopPlay();
                }
            }
        });
        // Retry arrives through ErrorView's own listener, because the error view wires that button
        // itself.
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (mOnTipClickListener != null) {
                    mOnTipClickListener.onRetryPlay();
                }
            }
        });
        // Starts with every tip hidden, whatever the layout's defaults are.
        hideAll();
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        mOnTipClickListener = listener;
    }

    public void showNetLoadingTipView() {
        // The loading tip and the network-change tip can be visible at the same time; only
        // showErrorTipView clears the others.
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideNetLoadingTipView() {
        mLoadingView.setVisibility(GONE);
    }

    public void showNetChangeTipView() {
        mNetChangeView.setVisibility(VISIBLE);
    }

    public void hideNetChangeTipView() {
        mNetChangeView.setVisibility(GONE);
    }

    /** The error tip replaces any other tip. */
    public void showErrorTipView(int position, String errorCode, String errorMsg) {
        // Hides everything first, so neither the loading tip nor the network-change prompt stays
        // on top of an error.
        hideAll();
        mErrorView.updateTips(errorCode, errorMsg);
        mErrorView.setVisibility(VISIBLE);
    }

    public boolean isErrorShow() {
        return mErrorView.getVisibility() == VISIBLE;
    }

    public void hideAll() {
        mLoadingView.setVisibility(GONE);
        mNetChangeView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }
}
