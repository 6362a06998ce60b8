/*
 * Builds a dialog that cannot be cancelled by the back key or an outside touch, centered on
 * screen, whose only content is an image view playing the loading drawable through Glide. All of
 * the work happens in the constructor, so a new instance is ready to show.
 */
package com.jallerex.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallerex.live.R;

public class LoadingDialog extends Dialog{
    private LinearLayout parentLayout;
    public LoadingDialog(Context context) {
        super(context,R.style.LoadingDialogStyle);
        parentLayout=new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView=new ImageView(context);
        // Sizes here are raw pixels, not dp, so the image looks smaller on denser screens.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(97,58);
        params.gravity=Gravity.CENTER;
        imageView.setLayoutParams(params);
        parentLayout.addView(imageView);

        // Caches the decoded, transformed result on disk rather than the source data.
        RequestOptions options=new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide
                .with(context)
                .load(R.drawable.loading)
                .apply(options)
                .into(imageView);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(parentLayout);
        setCancelable(false);//外部返回键不能关掉
        setCanceledOnTouchOutside(false);//外部无法点击取消
    }
}
