/*
 * A modal loading dialog whose whole content is one ProgressBar, with the look set by
 * LoadingDialogStyle.
 */
package com.jallerex.ydtalk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.belritia.ydtalk.R;

/**
 * A spinner shown while the live stream is being fetched.
 */
public class LiveLoadingDialog extends Dialog {
    public LiveLoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(new ProgressBar(context));
        // Only touches outside the dialog are ignored. The back key still cancels it, because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
