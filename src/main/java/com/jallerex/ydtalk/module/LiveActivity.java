/*
 * Runs a full-screen live class screen. It reads the user and classroom from the launching intent,
 * connects the IM and whiteboard services, starts a background heartbeat loop, and plays a stream
 * once the server returns a play URL. Server events arrive as Message and IMAction objects on an
 * RxBus. They refresh head counts, the online-user list and the class-state text, and they start
 * or stop the stream. Every HTTP request goes through getNewUrl, which puts an HttpDns-resolved
 * address in place of the host when one is available. Shutdown goes through exitClassRoom or
 * onDestroy, and whichever runs first releases the receivers and subscriptions.
 */
package com.jallerex.ydtalk.module;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alivc.rtc.AliRtcEngine;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.tipsview.ErrorView;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.ISendGIFListener;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageResourceIdFactory;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.ydtalk.R;
import com.google.gson.Gson;
import com.jallerex.api.Config;
import com.jallerex.api.JsonResponse;
import com.jallerex.api.StringCallback;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.answer.AnswerAction;
import com.jallerex.data.im.IMData;
import com.jallerex.data.im.UserListModel;
import com.jallerex.service.ZDIMService;
import com.jallerex.service.ZDWhiteBoardService;
import com.jallerex.view.SignalBar;
import com.jallerex.ydtalk.base.BaseActivity;
import com.jallerex.ydtalk.common.CommonDialog;
import com.jallerex.ydtalk.common.CommonDialogOneButton;
import com.jallerex.ydtalk.dialog.CommonTowBtDialog;
import com.jallerex.ydtalk.dialog.LiveLoadingDialog;
import com.jallerex.ydtalk.dialog.MessageConfirmDialog;
import com.jallerex.ydtalk.manager.SendMessageManger;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.pushprotocol.TeacherHavingClasses;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.im.IMFrag;
import com.jallerex.ydtalk.module.ppt.bean.ChatroomHeartBeatsBean;
import com.jallerex.ydtalk.utils.BatteryUtils;
import com.jallerex.ydtalk.utils.PermissionListenerUtil;
import com.jallerex.ydtalk.utils.ScreenUtils;
import com.jallerex.ydtalk.utils.TimeUtils;
import com.jallerex.ydtalk.view.LiveMenuView;
import com.jallerex.ydtalk.view.LivePlayerView;
import com.jallerex.ydtalk.view.SwitchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.jallerex.service.ZDIMService.isNetConnecAgain;
import static com.jallerex.service.ZDIMService.isServiceConnectionSuccess;

/**
 * 直播页面
 */
public class LiveActivity extends BaseActivity implements MainActListener, InputViewListener, View.OnTouchListener,ISendGIFListener {

    /**
     * Records whether the top bar was last shown or hidden by hideShowTopBottomFrag. Each touch on
     * the button layout flips it and calls the matching show or hide method, so the first touch
     * always hides.
     */
    private boolean showTop = true;

    /**
     * 主页面各种frag
     **/
    public static final int TOP_BOTTOM_FRAG = 4;    //右侧导航设置
    public static final int IM_FRAG = 2;            //聊天

    /**
     * 主页面各种frag定时器
     **/
    private static final int RTC_TOP_BOTTOM_FRAG = 5;        //连麦设置
    private static final int HIDE_STATE_BAR = 9;             //隐藏状态条和导航栏

    /**
     * 直播开课数据
     **/
    private static ClassRoomInfo chatRoomInitInfo;

    /**
     * Created in initFrag. The menu, back-key, message and send handlers all dereference it, so
     * initFrag has to run in initView before any of those handlers can fire.
     */
    private IMFrag imFrag;                      //聊天Frag

    /***教室信息布局****/
    private View topBarLinearBattery = null;
    private TextView topBarLinearClockTv = null;
    private RelativeLayout classStateLayout = null;                                 //上课状态
    private RelativeLayout zdtalkButtonLayout = null;                               //答题卡按钮,点击举手,禁言
    private SignalBar signalBar;                                                    //信号
    private TextView openImfragTv = null;                                           //允许发言
    private MessageConfirmDialog dialog = null;                                     //提示框
    private TextView classStateInfoTv = null;                                       //上课状态文本显示
    private TextView textUserNum;
    private TextView textHandNum;
    private TextView textMicNum;

    private RelativeLayout topBarLinear;                //顶部布局
    private Button btnViewMenu;                         //菜单

    /**
     * Static sizes of the small video window, filled in setData from the screen width. They keep
     * the last computed values across instances of this activity.
     */
    public static int RTCMIMIWidth = 0;
    public static int RTCMIMIHeight = 0;

    /**
     * Static flag that this class only ever sets to true, in onSendTextMsg after a text message is
     * handed to ZDIMService.
     */
    public static boolean imClick = true;

    /**
     * Both screen dimensions are read once in setData, after ScreenUtils.create has measured the
     * screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Keeps the heartbeat loop running. exitClassRoom or onDestroy clears it, and the loop ends
     * after its current 5-second sleep.
     */
    private volatile boolean inClassRoom = true;
    private TextView classLessonNameTxt;
    private int rtcXPoint = 0;
    private int rtcYPoint = 0;
    private int offsetX;
    private int offsetY;

    /**
     * 退出指令
     */
    private CommonTowBtDialog commonTowBtDialog;
    /**
     * Shows the "已经开课 (N人)" count. setData fills it from the launch data, and each successful
     * getClassRoomTotal response overwrites it.
     */
    private TextView onlineUsersNumTxt;
    /**
     * Read from the "userInfo" intent extra. initIntent dereferences it without a null check, so
     * launching this screen requires that extra.
     */
    private UserInfo userInfo;
    /**
     * tenantID is passed to both the IM and the whiteboard connection, and again to
     * ZDIMService.connectIMAgain after a token refresh.
     */
    private long tenantID;
    /**
     * Read from the intent. When it is 2, the stream URL is requested at startup and again on
     * every connectivity broadcast, whether or not a showCourseware action has arrived.
     */
    private int pushStreamState;
    /**
     * Container of the collapsed menu button. Both menu click handlers keep it visible exactly
     * while menuView is hidden.
     */
    private RelativeLayout viewBtnMenu;
    private LinearLayout viewSetting;
    /**
     * Mutes and unmutes the player. onResume and onStop also change the mute state, whatever
     * position this switch is in.
     */
    private SwitchView switchVoice;
    private LiveMenuView menuView;
    /**
     * Divider that is shown and hidden together with openImfragTv by showOpenImfrag and
     * hideOpenImfrag.
     */
    private View sayLineView;
    /**
     * 多点登陆
     */
    private CommonDialog secondLoginDialog;
    /**
     * Both subscriptions are kept so that exitClassRoom or onDestroy can dispose of them.
     * Otherwise the bus would keep calling into a finished activity.
     */
    private Disposable messageDisposable = null;
    private Disposable actionDisposable = null;

    /**
     * Sent with every stream URL request in getLiveUrl, together with the channel ID and the
     * client ID.
     */
    private String appID;
    private ConnectionChangeReceiver netReceiver;                       //网络连接变化广播
    /**
     * 电池栏宽度
     **/
    public int batteryWidth = 0;
    /**
     * Registered once by initRefreshReceiver with this activity as its ISendGIFListener, and
     * unregistered by exitClassRoom or onDestroy.
     */
    private RefreshReceiver refreshReceiver;            //广播

    @Override
    protected int getContentViewID() {
        return R.layout.activity_live;
    }

    /**
     * A password-change notice has no effect on this screen.
     */
    @Override
    public void onUpdatePWDLogin(UpdatePasswordNotifyRequest updatePasswordNotifyRequest) {
    }

    /**
     * Builds the screen in a fixed order. Views and the player are bound first, because initIntent
     * already writes class-state text. The fragment is added before setData, which calls
     * imFrag.setBan. The receivers, the heartbeat thread and the bus subscriptions follow. The
     * stream request comes last, after httpdns is assigned, because getLiveUrl resolves its host
     * through it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ScreenUtils.setFullScreen(this); // 设置全屏显示
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The player must exist before the bus subscriptions and the connectivity receiver, since
        // both can call playerView methods.
        initPlayerView();
        // Binding views before initIntent matters, because initIntent calls showWaitPPTClassLayout
        // or showReadyClassLayout, and both write to classStateInfoTv.
        initViewById();                             //初始化布局
        initIntent();                               //初始化数据
        // Reports entering the room through the reflective call in addRoomStudentNum. A failure
        // there is only printed.
        initRequestService();                       //初始化请求服务
        // Must come before setData, which dereferences imFrag.
        initFrag();
        initRefreshReceiver();                      //广播接收gif表情
        initNetReceiver();
        // Also creates commonTowBtDialog, which the back button opens, and the shared
        // MessageConfirmDialog that the permission and headset prompts reuse.
        setData();
        // The screen-state receiver is registered last. exitClassRoom or onDestroy unregisters it
        // alongside the other two receivers.
        registerScreenStatusReceiver();
        /**子发线程,向服务端,发送心跳包**/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts heartBeatsRunnable on a new thread. The loop reads chatRoomInitInfo, so
                // it must start after initIntent has set that field.
                new Thread(heartBeatsRunnable).start();//发心跳包
            }
        });

        //消息
        messageDisposable = RxBus.getInstance().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) {
                        // Both bus subscriptions are delivered on the main thread so the handlers
                        // can touch views directly. exitClassRoom, or onDestroy when the room
                        // closes another way, disposes of them.
                        classRoomNotifyResponse(message);
                    }
                });
        //指令
        actionDisposable = RxBus.getInstance().toObservable(IMAction.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IMAction>() {
                    @Override
                    public void accept(IMAction message) {
                        // classRoomActionResponse refreshes the online-user list for any action
                        // whose type is non-null, before it looks at the type.
                        classRoomActionResponse(message);
                    }
                });
        //HttpDns
        httpdns = HttpDns.getService(getApplicationContext());
        // Logging is enabled and a fixed list of hosts is queued for pre-resolution. When no
        // address has been resolved yet, getNewUrl falls back to the original URL.
        httpdns.setLogEnabled(true);
        ArrayList<String> hostList = new ArrayList<String>(Arrays.asList(
                "passapi.example",
                "commonapi.example",
                "talkapi.example",
                "static.example",
                "im.example",
                "wbim.example"));
        httpdns.setPreResolveHosts(hostList);

        // 如果是直播状态的话，请求直播地址
        if(pushStreamState==2){
            // With pushStreamState 2 the stream is requested at once. Otherwise the player stays
            // hidden until a showCourseware action makes it visible.
            showLiveLoading();
            getLiveUrl();
        }else{
            playerView.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initView. getNewUrl reads it for every request, including the background Timer
     * request started by showCourseware.
     */
    private HttpDnsService httpdns;

    /**
     * 播放器ID
     */
    private LivePlayerView playerView = null;

    /**
     * 初始化播放器
     */
    private void initPlayerView() {
        // The player stays on screen while this activity is visible, and keepScreenOn stops the
        // display from sleeping during playback.
        playerView = (LivePlayerView) findViewById(R.id.live_view);
        playerView.setKeepScreenOn(true);
        // Clears the shared static URL parameter of the player view library before this screen
        // sets its own source in play.
        PlayParameter.PLAY_PARAM_URL = "";
        playerView.setAutoPlay(true);
        // Retry hides the player's tip views, shows the loading dialog and asks for a new stream
        // URL. The dialog closes in MyPrepareListener when the player is prepared, or when the URL
        // request fails.
        playerView.setRetryListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if(playerView.mTipsView != null)
                    playerView.mTipsView.hideAll();
                showLiveLoading();
                getLiveUrl();
            }
        });
        // Both listeners hold the activity through a WeakReference, so the player's references to
        // them do not keep a destroyed activity reachable.
        playerView.setOnPreparedListener(new MyPrepareListener(this));
        playerView.setOnErrorListener(new MyOnErrorListener(this));
    }

    /**
     * 网络断开提示<br>
     * 注意：此方法可能会被多次调用，注意处理
     */
    private void onNetUnConnected() {
        // Only writes an empty log line. It is reached through
        // MyNetConnectedListener.onNetUnConnected.
        Log.i("", "");
    }

    /**
     * 网络重连提示
     * @param isReconnect 是否是重连
     */
    private void onReNetConnected(boolean isReconnect) {
        // Only writes an empty log line. The isReconnect argument is not read.
        Log.i("", "");
    }

    /**
     * 重试
     */
    private boolean mIsTimeExpired = false;
    /**
     * Every player error immediately shows the loading dialog and requests a fresh URL, with no
     * delay or retry count in this method. The error code ERROR_SERVER_POP_UNKNOWN also sets
     * mIsTimeExpired.
     */
    private void onError(ErrorInfo errorInfo) {
        showLiveLoading();
        getLiveUrl();
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            mIsTimeExpired = true;
        }
    }

    /**
     * 初始化网络监听器
     */
    private void initNetReceiver() {
        // Connectivity changes are followed for the whole life of the activity. exitClassRoom or
        // onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new ConnectionChangeReceiver();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once. With pushStreamState 2 the stream URL can therefore be requested twice during
        // startup.
        registerReceiver(netReceiver, filter);
    }

    private void setData() {
        /*计算rtcMIMI窗口宽高*/
        ScreenUtils.create(this);
        // Reads the dimensions that ScreenUtils.create has just measured. RTCMIMIWidth and
        // RTCMIMIHeight are derived from the width below.
        screenWidth = ScreenUtils.getWidth();
        screenHeight = ScreenUtils.getHeight();
        // The small window is a quarter of the screen width at 16:9, using integer division. For
        // example, a width of 1920 gives 480, then 480*9/16 = 270. A width of 1000 gives 250, then
        // 250*9/16 = 140, because 140.625 is truncated.
        RTCMIMIWidth = (screenWidth / 4);
        RTCMIMIHeight = RTCMIMIWidth * 9 / 16;
        /**禁言和禁举手*/
        imFrag.setBan(false);
        // chatRoomInitInfo is dereferenced without a null check, so the "classRoomInfo" extra is
        // required as well.
        classLessonNameTxt.setText(chatRoomInitInfo.getClassRoomName());        //课程名称
        onlineUsersNumTxt.setText("已经开课 (" + chatRoomInitInfo.getLiveUserTotal() + "人)");      //在线人数
        // The clock is written once here. After that it only updates when showTopBottomFrag runs.
        topBarLinearClockTv.setText(TimeUtils.getTimeNow("HH:mm"));             //时间设置

        // Confirming the exit dialog leaves with flag "1", the same flag the no-argument
        // exitClassRoom uses. The forced-offline path uses "2".
        commonTowBtDialog = new CommonTowBtDialog(CTX, R.style.dialog, new CommonTowBtDialog.exitOnClickLisener() {
            @Override
            public void exitClickLisener() {
                /*结束连麦,退出房间*/
                exitClassRoom("1");
            }
        });
        // One MessageConfirmDialog serves every prompt. Each use resets its message, both button
        // texts and both listeners before showing it, so no earlier action carries over.
        dialog = new MessageConfirmDialog(CTX);
    }

    /**
     * 初始数据
     */
    private void initIntent() {
        // Reads everything this screen needs from the launching intent and then opens both server
        // connections. getExtras() must be non-null. getLong and getInt return 0 for missing keys,
        // and getString returns null.
        Intent intent = getIntent();
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        chatRoomInitInfo = (ClassRoomInfo) intent.getSerializableExtra("classRoomInfo");
        tenantID = intent.getExtras().getLong("tenantID");
        appID = intent.getExtras().getString("appID");
        pushStreamState = intent.getExtras().getInt("pushStreamState");
        // The status at launch picks the class-state text. CLASSROOM_STATUS_CLASS_BEGINS shows the
        // wait text and any other status shows the ready text. getChannelInfo later makes the same
        // choice from fresh server data.
        if (chatRoomInitInfo != null) {
            if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS) {
                showWaitPPTClassLayout();
            } else {
                /*默认不是即将上课状态*/
                showReadyClassLayout();
            }
        }
        // The display name sent to the IM and whiteboard services falls back to the user name when
        // the real name is null or empty.
        String username = userInfo.getRealName();
        if (username == null || username.length() == 0) {
            username = userInfo.getUserName();
        }
        /*im连接*/
        ZDIMService.connectIM(LiveActivity.this, userInfo.getOpenId(), userInfo.getUserToken(), username, chatRoomInitInfo.getChannelID(), userInfo.getUserRole(), userInfo.getClientID(), tenantID);
        /*连接白板*/
        ZDWhiteBoardService.loginWhiteBoard(this, userInfo.getOpenId(), userInfo.getUserToken(), username, chatRoomInitInfo.getChannelID(), userInfo.getUserRole(), userInfo.getClientID(), tenantID);
    }

    /**
     * 注册接受gif表情广播
     */
    private void initRefreshReceiver() {
        // The null check means a repeated call does not register a second receiver.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerSendGIFMsgZDTalkReceiver(CTX, refreshReceiver);
        }
    }

    /**
     * 初始化布局
     */
    private void initViewById() {
        topBarLinear = (RelativeLayout) findViewById(R.id.live_topBarLinear);//顶部布局
        // mutate() gives this view its own drawable state. Without it, the alpha of 150 out of 255
        // would also apply to other views that share the same background resource.
        topBarLinear.getBackground().mutate().setAlpha(150);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.live_backLinear);
        onlineUsersNumTxt = (TextView) findViewById(R.id.live_online_users_num_txt);
        classLessonNameTxt = (TextView) findViewById(R.id.live_class_lesson_name_txt);
        topBarLinearBattery = findViewById(R.id.live_topBarLinear_battery);//电池
        topBarLinearClockTv = (TextView) findViewById(R.id.live_topBarLinear_clock_tv);//时间

        classStateLayout = (RelativeLayout) findViewById(R.id.live_class_state_layout);
        classStateInfoTv = (TextView) findViewById(R.id.live_class_state_info_tv);
        // The state text is gray from the start. Later code changes only its text, not its color.
        classStateInfoTv.setTextColor(getResources().getColor(R.color.titlegray));//即将上课信息
        zdtalkButtonLayout = (RelativeLayout) findViewById(R.id.live_ydtalk_button_layout);

        signalBar = (SignalBar) findViewById(R.id.live_signal);//信号
        openImfragTv = (TextView) findViewById(R.id.live_open_imfrag_tv);//允许发言

        sayLineView = findViewById(R.id.live_line_say);

        textUserNum = findViewById(R.id.live_headerTextName);
        textHandNum = findViewById(R.id.live_headerTextHand);
        textMicNum = findViewById(R.id.live_headerTextMic);
        viewSetting = findViewById(R.id.live_view_setting);
        viewSetting.getBackground().mutate().setAlpha(150);
        RelativeLayout view_useronline_bg = findViewById(R.id.live_view_useronline_bg);
        view_useronline_bg.getBackground().mutate().setAlpha(150);
        viewBtnMenu = findViewById(R.id.live_btn_view_menu);
        // commonTowBtDialog is created later, in setData. A click can only arrive after initView
        // has finished, so the field is set by then.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonTowBtDialog.show();
            }
        });
        btnViewMenu = findViewById(R.id.live_btnViewMenu);
        // The top menu button and menuView.btnMenu mirror each other's selected state. Selecting
        // opens menuView and hides the collapsed button. Deselecting reverses that, and also
        // closes the settings panel and clears the settings button.
        btnViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button)v;
                btn.setSelected(!btn.isSelected());
                menuView.btnMenu.setSelected(btn.isSelected());
                if(btn.isSelected()) {
                    viewBtnMenu.setVisibility(View.GONE);
                    menuView.setVisibility(View.VISIBLE);
                }else{
                    viewBtnMenu.setVisibility(View.VISIBLE);
                    menuView.setVisibility(View.GONE);
                    viewSetting.setVisibility(View.GONE);
                    menuView.btnSetting.setSelected(false);
                }
            }
        });
        // menuView is assigned after the listener above refers to it. This works because the
        // listener reads the field only when a click happens.
        menuView = (LiveMenuView) findViewById(R.id.live_menuView);
        menuView.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The settings button toggles its own selection, and the settings panel is visible
                // exactly while that button is selected.
                if (id == R.id.btn_setting) {
                    Button btn = (Button) v;
                    boolean status = v.isSelected() ? false : true;
                    btn.setSelected(status);
                    if(status) {
                        viewSetting.setVisibility(View.VISIBLE);
                    }else{
                        viewSetting.setVisibility(View.GONE);
                    }
                } else if (id == R.id.btn_chat) {
                    // The talk layout follows imFrag's own isShowTalkLayout flag, not this
                    // button's selected state. The button selection is only flipped for display.
                    Button btn = (Button) v;
                    btn.setSelected(!v.isSelected());
                    if(imFrag.isShowTalkLayout()) {
                        imFrag.setShowTalkLayout(false);
                        imFrag.hideTalkLayout();
                    } else {
                        imFrag.setShowTalkLayout(true);
                        imFrag.showTalkLayout();
                    }
                } else if (id == R.id.btn_menu) {
                    // Repeats the top menu button's logic from inside menuView, copying the new
                    // selection back to btnViewMenu so both buttons agree.
                    Button btn = (Button) v;
                    boolean status = v.isSelected() ? false : true;
                    btn.setSelected(status);
                    btnViewMenu.setSelected(btn.isSelected());
                    if(status) {
                        viewBtnMenu.setVisibility(View.GONE);
                        menuView.setVisibility(View.VISIBLE);
                    }else{
                        viewBtnMenu.setVisibility(View.VISIBLE);
                        menuView.setVisibility(View.GONE);
                        viewSetting.setVisibility(View.GONE);
                        menuView.btnSetting.setSelected(false);
                    }
                }
            }
        });
        // Each toggle sets the switch's opened state and then mutes or unmutes the player to
        // match.
        switchVoice = (SwitchView) findViewById(R.id.live_switch_voice);
        switchVoice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                playerView.setMute(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                playerView.setMute(true);
            }
        });

        /*允许发言按钮:获取麦频*/
        openImfragTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isServiceConnectionSuccess is a static flag of ZDIMService. While it is false,
                // the only response is a centered short toast.
                if (!isServiceConnectionSuccess) {
                    Toast toast;
                    toast = Toast.makeText(getApplicationContext(), "网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A user whose role is "4" gets a one-button information dialog whose callback
                    // is empty. Everyone else gets imFrag's soft keyboard.
                    if (chatRoomInitInfo != null && "4".equals(userInfo.getUserRole())) {
                        CommonDialogOneButton dialog = new CommonDialogOneButton(CTX,
                                CTX.getResources().getString(R.string.commondialog_prompt_str),
                                CTX.getResources().getString(R.string.zdtald_unformal_info),
                                null,
                                CTX.getResources().getString(R.string.commondialog_one_str),
                                true, new CommonDialogOneButton.OnOneButtonListener() {
                            @Override
                            public void oneButton() {
                            }
                        });
                        dialog.show();
                    } else {
                        imFrag.showSoftKeyboard();
                    }
                }
            }
        });

        // Touches on the button layout toggle the top bar through onTouch.
        zdtalkButtonLayout.setOnTouchListener(this);

        /*获取电池栏高宽*/
        ViewTreeObserver vto = topBarLinearBattery.getViewTreeObserver();
        // The battery view's width is known only after the first layout pass. The listener removes
        // itself so it runs once. It stores the full width as batteryWidth, the 100% reference
        // that setSysBattery scales from.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBarLinearBattery.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int height = topBarLinearBattery.getHeight();
                batteryWidth = topBarLinearBattery.getWidth();
                setSysBattery();
            }
        });

        classStateLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });
    }

    /**
     * 初始化frag
     */
    private void initFrag() {
        // This activity is set as imFrag's MainActListener, so the fragment's show, hide and exit
        // calls land in the methods of this class.
        imFrag = new IMFrag();
        imFrag.setMainActListener(this);
        addFragment(R.id.live_imFrame, imFrag);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /**点击隐藏菜单*/
        hideShowTopBottomFrag();
        // Returning false leaves the touch unconsumed, so the layout's other touch handling still
        // runs.
        return false;
    }

    /**
     * 触发返回键,讨论区消失
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes an open discussion input. It hides the input, scrolls the talk list to
        // the top, hides the panel and keyboard, and shows the button layout again. The method
        // returns false in every case and does not call the base implementation.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (imFrag.getSentDiscussLayout() != null && imFrag.getSentDiscussLayout().getVisibility() == View.VISIBLE) {
                    /**IMFrag**/
                    imFrag.getSentDiscussLayout().setVisibility(View.GONE);
                    if (imFrag.getPanelLinear() != null) {
                        if (imFrag.getTalkListLayout() != null) {
                            imFrag.getTalkListLayout().scrollTo(0, 0);
                        }
                        KPSwitchConflictUtil.hidePanelAndKeyboard(imFrag.getPanelLinear());
                    }
                    showReportLayout();
                }
                break;
        }
        return false;
    }

    @Override
    public void hideShowTopBottomFrag() {

        // The first call takes the hide branch, because showTop starts true.
        if (showTop) {
            showTop = false;
            hideTopBottomFrag();
        } else {
            showTop = true;
            showTopBottomFrag();
        }
    }

    /*************************MainActListener接口中的抽象方法****************************/
    @Override
    public void startHideTopTimer() {

    }

    /**
     * This and the other MainActListener callbacks with empty bodies do nothing on this screen, so
     * calls to them from imFrag have no effect.
     */
    @Override
    public void hideRTCFrag() {

    }

    @Override
    public void showRTCFrag(AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {

    }

    @Override
    public void showAnswerCardFrag() {
    }

    @Override
    public void hideAnswerCardFrag() {

    }

    @Override
    public void enlargeRTCFrag() {

    }

    @Override
    public void restoreRTCFrag() {

    }

    /*************************MainActListener接口中的抽象方法****************************/

    private ScreenStatusReceiver mScreenStatusReceiver;

    /**
     * Listens for screen on and off. The receiver is unregistered in exitClassRoom, or in
     * onDestroy when the room closes another way.
     */
    private void registerScreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * 监听屏幕状态
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        /**
         * These strings equal Intent.ACTION_SCREEN_ON and ACTION_SCREEN_OFF. Both branches are
         * empty, so screen changes have no effect here.
         */
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (SCREEN_ON.equals(intent.getAction())) {

                } else if (SCREEN_OFF.equals(intent.getAction())) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty here. getChannelInfo calls it when the class is not in the begins state.
     */
    @Override
    public void hidePPTFrag() {

    }

    @Override
    public void showPPTFrag() {

    }

    /**
     * Refreshes the battery bar and the clock each time before the top bar appears, so both show
     * current values. Any exception is swallowed.
     */
    @Override
    public void showTopBottomFrag() {
        try {
            setSysBattery();//设置时间和电池
            topBarLinearClockTv.setText(TimeUtils.getTimeNow("HH:mm"));
            topBarLinear.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Any exception is swallowed, so a failed hide leaves the bar as it was.
     */
    @Override
    public void hideTopBottomFrag() {
        try {
            topBarLinear.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * onKeyDown calls this after closing the discussion input. It is the counterpart of
     * hideReportLayout.
     */
    @Override
    public void showReportLayout() {
        zdtalkButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReportLayout() {
        zdtalkButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOrHideAnswerCardButton() {

    }

    /**
     * 退出房间
     **/
    @Override
    public void exitClassRoom() {
        // Leaves with flag "1", the same flag as the exit dialog.
        exitClassRoom("1");
    }


    /**
     * 举手,发言
     */
    @Override
    public void sendOpenMic(int code) {
    }

    /**
     * 显示ios,Android发言,发举手,发自定义消息
     **/
    @Override
    public void showOpenImfrag() {
        // The speak prompt and its divider always change visibility together, here and in
        // hideOpenImfrag.
        openImfragTv.setVisibility(View.VISIBLE);//点击允许发言
        sayLineView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏ios,Android发言,发举手,发自定义消息
     **/
    @Override
    public void hideOpenImfrag() {
        openImfragTv.setVisibility(View.GONE);//点击允许发言
        sayLineView.setVisibility(View.GONE);
    }

    /**
     * 删除录音文件夹中的
     **/
    private void deleteFiles() {
        // Deletes FilePathConfig.receiveFile when it exists. exitClassRoom runs this just before
        // finish. onDestroy does not delete these files.
        try {//当前退出判断是否有语音图片文件,有,撤销掉
            File files = new File(FilePathConfig.receiveFile);
            if (files.exists()) {
                FileUtils.delete(files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束连麦,退出房间
     */
    public void exitClassRoom(String exitFalg) {

        // Clearing inClassRoom ends the heartbeat loop. The IM and whiteboard services then leave
        // with the same exit flag.
        inClassRoom = false;                                                                 //退出心跳包
        ZDIMService.exit(this, exitFalg);                                                   //退出IM房间
        ZDWhiteBoardService.exit(this, exitFalg);                                           //退出白板
        // Receivers are unregistered here, and in onDestroy only when this did not run. Android's
        // unregisterReceiver throws if the receiver is not registered, and the fields are not
        // cleared, so this method must run at most once per activity.
        if (netReceiver != null) {
            CTX.unregisterReceiver(netReceiver);
        }
        if (refreshReceiver != null) {
            RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
        }
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }
        if (messageDisposable != null){
            messageDisposable.dispose();
        }
        if (actionDisposable != null) {
            actionDisposable.dispose();
        }
        // Only this exit path removes the received files.
        deleteFiles();
        // finish leads to onDestroy, where inClassRoom is already false, so nothing is
        // unregistered or disposed of a second time.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 键盘发送文本信息消息->发送后回显
     *
     * @param content - 文本内容
     */
    @Override
    public void onSendTextMsg(String content) {
        // Text is sent to the server only when imFrag.executeSendMsg returns true. Type 1 is used
        // for text here and type 2 for GIFs. A message equal to "获取录音权限" followed by the user's
        // name, for example "获取录音权限u1" for user name u1, is rewritten to the literal
        // "RECORD_AUDIO" and sets the static isRECORD_AUDIO flag before sending.
        if (!StringUtils.isEmpty(content)) {
            /**当前获取录音权限**/
            if (("获取录音权限" + userInfo.getUserName()).equals(content)) {
                content = "RECORD_AUDIO";
                isRECORD_AUDIO = true;
            }
            if (imFrag.executeSendMsg(1, content)) {/*执行发送*/
                imClick = true;
                ZDIMService.sendMessage(this, ZDIMService.MESSAGE_TEXT, content);
            }
        }
    }

    @Override
    public void sendGIFCallback(Emojicon emojicon) {
        if (imFrag != null) {
            // The emoji is mapped to a GIF resource name. The same name is echoed locally with
            // type 2 and, when that succeeds, sent as MESSAGE_EMOJI.
            String gifName = ImageResourceIdFactory.getImageNameForGif(CTX, emojicon.getEmoji());
            if(imFrag.executeSendMsg(2, gifName)) {
                ZDIMService.sendMessage(this, ZDIMService.MESSAGE_EMOJI, gifName);
            }
        }
    }

    /**
     * 获取录音权限
     **/
    private final String RECORD_AUDIO_HANDUP = "RECORD_AUDIO_HANDUP";
    private final String RECORD_AUDIO_READYMIC = "RECORD_AUDIO_READYMIC";

    //获取权限
    public static boolean isRECORD_AUDIO = false;

    /**
     * Compared with the two constants above to pick the follow-up for a microphone grant or
     * denial. While it holds neither value, a RECORD_AUDIO result triggers no follow-up.
     */
    private String recordAudioFlag = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 291 a grant changes nothing. For request code 1 only the first
        // permission and first result are examined. An empty result array, which Android delivers
        // when the request is interrupted, changes nothing.
        if (291 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        } else if (1 == requestCode) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /**获取录音权限回调**/
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                        // In the hand-up case, a grant without a wired headset opens the headset
                        // prompt first. With a headset, applyHandUp is sent at once.
                        if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {
                            /**举手获取权限回调**/
                            AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (!localAudioManager.isWiredHeadsetOn()) {
                                /**判断是否插入耳机**/
                                insertHeadsetDialog();
                            } else {
                                sendClassRoomActionRequest(IMAction.IMType.applyHandUp);//if Android talk 可以举手请求
                            }
                        } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {
                            /**获取录音权限回调:准备好了回调**/
                        }
                    }
                } else {
                    /**获取录音权限拒绝回调**/
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                        // A hand-up denial explains the refusal and offers the app settings page
                        // through the right button. The left button gets no listener.
                        if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {
                            /*提示已经拒绝授权*/
                            dialog.setMessage(R.string.permission_mic_str);
                            dialog.setLeftMsg("知道了");
                            dialog.setRightMsg("设置");
                            dialog.setOnLeftButtonListener(null);
                            dialog.setOnRightButtonListener(new MessageConfirmDialog.onRightButtonListener() {
                                @Override
                                public void rightButtonListener() {
                                    PermissionListenerUtil.getAppDetailSettingIntent(LiveActivity.this.CTX);//去设置页面赋予权限
                                }
                            });
                            dialog.show();
                        } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {
                            /**获取录音权限拒绝回调:准备好了回调**/
                            //是传麦,需要撤销资格,提示
                            sendClassRoomActionRequest(IMAction.IMType.overMic);//发送我已经发言状态
                            // The shared dialog is reconfigured here after overMic has already
                            // been sent, so the server learns the mic is given up even if the
                            // prompt is ignored.
                            dialog.setMessage(R.string.permission_readymic_str);
                            dialog.setLeftMsg("知道了");
                            dialog.setRightMsg("设置");
                            dialog.setOnLeftButtonListener(null);
                            dialog.setOnRightButtonListener(new MessageConfirmDialog.onRightButtonListener() {
                                @Override
                                public void rightButtonListener() {
                                    PermissionListenerUtil.getAppDetailSettingIntent(LiveActivity.this.CTX);//去设置页面赋予权限
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks before raising a hand without a headset. Only the right button, "继续", sends
     * applyHandUp, and the left button gets no listener.
     */
    public void insertHeadsetDialog() {
        dialog.setMessage(R.string.no_headset_str);
        dialog.setLeftMsg("取消");
        dialog.setRightMsg("继续");
        dialog.setOnLeftButtonListener(null);
        dialog.setOnRightButtonListener(new MessageConfirmDialog.onRightButtonListener() {
            @Override
            public void rightButtonListener() {
                sendClassRoomActionRequest(IMAction.IMType.applyHandUp);//if Android talk 可以举手请求
            }
        });
        dialog.show();
    }

    /**
     * 发心跳包线程
     **/
    Runnable heartBeatsRunnable = new Runnable() {
        // Each pass puts the channel ID and the current user ID (as text) into a
        // ChatroomHeartBeatsBean, serializes it with Gson and sends it through SendMessageManger
        // with the numeric user ID and 1. The inClassRoom flag is checked once per pass.
        @Override
        public void run() {
            while (inClassRoom) {
                try {
                    /*心跳包*/
                    ChatroomHeartBeatsBean jsonBean = new ChatroomHeartBeatsBean(chatRoomInitInfo.getChannelID(), getCurrentUserId() + "");
                    SendMessageManger.sendHeartBeats(CTX, getCurrentUserId(), 1, new Gson().toJson(jsonBean));
                    // After an interrupt, the stack trace is printed and the loop continues while
                    // inClassRoom is still true.
                    Thread.sleep(5000);                                              //每隔5秒发送消息,等待返回心跳包
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 初始加日志请求
     **/
    public void initRequestService() {
        // Only the room-entry report runs here.
        addRoomStudentNum();    //进入教室
    }

    /***
     * 返回应用是否处于前台
     * true 前台, false后台
     ***/
    public boolean isAppOnForeground() {
        // Finds the process whose name equals this package name and compares its importance with
        // IMPORTANCE_FOREGROUND. A null process list, or no matching process, gives false.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            /**本应用进程是否处于前台**/
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume turns auto-play back on and unmutes, whatever position switchVoice is in.
        if (playerView != null) {
            playerView.setAutoPlay(true);
            playerView.onResume();
            playerView.setMute(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop turns auto-play off and mutes, the reverse of onResume.
        if (playerView != null) {
            playerView.setAutoPlay(false);
            playerView.onStop();
            playerView.setMute(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released on every destroy, whichever exit path ran.
        playerView.onDestroy();
        // A room closed without exitClassRoom (which clears inClassRoom) releases what it holds here.
        if (inClassRoom) {
            inClassRoom = false;
            CTX.unregisterReceiver(netReceiver);
            RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
            unregisterReceiver(mScreenStatusReceiver);
            messageDisposable.dispose();
            actionDisposable.dispose();
        }
    }

    /**
     * 新消息回调
     * @param message
     */
    public void classRoomNotifyResponse(Message message) {
        // Join reruns the full initClassRoomData refresh. Discuss goes to imFrag only while it is
        // attached. Whiteboard does nothing. The other types refresh data, the signal bar, or the
        // IM login.
        if (message.getType() == Message.MessageType.Join) {//加入房间回调
            initClassRoomData();
        } else if (message.getType() == Message.MessageType.Discuss) {
            if (imFrag != null && !imFrag.isDetached()) {
                imFrag.onMessageReceived(message.getResponse().getImData());
            }
        } else if (message.getType() == Message.MessageType.Whiteboard) {//入白板回调
        } else if (message.getType() == Message.MessageType.Ping) { /*心跳包*/
            // Negative ping times are clamped to 0 before the cast to int. For example, -5 shows 0
            // and 87 shows 87.
            signalBar.setSignal(message.getResponse().getTime() < 0 ? 0 : (int) message.getResponse().getTime());
        } else if (message.getType() == Message.MessageType.otherJoin) {/*有人进入房间*/
            // A user joining or leaving both refresh the head count and the online-user list.
            getClassRoomTotal();
            getOnlineUserList();
        } else if (message.getType() == Message.MessageType.otherExit) {/*有人退出房间*/
            getClassRoomTotal();
            getOnlineUserList();
        } else if(message.getType() == Message.MessageType.Error){
            // An error whose extras read "error.token.noexist" starts loginIM, which fetches a new
            // token and reconnects. Other errors, or errors without IM data, are ignored.
            IMData data = message.getResponse().getImData();
            if(data!=null){
                String error = data.getExtras();
                if("error.token.noexist".equals(error)){
                    loginIM();
                }
            }
        }
    }

    /**
     * 房间指令回调
     */
    public void classRoomActionResponse(IMAction action) {
        // An action with a null type is ignored completely. Any other type first refreshes the
        // online-user list, even types that have no case below.
        if (action.getType() != null) {
            getOnlineUserList();
            switch (action.getType()) {
                case beginClass:
                    // Both beginClass and overClass rerun initClassRoomData, whose getChannelInfo
                    // picks the state text from the server's liveState.
                    initClassRoomData();
                    break;
                case overClass:
                    initClassRoomData();
                    break;
                case forcedOffline:
                    // Applies only when the action's clientID equals this device's non-empty
                    // clientID. The IM service exits with flag "2", and the offline dialog then
                    // waits for confirmation before exitClassRoom("2").
                    if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getClientID())&&userInfo.getClientID().equals(action.getResponse().getActionData().getClientID())){
                        ZDIMService.exit(this, "2");
                        initSecondLoginDialog();
                    }
                    break;
                case showCourseware:
                    // Setting isLiving makes later connectivity changes refetch the stream URL,
                    // just as pushStreamState 2 does.
                    isLiving = true;
                    if(playerView.mTipsView != null)
                        playerView.mTipsView.hideAll();
                    playerView.setVisibility(View.VISIBLE);
                    showLiveLoading();
                    // The stream URL is requested after a 3-second delay, on a Timer thread that
                    // ends after it. The loading dialog is shown right away.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            getLiveUrl();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 3000);
                    break;
                case stopLive:
                    // The loading dialog is dismissed and its field cleared before playback stops,
                    // so a later showLiveLoading can create a new dialog.
                    if(liveLoadingDialog != null) {
                        liveLoadingDialog.dismiss();
                        liveLoadingDialog = null;
                    }
                    isLiving = false;
                    playerView.stop();
                    playerView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 直播加载框
     */
    private LiveLoadingDialog liveLoadingDialog;

    /**
     * Callers may run off the main thread, so the check and the show are posted to it. The null
     * check keeps at most one dialog. Each dismiss path sets the field back to null so the next
     * request shows a fresh dialog.
     */
    private void showLiveLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveLoadingDialog == null) {
                    liveLoadingDialog = new LiveLoadingDialog(LiveActivity.this);
                    liveLoadingDialog.show();
                }
            }
        });
    }

    /**
     * 是否是直播状态
     */
    private boolean isLiving = false;

    private void play(String url) {
        UrlSource mUrlSource = new UrlSource();
        mUrlSource.setUri(url);
        // The maximum delay is 5000 ms, or 100 ms when the play URL starts with "artp".
        int maxDelayTime = 5000;
        if (url.startsWith("artp")) {
            maxDelayTime = 100;
        }
        // The config is read, changed and written back before the source is set, so the new delay
        // applies to this source. When playerView is null, nothing is played.
        if(playerView != null) {
            PlayerConfig config = playerView.getPlayerConfig();
            config.mMaxDelayTime = maxDelayTime;
            playerView.setPlayerConfig(config);
            playerView.setLocalSource(mUrlSource);
        }
    }

    /**
     * Answer-card submission does nothing on this screen.
     */
    @Override
    public void submissionAnswerCard(int position) {

    }


    /**
     * 获取HttpDns解析后的url
     */
    private String getNewUrl(String orginalUrl) {
        String newUrl = "";
        try {
            URL url = new URL(orginalUrl);
            newUrl = httpdns.getIpByHostAsync(url.getHost());
            if (newUrl == "" || newUrl == null) {
                newUrl = orginalUrl;
            } else {
                newUrl = orginalUrl.replaceFirst(url.getHost(), newUrl);
            }
        } catch (Exception e) {
        }
        return newUrl;
    }

    /*************************所有请求****************************/

    /**
     * 获取课堂所有在线人数
     **/
    private void getClassRoomTotal() {
        // The path is the base URL, "/", and the channel ID. When state is true, objData.total is
        // shown and stored back into chatRoomInitInfo. Failures leave the old count in place.
        String url = getNewUrl(Config.URL_LIVEUSERTOTAL + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getLiveUserTotalRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(), new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    boolean state = data.optBoolean("state");
                    if (state) {
                        String total = data.optJSONObject("objData").optString("total");
                        onlineUsersNumTxt.setText("已经开课 (" + total + "人)");      //在线人数
                        chatRoomInitInfo.setLiveUserTotal(total);
                    }
                } catch (Exception e) {
                    Log.i("", "");
                }
            }

            @Override
            public void onFailure(JsonResponse<String> response) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 发送房间信息指令
     */
    private void sendClassRoomActionRequest(IMAction.IMType type) {
        // The four microphone types pass the user's open ID twice, as the sender and the target.
        // Every other type uses the shorter overload, without a target.
        if (type == IMAction.IMType.readyMic || type == IMAction.IMType.overMic || type == IMAction.IMType.prohibitMic || type == IMAction.IMType.clearProhibitMic) {
            ZDIMService.sendClassRoomActionRequest(this, userInfo.getOpenId(), userInfo.getOpenId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), type);
        } else {
            ZDIMService.sendClassRoomActionRequest(this, userInfo.getOpenId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), type);
        }
    }

    /**
     * 发送房间答题指令
     */
    private void sendClassRoomAnswerRequest(AnswerAction.AnswerType type, String extrasJson) {
        // Only submissionAnswerCard is sent, addressed to the teacher ID that getChannelInfo
        // stores. Other answer types are dropped.
        if (type == AnswerAction.AnswerType.submissionAnswerCard) {//提交答题卡
            ZDIMService.sendClassRoomAnswerRequest(this, userInfo.getOpenId(), chatRoomInitInfo.getTeacherId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), extrasJson, type);
        }
    }

    /**
     * 初始化在线人数,初始没人连麦界面
     */
    public void initClassRoomData() {
        // Three independent requests run. Their callbacks can arrive in any order, and each
        // updates only its own views.
        getClassRoomTotal();  /*初始上课时:房间总人数*/
        getChannelInfo();     /*直播:直播间信息*/
        getOnlineUserList();
    }

    /**
     * 重试登陆
     */
    public void loginIM() {

        // Logs in again with the stored password. On success the new token replaces the old one in
        // userInfo, and the IM reconnects with it. Failures are ignored, with no retry.
        String url = getNewUrl(Config.URL_LOGIN_IM);
        ZDApi.loginIMRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getPassword(), userInfo.getClientID(), userInfo.getUserRole(), new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    boolean state = data.optBoolean("state");
                    if (state) {
                        JSONObject objData = data.optJSONObject("objData");
                        userInfo.setUserToken(objData.optString("userToken"));
                        ZDIMService.connectIMAgain(CTX, userInfo.getOpenId(), userInfo.getUserToken(), userInfo.getUserRole(), userInfo.getClientID(), tenantID);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(JsonResponse<String> response) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 获取直播间信息
     */
    public void getChannelInfo() {
        String url = getNewUrl(Config.URL_ZDCHANNELINFO + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getChannelInfoRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(), new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    boolean state = data.optBoolean("state");
                    if (state) {
                        JSONObject objData = data.optJSONObject("objData");
                        // liveState is stored as the classroom status.
                        // CLASSROOM_STATUS_CLASS_BEGINS copies the anchor's open ID, name and
                        // avatar into the teacher fields. Any other status sets canHandup to "2"
                        // and empties them. If anchor is missing, the exception is swallowed after
                        // the status has been stored, and the teacher fields and text stay as
                        // before.
                        int classRoomStatus = objData.optInt("liveState");
                        chatRoomInitInfo.setClassRoomStatus(classRoomStatus);
                        if (TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS == classRoomStatus) {
                            String canHandup = objData.optString("canHandup");
                            String teacherId = objData.optJSONObject("anchor").optString("openId");
                            String teacherName = objData.optJSONObject("anchor").optString("userName");
                            String avatarUrl = objData.optJSONObject("anchor").optString("avatarUrl");
                            chatRoomInitInfo.setCanHandup(canHandup);
                            chatRoomInitInfo.setTeacherId(teacherId);
                            chatRoomInitInfo.setTeacherName(teacherName);
                            chatRoomInitInfo.setAvatarUrl(avatarUrl);
                            showWaitPPTClassLayout();
                        } else {
                            /*默认不是即将上课状态*/
                            chatRoomInitInfo.setCanHandup("2");
                            chatRoomInitInfo.setTeacherId("");
                            chatRoomInitInfo.setTeacherName("");
                            chatRoomInitInfo.setAvatarUrl("");
                            hidePPTFrag();
                            showReadyClassLayout();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(JsonResponse<String> response) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * 直播地址接口
     */
    private void getLiveUrl() {
        // Requests the play URL with the channel, appID, client ID and "1". Success plays
        // objData.broadcastStreamUrl without checking state, and the loading dialog stays until
        // MyPrepareListener closes it. A missing objData, or a failed request, closes the dialog
        // instead.
        String url = getNewUrl(Config.URL_LIVE);
        ZDApi.getLiveUrlRequest(url, chatRoomInitInfo.getChannelID(), appID, userInfo.getClientID(), "1", new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    String url = data.optJSONObject("objData").optString("broadcastStreamUrl");
                    Log.i("", "");
                    play(url);
                } catch (Exception e) {
                    if(liveLoadingDialog != null) {
                        liveLoadingDialog.dismiss();
                        liveLoadingDialog = null;
                    }
                }
            }

            @Override
            public void onFailure(JsonResponse<String> response) {
                if(liveLoadingDialog != null) {
                    liveLoadingDialog.dismiss();
                    liveLoadingDialog = null;
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void getOnlineUserList() {
        // A user counts as raising a hand when handupState is 1, and as speaking when micState is
        // 1. For example, three users with handupState 1, 0, 1 and micState 0, 0, 1 show 全部学员(3),
        // 举手(2) and 发言(1). A missing users array throws inside the try, and the three texts stay
        // as before.
        String url = getNewUrl(Config.URL_GETONLINEUSERLIST + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getOnlineUserListRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(), new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result);
                    boolean state = data.optBoolean("state");
                    if (state) {
                        JSONArray userData = data.optJSONObject("objData").optJSONArray("users");
                        Log.i("", "");
                        ArrayList<UserListModel> users = new ArrayList<UserListModel>();
                        int handupCount = 0;
                        int speakCount = 0;
                        for (int i = 0; i < userData.length(); i++) {
                            UserListModel model = new UserListModel();

                            model.avatar = userData.optJSONObject(i).optString("avatar");
                            model.banState = userData.optJSONObject(i).optInt("banState");
                            model.banStateLabel = userData.optJSONObject(i).optString("banStateLabel");
                            model.channelID = userData.optJSONObject(i).optString("channelID");
                            model.deviceType = userData.optJSONObject(i).optInt("deviceType");
                            model.deviceTypeLabel = userData.optJSONObject(i).optString("deviceTypeLabel");
                            model.handupState = userData.optJSONObject(i).optInt("handupState");
                            model.handupStateLabel = userData.optJSONObject(i).optString("handupStateLabel");
                            model.handupTime = userData.optJSONObject(i).optString("handupTime");
                            model.micState = userData.optJSONObject(i).optInt("micState");
                            model.micStateLabel = userData.optJSONObject(i).optString("micStateLabel");
                            model.upMicState = userData.optJSONObject(i).optInt("upMicState");
                            model.upMicStateLabel = userData.optJSONObject(i).optString("upMicStateLabel");
                            model.openID = userData.optJSONObject(i).optString("openID");
                            model.realName = userData.optJSONObject(i).optString("realName");
                            model.state = userData.optJSONObject(i).optInt("state");
                            model.stateLabel = userData.optJSONObject(i).optString("stateLabel");
                            model.userName = userData.optJSONObject(i).optString("userName");
                            model.clientID = userData.optJSONObject(i).optString("clientID");
                            model.userRole = userData.optJSONObject(i).optInt("userRole");
                            model.userRoleLabel = userData.optJSONObject(i).optString("userRoleLabel");
                            users.add(model);

                            if (model.handupState == 1) {
                                handupCount++;
                            }
                            if (model.micState == 1) {
                                speakCount++;
                            }
                        }
                        int total = userData.length();
                        textUserNum.setText("全部学员" + "(" + total + ")");
                        textHandNum.setText("举手" + "(" + handupCount + ")");
                        textMicNum.setText("发言(" + speakCount + ")");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(JsonResponse<String> response) {
                Log.i("", "");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /*************************所有请求****************************/


    /**
     * 进入教室
     **/
    public void addRoomStudentNum() {
        // Loads the named class by reflection, creates it with its no-argument constructor, and
        // calls addRoomStudentNum with CTX, the user role, the channel ID and the class type. If
        // the class or method is not found, or the call throws, the exception is printed and
        // startup continues. Nothing happens without classroom data.
        if (chatRoomInitInfo != null) {
            try {
                Class<?> initZDTalkClass = Class.forName("com.jallerex.ms.ui.course.initzdtalk.InitZDTalk");
                Object initZDTalk = initZDTalkClass.newInstance();
                Method method = initZDTalkClass.getDeclaredMethod("addRoomStudentNum", new Class[]{ArrowMainAct.class, String.class, String.class, String.class});
                method.invoke(initZDTalk, new Object[]{CTX, userInfo.getUserRole(), chatRoomInitInfo.getChannelID(), chatRoomInitInfo.getClassType()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新课程数据采集接口
     **/
    public void sendConsultCollectionRequest() {
        // Uses the same reflective pattern as addRoomStudentNum. A missing chatRoomInitInfo also
        // ends in the catch, where the exception is only printed.
        try {
            Class<?> initZDTalkClass = Class.forName("com.jallerex.ms.ui.course.initzdtalk.InitZDTalk");
            Object initZDTalk = initZDTalkClass.newInstance();
            Method method = initZDTalkClass.getDeclaredMethod("consultCollectionRequest", new Class[]{ArrowMainAct.class, String.class});
            method.invoke(initZDTalk, new Object[]{CTX, chatRoomInitInfo.getClassType()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示即将上课图层
     */
    public void showReadyClassLayout() {
        // Sets the text for any status other than CLASSROOM_STATUS_CLASS_BEGINS.
        classStateInfoTv.setText(R.string.ready_class_belritia);
    }

    /**
     * 显示等待上课
     */
    public void showWaitPPTClassLayout() {
        // Chosen when the status equals CLASSROOM_STATUS_CLASS_BEGINS, by initIntent,
        // getChannelInfo and the connectivity receiver.
        classStateInfoTv.setText(R.string.ready_class_str);
    }

    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the single confirm button reacts. It dismisses the dialog and then leaves the
            // room with flag "2".
            if (v.getId() == R.id.singleTxt) {
                secondLoginDialog.dismiss();
                exitClassRoom("2");                                 //退出直播间
            }
        }
    };

    /**
     * 多点登录弹框
     */
    private void initSecondLoginDialog() {
        // The dialog is created once and reused. Its texts are reapplied on every forced-offline
        // action. It cannot be cancelled with back, and it is shown only while the activity is not
        // finishing.
        if (secondLoginDialog == null) {
            secondLoginDialog = new CommonDialog(CTX, R.style.dialog, dialogListener, true);
        }
        secondLoginDialog.setLandscape(true);
        secondLoginDialog.setTitleTxt("下线通知");
        secondLoginDialog.setMessageTxt("你的账号已在其他设备登录");
        secondLoginDialog.setSingleTxt("确认");
        secondLoginDialog.setCancelable(false);
        if (!isFinishing()) {
            secondLoginDialog.show();
        }
    }

    /**
     * 设置系统电池
     */
    public void setSysBattery() {
        // Scales the bar to the battery level as a share of batteryWidth. For example, 45 with a
        // width of 200 gives 0.45*200 = 90 pixels. Negative readings become 0. Before the first
        // layout batteryWidth is 0, so the bar width is 0.
        int battery = BatteryUtils.getSystemBattery(this);
        if (battery <= 0) {
            battery = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBarLinearBattery.getLayoutParams();
        params.width = Float.valueOf(((float) battery / 100) * batteryWidth).intValue();
        topBarLinearBattery.setLayoutParams(params);
    }


    /**
     * 网络状态改变监听广播
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // At least one network info must exist and be connected for the connection to count
            // as up. A device without one of them (no network info) counts it as not connected.
            if (mobNetInfo != null || wifiNetInfo != null) { // 无网络连接的判断
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    // 网络重连时重新连接
                    if(pushStreamState==2||isLiving){
                        showLiveLoading();
                        getLiveUrl();
                    }
                    if (isNetConnecAgain) {
                        if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS) {
                            showWaitPPTClassLayout();
                        } else {
                            showReadyClassLayout();
                        }
                    }
                } else {
                    //网络不可用时重新请求播放地址
                    classStateInfoTv.setText(R.string.net_word3);
                    signalBar.setSignal(0);
                    // The drop is recorded so the next connection restores the class-state text, and
                    // ZDIMService logs in again on its own exit notice.
                    isNetConnecAgain = true;
                    // The stream URL is requested even while no network is connected.
                    if(pushStreamState==2||isLiving){
                        showLiveLoading();
                        getLiveUrl();
                    }
                }
            } else {
                // When both network infos are missing, the change is handled the same way as a
                // working connection.
                if(pushStreamState==2||isLiving){
                    showLiveLoading();
                    getLiveUrl();
                }
                if (isNetConnecAgain) {
                    if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS) {
                        showWaitPPTClassLayout();
                    } else {
                        showReadyClassLayout();
                    }
                }
            }
        }
    }


    /**
     * Static, so it holds no implicit reference to the activity. Errors are forwarded to onError
     * only while the activity is still reachable.
     */
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<LiveActivity> weakReference;

        public MyOnErrorListener(LiveActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            LiveActivity activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

    /**
     * When the player is prepared, the loading dialog is closed and its field cleared, which ends
     * the waiting started by showLiveLoading.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<LiveActivity> activityWeakReference;

        public MyPrepareListener(LiveActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onPrepared() {
            LiveActivity activity = activityWeakReference.get();
            if (activity != null) {
                if(activity.liveLoadingDialog != null) {
                    activity.liveLoadingDialog.dismiss();
                    activity.liveLoadingDialog = null;
                }
            }
        }
    }

    /**
     * Being a non-static inner class, it holds the activity implicitly as well as through
     * weakReference. It forwards both network callbacks to the activity's log-only handlers.
     */
    private class MyNetConnectedListener implements LivePlayerView.NetConnectedListener {

        WeakReference<LiveActivity> weakReference;

        public MyNetConnectedListener(LiveActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            LiveActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            LiveActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }

}
