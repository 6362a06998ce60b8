/*
 * Builds a non-cancelable, centred dialog whose only content is an image view showing the loading
 * drawable through Glide. Code that calls show must also call dismiss.
 */
package com.example.qrcode.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.qrcode.R;

/**
 * 二维码解析时的进度框
 *
 */

public class LoadingDialog extends Dialog {
    private LinearLayout parentLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);

        //创建图片展示的父布局
        parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        //加载进度框图片
        ImageView iv = new ImageView(context);
        // Both sizes are raw pixels, not dp, so the image looks smaller on denser screens.
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(97, 58);
        ivLayoutParams.gravity = Gravity.CENTER;
        iv.setLayoutParams(ivLayoutParams);
        parentLayout.addView(iv);

        //利用Glide将进度图片加载到控件中
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // RESOURCE caches the decoded, transformed image on disk, so later dialogs can reuse it.
        Glide.with(context).load(R.drawable.loading).apply(options).into(iv);

        //设置Dialog
        getWindow().setGravity(Gravity.CENTER);
        setContentView(parentLayout);
        setCancelable(false);
        // With both cancel paths off, neither back nor an outside touch closes the dialog. Only an
        // explicit dismiss removes it.
        setCanceledOnTouchOutside(false);
    }
}
