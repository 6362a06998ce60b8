/*
 * Expects its message and retry children from an XML layout. onFinishInflate wires the retry
 * button to the listener field, which is read at click time, so the listener can be set or swapped
 * later.
 */
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerex.live.R;

/**
 * 错误提示: the error's message and a retry button.
 */
public class ErrorView extends LinearLayout {
    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private TextView mMsgView;
    private OnRetryClickListener mOnRetryClickListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMsgView = findViewById(R.id.player_error_msg);
        findViewById(R.id.player_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before a listener is set are dropped.
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetryClick();
                }
            }
        });
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public void updateTips(String errorCode, String errorMsg) {
        // Passes the message and then the code as the first and second format arguments of
        // player_error.
        mMsgView.setText(getContext().getString(R.string.player_error, errorMsg, errorCode));
    }
}
