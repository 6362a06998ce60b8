/*
 * Shows an image file and, when the finish button is tapped, decodes a QR code from it and returns
 * the text to the caller. The tap compresses the picture, posts the bitmap to MyHandler, and the
 * handler starts a DecodeAsyncTask. The task runs decodeFromPicture with ZXing in the background.
 * On a non-empty result it calls handleResult, which sets the "formatter" and "text" extras and
 * finishes. Otherwise it dismisses the loading dialog, shows a toast and finishes. The handler and
 * the task hold the activity weakly and skip their work once it has been collected.
 */
package com.example.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qrcode.utils.CommonUtils;
import com.example.qrcode.view.LoadingDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解析图片二维码 DecodeUtils
 *
 */

public class PreImageActivity extends Activity {

    private static final String TAG="DecodeUtils";

    /**
     * Equals Activity.RESULT_OK, the code a caller checks to read the "formatter" and "text"
     * extras.
     */
    public static final int RESULT_CODE = RESULT_OK;

    private MyHandler mHandler;
    private ImageView imageView,btnBack;
    private TextView btnFinish;
    /**
     * The only message type MyHandler acts on; any other what value is ignored.
     */
    private static final int MESSAGE_DECODE_FROM_BITMAP = 0;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_preimage);
        initViews();

    }

    private void initViews() {
        //初始化Handler
        mHandler = new MyHandler(this);

        //获取文件路径
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras whose "image" key holds a file path String. A
        // null path makes new File throw NullPointerException.
        final String path =  (String)extras.get("image");

        //展示待解析图片
        loadingDialog = new LoadingDialog(this);
        imageView = findViewById(R.id.imagePre);
        Uri uri = Uri.fromFile(new File(path));
        imageView.setImageURI(uri);

        btnBack = findViewById(R.id.code_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreImageActivity.this.finish();
            }
        });

        btnFinish = findViewById(R.id.code_finish);

        //解析二维码
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is produced on the UI thread inside the click. Only the QR decoding
                // is moved off it.
                Bitmap bm = CommonUtils.compressPicture(path);
                Message msg = mHandler.obtainMessage(MESSAGE_DECODE_FROM_BITMAP, bm);
                mHandler.sendMessage(msg);
                // The handler runs on this same main thread, so the posted message is not
                // processed until this click returns, and the dialog is already shown by then.
                loadingDialog.show();
            }
        });
    }

    /**
     * 当解码成功时执行的逻辑
     *
     * @param result 成功解码时的返回值
     */
    private void handleResult(Result result) {
        String text = result.getText();
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            // QRCodeReader only yields QR results, so this is the QR_CODE format name.
            intent.putExtra("formatter", result.getBarcodeFormat().toString());
            intent.putExtra("text", result.getText());
            setResult(RESULT_CODE, intent);
            finish();
            loadingDialog.dismiss();
        }
    }

    /**
     * Static so the static DecodeAsyncTask can call it without an activity reference. It returns
     * null for a null bitmap or when decoding fails.
     */
    private static Result decodeFromPicture(Bitmap bm) {
        if (bm==null) {
            return null;
        }
        Result result = null;

        int width = bm.getWidth();
        int height = bm.getHeight();
        // One ARGB int per pixel. A 1000x800 bitmap needs 800,000 ints, about 3.2 MB.
        int[] data = new int[width * height];

        // Integer division truncates. A 5,000,000-byte bitmap logs 4M, and anything under 1 MB
        // logs 0M.
        Log.e(TAG, "decodeFromPicture:图片大小： "+bm.getByteCount()/1024/1024+"M");

        // A stride equal to the width packs the rows back to back, which is the layout
        // RGBLuminanceSource reads.
        bm.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, data);

        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
        QRCodeReader reader = new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER trades speed for a more thorough search. The character set tells ZXing how to
        // turn byte-mode data into text.
        hints.put(DecodeHintType.TRY_HARDER, true);

        try {
            // Missing, checksum-failing or malformed codes all end up here and leave result null.
            result = reader.decode(bb, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 异步解像素压缩之后的位图数据。
     */
    public static class DecodeAsyncTask extends AsyncTask<Bitmap, Integer, Result> {

        /**
         * The weak reference lets a finished activity be collected while decoding still runs.
         */
        private WeakReference<Context> mContext;
        private Result result;
        public DecodeAsyncTask(Context context){
            this.mContext  = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Result doInBackground(Bitmap... bitmap) {
            // Only the first bitmap argument is decoded.
            result = decodeFromPicture(bitmap[0]);
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // The cast relies on the context being a PreImageActivity, which is what MyHandler
            // passes.
            PreImageActivity preImageActivity =(PreImageActivity)mContext.get();
            // A code with empty text takes the failure branch too.
            if(result!=null&&!TextUtils.isEmpty(result.getText())){
                if(preImageActivity!=null){
                    preImageActivity.handleResult(result);
                }
            }else if(preImageActivity!=null){
                preImageActivity.loadingDialog.dismiss();
                Toast.makeText(mContext.get(),"解码失败",Toast.LENGTH_SHORT).show();
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no
                // extras.
                preImageActivity.finish();

            }
        }
    }

    // 建立handle
    private static class MyHandler extends Handler{
        private WeakReference<PreImageActivity> activity;

        MyHandler(final PreImageActivity preImageActivity){
            activity = new WeakReference<>(preImageActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreImageActivity preImageActivity = activity.get();
            // If the activity has been collected, the message is dropped and no decode is started.
            if (preImageActivity!=null){
                switch (msg.what) {
                    // The handler runs on the main thread, where AsyncTask.execute must be called.
                    case MESSAGE_DECODE_FROM_BITMAP:
                        Bitmap bm = (Bitmap) msg.obj;
                        DecodeAsyncTask mDecodeAsyncTask = new DecodeAsyncTask(preImageActivity);
                        // execute queues the task on AsyncTask's shared executor. doInBackground
                        // runs there, and onPostExecute comes back on the main thread.
                        mDecodeAsyncTask.execute(bm);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
