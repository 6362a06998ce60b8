/*
 * Holds at most one progress dialog for an Activity. dismissProgressDialog can be called
 * repeatedly.
 */
package com.jallerex.ydtalk.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * The progress dialog of one Activity; the Activity dismisses it as it is destroyed.
 */
public class ProgressUtils {
    private Dialog progressDialog;

    public ProgressUtils(Activity activity) {
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so no Dialog is kept
        // afterwards.
        progressDialog = null;
    }
}
