/*
 * Shows a small waiting dialog with a spinner and a title, sized as a fraction of the screen. The
 * title and orientation are kept in fields and applied in onCreate, so setLandscape has to be
 * called before the first show. setTitleText can be called later and passes the change through a
 * Handler. The context must be an Activity, since onCreate reads the screen size through its
 * window manager.
 */
package com.jallerex.ydtalk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belritia.ydtalk.R;

public class ProgressAlertDialog extends AlertDialog {

    private ProgressBar waitProgressbar;
    private TextView titleTxt;
    private boolean isCanceledOnTouchOutside = true;
    private static final int CHANGE_TITLE = 0x1231;
    private String title;
    private boolean isLandscape = false;
    private Context context;

    protected ProgressAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressAlertDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the dialog, and title changes are applied on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (CHANGE_TITLE == what) {
                // titleTxt is null until onCreate has run, so an early message changes nothing on
                // screen; onCreate then shows the stored title itself.
                if (titleTxt != null) {
                    titleTxt.setTextColor(Color.BLACK);
                    titleTxt.setText(title);
                }
            }
        }
    };

    public void setTitleText(String title) {
        this.title = title;
        // An empty title is still stored but sends no message, so the text on screen stays as it
        // was.
        if (!TextUtils.isEmpty(title)) {
            handler.sendEmptyMessage(CHANGE_TITLE);
        }
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCanceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int Width = dm.widthPixels;
        int Hight = dm.heightPixels;

        this.setContentView(R.layout.common_progress_dialog);
        titleTxt = (TextView) findViewById(R.id.skipTxt);
        this.waitProgressbar = (ProgressBar) findViewById(R.id.wait_progressbar);
        // Only API 23 and above get the loading_anim2 drawable; older versions keep the layout's
        // own indeterminate drawable.
        if (Build.VERSION.SDK_INT > 22)
            waitProgressbar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_anim2));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // On a 1080 by 1920 screen, portrait gives 648 by 480. Landscape uses the height for the
        // width and the width for the height, giving 1152 by 270 from the same numbers.
        if (isLandscape) {
            layoutParams.width = Hight * 3 / 5;
            layoutParams.height = Width * 1 / 4;
        } else {
            layoutParams.width = Width * 3 / 5;
            layoutParams.height = Hight * 1 / 4;
        }

        titleTxt.setText(title);
        titleTxt.setTextColor(Color.BLACK);
        // The edited attributes are set back on the window so the new size and position are
        // applied.
        getWindow().setAttributes(layoutParams);
    }
}
