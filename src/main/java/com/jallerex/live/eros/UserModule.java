/*
 * Gives Weex JS access to login state and avatar upload. User info is stored and read through
 * IMUserInfo, and each JS method replies with a JSON string holding data and, where relevant,
 * status and errorMsg. Avatar upload is a chain of steps that share instance fields.
 * uploadUserImage keeps the callback and offers camera or gallery; selectAvatar fixes a temp file
 * and starts the picker; onActivityResult sends the picked image to the cropper and then uploads
 * the cropped file to object storage; handleCallBack answers the kept callback. imageUri and
 * outputPath must stay set across these activity round trips.
 */
package com.jallerex.live.eros;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.eros.framework.activity.AbstractWeexActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jallerex.live.app.MsApplication;
import com.jallerex.live.data.IMUserInfo;
import com.jallerex.live.dialog.ActionSheet;
import com.jallerex.live.dialog.LoadingDialog;
import com.jallerex.live.utils.AppUtils;
import com.jallerex.live.utils.FileUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UserModule extends WXModule {
    /**
     * Holds the callback of the latest uploadUserImage call. A later call replaces it, so only
     * that caller hears the upload result.
     */
    private JSCallback uploadCallBack;
    /**
     * Kept in a field because the sheet's own click listeners must dismiss it. They run after
     * create() has returned, so the field is set by then.
     */
    private ActionSheet actionSheet;


    /**
     * Replies with {"data": {...}} describing this install: the device id, the version name and
     * the CHANNEL_ID manifest value.
     */
    @JSMethod
    public void getClientInfo(JSCallback callback) {
        Context context = MsApplication.getContext();

        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("appId", "YOUR_APP_ID");
        clientInfo.put("clientId", AppUtils.getDeviceId());
        clientInfo.put("version", AppUtils.getVersionName(context));
        // Concatenating with "" turns a missing metadata value into the text "null" instead of a
        // null entry.
        clientInfo.put("channel", AppUtils.getMetaDataValueFromManifest(context, "CHANNEL_ID") + "");
        clientInfo.put("tag", "3/G07rV1Jdpbwfqe8D00QA");


        HashMap<String, Map> result = new HashMap<String, Map>();
        result.put("data", clientInfo);
        String json = new Gson().toJson(result);


        callback.invoke(json);
    }

    /**
     * Called by JS after login. A non-empty userInfo JSON is parsed and stored, and the reply's
     * status and data.result are "1"; a null or empty string stores nothing, and the reply is "0".
     */
    @JSMethod
    public void onSuccess(String userInfo, JSCallback callback) {
        Context context = MsApplication.getContext();

        Gson gson = new Gson();
        Type type = new TypeToken<IMUserInfo>() {
        }.getType();
        if(userInfo != null && !userInfo.isEmpty()) {
            // Malformed JSON throws from Gson here, before any reply is sent.
            IMUserInfo mUserInfo = gson.fromJson(userInfo, type);
            IMUserInfo.updateUserInfo(context,mUserInfo);
        }

        Gson callGson = new Gson();
        String flag ;
        if(userInfo == null || userInfo.isEmpty()){
            flag = "0";
        } else {
            flag = "1";
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("result", flag);

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("data", data);
        result.put("status", flag);
        result.put("errorMsg", "");

        String json = callGson.toJson(result);
        callback.invoke(json);
    }

    /**
     * Works like onSuccess but sends no reply: empty input is ignored, and nothing is sent back to
     * JS.
     */
    @JSMethod
    public void updateUserInfo(String userInfo) {
        Context context = MsApplication.getContext();
        if(userInfo != null && !userInfo.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<IMUserInfo>() {
            }.getType();
            IMUserInfo mUserInfo = gson.fromJson(userInfo, type);
            IMUserInfo.updateUserInfo(context,mUserInfo);
        }
    }

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        Context context = MsApplication.getContext();
        Gson gson = new Gson();

        // With no stored user the reply is {"data": ""}; otherwise data holds the stored
        // IMUserInfo as serialised by Gson.
        if(IMUserInfo.getInstance(context) == null) {
            HashMap<String, String> resultNUll = new HashMap<String, String>();
            resultNUll.put("data", "");
            String json = gson.toJson(resultNUll);
            callback.invoke(json);
        } else {
            HashMap<String, IMUserInfo> result = new HashMap<String, IMUserInfo>();
            result.put("data", IMUserInfo.getInstance(context));
            String json = gson.toJson(result);
            callback.invoke(json);
        }
    }

    @JSMethod
    public void logout(JSCallback callback) {
        Context context = MsApplication.getContext();
        // Stored user info is removed even when no callback is given. The callback is optional and
        // only ever receives status "1".
        IMUserInfo.remove(context);
        if (callback != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("status", "1");
            result.put("errorMsg", "");
            callback.invoke(new Gson().toJson(result));
        }
    }

    @JSMethod
    public void uploadUserImage(String userImage, JSCallback callback) {
        // Nothing is sent back here; handleCallBack replies only after an upload is attempted.
        // Cancelling the sheet or the picker, or denying a permission, means this callback is
        // never answered.
        uploadCallBack = callback;

        // The Weex context must be an AbstractWeexActivity, since the sheet and every later
        // startActivityForResult run on it.
        AbstractWeexActivity ac = (AbstractWeexActivity) mWXSDKInstance.getContext();
        actionSheet = new ActionSheet.DialogBuilder(ac).setTitle("")
                .setCancel("取消").setTitleTextColor(Color.parseColor("#ff69b4"))
                .setCancelTextColor(Color.RED).setSheetTextColor(Color.parseColor("#111111"))
                .addSheet("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        // Source 0 takes a photo with the camera and 1 picks one from the gallery;
                        // see selectAvatar.
                        selectAvatar(0);
                    }
                })
                .addSheet("从手机相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        selectAvatar(1);
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                })
                .create();
    }



    /**
     * On API 23 and above, asks the activity for all listed permissions at once with request code
     * 123. The result goes to the activity's permission callback, not to this module.
     */
    private void requestRuntimePermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AbstractWeexActivity ac = (AbstractWeexActivity) mWXSDKInstance.getContext();
             String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS,
                    Manifest.permission.CAMERA
            };
            ActivityCompat.requestPermissions(ac, mPermissionList, 123);

        }

    }

    /**
     * Returns the stored user's open ID, or "head" when no user is stored, so every upload made
     * without a login targets the same object name.
     */
    private String requestOpenId() {
        Context context = MsApplication.getContext();
        String openId;
        IMUserInfo mUserInfo = IMUserInfo.getInstance(context);
        if (mUserInfo != null) {
            openId = mUserInfo.getOpenID();
        } else {
            openId = "head";
        }

        return openId;
    }


    /**
     * A source other than 0 or 1 sets the temp paths and then does nothing else.
     */
    public void selectAvatar(int source) {
        AbstractWeexActivity activity = (AbstractWeexActivity) mWXSDKInstance.getContext();
        // Both fields are set before anything is launched. onActivityResult can then fall back to
        // imageUri when the camera returns no data, and the crop writes to the same file.
        outputPath = FileUtils.getSysPhotoImageTempPath(activity);
        imageUri = Uri.fromFile(new File(outputPath));

        // Each request emits a single Boolean that is true only when every requested permission is
        // granted.
        RxPermissions rxPermissions = new RxPermissions(activity);
        if (source == 0) {
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isAllow) {
                    if (isAllow) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String packageName = mWXSDKInstance.getContext().getPackageName();
                            File imageFile = new File(FileUtils.getUriPath(mWXSDKInstance.getContext(), imageUri));
                            Uri contentUri = FileProvider.getUriForFile(mWXSDKInstance.getContext(), packageName + ".fileprovider", imageFile);
                            // These grant flags let the camera app write the photo through the
                            // content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // API 19 to 23 get a plain file URI, rebuilt from the path that
                            // FileUtils resolves.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getUriPath(mWXSDKInstance.getContext(), imageUri))));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }

                        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 0x0C81);
                    } else {
                        // When permission is denied, only a toast is shown and nothing is sent to
                        // JS.
                        Toast.makeText(mWXSDKInstance.getContext().getApplicationContext(), "权限不足，请允许打开摄像头", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (source == 1) {
            // READ_EXTERNAL_STORAGE exists only from API 16, so older devices are asked for write
            // access alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllow) throws Exception {
                        if (isAllow) {
                            // The gallery returns the chosen image's URI in the result intent's
                            // data, and onActivityResult prefers that URI over imageUri.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 0x0C81);
                        } else {
                            Toast.makeText(mWXSDKInstance.getContext().getApplicationContext(), "权限不足，请允许访问手机存储", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllow) throws Exception {
                        if (isAllow) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 0x0C81);
                        } else {
                            Toast.makeText(mWXSDKInstance.getContext().getApplicationContext(), "权限不足，请允许访问手机存储", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }
    }




    /**
     * The temp image used by every step: the camera and the cropper both write to it, and the
     * upload reads outputPath, which is the same file given as a path.
     */
    private Uri imageUri;
    private String outputPath;

    /**
     * 处理intent回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker or crop, are ignored, and the
        // chain stops there.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x0C81) {
                // A gallery pick carries its URI in data. A camera shot written to EXTRA_OUTPUT
                // usually returns none, so the temp imageUri is cropped instead.
                if(data != null && data.getData() != null) {
                    getCropImage(data.getData());
                } else {
                    getCropImage(imageUri);
                }
            } else if(requestCode == 0x0C82) {
                // The crop result is not read from data, because the cropped image was written to
                // imageUri, which is the file at outputPath.
                uploadImageWithPath(outputPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪操作
     */
    private void getCropImage(Uri uri) {
        AbstractWeexActivity ac = (AbstractWeexActivity) mWXSDKInstance.getContext();
        // With no activity, nothing is launched and the upload chain ends.
        if (ac != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // This imageUri is local to this block. The EXTRA_OUTPUT below uses the field, so
                // the crop always writes to the temp file at outputPath.
                Uri imageUri = FileProvider.getUriForFile(mWXSDKInstance.getContext(), ac.getPackageName() + ".fileprovider", new File(FileUtils.getUriPath(mWXSDKInstance.getContext(), uri)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(imageUri, "image/*");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setDataAndType(Uri.fromFile(new File(FileUtils.getUriPath(mWXSDKInstance.getContext(), uri))), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            // Asks for a square 1:1 crop scaled to 400 by 400 pixels.
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            // With return-data false, the cropper writes a JPEG to EXTRA_OUTPUT instead of
            // returning a bitmap inside the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);

            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 0x0C82);
        }
    }


    /**
     * 图片上传
     */
    private void uploadImageWithPath(String imagePath) {
        Context context = MsApplication.getContext();

        AbstractWeexActivity ac = (AbstractWeexActivity) mWXSDKInstance.getContext();
        // Shown before the upload starts and dismissed in both completion callbacks.
        final LoadingDialog loadingView = new LoadingDialog(ac);
        loadingView.show();

        // The object key depends only on the open ID: for example, openId "u1" gives
        // "avatar/u1.jpg", so each new upload overwrites that user's previous avatar.
        String ImageName = "avatar/" + requestOpenId() + ".jpg";
        String endpoint = "oss-cn-hangzhou.aliyuncs.com";
        String bucketName = "jallerex-static";

        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 means 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // 设置 oss.endpoint 可把终端指向一个 IP（本机的对象存储替身）；IP 终端由 Host 头指明 bucket 域名
        conf.setIpWithHeader(bucketName + "." + endpoint);


        OSSLog.enableLog();
        String AccessKey ="YOUR_ACCESS_KEY_ID";
        String SecretKey = "YOUR_ACCESS_KEY_SECRET";
        // Wraps the key pair in a credential provider, which the client uses to sign each request.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKey, SecretKey, "");


        // Without the oss.endpoint system property, the client uses the endpoint string defined
        // above.
        OSS oss = new OSSClient(context, System.getProperty("oss.endpoint", endpoint),
                credentialProvider, conf);

// 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, ImageName, imagePath);


// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is only logged; JS gets no progress updates.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        // The upload runs asynchronously, and its completion is reported through onSuccess or
        // onFailure below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                loadingView.dismiss();
                handleCallBack(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The JS reply goes out first; the logging below only helps diagnosis and does not
                // change the reply.
                loadingView.dismiss();
                handleCallBack(false);

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    /**
     * 上传结果回调
     */
    private void handleCallBack(boolean isSuccess) {
        // The flag is "1" for success and "0" for failure and appears as both status and
        // data.result. errorMsg is always empty, even on failure.
        Gson callGson = new Gson();

        String flag ;
        if(!isSuccess){
            flag = "0";
        } else {
            flag = "1";
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("result", flag);

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("data", data);
        result.put("status", flag);
        result.put("errorMsg", "");

        String json = callGson.toJson(result);
        // Requires that uploadUserImage has already stored the callback in this module instance.
        uploadCallBack.invoke(json);
    }
}
