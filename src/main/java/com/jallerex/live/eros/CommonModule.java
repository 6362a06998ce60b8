/*
 * A Weex module that gives JS native helpers: a loading overlay, QR code scanning, and APK
 * download with installation. showLoading and hideLoading share one LoadingDialog field, and a
 * ten-second timer dismisses a dialog that is left showing. scannerClick stores the JS callback,
 * asks for camera and storage permission and launches the scanner; onActivityResult later answers
 * that callback with a JSON status. downloadApp checks storage permission, downloads the APK while
 * updating a progress notification and a global progressValue event, then checks install
 * permission and opens the system installer.
 */
package com.jallerex.live.eros;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.eros.framework.activity.AbstractWeexActivity;
import com.example.qrcode.ScannerActivity;
import com.google.gson.Gson;
import com.maning.updatelibrary.InstallUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.jallerex.live.R;
import com.jallerex.live.app.MsApplication;
import com.jallerex.live.dialog.LoadingDialog;
import com.jallerex.live.utils.FileUtils;
import com.jallerex.live.utils.PermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule extends WXModule {
    /**
     * At most one dialog is tracked; null means none is showing as far as this module knows.
     */
    private LoadingDialog loadingDialog;
    private JSCallback scanCallBack;
    /**
     * Request code that picks the scanner's result out of onActivityResult.
     */
    private final int RESULT_REQUEST_CODE = 111;

    @JSMethod
    public void showLoading(){
        AbstractWeexActivity ac=(AbstractWeexActivity)mWXSDKInstance.getContext();
        // A second call while a dialog exists shows nothing new but still starts another timer.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(ac);
            loadingDialog.show();
        }
        //10秒后未取消 自动销毁
        final LoadingDialog shown=loadingDialog;
        // The Handler binds to the calling thread's looper; JSMethod runs on the UI thread by
        // default, so the runnable runs there too.
        Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(loadingDialog==shown&&shown.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog=null;
                }
            }
        }, 10000);
    }

    @JSMethod
    public void hideLoading(){
        // Does nothing if the dialog was never shown or was already closed by the timer.
        if(loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog=null;
        }
    }

    @Override
    public void onActivityDestroy() {
        // Dismisses when the activity is destroyed so the dialog does not outlive the window it
        // belongs to.
        if(loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog=null;
        }
        super.onActivityDestroy();
    }

    @JSMethod
    public void scannerClick(String param,JSCallback callback) {
        // Kept in a field because the result arrives later in onActivityResult; a new scan
        // replaces the previous callback.
        scanCallBack=callback;
        AbstractWeexActivity ac=(AbstractWeexActivity)mWXSDKInstance.getContext();
        // 动态请求运行时权限 扫描需要相机权限 和文件读取权限
        AndPermission.with(ac)
                .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //同意后的业务逻辑。
                        goScanner();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                //用户拒绝后的业务逻辑：跳转到应用设置页
                Uri packageURI = Uri.parse("package:" + mWXSDKInstance.getContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mWXSDKInstance.getContext().startActivity(intent);
                Toast.makeText(ac,"没有权限无法扫描呦",Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    // 启动二维码扫描器
    private void goScanner() {
        AbstractWeexActivity ac=(AbstractWeexActivity)mWXSDKInstance.getContext();
        Intent intent = new Intent(ac, ScannerActivity.class);
        // 开启勾选相册图片后自动识别二维码，默认不开启
        intent.putExtra("is_enable_scan_from_pic", true);
        ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 接收二维码扫描结果处理逻辑
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes belong to other callers and are ignored.
        if (requestCode != RESULT_REQUEST_CODE) {
            return;
        }
        AbstractWeexActivity context=(AbstractWeexActivity)mWXSDKInstance.getContext();
        // A missing result intent is reported as status "0" with an empty error string; resultCode
        // itself is never checked.
        if(data==null){
            HashMap<String, Object> result = new HashMap<>();
            result.put("status", "0");
            result.put("error", "");
            Gson callGson = new Gson();
            String json = callGson.toJson(result);
            scanCallBack.invoke(json);
            return;
        }
        String resultCodeType = data.getStringExtra("result_code_type");
        String result = data.getStringExtra("result_content");
        Gson callGson = new Gson();
        String status="1";
        String errorMsg="";
        // A successful scan is returned as {data:{url:<scanned text>}, status:"1", errorMsg:""},
        // with the scanned content placed under url whatever kind it is.
        HashMap<String, String> urlData = new HashMap<>();
        urlData.put("url", result);
        HashMap<String, Object> response = new HashMap<>();
        response.put("data", urlData);
        response.put("status", status);
        response.put("errorMsg", errorMsg);
        String json=callGson.toJson(response);
        scanCallBack.invoke(json);
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * Builds the progress notification starting at 0 percent. It is called from the download's
     * onStart, and onLoading reuses builder and notificationManager to post updates.
     */
    private void initNotification(){
        AbstractWeexActivity context=(AbstractWeexActivity)mWXSDKInstance.getContext();
        notificationManager = (NotificationManager)MsApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(MsApplication.getInstance());
        builder.setContentTitle("正在更新...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(MsApplication.getInstance().getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:" + 0 + "%")
                .setProgress(100, 0, false);
        notification = builder.build();
    }

    @JSMethod
    public void downloadApp(String param) throws JSONException {
        // A null param or an empty url ends the call silently. A url key missing from the JSON
        // throws JSONException to the caller, because getString is used.
        if (null == param) {
            return;
        } else {
            AbstractWeexActivity ac=(AbstractWeexActivity)mWXSDKInstance.getContext();
            JSONObject params = new JSONObject(param);
            String url = params.getString("url");
            if (null == url || url.isEmpty()) {
                return;
            } else {
                boolean result = PermissionUtils.isGrantSDCardReadPermission(ac);
                // Without read permission, only the request with code 100 is made and no download
                // starts; nothing here resumes the download once permission is granted.
                if (!result) {
                    PermissionUtils.requestSDCardReadPermission(ac, 100);
                } else {
                    InstallUtils.with(ac)
                        .setApkUrl(url)
                        .setApkPath(FileUtils.getSaveFilePath(url))
                        .setCallBack(new InstallUtils.DownloadCallBack() {
                            @Override
                            public void onStart() {
                                Log.i("","");
                                initNotification();
                            }

                            @Override
                            public void onComplete(String path) {
                                // This builder change shows only on the next notify; onLoading
                                // already posts the finished text when the rate reaches 100.
                                builder.setContentTitle("下载完成")
                                        .setContentText("点击安装")
                                        .setAutoCancel(true);
                                Log.i("","");

                                // Since Android 8, installing unknown apps needs its own
                                // permission; this callback chooses between opening the installer
                                // and sending the user to that setting.
                                InstallUtils.checkInstallPermission(ac, new InstallUtils.InstallPermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        //启动安装界面
                                        InstallUtils.installAPK(ac, FileUtils.getSaveFilePath(url),
                                                new InstallUtils.InstallCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //onSuccess：表示系统的安装界面被打开
                                                        Toast.makeText(ac,"正在安装程序",Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onFail(Exception e) {
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onDenied() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ac)
                                                .setTitle("温馨提示")
                                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        InstallUtils.openInstallPermissionSetting(ac, new InstallUtils.InstallPermissionCallBack() {
                                                            @Override
                                                            public void onGranted() {
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                            }
                                                        });
                                                    }
                                                }).create();
                                        alertDialog.show();
                                    }
                                });

                            }

                            @Override
                            public void onLoading(long total, long current) {
                                Log.i("","");
                                // The percent is computed in long arithmetic before narrowing; for
                                // example, current 512 of total 2048 gives 51200 / 2048 = 25.
                                int rate = (int) (current * 100 / total);
                                // At exactly 100 the notification switches to the finished text
                                // instead of another progress bar update.
                                if(rate==100){
                                    builder.setContentTitle("下载完成")
                                            .setContentText("点击安装")
                                            .setAutoCancel(true);
                                }else {
                                    builder.setProgress(100,rate,false);
                                    builder.setContentText("下载进度:" + rate + "%");
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("progress", rate);
                                // Every progress tick is also sent to JS as the global
                                // progressValue event, carrying the integer percent.
                                mWXSDKInstance.fireGlobalEventCallback("progressValue", map);
                                notification = builder.build();
                                // The fixed id 1 makes each update replace the same notification.
                                notificationManager.notify(1, notification);
                            }

                            @Override
                            public void onFail(Exception e) {
                                Log.i("","");
                            }

                            @Override
                            public void cancle() {
                                Log.i("","");
                            }
                        })
                        .startDownload();
                }
            }
        }
    }
}
