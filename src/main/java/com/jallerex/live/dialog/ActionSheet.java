/*
 * Bottom-anchored dialog built entirely in code. DialogBuilder collects an optional title, any
 * number of option rows with their own click listeners, and a cancel row. create() stacks these as
 * centered TextViews in a white vertical LinearLayout and shows the dialog at once. A tap only
 * runs that row's listener, so the dialog closes on a tap only if the listener dismisses it.
 */
package com.jallerex.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheet extends Dialog {

    /**
     * Private, so instances come only from DialogBuilder.create().
     */
    private ActionSheet(Activity activity) {
        super(activity);
    }

    public static class DialogBuilder {
        private final Activity activity;
        private String title;
        private String cancel;
        private int titleTextColor = Color.GRAY;
        private int cancelTextColor = Color.BLACK;
        private int sheetTextColor = Color.BLACK;
        /**
         * addSheet appends to sheets and sheetListeners together, so index i of one always matches
         * index i of the other, which create relies on.
         */
        private final List<String> sheets = new ArrayList<>();
        private final List<View.OnClickListener> sheetListeners = new ArrayList<>();
        /**
         * Null until set. The cancel row is still added and then does nothing when tapped.
         */
        private View.OnClickListener cancelListener;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public DialogBuilder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public DialogBuilder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public DialogBuilder setSheetTextColor(int color) {
            sheetTextColor = color;
            return this;
        }

        /**
         * A null listener leaves that row inert. Adding the same text twice gives two rows.
         */
        public DialogBuilder addSheet(String text, View.OnClickListener listener) {
            sheets.add(text);
            sheetListeners.add(listener);
            return this;
        }

        /**
         * Replaces any earlier cancel listener rather than adding another.
         */
        public DialogBuilder addCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * 创建并显示
         */
        public ActionSheet create() {
            ActionSheet sheet = new ActionSheet(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // The title row is skipped for null or empty text and never gets a listener.
            if (!TextUtils.isEmpty(title)) {
                layout.addView(row(title, titleTextColor, null));
            }
            for (int i = 0; i < sheets.size(); i++) {
                layout.addView(row(sheets.get(i), sheetTextColor, sheetListeners.get(i)));
            }
            // Always added last, even when cancel is null, in which case the row shows no text.
            layout.addView(row(cancel, cancelTextColor, cancelListener));
            sheet.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            // create() already shows the dialog, so callers use the returned sheet only to dismiss
            // or inspect it.
            sheet.show();
            return sheet;
        }

        private TextView row(String text, int color, View.OnClickListener listener) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(17);
            view.setGravity(Gravity.CENTER);
            // Converts 14 dp to pixels. At density 2.0 the padding is 28 px, and at 1.5 it is 21
            // px.
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(listener);
            return view;
        }
    }
}
