/*
 * Shows a downloaded, zipped slide deck as one encrypted page image at a time, with drawn
 * annotations laid over it. setData takes white-board draw messages, records each new file URL in
 * downLocalPathBeanList and starts a download (after a storage-permission check), or re-renders at
 * once for a URL it already knows. downFile unzips the archive into its save directory, stores
 * that directory on the matching list entry and posts SHOW_PPT. The handler runs all view changes;
 * SHOW_PPT calls showPPT, which finds the local directory for downFileUrl, decrypts the current
 * page, scales it to the screen height and adds a DrawView for the message's commands.
 */
package com.jallerex.ydtalk.module.ppt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.http.HttpProcessor;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.ydtalk.BuildConfig;
import com.belritia.ydtalk.R;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Response;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.ppt.WhiteBoardData;
import com.jallerex.data.ppt.WhiteBoardMessageBodyData;
import com.jallerex.ydtalk.base.BaseFragment;
import com.jallerex.ydtalk.common.ProgressAlertDialog;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawLine;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawText;
import com.jallerex.ydtalk.module.ppt.bean.DownLocalPathBean;
import com.jallerex.ydtalk.utils.ImageAESCoder;
import com.jallerex.ydtalk.utils.ImageUtils;
import com.jallerex.ydtalk.utils.ScreenUtils;
import com.jallerex.ydtalk.utils.StringUtils;
import com.jallerex.ydtalk.utils.ZipUtils;
import com.jallerex.ydtalk.view.DrawView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PPTFrag extends BaseFragment {

    private RelativeLayout backLayout = null;
    private FrameLayout webFrameLayout = null;
    private WebView pptFragWeb = null;
    private static final String LOADING = "正在加载...";
    /**
     * Message codes for the handler: 1 shows the reload layout, 2 hides it, 3 renders the stored
     * whiteBoardData.
     */
    private static final int SHOW_RELOAD_LAYOUT = 1;
    private static final int HIDE_RELOAD_LAYOUT = 2;
    private static final int SHOW_PPT = 3;
    /**
     * Passed to requestPermissions; grantedPermission and deniedPermission carry the flow on once
     * the result is known.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 291;


    /**
     * URL of the last accepted message; showPPT looks up its local path by this key, and the
     * reload button downloads it again.
     */
    private String downFileUrl = "";
    /**
     * One entry per distinct file URL; its local path stays empty until an unzip succeeds, and
     * entries are never removed.
     */
    private List<DownLocalPathBean> downLocalPathBeanList = new ArrayList<>();
    // 下载PPT弹出框
    private ProgressAlertDialog progressAlertDialog;
    /**
     * Last accepted message, rendered on every SHOW_PPT.
     */
    private WhiteBoardData whiteBoardData;

    /**
     * Decrypt paths for the pages of unZipPath, rebuilt only when that directory changes.
     */
    private List<String> imagesAesPath = null;
    private String unZipPath = "";

    private short currentPageIndex;

    private LinearLayout processLinear;
    private ImageView rawImage;

    // coursewaremode "0"（默认） 加载时显示进度框 ，其他值加载时不显示进度框
    public static String coursewaremode = "0";
    public static String webMode = "1";
    private RelativeLayout reloadRelative;
    private TextView reloadText;
    private boolean isShowNavigationBar = true;
    private String cwUrl = "";
    /**
     * Read at construction; if it is 0, showPPT measures the display instead.
     */
    int screenHeight = ScreenUtils.getHeight();
    /**
     * Set by refreshPPT and used only to centre the page horizontally.
     */
    private int pptShowScreenWidth = 0;

    @Override
    protected int getContentViewID() {
        return R.layout.ppt_frage_belritia;
    }

    @Override
    protected void initView(View view) {
        backLayout = (RelativeLayout) view.findViewById(R.id.rootLinear);
        rawImage = (ImageView) view.findViewById(R.id.iv_raw_image);
        webFrameLayout = (FrameLayout) view.findViewById(R.id.pptfrag_web_layout);
        // The WebView is built on the application context and added in code; onDestroy tears it
        // down.
        pptFragWeb = new WebView(getContext().getApplicationContext());
        webFrameLayout.addView(pptFragWeb);
        processLinear = (LinearLayout) view.findViewById(R.id.ll_process_linear);
        reloadRelative = (RelativeLayout) view.findViewById(R.id.reloadRelative);
        reloadText = (TextView) view.findViewById(R.id.reloadTxt);
        // Retries the current URL into the receive-file root rather than a whiteBoard
        // subdirectory; if permission is missing it only requests it, but the reload layout is
        // hidden either way.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFileWritePermission(downFileUrl, FilePathConfig.receiveFile);
                handler.sendEmptyMessage(HIDE_RELOAD_LAYOUT);
            }
        });

        initData();
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Remote WebView debugging is switched on only in debug builds, and only where the API
        // exists (KitKat and later).
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = pptFragWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("GBK");  //设置字符编码
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Exposes a JsInteraction object to page scripts under the name jsInteraction.
        pptFragWeb.addJavascriptInterface(new JsInteraction(), "jsInteraction");
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        pptFragWeb.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows the page image and annotation layer and hides the web layer.
     */
    public void showCourseware() {
        rawImage.setVisibility(View.VISIBLE);
        processLinear.setVisibility(View.VISIBLE);
        webFrameLayout.setVisibility(View.GONE);
    }


    public void cleanPPTImg() {
        rawImage.setImageDrawable(null);
    }

    public void cleanWebUrl() {
        cwUrl = "";
    }

    /**
     * Returns without drawing if the message, its body or the local path for downFileUrl is
     * missing.
     */
    private void showPPT(WhiteBoardData whiteBoardData) {
        if (whiteBoardData == null) {
        } else {
            WhiteBoardMessageBodyData messageBodyData = whiteBoardData.getMessageBodyData();
            if (messageBodyData == null) {
            } else {
                String path = "";
                // setData adds each URL once, so at most one entry matches.
                for (DownLocalPathBean downLocalPathBean : downLocalPathBeanList) {
                    if (downLocalPathBean.getDownFileUrl().equals(downFileUrl)) {
                        path = downLocalPathBean.getLocalPath();
                    }
                }
                // An empty path means the download has not finished or its unzip failed.
                if (StringUtils.isEmpty(path)) {

                } else {
                    currentPageIndex = whiteBoardData.getMessageBodyData().getIndex();
                    // Rescans only when the deck directory differs, so paging within one deck
                    // reuses the list.
                    if (!path.equals(unZipPath)) {
                        unZipPath = path;
                        if (imagesAesPath == null) {
                            imagesAesPath = new ArrayList<>();
                        }
                        imagesAesPath.clear();
                        // Names are built from list position, not from the listed names: if the
                        // third file is c.png, the entry is unZipPath/3aes.png. Files without a
                        // dot are skipped but still use up their number.
                        List<String> imagesPaths = ImageUtils.getFileSearch(unZipPath);
                        if (imagesPaths != null && imagesPaths.size() > 0) {
                            for (int i = 0; i < imagesPaths.size(); i++) {
                                String[] suffixArr = imagesPaths.get(i).split("\\.");
                                if (suffixArr.length > 1) {
                                    // check image suffix
                                    imagesAesPath.add(unZipPath + File.separator + (i + 1) + "aes." + suffixArr[suffixArr.length - 1]);
                                }
                            }
                        }
                    }

                    // Fallback when ScreenUtils gave 0; the context is cast to Activity to read
                    // the display metrics.
                    if (screenHeight == 0) {
                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) CTX).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        screenHeight = dm.heightPixels;
                    }
                    float widthRatio = 0;
                    float heightRatio = 0;
                    float offset = 0;
                    int pptWidth = messageBodyData.getWidth();
                    int pptHeight = messageBodyData.getHeight();
                    // 要展示的图片的宽高比例
                    float widthHeightRatio = (float) pptWidth / pptHeight;
                    // If the page index is out of range, the ratios and offset stay 0, the
                    // previous bitmap stays in rawImage, and the annotations are still rebuilt.
                    if (imagesAesPath.size() > 0 && currentPageIndex < imagesAesPath.size()) {
                        // 引用文件酌宽高
                        float imageRealWidth = screenHeight * widthHeightRatio;
                        // 图片宽高缩放比例
                        widthRatio = imageRealWidth / pptWidth;
                        heightRatio = (float) screenHeight / pptHeight;
                        // 计算偏移量
                        offset = (pptShowScreenWidth - imageRealWidth) / 2;
                        // The image view is sized to the full screen height and the scaled width.
                        ViewGroup.LayoutParams para = rawImage.getLayoutParams();
                        para.height = screenHeight;
                        para.width = (int) imageRealWidth;
                        // Decrypts the current page file into a bitmap and loads it into rawImage.
                        Bitmap bitmap = ImageAESCoder.aesDecrypt(imagesAesPath.get(currentPageIndex));
                        ImageLoaderUtils.setNormalFileImage(CTX, rawImage, bitmap);
                    }


                    // DrawView gets the same ratios and offset as the image, so strokes and text
                    // land on the scaled page; the overlay is replaced on each render and cleared
                    // when there are no commands.
                    if (messageBodyData.getCmdSet() != null) {
                        List<CMDDrawLine> cmdDrawLineList = messageBodyData.getCmdSet().getCmdDrawLine();
                        List<CMDDrawText> cmdDrawTextList = messageBodyData.getCmdSet().getCmdDrawText();
                        processLinear.removeAllViews();
                        DrawView view = new DrawView(CTX, cmdDrawLineList, cmdDrawTextList, widthRatio, heightRatio, offset, pptWidth, pptHeight);
                        processLinear.addView(view);
                    } else {
                        processLinear.removeAllViews();
                    }
                    // Posts a showCourseware action with code 101 on RxBus after each render that
                    // found a local path.
                    Response response = new Response(101);
                    RxBus.getInstance().post(new IMAction(IMAction.IMType.showCourseware, response));
                }
            }
        }
    }

    /**
     * Stores the width used for centring and re-renders through the handler.
     */
    public void refreshPPT(int screenWidth) {
        if (handler != null) {
            pptShowScreenWidth = screenWidth;
            handler.sendEmptyMessage(SHOW_PPT);
        }
    }

    private void checkFileWritePermission(String downUrl, String saveFilePath) {
        // Runtime permission applies only above Lollipop MR1; when it is missing, this requests it
        // and returns without downloading.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(CTX, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) CTX, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                downFile(downUrl, saveFilePath);
            }
        } else {
            downFile(downUrl, saveFilePath);
        }
    }


    private void downFile(final String downUrl, final String saveFilePath) {
        if (progressAlertDialog == null) {
            progressAlertDialog = new ProgressAlertDialog(CTX, LOADING);
        }
        progressAlertDialog.setCancelable(false);
        progressAlertDialog.setCanceledOnTouchOutside(false);
        progressAlertDialog.setLandscape(true);
        // Keeps the text after the last slash, so a/b/deck.zip saves as deck.zip; with no slash,
        // lastIndexOf gives -1 and the whole string is kept.
        String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length());
        String newFilePath = saveFilePath + File.separator + fileName;
        // Characters in the allow list stay as they are, so separators and existing percent
        // escapes survive; spaces and non-ASCII text are percent-encoded.
        String newDownUrl = Uri.encode(downUrl, "-![.:/,%?&=]");
        HttpProcessor.DownLoadFile(newDownUrl, newFilePath, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (file.exists()) {
                    // The archive unpacks into the same directory it was saved to, and that
                    // directory becomes the entry's local path.
                    boolean isUnZip = ZipUtils.unZipFile(file, saveFilePath);
                    // The local path is recorded only after a successful unzip. Otherwise the
                    // entry keeps an empty path, the SHOW_PPT below draws nothing and the reload
                    // layout offers the download again.
                    if (isUnZip) {
                        if (progressAlertDialog.isShowing() && "0".equals(coursewaremode)) {
                            progressAlertDialog.setTitleText(LOADING + "100%");
                        }
                        for (DownLocalPathBean downLocalPathBean : downLocalPathBeanList) {
                            // Matches on the unencoded URL, the same key setData stored.
                            if (downLocalPathBean.getDownFileUrl().equals(downUrl)) {
                                downLocalPathBean.setLocalPath(saveFilePath);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(SHOW_RELOAD_LAYOUT);
                    }
                    showPPTBackground();
                    handler.sendEmptyMessage(SHOW_PPT);
                } else {
                    handler.sendEmptyMessage(SHOW_RELOAD_LAYOUT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.sendEmptyMessage(SHOW_RELOAD_LAYOUT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismissal is left to onFinished, so the dialog closes after success, error or
                // cancel alike.
                if (progressAlertDialog.isShowing()) {
                    progressAlertDialog.dismiss();
                }

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // The progress dialog appears only in coursewaremode "0".
                if (!progressAlertDialog.isShowing() && "0".equals(coursewaremode)) {
                    progressAlertDialog.show();
                    progressAlertDialog.setTitleText(LOADING);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (progressAlertDialog.isShowing() && "0".equals(coursewaremode)) {
                    // A finished transfer shows 99%; 100% is shown only after the unzip succeeds.
                    // Example: 512 of 2048 bytes shows 25%.
                    if (total == current) {
                        progressAlertDialog.setTitleText(LOADING + 99 + "%");
                    } else {
                        progressAlertDialog.setTitleText(LOADING + (100 * current / total) + "%");
                    }
                }
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so download callbacks change views only through these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_RELOAD_LAYOUT:
                    reloadRelative.setVisibility(View.VISIBLE);
                    break;
                case HIDE_RELOAD_LAYOUT:
                    reloadRelative.setVisibility(View.GONE);
                    break;
                case SHOW_PPT:
                    showPPT(whiteBoardData);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // The WebView is cleared and destroyed before the base class finishes destruction.
        pptFragWeb.clearCache(true);
        pptFragWeb.clearHistory();
        pptFragWeb.destroy();
        super.onDestroy();
    }

    /**
     * Only WHITE_BOARD_DRAW_MESSAGE messages with a non-empty file URL are accepted, and the
     * message body must be non-null; anything else leaves the previous state untouched.
     */
    public void setData(WhiteBoardData whiteBoardData) {
        if (!"WHITE_BOARD_DRAW_MESSAGE".equals(whiteBoardData.getWhiteBoardCmd()) ||
                TextUtils.isEmpty(whiteBoardData.getMessageBodyData().getFileUrl())) {
            return;
        }
        this.whiteBoardData = whiteBoardData;
        boolean needDownFile = false;
        downFileUrl = whiteBoardData.getMessageBodyData().getFileUrl();
        // A URL not yet in the list gets an entry and a download; a known URL only re-renders,
        // even if its earlier download failed.
        if (downLocalPathBeanList.size() > 0) {
            List<String> downUrlList = new ArrayList<>();
            for (DownLocalPathBean localPathBean : downLocalPathBeanList) {
                downUrlList.add(localPathBean.getDownFileUrl());
            }
            if (!downUrlList.contains(downFileUrl)) {
                DownLocalPathBean localPathBean = new DownLocalPathBean();
                localPathBean.setDownFileUrl(downFileUrl);
                downLocalPathBeanList.add(localPathBean);
                needDownFile = true;
            }
        } else {
            DownLocalPathBean localPathBean = new DownLocalPathBean();
            localPathBean.setDownFileUrl(downFileUrl);
            downLocalPathBeanList.add(localPathBean);
            needDownFile = true;
        }

        if (needDownFile) {
            // Each new deck goes into whiteBoard/<random UUID>, so decks with the same file name
            // do not overwrite each other.
            checkFileWritePermission(downFileUrl, FilePathConfig.receiveFile + File.separator + "whiteBoard" + File.separator + UUID.randomUUID().toString());
        } else {
            // If the earlier download is still running, showPPT finds an empty path and draws
            // nothing until its own SHOW_PPT arrives.
            showPPTBackground();
            handler.sendEmptyMessage(SHOW_PPT);
        }

    }

    public void grantedPermission() {
        // Downloads the current URL into a new UUID directory without checking permission again.
        String saveFilePath = FilePathConfig.receiveFile + File.separator + "whiteBoard" + File.separator + UUID.randomUUID().toString();
        downFile(downFileUrl, saveFilePath);
    }

    public void deniedPermission() {
        // Shows the reload layout; tapping it checks permission again.
        handler.sendEmptyMessage(SHOW_RELOAD_LAYOUT);
    }


    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }


    /**
     * Deletes the whole receive-file tree, including every whiteBoard directory;
     * downLocalPathBeanList and unZipPath keep their paths.
     */
    public void deleteFiles() {
        try {
            File files = new File(FilePathConfig.receiveFile);
            if (files.exists()) {
                FileUtils.delete(files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPPTBackground() {
        // White behind the page while a deck is shown; hidePPTBackground sets it back to
        // transparent.
        backLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void hidePPTBackground() {
        backLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Serves font requests from app assets: the first font base name found in the URL, in the
     * order listed, picks the asset file.
     */
    class MyWebClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The default response is returned when no name matches or the asset cannot be opened.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);

            if (url != null) {
                String assetPath = "";
                if (url.contains("BAREUNBATANGB")) {
                    assetPath = "fonts/BAREUNBATANGB.TTF";
                } else if (url.contains("BAREUNBATANGL")) {
                    assetPath = "fonts/BAREUNBATANGL.TTF";
                } else if (url.contains("BAREUNBATANGM")) {
                    assetPath = "fonts/BAREUNBATANGM.TTF";
                } else if (url.contains("calibri_0")) {
                    assetPath = "fonts/calibri_0.ttf";
                } else if (url.contains("UDDigiKyokashoN-B-01")) {
                    assetPath = "fonts/UDDigiKyokashoN-B-01.ttf";
                } else if (url.contains("UDDigiKyokashoNK-B-03")) {
                    assetPath = "fonts/UDDigiKyokashoNK-B-03.ttf";
                } else if (url.contains("UDDigiKyokashoNK-R-03")) {
                    assetPath = "fonts/UDDigiKyokashoNK-R-03.ttf";
                } else if (url.contains("UDDigiKyokashoNP-B-02")) {
                    assetPath = "fonts/UDDigiKyokashoNP-B-02.ttf";
                } else if (url.contains("UDDigiKyokashoNP-R-02")) {
                    assetPath = "fonts/UDDigiKyokashoNP-R-02.ttf";
                } else if (url.contains("UDDigiKyokashoN-R-01")) {
                    assetPath = "fonts/UDDigiKyokashoN-R-01.ttf";
                }
                if (!TextUtils.isEmpty(assetPath)) {
                    try {
                        response = new WebResourceResponse("text/html", "UTF8", getContext().getAssets().open(assetPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return response;
        }
    }
}
