/*
 * Callback the chat adapter uses to report a tapped view with its row position.
 */
package com.jallerex.ydtalk.module.im.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
