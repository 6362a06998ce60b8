/*
 * Scans a QR code either live from the camera preview or from a picked picture, and hands the text
 * and format back to the caller. The camera lives exactly as long as the preview surface: it is
 * opened in surfaceCreated and released in surfaceDestroyed. Each preview frame is decoded until
 * one succeeds, and then returnResult sets the result and finishes. The picture route takes two
 * activity results, first the picker and then PreImageActivity, whose extras are passed back
 * unchanged.
 */
package com.example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallerex.live.utils.FileUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：相机预览帧交给 zxing 解码；开启 is_enable_scan_from_pic 时可从相册选图，交给 PreImageActivity 解码。
 * 结果以 result_content（文本）和 result_code_type（码制）返回给调用者。
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The first key is read from the starting intent; the other two are written into the result.
     */
    private static final String IS_ENABLE_SCAN_FROM_PIC = "is_enable_scan_from_pic";
    private static final String RESULT_CONTENT = "result_content";
    private static final String RESULT_CODE_TYPE = "result_code_type";

    /**
     * Request codes that tell the two activity results apart.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    private static final int REQUEST_DECODE_PICTURE = 2;

    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Filled once in onCreate and passed with every decode.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private Camera camera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_scanner);
        // Byte content in a code is read as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        SurfaceView preview = findViewById(R.id.scanner_preview);
        // The camera waits for the surface callbacks, because the preview needs a display target.
        preview.getHolder().addCallback(this);

        findViewById(R.id.scanner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View album = findViewById(R.id.scanner_album);
        // The album button stays hidden unless the caller sets the extra to true.
        album.setVisibility(getIntent().getBooleanExtra(IS_ENABLE_SCAN_FROM_PIC, false) ? View.VISIBLE : View.GONE);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open takes the first back-facing camera; any failure, such as no camera or no
            // permission, leaves camera null and only shows a toast.
            camera = Camera.open();
            // This turns only the on-screen preview; the frames passed to onPreviewFrame stay in
            // sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // From here on, each preview frame arrives in onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared first so that no frames arrive while the camera shuts down.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size gives the frame's width and height for the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * 解码一帧 NV21 预览图像；帧里没有二维码时继续等下一帧
     */
    public void decodeFrame(byte[] data, int width, int height) {
        // Once a result has been returned, frames still arriving are ignored.
        if (isFinishing()) {
            return;
        }
        // The crop covers the whole frame, and only the Y plane (the first width*height bytes of
        // NV21) is read, so a 1280x720 frame uses its first 921600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns the luminance into black and white; decode throws a
            // ReaderException subclass when no code is found or it cannot be read.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            returnResult(result.getText(), result.getBarcodeFormat().toString());
        } catch (ReaderException e) {
            // 本帧未识别到二维码
        } finally {
            // Runs after a success and a failure alike, so every frame starts from a clean reader.
            reader.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or decode, or one without data, leaves the scanner open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PICTURE) {
            // The picker's URI is turned into a file path; when that gives null, nothing happens.
            String path = FileUtils.getUriPath(this, data.getData());
            if (path != null) {
                // The path goes to PreImageActivity under the extra image.
                Intent intent = new Intent(this, PreImageActivity.class);
                intent.putExtra("image", path);
                startActivityForResult(intent, REQUEST_DECODE_PICTURE);
            }
        } else if (requestCode == REQUEST_DECODE_PICTURE) {
            // The text and formatter extras are passed on exactly as they come, null included.
            returnResult(data.getStringExtra("text"), data.getStringExtra("formatter"));
        }
    }

    /**
     * Sets RESULT_OK with both extras and closes the scanner, for camera and picture results
     * alike.
     */
    private void returnResult(String content, String codeType) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CONTENT, content);
        intent.putExtra(RESULT_CODE_TYPE, codeType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
