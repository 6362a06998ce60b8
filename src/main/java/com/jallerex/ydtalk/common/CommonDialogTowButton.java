/*
 * Shows a centred dialog with a title, an optional message and left and right buttons, built from
 * common_dialog_towbutton_layout. The constructor only stores the values; onCreate and initView
 * apply them, so changes after the first show have no effect. Each button dismisses the dialog and
 * then calls its own listener method. The close image dismisses without calling the listener, and
 * touches outside are ignored because cancelling on them is turned off.
 */
package com.jallerex.ydtalk.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.ydtalk.R;

/**
 * 两个按钮弹出框
 */
public class CommonDialogTowButton extends AppCompatDialog {

    private SpannableString spannable = null;

    private OnTowButtonListener onTowButtonListener = null;

    private String title = null;
    private String content = null;
    private String btLeftStr = null;
    private String btRightStr = null;
    /**
     * When false, initView hides the close image; true leaves it as the layout has it.
     */
    private boolean isCloseImg = true;

    public CommonDialogTowButton(Context context, String title, String content, SpannableString spannable, String btLeftStr, String btRightStr, boolean isCloseImg, OnTowButtonListener onTowButtonListener) {
        super(context, R.style.dialog);
        this.title = title;
        this.content = content;
        this.spannable = spannable;
        this.btLeftStr = btLeftStr;
        this.btRightStr = btRightStr;
        this.isCloseImg = isCloseImg;
        this.onTowButtonListener = onTowButtonListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_towbutton_layout);//加载的界面

        initView();//初始化

        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        TextView contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        TextView btLeft = (TextView) findViewById(R.id.left_bt);
        TextView btRight = (TextView) findViewById(R.id.right_bt);
        ImageView close = (ImageView) findViewById(R.id.close_view);

        if (!isCloseImg && null != close) {
            close.setVisibility(View.GONE);
        }

        // Unlike the one-button dialog, the title view is never hidden here: a null or empty title
        // leaves it visible with no text.
        titleTv.setText(title);
        // Plain text takes priority over the spannable. With neither, the message view is set to
        // GONE so it takes no space.
        if (TextUtils.isEmpty(content) && null == spannable) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(content)) {
                contentTv.setText(content);
            } else if (null != spannable) {
                contentTv.setText(spannable);
            }
        }
        btLeft.setText(btLeftStr);
        btRight.setText(btRightStr);

        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons dismiss before calling back, and with a null listener they act as
                // plain close buttons.
                dismiss();
                if (onTowButtonListener != null) {
                    onTowButtonListener.onLeftButton();
                }
            }
        });
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onTowButtonListener != null) {
                    onTowButtonListener.onRightButton();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * onLeftButton and onRightButton follow the left_bt and right_bt views, whatever text the
     * caller put on them.
     */
    public interface OnTowButtonListener {
        void onLeftButton();

        void onRightButton();
    }
}
