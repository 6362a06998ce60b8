/*
 * Shows a fixed two-button confirm dialog built from one inflated layout, and its message text can
 * be set after construction. The constructor stores the context and callback, then builds the view
 * right away, so setDialogMsg works as soon as the object exists. Tapping the sure button runs the
 * callback and then closes the dialog, while the other button only closes it.
 */
package com.jallerex.ydtalk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.ydtalk.R;

/**
 *
 * 这是一个公用的 两个选择按钮的弹窗
 */

public class CommonTowBtDialog extends Dialog {
    private Context context;
    private View view;
    private TextView sureTxt,defaultTxt;
    private TextView messageTv;     // 提示文字

    /**
     * This callback is invoked without a null check on the sure tap, so a non-null callback must
     * be passed whenever that button can be pressed.
     */
    private exitOnClickLisener lisener = null;

    public interface exitOnClickLisener {
        void exitClickLisener();
    }

    public CommonTowBtDialog(Context context, int theme, exitOnClickLisener lisener) {
        super(context, theme);
        this.context = context;
        this.lisener = lisener;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(
                R.layout.rtc_quit_dialog_belritia, new LinearLayout(context));

        sureTxt = view.findViewById(R.id.sureTxt);
        defaultTxt = view.findViewById(R.id.defaultTxt);
        messageTv = view.findViewById(R.id.dialog_msg_tv);

        // The shared click listener is already set at this point because field initializers run
        // before the constructor body that calls initView.
        sureTxt.setOnClickListener(listener);
        defaultTxt.setOnClickListener(listener);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, lp);
        // Taps outside the dialog do not close it, so the buttons or the back key are the ways to
        // leave it.
        setCanceledOnTouchOutside(false);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.sureTxt){
                lisener.exitClickLisener();
               dismiss();
            }else if (v.getId()==R.id.defaultTxt){
                dismiss();
            }
        }
    };

    public void setDialogMsg(String msg){
        messageTv.setText(msg);
    }
}
