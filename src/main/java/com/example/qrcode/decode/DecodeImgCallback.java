/*
 * Reports the outcome of an image decode, either the ZXing Result or a bare failure.
 */
package com.example.qrcode.decode;

import com.google.zxing.Result;

/**
 * 描述:解码回调
 *
 */
public interface DecodeImgCallback {
    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
