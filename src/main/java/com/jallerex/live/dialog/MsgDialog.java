/*
 * Wraps the dialog_msg layout in a dialog with a message, an optional title row and two buttons.
 * Callers chain setMessage, setTitle and the two listener setters, each of which returns this, and
 * then call show. Both buttons always dismiss the dialog before running any caller listener.
 */
package com.jallerex.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerex.live.R;
import com.jallerex.live.utils.ILog;
import com.jallerex.live.utils.Tool;

public class MsgDialog extends Dialog {

    public TextView tv;
    public TextView titleTv;
    public Button btn1;
    public Button btn2;
    public LinearLayout llRight;
    public LinearLayout titleLv;


    /**
     * Uses the fixed dialog style whatever theme is passed and sets no content view, so every view
     * field stays null; the null checks in the setters then turn each call into a no-op that still
     * returns this.
     */
    public MsgDialog(Context context, int theme) {
        super(context, R.style.dialog);
        ILog.print("MsgDialog MsgDialog");

    }

    public MsgDialog(Context context) {
        super(context,R.style.dialog);
        ILog.print("MsgDialog");
        setContentView(R.layout.dialog_msg);

        getWindow().getAttributes().gravity = Gravity.CENTER; // 此处可以设置dialog显示的位置

        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent); // 设置window背景

        setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失

        // Views are looked up once here, and the setters depend on these fields; an id missing
        // from the layout leaves its field null.
        tv = (TextView) findViewById(R.id.tvMsg);
        titleTv = (TextView) findViewById(R.id.tv_title);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        titleLv = (LinearLayout) findViewById(R.id.ll_title);

    }

    public MsgDialog setMessage(String msg) {
        ILog.print("setMessage");
        // Text that Tool.isStringEnable rejects keeps the layout's default message.
        if (Tool.isStringEnable(msg) && tv != null) {
            tv.setText(msg);
        }
        return this;
    }
    public MsgDialog setTitle(String title) {
        // The title row stays hidden unless a usable title arrives; only then is it made visible
        // and filled.
        if (Tool.isStringEnable(title) && titleLv != null) {
            titleLv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        return this;
    }

    public MsgDialog setLeftOnClickListener(String msg,
                                            final android.view.View.OnClickListener dListener) {
        if (btn1 != null) {
            // A blank or whitespace-only label keeps the button's existing text, but the button is
            // still made visible.
            if (msg != null && msg.trim().length() > 0)
                btn1.setText(msg);
            btn1.setVisibility(View.VISIBLE);

            // Both branches dismiss first, so a caller's listener runs after the dialog has closed
            // and must not rely on it still showing.
            if (dListener != null)
                btn1.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.this.dismiss();
                        dListener.onClick(v);

                    }
                });
            else {
                btn1.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.this.dismiss();

                    }
                });
            }
        }
        return this;
    }

    public MsgDialog setRightOnClickListener(String msg,
                                             final android.view.View.OnClickListener dListener) {
        // The right button is revealed through its container llRight, not directly, so both views
        // must exist for anything to happen.
        if (btn2 != null&&llRight != null) {
            if (msg != null && msg.trim().length() > 0)
                btn2.setText(msg);
            llRight.setVisibility(View.VISIBLE);

            if (dListener != null)
                btn2.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.this.dismiss();
                        dListener.onClick(v);

                    }
                });
            else {
                btn2.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.this.dismiss();

                    }
                });
            }
        }
        return this;
    }

}
