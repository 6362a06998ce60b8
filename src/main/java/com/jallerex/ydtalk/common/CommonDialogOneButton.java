/*
 * Shows a centred dialog with an optional title, an optional message and one button, built from
 * common_dialog_onebutton_layout. The constructor only keeps the values; onCreate sets the layout
 * and initView fills it from those fields. The fields must therefore be set before the dialog is
 * first shown, and later changes have no effect. Tapping the button dismisses the dialog and then
 * calls the listener, while the close image only dismisses it.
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
 * 一个按钮弹出框
 */
public class CommonDialogOneButton extends AppCompatDialog {

    /**
     * Used for the message only when content is null or empty; plain text wins when both are
     * given.
     */
    private SpannableString spannable = null;

    private OnOneButtonListener onOneButtonListener = null;

    private String title = null;
    private String content = null;
    private String oneBtStr = null;
    private boolean isCloseImg = true;

    public CommonDialogOneButton(Context context, String title, String content, SpannableString spannable, String oneBtStr, boolean isCloseImg, OnOneButtonListener onOneButtonListener) {
        super(context, R.style.dialog);
        this.title = title;
        this.content = content;
        this.spannable = spannable;
        this.oneBtStr = oneBtStr;
        this.isCloseImg = isCloseImg;
        this.onOneButtonListener = onOneButtonListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_onebutton_layout);//加载的界面

        initView();//初始化

        getWindow().getAttributes().gravity = Gravity.CENTER;
        // With the window background transparent, only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside are ignored, so the dialog closes only through its button, the close
        // image or a cancel such as the back key.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        TextView contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        TextView dialogOneTv = (TextView) findViewById(R.id.dialog_one_bt);
        ImageView close = (ImageView) findViewById(R.id.close_view);

        // The close image stays visible unless isCloseImg is false.
        if (!isCloseImg && null != close) {
            close.setVisibility(View.GONE);
        }

        // A null or empty title hides the title view rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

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
        dialogOneTv.setText(oneBtStr);
        dialogOneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs. With a null listener the
                // button just closes the dialog.
                dismiss();
                if (onOneButtonListener != null) {
                    onOneButtonListener.oneButton();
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

    public interface OnOneButtonListener {
        void oneButton();
    }
}
