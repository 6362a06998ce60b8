/*
 * Runs the student-side live classroom screen. It reads the user and room from the launching
 * Intent, connects the IM and whiteboard services, and hosts the PPT, RTC video, IM and
 * answer-card fragments. Server events arrive on three RxBus streams observed on the main thread
 * and go to classRoomNotifyResponse, classRoomActionResponse and classRoomAnswerResponse. Those
 * handlers update hand-up and mic state, courseware and the answer card, and refresh room data
 * over HTTP, with each request's host swapped for an HttpDns IP. Shared state includes the static
 * chatRoomInitInfo, the hand-up and mic flags, showFragType and the static imClick read by
 * onTouch. A background thread sends a heartbeat every 5 seconds while inClassRoom is true, and
 * exitClassRoom or onDestroy must clear that flag and release the receivers and subscriptions.
 */
package com.jallerex.ydtalk.module;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alivc.rtc.AliRtcEngine;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.ISendGIFListener;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageResourceIdFactory;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.ydtalk.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerex.api.Config;
import com.jallerex.api.JsonResponse;
import com.jallerex.api.StringCallback.StringRequestListener;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.action.IMAction.IMType;
import com.jallerex.data.answer.AnswerAction;
import com.jallerex.data.answer.AnswerCardData;
import com.jallerex.data.answer.AnswerCardOptionData;
import com.jallerex.data.answer.AnswerSubmissionData;
import com.jallerex.data.im.IMData;
import com.jallerex.data.im.UserListModel;
import com.jallerex.data.ppt.WhiteBoardData;
import com.jallerex.service.ZDIMService;
import com.jallerex.service.ZDWhiteBoardService;
import com.jallerex.view.SignalBar;
import com.jallerex.view.UserListAdapter;
import com.jallerex.ydtalk.base.BaseActivity;
import com.jallerex.ydtalk.common.CommonDialog;
import com.jallerex.ydtalk.common.CommonDialogOneButton;
import com.jallerex.ydtalk.dialog.CommonTowBtDialog;
import com.jallerex.ydtalk.dialog.MessageConfirmDialog;
import com.jallerex.ydtalk.dialog.MessageConfirmDialog.onRightButtonListener;
import com.jallerex.ydtalk.manager.SendMessageManger;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.pushprotocol.TeacherHavingClasses;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.answer.AnswerCardFrag;
import com.jallerex.ydtalk.module.im.IMFrag;
import com.jallerex.ydtalk.module.ppt.PPTFrag;
import com.jallerex.ydtalk.module.ppt.bean.ChatroomHeartBeatsBean;
import com.jallerex.ydtalk.module.rtc.RTCFrag;
import com.jallerex.ydtalk.utils.BatteryUtils;
import com.jallerex.ydtalk.utils.PermissionListenerUtil;
import com.jallerex.ydtalk.utils.ScreenUtils;
import com.jallerex.ydtalk.utils.SharePrefUtil;
import com.jallerex.ydtalk.utils.TimeUtils;
import com.jallerex.ydtalk.utils.VibratorUtil;
import com.jallerex.ydtalk.utils.VolumeChangeObserver;
import com.jallerex.ydtalk.view.MenuView;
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

import org.json.JSONArray;
import org.json.JSONObject;

import static com.jallerex.service.ZDIMService.isNetConnecAgain;
import static com.jallerex.service.ZDIMService.isServiceConnectionSuccess;

/**
 * 描述：Arrow云课堂主界面
*/
public class ArrowMainAct extends BaseActivity implements MainActListener, InputViewListener, OnTouchListener, ISendGIFListener {
    /**
     * Values for showFragType, which records both which fragment leads and whether the top bar is
     * up: 1 RTC, 2 IM, 3 PPT, 4 top bar shown, 5 the start state set in initFrag, 6 answer card.
     * hideShowTopBottomFrag treats 4 and 5 as "menus visible", and onKeyDown picks its reaction to
     * the back key from the current value.
     */
    public static final int RTC_FRAG = 1;
    public static final int IM_FRAG = 2;
    public static final int PPT_FRAG = 3;
    public static final int TOP_BOTTOM_FRAG = 4;
    private static final int ANSWER_CARD_FRAG = 6;
    private static final int RTC_TOP_BOTTOM_FRAG = 5;
    /**
     * Message code handled by ViewHandler to hide the top bar. It is not a fragment type. The
     * literal 9 passed to removeMessages in this class is this same code, so the pending hide is
     * cancelled with it.
     */
    private static final int HIDE_STATE_BAR = 9;
    /**
     * Battery fill bar. setSysBattery sets its width to the charge level times batteryWidth.
     */
    private View topBarLinearBattery = null;//电量

    private TextView topBarLinearClockTv = null;//时钟

    private RelativeLayout classStateLayout = null;

    private RelativeLayout zdtalkButtonLayout = null;
    private ImageView answercardImg = null;

    private TextView openImfragTv = null;

    private MessageConfirmDialog dialog = null;

    private RelativeLayout closeFreeModleGuideLayout = null;
    private ImageView closeFreeModleGuideCloseImg = null;
    private ImageView closeFreeModle = null;


    private RelativeLayout intoFreeModleGuideLayout = null;
    private ImageView intoFreeModleGuideCloseImg = null;
    private ImageView intoFreeModle = null;

    private TextView classStateInfoTv = null;

    /**
     * Loop condition for heartBeatsRunnable. exitClassRoom or onDestroy sets it to false, and the
     * heartbeat thread stops after its current sleep.
     */
    private volatile boolean inClassRoom = true;

    /**
     * Set when the server confirms this user's applyHandUp, and cleared on cancelHandUp,
     * cleanHandUp or sendOpenMic. While it is true, the hand-up button offers to cancel instead of
     * applying again.
     */
    private boolean isHandUpIng = false;// 是否正在进行举手
    /**
     * Set inside sendOpenMic's UI runnable and cleared on this user's overMic. The hand-up button
     * offers to leave the mic while it is true, and onResume and onPause restart and stop the
     * microphone by it.
     */
    private boolean isUpMicIng = false;// 是否正在发言

    private AnimationDrawable animationDrawable;//布局动画

    /**
     * Request time of the newest whiteboard message that showPPT accepted. A message stamped
     * earlier than this is dropped, so late deliveries cannot roll the courseware back.
     */
    private long showPPTRequestTimeNative = 0;

    private CommonDialog secondLoginDialog;

    /**
     * Video frame position captured on ACTION_DOWN in onTouch. It is used both for the hit test
     * that decides whether a drag starts and as the base of the new margins while dragging.
     */
    private int rtcXPoint = 0;
    private int rtcYPoint = 0;
    /**
     * Set by showPPTFrag and cleared by hidePPTFrag. hideRTCFrag uses it to fall back to PPT_FRAG,
     * and getChannelInfo uses it to re-show the PPT fragment when the class is running.
     */
    private boolean isShowPPT = false;

    /**
     * True from answerCardNotify until the card finishes, is submitted or the class ends.
     * showOrHideAnswerCardButton and closeFreeModleLayout show the answer-card button and stamp
     * its time from this flag.
     */
    private boolean isShowAnswerCardButton = false;

    /**
     * Local copy of the room's hand-up openIDs. It stays null until getHandUpList succeeds, and
     * setHandUpList does nothing while it is null.
     */
    private ArrayList<String> handUpList = null;

    /**
     * Question built from the last answerCardNotify. submissionAnswerCard reads an option ID from
     * it by list position, and showAnswerCardFrag hands it to the card fragment.
     */
    private AnswerCardData answerCardData = null;

    /**
     * Template number of the current answer card. A value of 2 makes showAnswerCardFrag use the
     * complex layout; any other value, including the initial 0, uses the simple one.
     */
    private int answerCardFlag = 0;

    /**
     * The three bus subscriptions made in initView are kept so that exitClassRoom, or onDestroy
     * when the room closes another way, can dispose them and stop events reaching a finished
     * screen.
     */
    private Disposable messageDisposable = null;

    private Disposable actionDisposable = null;

    private Disposable answerDisposable = null;

    /**
     * Size of the small video window, computed in setData as a quarter of the screen width at
     * 16:9. The fields are static, so the last activity to run setData decides the value for all
     * code that reads them.
     */
    public static int RTCMIMIWidth = 0;
    public static int RTCMIMIHeight = 0;

    /**
     * Full width of the battery bar as measured on its first layout. setSysBattery scales from
     * this value and not from the bar's current width, which it shrinks itself.
     */
    public int batteryWidth = 0;//电量宽度

    /**
     * HttpDns client that getNewUrl asks for the IP of an API host before each room request.
     */
    private HttpDnsService httpdns;


    @Override
    protected int getContentViewID() {
        return R.layout.arrow_main_act;
    }

    /**
     * Static value that onTouch returns for touches outside its special cases. False leaves such a
     * touch unconsumed so it reaches the views underneath; free mode and an open keyboard set it
     * to false.
     */
    public static boolean imClick = true;
    /**
     * Set when closeFreeModleLayout runs with type 2 and cleared by intoFreeModleLayout.
     */
    public static boolean isExitFreeModle = false;

    private CommonTowBtDialog commonTowBtDialog;// 退出提醒dialog

    private SwitchView switchVoice;//语音开关

    private SwitchView switchMic;//麦克风开关

    /**
     * Touch point inside zdtalkButtonLayout from the last ACTION_DOWN, reset to 0 on ACTION_UP.
     * onTouch's hit tests use this down point rather than the point of the current event.
     */
    private int offsetX, offsetY;

    private ConnectionChangeReceiver netReceiver;// 网络监听

    private RefreshReceiver refreshReceiver;// 刷新广播（发送gif使用）

    /**
     * Set when the user sends the special text handled in onSendTextMsg. While it is true,
     * checkPermissionMic handles a denied microphone permission the same way as a granted one.
     */
    public static boolean isRECORD_AUDIO = false;

    /**
     * Values of recordAudioFlag. They tell the permission callbacks whether the microphone was
     * requested for a hand-up or for a mic the teacher made ready, and each callback branches on
     * them.
     */
    private final String RECORD_AUDIO_HANDUP = "RECORD_AUDIO_HANDUP";
    private final String RECORD_AUDIO_READYMIC = "RECORD_AUDIO_READYMIC";
    private String recordAudioFlag = "";

    /**
     * ANSWER_CARD_FRAG (6) is also stored here while the answer card is open.
     */
    private int showFragType;// 当前Fragment显示类型（1 RTC， 2 IM， 3 PPT， 4 显示上下菜单， 5 隐藏上下菜单）

    private TextView onlineUsersNumTxt;// 在线学员人数

    private TextView classLessonNameTxt;// 课题名称

    private MenuView menuView;
    private Button btnViewMenu;
    private SignalBar signalBar;

    private RelativeLayout topBarLinear;// 顶部菜单
    private RelativeLayout viewBtnMenu;

    private LinearLayout viewUserOnline;// 在线用户l列表
    private LinearLayout viewSetting;// 设置区

    private TextView textUserNum;// 全部学员（Num）
    private TextView textHandNum;// 举手（Num）
    private TextView textMicNum;// 发言（Num）
    private UserListAdapter adapter;// listView Adapter
    private ListView listView;// 参会人员（在线用户列表）


    private RTCFrag rtcFrag;
    private FrameLayout rtcFrame;
    private IMFrag imFrag;
    private PPTFrag pptFrag;
    private AnswerCardFrag answerCardFrag;// 答题卡布局

    /**
     * Becomes true on this user's readyMic or a granted readyMic permission, and false on this
     * user's overMic. The mic switch only starts the microphone while it is true.
     */
    private boolean isMicEnable;// 是否允许开启麦克风（默认false）

    private UserInfo userInfo;

    /**
     * Room state taken from the Intent. It is static and updated in place by getChannelInfo,
     * getClassRoomTotal and the action handlers, and most methods here read it without a null
     * check.
     */
    private static ClassRoomInfo chatRoomInitInfo;

    private long tenantID;

    /**
     * Screen size from ScreenUtils. It bounds the dragged video window and defines the
     * pass-through region in onTouch.
     */
    private int screenWidth, screenHeight;

    // 音量监听者
    private VolumeChangeObserver volumeChangeObserver;

    private AudioManager audioManager;// 系统音量监听

    private View sayLineView;

    /**
     * Logs the system stream volume on each volume-change broadcast. It reads the activity's
     * audioManager field and is registered only through myRegisterReceiver.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);// 当前的系统音量
                Log.i("123", "系统音量" + currVolume);

            }
        }
    }

    @Override
    public void onUpdatePWDLogin(UpdatePasswordNotifyRequest updatePasswordNotifyRequest) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The set-up order matters. Views must exist before initIntent sets the hand-up button and
        // state text, initIntent fills chatRoomInitInfo before setData reads it, and fragments
        // must be created before setData calls imFrag.
        super.initView(savedInstanceState);

        ScreenUtils.setFullScreen(this);
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);

        initViewById();

        initIntent();

        initRequestService();

        initFrag();

        initRefreshReceiver();

        initNetReceiver();

        setData();

        //屏幕监听
        registerScreenStatusReceiver();

        //开始心跳线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The heartbeat gets its own thread because heartBeatsRunnable sleeps 5 seconds
                // between sends, which must not block the main thread.
                new Thread(heartBeatsRunnable).start();
            }
        });

        // Bus events are observed on the main thread, so the handlers may touch views and
        // fragments directly. These subscriptions are disposed in exitClassRoom, or in onDestroy
        // when the room closes another way.
        messageDisposable = RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Message>() {
            // Every bus Message goes to classRoomNotifyResponse; IMAction and AnswerAction events
            // go to their own handlers below.
            @Override
            public void accept(Message message) {
                classRoomNotifyResponse(message);
            }
        });
        actionDisposable = RxBus.getInstance().toObservable(IMAction.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IMAction>() {
            @Override
            public void accept(IMAction message) {
                classRoomActionResponse(message);
            }
        });
        answerDisposable = RxBus.getInstance().toObservable(AnswerAction.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnswerAction>() {
            @Override
            public void accept(AnswerAction message) {
                classRoomAnswerResponse(message);
            }
        });

        // Hides the top menu 5 seconds after start.
        mHandlerView.sendEmptyMessageDelayed(HIDE_STATE_BAR, 5000);
        // Pre-resolves the API hosts at start so that getNewUrl's non-blocking lookups can find a
        // cached IP. Logging is switched on for the client.
        httpdns = HttpDns.getService(getApplicationContext());
        httpdns.setLogEnabled(true);
        ArrayList<String> hostList = new ArrayList<String>(Arrays.asList(
                "passapi.service.example",
                "commonapi.service.example",
                "talkapi.service.example",
                "static.service.example",
                "im.service.example",
                "wbim.service.example"));
        httpdns.setPreResolveHosts(hostList);
        // The hardware volume keys adjust the system stream, whose changes volumeChangeObserver
        // then reports.
        setVolumeControlStream(AudioManager.STREAM_SYSTEM);//将系统的音量传给外放音量

        // Passes the maximum and the current system volume to rtcFrag, which sets its playback
        // volume from them. The observer is registered in onResume and unregistered in onPause.
        volumeChangeObserver = new VolumeChangeObserver(this);
        volumeChangeObserver.setOnVolumeChangeListener(new VolumeChangeObserver.OnVolumeChangeListener() {
            @Override
            public void onVolumeChange(int volume) {
                Log.i("", "系统音量" + volume);
                rtcFrag.setPlayOutVolumn(volumeChangeObserver.getMaxSystemVolume(), volume);
            }
        });

    }

    private void myRegisterReceiver() {
        // Registers a MyVolumeReceiver for volume-change broadcasts. The receiver object is not
        // kept in a field.
        MyVolumeReceiver mVolumeReceiver = new MyVolumeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // 注册广播
        registerReceiver(mVolumeReceiver, filter);
    }

    private void initNetReceiver() {
        // Listens for connectivity changes so ConnectionChangeReceiver can show the offline text
        // and restore the class state text when the network returns. exitClassRoom or onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        netReceiver = new ConnectionChangeReceiver();
        registerReceiver(netReceiver, filter);
    }

    private void setData() {
        // Example: a screen 1920 pixels wide gives a small video window of 480 by 270, since 1920
        // / 4 = 480 and 480 * 9 / 16 = 270 in integer math.
        ScreenUtils.create(this);
        screenWidth = ScreenUtils.getWidth();
        screenHeight = ScreenUtils.getHeight();
        RTCMIMIWidth = screenWidth / 4;

        RTCMIMIHeight = RTCMIMIWidth * 9 / 16;

        // Created here, before any whiteboard event can arrive, because showPPT adds to it.
        showPPTTeachers = new ArrayList<>();

        // Chat starts unbanned. The header shows the room name and the online total stored in the
        // Intent data until getClassRoomTotal replaces it.
        imFrag.setBan(false);
        classLessonNameTxt.setText(chatRoomInitInfo.getClassRoomName());
        onlineUsersNumTxt.setText("已经开课 (" + chatRoomInitInfo.getLiveUserTotal() + "人)");

        topBarLinearClockTv.setText(TimeUtils.getTimeNow("HH:mm"));

        // Confirming this dialog leaves with flag "1", the normal exit. The back layout and the
        // back key show it.
        commonTowBtDialog = new CommonTowBtDialog(CTX, R.style.dialog, new CommonTowBtDialog.exitOnClickLisener() {

            @Override
            public void exitClickLisener() {
                exitClassRoom("1");
            }
        });

        // A single confirm dialog is shared by the hand-up, mic, headset and permission prompts.
        // Each caller resets the message, button texts and both listeners before showing it, so no
        // earlier listener stays attached.
        dialog = new MessageConfirmDialog(CTX);

    }

    /**
     * 描述 接收传递过来的学生信息，班级信息，租户ID
    */
    private void initIntent() {
        Intent intent = getIntent();
        // The user and room arrive as serializable extras and the tenant ID as a long. getLong
        // returns 0 when the key is absent.
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        chatRoomInitInfo = (ClassRoomInfo) intent.getSerializableExtra("classRoomInfo");
        tenantID = intent.getExtras().getLong("tenantID");

        // 为获取初始化授课老师和上课状态
        if (chatRoomInitInfo != null) {
            // A class that has begun shows the waiting-for-courseware text; any other status shows
            // the before-class text.
            if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS) {
                showWaitPPTClassLayout();
            } else {
                showReadyClassLayout();
            }
            if (userInfo != null) {
                // The hand-up button is usable only when the class has begun and canHandup is "1".
                // Otherwise it shows the disabled image and ignores clicks.
                if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS && "1".equals(chatRoomInitInfo.getCanHandup())) {
                    menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                    menuView.btnHandup.setClickable(true);
                } else {
                    menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                    menuView.btnHandup.setClickable(false);
                }
            }
        }
        // The display name falls back to the account name when the real name is null or empty.
        String username = userInfo.getRealName();

        if (username == null || username.length() == 0) {
            username = userInfo.getUserName();
        }

        // IM and whiteboard log in with the same identity, channel and tenant. The IM Join event
        // later triggers initClassRoomData and the RTC set-up.
        ZDIMService.connectIM(this, userInfo.getOpenId(), userInfo.getUserToken(), username, chatRoomInitInfo.getChannelID(), userInfo.getUserRole(), userInfo.getClientID(), tenantID);

        ZDWhiteBoardService.loginWhiteBoard(this, userInfo.getOpenId(), userInfo.getUserToken(), username, chatRoomInitInfo.getChannelID(), userInfo.getUserRole(), userInfo.getClientID(), tenantID);
    }

    /**
     * 描述 发送GIF刷新广播
     */
    private void initRefreshReceiver() {
        // Registers only once per instance. exitClassRoom or onDestroy unregisters it.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(ArrowMainAct.this);
            RefreshReceiverUtils.registerSendGIFMsgZDTalkReceiver(CTX, refreshReceiver);
        }
    }

    private void initViewById() {
        // mutate() gives this view its own copy of the background drawable, so the alpha of 150
        // out of 255 does not change other views that share the same drawable resource.
        topBarLinear = (RelativeLayout) findViewById(R.id.topBarLinear);
        topBarLinear.getBackground().mutate().setAlpha(150);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLinear);

        onlineUsersNumTxt = (TextView) findViewById(R.id.online_users_num_txt);
        classLessonNameTxt = (TextView) findViewById(R.id.class_lesson_name_txt);
        topBarLinearBattery = (View) findViewById(R.id.topBarLinear_battery);//电量
        topBarLinearClockTv = (TextView) findViewById(R.id.topBarLinear_clock_tv);//时钟

        classStateLayout = (RelativeLayout) findViewById(R.id.class_state_layout);
        classStateInfoTv = (TextView) findViewById(R.id.class_state_info_tv);
        classStateInfoTv.setTextColor(getResources().getColor(R.color.titlegray));

        rtcFrame = (FrameLayout) findViewById(R.id.rtcFrame);

        zdtalkButtonLayout = (RelativeLayout) findViewById(R.id.zdtalk_button_layout);
        answercardImg = (ImageView) findViewById(R.id.zdtalk_answercard_img);
        signalBar = (SignalBar) findViewById(R.id.signal);
        openImfragTv = (TextView) findViewById(R.id.open_imfrag_tv);
        sayLineView = (View) findViewById(R.id.line_say);

        closeFreeModleGuideLayout = (RelativeLayout) findViewById(R.id.close_freemodle_guide_layout);
        closeFreeModleGuideCloseImg = (ImageView) findViewById(R.id.close_freemodle_guide_close_img);
        closeFreeModle = (ImageView) findViewById(R.id.zdtalk_close_freemodle_img);

        intoFreeModleGuideLayout = (RelativeLayout) findViewById(R.id.into_freemodle_guide_layout);
        intoFreeModleGuideCloseImg = (ImageView) findViewById(R.id.into_freemodle_guide_close_img);
        intoFreeModle = (ImageView) findViewById(R.id.zdtalk_into_freemodle_img);

        textUserNum = (TextView) findViewById(R.id.headerTextName);
        textHandNum = (TextView) findViewById(R.id.headerTextHand);
        textMicNum = (TextView) findViewById(R.id.headerTextMic);

        viewUserOnline = (LinearLayout) findViewById(R.id.view_useronline);
        viewUserOnline.getBackground().mutate().setAlpha(150);

        viewSetting = (LinearLayout) findViewById(R.id.view_setting);
        viewSetting.getBackground().mutate().setAlpha(150);

        RelativeLayout view_useronline_bg = (RelativeLayout) findViewById(R.id.view_useronline_bg);
        view_useronline_bg.getBackground().mutate().setAlpha(150);
        viewBtnMenu = (RelativeLayout) findViewById(R.id.btn_view_menu);
        btnViewMenu = (Button) findViewById(R.id.btnViewMenu);

        // This button and menuView.btnMenu mirror each other's selected state. Collapsing the menu
        // also closes the user and settings panels and clears their buttons, so reopening starts
        // with both panels closed.
        btnViewMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                btn.setSelected(!btn.isSelected());
                menuView.btnMenu.setSelected(btn.isSelected());
                if (btn.isSelected()) {
                    viewBtnMenu.setVisibility(View.GONE);
                    menuView.setVisibility(View.VISIBLE);
                } else {
                    viewBtnMenu.setVisibility(View.VISIBLE);
                    menuView.setVisibility(View.GONE);
                    menuView.btnUser.setSelected(false);
                    viewUserOnline.setVisibility(View.GONE);
                    viewSetting.setVisibility(View.GONE);
                    menuView.btnSetting.setSelected(false);
                }

            }
        });


        switchVoice = (SwitchView) findViewById(R.id.switch_voice);
        // Opening this switch calls setAudioEnable(false) on the RTC fragment and closing it calls
        // setAudioEnable(true). onResume and onPause repeat the call according to isOpened().
        switchVoice.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                if (rtcFrag != null) {
                    rtcFrag.setAudioEnable(false);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                if (rtcFrag != null) {
                    rtcFrag.setAudioEnable(true);
                }
            }
        });

        switchMic = (SwitchView) findViewById(R.id.switch_mic);
        // Turning the switch on starts the microphone and sends openMic only while isMicEnable is
        // true. Otherwise only the switch changes, and onGranted or onRequestPermissionsResult
        // starts the mic later if the switch is still open.
        switchMic.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {// 开启麦克风
                Log.v("", "");
                view.setOpened(true);
                if (rtcFrag != null && isMicEnable) {
                    rtcFrag.setMyMicEnable(true);
                    sendClassRoomActionRequest(IMType.openMic);
                }
            }

            // Turning the switch off always stops the local microphone and sends nothing to the
            // room.
            @Override
            public void toggleToOff(SwitchView view) {// 关闭麦克风 主动
                Log.v("", "");
                view.setOpened(false);
                if (rtcFrag != null) {
                    rtcFrag.setMyMicEnable(false);
                }
            }
        });

        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commonTowBtDialog.show();
            }
        });

        menuView = (MenuView) findViewById(R.id.menuView);
        // The settings and user panels are mutually exclusive: selecting one shows it, hides the
        // other and clears the other's button.
        menuView.setCustomOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_setting) {
                    Button btn = (Button) v;
                    btn.setSelected(v.isSelected() ? false : true);
                    if (btn.isSelected()) {
                        viewSetting.setVisibility(View.VISIBLE);
                        viewUserOnline.setVisibility(View.GONE);
                        if (menuView.btnUser.isSelected()) {
                            menuView.btnUser.setSelected(false);
                        }
                    } else {
                        viewSetting.setVisibility(View.GONE);
                    }
                } else if (id == R.id.btn_user) {
                    Button btn = (Button) v;
                    btn.setSelected(v.isSelected() ? false : true);
                    if (btn.isSelected()) {
                        viewUserOnline.setVisibility(View.VISIBLE);
                        viewSetting.setVisibility(View.GONE);
                        if (menuView.btnSetting.isSelected()) {
                            menuView.btnSetting.setSelected(false);
                        }
                    } else {
                        viewUserOnline.setVisibility(View.GONE);
                    }
                } else if (id == R.id.btn_handup) {
                    // Hand-up steps, in order: stop when the IM service is not connected, block
                    // role "4" with an info dialog, offer to leave the mic when speaking, offer to
                    // cancel when the hand is already up, and otherwise request the microphone
                    // permission before applying.
                    if (!isServiceConnectionSuccess) {
                        Toast toast = Toast.makeText(getApplicationContext(), "网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (chatRoomInitInfo != null &&
                            "4".equals(userInfo.getUserRole())) {//非正式学员去干扰
                        CommonDialogOneButton dialog = new CommonDialogOneButton(CTX,
                                CTX.getResources().getString(
                                        R.string.commondialog_prompt_str),
                                CTX.getResources().getString(
                                        R.string.zdtald_unformal_info), null, CTX
                                .getResources().getString(
                                        R.string.commondialog_one_str), true,
                                new CommonDialogOneButton.OnOneButtonListener() {

                                    @Override
                                    public void oneButton() {
                                    }
                                });
                        dialog.show();

                        return;
                    }
                    if (isUpMicIng) {//是否已经在麦上
                        dialog.setMessage(R.string.cancel_mic_str);
                        dialog.setLeftMsg("取消");
                        dialog.setRightMsg("确定下麦");
                        dialog.setOnLeftButtonListener(null);
                        dialog.setOnRightButtonListener(new onRightButtonListener() {

                            @Override
                            public void rightButtonListener() {
                                sendClassRoomActionRequest(IMType.overMic);
                            }
                        });
                        dialog.show();
                    } else if (isHandUpIng) {//是否已经举手
                        dialog.setMessage(R.string.cancel_handup_str);
                        dialog.setLeftMsg("取消");
                        dialog.setRightMsg("放弃举手");
                        dialog.setOnLeftButtonListener(null);
                        dialog.setOnRightButtonListener(new onRightButtonListener() {

                            @Override
                            public void rightButtonListener() {
                                // isHandUpIng is checked again because a cleanHandUp event or a
                                // server reply may have changed it while the dialog was open.
                                if (isHandUpIng) {
                                    sendClassRoomActionRequest(IMType.cancelHandUp);
                                }
                            }
                        });
                        dialog.show();
                    } else {// 没有举手，没有在麦上
                        // The flag tells the permission callbacks to apply for hand-up once the
                        // microphone is allowed.
                        recordAudioFlag = RECORD_AUDIO_HANDUP;
                        checkPermissionMic(Manifest.permission.RECORD_AUDIO);
                    }
                } else if (id == R.id.btn_chat) {
                    Button btn = (Button) v;
                    btn.setSelected(!v.isSelected());
                    // The chat button toggles the IM talk layout and stores the new state in
                    // imFrag before showing or hiding it.
                    if (imFrag.isShowTalkLayout()) {
                        imFrag.setShowTalkLayout(false);
                        imFrag.hideTalkLayout();
                    } else {
                        imFrag.setShowTalkLayout(true);
                        imFrag.showTalkLayout();
                    }
                } else if (id == R.id.btn_menu) {
                    Button btn = (Button) v;
                    btn.setSelected(v.isSelected() ? false : true);
                    btnViewMenu.setSelected(btn.isSelected());
                    if (btn.isSelected()) {
                        viewBtnMenu.setVisibility(View.GONE);
                        menuView.setVisibility(View.VISIBLE);
                    } else {
                        viewBtnMenu.setVisibility(View.VISIBLE);
                        menuView.setVisibility(View.GONE);
                        menuView.btnUser.setSelected(false);
                        viewUserOnline.setVisibility(View.GONE);
                        viewSetting.setVisibility(View.GONE);
                        menuView.btnSetting.setSelected(false);
                    }

                }

            }
        });

        listView = (ListView) findViewById(R.id.listUserOnline);

        // 假输入框
        openImfragTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fake input box uses the same connection and role checks as hand-up, then
                // cancels the pending top-bar hide so the bar stays while typing, and opens the IM
                // keyboard.
                if (!isServiceConnectionSuccess) {
                    Toast toast = Toast.makeText(getApplicationContext(), "网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                if (chatRoomInitInfo != null &&
                        "4".equals(userInfo.getUserRole())) {//非正式学员去干扰
                    CommonDialogOneButton dialog = new CommonDialogOneButton(CTX,
                            CTX.getResources().getString(
                                    R.string.commondialog_prompt_str),
                            CTX.getResources().getString(
                                    R.string.zdtald_unformal_info), null, CTX
                            .getResources().getString(
                                    R.string.commondialog_one_str), true,
                            new CommonDialogOneButton.OnOneButtonListener() {

                                @Override
                                public void oneButton() {
                                }
                            });
                    dialog.show();

                    return;
                }
                mHandlerView.removeMessages(9);

                imFrag.showSoftKeyboard();

            }
        });
        //答题卡按钮
        answercardImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button layout is hidden before the card opens; showReportLayout brings it
                // back.
                hideReportLayout();
                showAnswerCardFrag();
            }
        });


        // onTouch drags the small video window and toggles the menus for touches on this layout.
        zdtalkButtonLayout.setOnTouchListener(this);

        // The battery bar's full width is known only after layout, so the listener records it
        // once, removes itself so later layouts do not overwrite it, and then draws the current
        // level.
        final ViewTreeObserver viewTreeObserver = topBarLinearBattery.getViewTreeObserver();//电量
        viewTreeObserver.addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topBarLinearBattery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int batteryHeight = topBarLinearBattery.getHeight(); //获取View的高度
                        batteryWidth = topBarLinearBattery.getWidth(); //获取View的宽度
                        setSysBattery();
                    }
                });

        // When the state bar's right edge moves, the PPT is refreshed with the new right
        // coordinate. Layout passes that keep the same right edge do nothing.
        classStateLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (right != oldRight) {
                    pptFrag.refreshPPT(right);
                }
            }
        });

        closeFreeModle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 2 marks this as leaving free mode from the close button, which sets
                // isExitFreeModle.
                closeFreeModleLayout(2);
            }
        });

        intoFreeModle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                intoFreeModleLayout();
            }
        });
        closeFreeModleGuideCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a guide stores false under its key. closeFreeModleLayout and
                // intoFreeModleLayout read these keys with a default of true, so a guide shows
                // until the user closes it once.
                SharePrefUtil.saveBoolean(CTX, "closeFreeModleGuide", false);
                closeFreeModleGuideLayout.setVisibility(View.GONE);
            }
        });
        intoFreeModleGuideCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.saveBoolean(CTX, "intoFreeModleGuide", false);
                intoFreeModleGuideLayout.setVisibility(View.GONE);
            }
        });


    }

    private void initFrag() {
        // The PPT and RTC fragments start hidden until courseware or video arrives; the
        // answer-card and IM fragments are added visible. showFragType starts at
        // RTC_TOP_BOTTOM_FRAG because the top bar is visible until the 5-second hide timer fires.
        pptFrag = new PPTFrag();
        addFragment(R.id.pptFrame, pptFrag);
        hideFragment(pptFrag);

        rtcFrag = new RTCFrag();
        rtcFrag.setMainActListener(this);
        addFragment(R.id.rtcFrame, rtcFrag);
        hideFragment(rtcFrag);

        answerCardFrag = new AnswerCardFrag();
        answerCardFrag.setMainActListener(this);
        addFragment(R.id.answerCardFrame, answerCardFrag);

        imFrag = new IMFrag();
        imFrag.setMainActListener(this);
        addFragment(R.id.imFrame, imFrag);

        showFragType = RTC_TOP_BOTTOM_FRAG;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Captures the touch point and the frame position on ACTION_DOWN. Later events in the same
        // gesture keep testing against this down point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            offsetX = (int) event.getX();
            offsetY = (int) event.getY();
            rtcXPoint = (int) rtcFrame.getX();
            rtcYPoint = (int) rtcFrame.getY() - 220;//减去覆盖在在布局上一层的标题布局的高度
        }
        // Dragging applies only while video plays in the small window (videoSize 1) and the down
        // point fell inside the window. All other gestures toggle the menus on ACTION_UP and then
        // reset the stored offsets.
        if (rtcFrag != null && rtcFrag.isPlaying()) {//视频是否开启
            if (chatRoomInitInfo.getVideoSize() == 1) {//ppt全屏
                if (offsetX > rtcXPoint && offsetX < rtcXPoint + RTCMIMIWidth
                        && offsetY > rtcYPoint && offsetY < rtcYPoint + RTCMIMIHeight) {
                    LayoutParams params = new LayoutParams(RTCMIMIWidth, RTCMIMIHeight);
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            // 两个偏移量值（rawX-offsetX）/（rawY-offsetY）就好比将引导设置在view的初始位置。
                            int marginsLeft = rawX - offsetX + rtcXPoint;
                            int marginsTop = rawY - offsetY + rtcYPoint;
                            // Clamps the window to the screen. Example: with screenWidth 1920 and
                            // a window 480 wide, marginsLeft ends between 0 and 1440.
                            if (marginsLeft < 0) {
                                marginsLeft = 0;
                            }
                            if (marginsTop < 0) {
                                marginsTop = 0;
                            }

                            if (marginsLeft > (screenWidth - RTCMIMIWidth)) {
                                marginsLeft = (screenWidth - RTCMIMIWidth);
                            }

                            if (marginsTop > (screenHeight - RTCMIMIHeight)) {
                                marginsTop = (screenHeight - RTCMIMIHeight);
                            }
                            // Each move replaces the frame's layout params, so the window stays
                            // where it was dropped until showRTCFrag, enlargeRTCFrag or
                            // restoreRTCFrag sets new params.
                            params.setMargins(marginsLeft, marginsTop, 0, 0);
                            rtcFrame.setLayoutParams(params);
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                            offsetX = 0;
                            offsetY = 0;
                            break;
                    }
                    // Touches inside the small window are consumed, so they never reach the menu
                    // toggle or the pass-through rules below.
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideShowTopBottomFrag();
                        offsetX = 0;
                        offsetY = 0;
                    }
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideShowTopBottomFrag();
                    offsetX = 0;
                    offsetY = 0;
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideShowTopBottomFrag();
                offsetX = 0;
                offsetY = 0;
            }
        }
        // The result is false when the down point lies where 0 < x < 567 and screenHeight / 2 -
        // 200 < y < screenHeight - 200 (for a height of 1080, y from 340 to 880), or while the
        // answer card or settings panel is open. Otherwise it is imClick.
        boolean result = false;
        if (offsetX > 0 && offsetX < 567
                && offsetY > (screenHeight / 2) - 200
                && offsetY < (screenHeight / 1) - 200) {
            result = false;
        } else if (AnswerCardFrag.isShowAnswerCardLayout) {
            result = false;
        } else if (menuView.btnSetting.isSelected()) {
            result = false;
        } else {
            result = imClick;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the discussion input and its panel and shows the buttons again. Next
        // it closes an open answer card, and otherwise it asks to leave in every state except
        // IM_FRAG.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imFrag.getSentDiscussLayout() != null && imFrag.getSentDiscussLayout().getVisibility() == View.VISIBLE) {
                imFrag.getSentDiscussLayout().setVisibility(View.GONE);
                if (imFrag.getPanelLinear() != null) {
                    if (imFrag.getTalkListLayout() != null) {
                        imFrag.getTalkListLayout().scrollTo(0, 0); // 去掉面板后让背景回到正常位置
                    }
                    KPSwitchConflictUtil.hidePanelAndKeyboard(imFrag.getPanelLinear());
                }

                showReportLayout();
            } else {
                if (AnswerCardFrag.isShowAnswerCardLayout) {
                    answerCardFrag.hideAnswerCardLayout();
                } else {
                    if (showFragType == RTC_FRAG) {
                        commonTowBtDialog.show();
                    } else if (showFragType == RTC_TOP_BOTTOM_FRAG) {
                        commonTowBtDialog.show();
                    } else if (showFragType == TOP_BOTTOM_FRAG) {
                        commonTowBtDialog.show();
                    } else if (showFragType == IM_FRAG) {

                    } else if (showFragType == PPT_FRAG) {
                        commonTowBtDialog.show();
                    }
                }
            }
        }

        // Returns false for every key, including back after it has been handled above.
        return false;
    }

    /**
     * 描述 切换上下菜单的显示与隐藏
     */

    @Override
    public void hideShowTopBottomFrag() {
        // The menu-visible states (4 and 5) hide the top bar. Any other state shows it, unless the
        // answer card is open.
        if (showFragType == RTC_TOP_BOTTOM_FRAG || showFragType == TOP_BOTTOM_FRAG) {
            hideTopBottomFrag();
        } else if (!AnswerCardFrag.isShowAnswerCardLayout) {//当前答题卡界面是否显示
            showTopBottomFrag();
        }
    }

    @Override
    public void startHideTopTimer() {
        //5秒后隐藏顶部菜单
        mHandlerView.removeMessages(9);
        mHandlerView.sendEmptyMessageDelayed(HIDE_STATE_BAR, 5000);
    }

    @Override
    public void hideRTCFrag() {
        // showFragType moves to PPT_FRAG only when the PPT is shown; otherwise it keeps its value
        // while the video hides.
        if (isShowPPT) {
            showFragType = PPT_FRAG;
        }
        hideFragment(rtcFrag);
    }

    @Override
    public void showRTCFrag(AliRtcEngine.AliRtcVideoTrack videoTrack) {
        // Camera video follows the room's videoSize: 2 fills the screen, other values give the
        // small window at the top right with 5 dp margins. Any non-camera track always fills the
        // screen. showFragType becomes RTC_FRAG in every case.
        if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
            if (chatRoomInitInfo.getVideoSize() == 2) {
                android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
                rtcFrame.setLayoutParams(lp);
                showFragType = RTC_FRAG;
                enlargeRTCFrag();
            } else {
                LayoutParams lp = new FrameLayout.LayoutParams(RTCMIMIWidth, RTCMIMIHeight);
                int top = DensityUtils.dip2px(CTX, 5);
                lp.gravity = Gravity.RIGHT;
                lp.setMargins(top, top, top, top);
                rtcFrame.setLayoutParams(lp);
                showFragType = RTC_FRAG;
                restoreRTCFrag();
            }
        } else {
            android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            rtcFrame.setLayoutParams(lp);
            showFragType = RTC_FRAG;
            enlargeRTCFrag();
        }
        showFragment(rtcFrag);
    }

    @Override
    public void showAnswerCardFrag() {
        // The card opens in complex mode for template 2 and in simple mode otherwise. The IM
        // keyboard and panel close so they do not cover the card.
        showFragType = ANSWER_CARD_FRAG;
        showFragment(answerCardFrag);
        if (answerCardFlag == 2) {
            answerCardFrag.showAnswerCardLayout(answerCardData, "ANSWERCARD_MODE_COMPLEX");
        } else {
            answerCardFrag.showAnswerCardLayout(answerCardData, "ANSWERCARD_MODE_SIMPLE");
        }
        imFrag.hideKeyBoardAndPanelLinear();
    }

    @Override
    public void hideAnswerCardFrag() {
        // Returns to PPT_FRAG whatever was shown before the card opened.
        showFragType = PPT_FRAG;
        hideFragment(answerCardFrag);
    }

    @Override
    public void enlargeRTCFrag() {
        // The layout changes only while video plays. -1 is MATCH_PARENT for both sides, and the
        // RTC fragment is told to switch to its large view.
        if (rtcFrag.isPlaying()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER;
            rtcFrame.setLayoutParams(params);
            rtcFrag.enlargeRTCFrag(CTX);
        }
    }

    @Override
    public void restoreRTCFrag() {
        // Same small-window layout as in showRTCFrag: a quarter-width 16:9 window at the top right
        // with 5 dp margins.
        if (rtcFrag.isPlaying()) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RTCMIMIWidth, RTCMIMIHeight);
            int top = DensityUtils.dip2px(CTX, 5);
            params.gravity = Gravity.RIGHT;
            params.setMargins(top, top, top, top);
            rtcFrame.setLayoutParams(params);
            rtcFrag.restoreRTCFrag(CTX);
        }
    }

    class ScreenStatusReceiver extends BroadcastReceiver {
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

    private ScreenStatusReceiver mScreenStatusReceiver;

    /**
     * Registered from initView; exitClassRoom or onDestroy unregisters it.
     */
    private void registerScreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction("android.intent.action.SCREEN_ON");
        screenStatusIF.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    @Override
    public void hidePPTFrag() {
        // Hiding the PPT returns the state to RTC_FRAG and clears isShowPPT, so hideRTCFrag no
        // longer falls back to the PPT.
        showFragType = RTC_FRAG;
        isShowPPT = false;
        hideFragment(pptFrag);
    }

    @Override
    public void showPPTFrag() {
        showFragType = PPT_FRAG;
        isShowPPT = true;
        showFragment(pptFrag);
    }

    @Override
    public void showTopBottomFrag() {
        // Shows the top bar with a fresh battery level and clock and restarts the 5-second hide
        // timer. Any exception is swallowed.
        try {
            showFragType = TOP_BOTTOM_FRAG;
            //5秒后隐藏顶部菜单
            mHandlerView.removeMessages(9);
            mHandlerView.sendEmptyMessageDelayed(HIDE_STATE_BAR, 5000);
            setSysBattery();
            topBarLinearClockTv.setText(TimeUtils.getTimeNow("HH:mm"));
            topBarLinear.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void hideTopBottomFrag() {
        try {
            // Also cancels a pending hide, so the timer cannot fire after a manual hide.
            showFragType = RTC_FRAG;
            mHandlerView.removeMessages(9);
            topBarLinear.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void showReportLayout() {
        // Re-enables the default touch result. In web courseware mode (coursewaremode "1" and
        // webMode "2"), the answer-card and free-mode buttons are placed as in
        // closeFreeModleLayout: the earlier shown one gets right margin 72 and the later one 276
        // (204 + 72). A time of 0 marks a hidden button.
        imClick = true;
        zdtalkButtonLayout.setVisibility(View.VISIBLE);
        if ("1".equals(PPTFrag.coursewaremode) && "2".equals(PPTFrag.webMode)) {
            if (showIntoFreeModleImgTime < showAnswerCardImgTime) {
                if (showIntoFreeModleImgTime != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                    params.rightMargin = 204 + 72;
                    params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                    params.rightMargin = 72;
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                    params.rightMargin = 72;
                }

            } else {
                if (showAnswerCardImgTime != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                    params.rightMargin = 72;
                    params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                    params.rightMargin = 204 + 72;
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                    params.rightMargin = 72;
                }
            }
        }
    }

    @Override
    public void hideReportLayout() {
        zdtalkButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Time the answer-card button was last shown, 0 while it is hidden. Showing the button stamps
     * it, and the button placement compares it with showIntoFreeModleImgTime.
     */
    public long showAnswerCardImgTime = 0;

    @Override
    public void showOrHideAnswerCardButton() {
        // Keeps the visibility and the timestamp consistent: showing stamps the current time, and
        // hiding resets the time to 0.
        if (isShowAnswerCardButton) {
            showAnswerCardImgTime = TimeUtils.getTimeLong();
            answercardImg.setVisibility(View.VISIBLE);
        } else {
            showAnswerCardImgTime = 0;
            answercardImg.setVisibility(View.GONE);
        }
    }


    // 通知主界面退出
    @Override
    public void exitClassRoom() {
        // Listener exits always use the normal flag "1".
        exitClassRoom("1");
    }

    @Override
    public void sendOpenMic(int code) {
        // Runs only when not already speaking. It sends openMic, clears the hand-up state and
        // switches the button to the speaking animation. isUpMicIng is set inside the posted
        // runnable, together with the toast, the 500 ms vibration and the user-list refresh.
        if (!isUpMicIng) {
            sendClassRoomActionRequest(IMType.openMic);
            isHandUpIng = false;
            menuView.btnHandup.setClickable(true);// 可以举手
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 设置为正在发言状态
                    menuView.btnHandup.setImageResource(R.drawable.addto_handarea_animation);
                    //通过ImageView对象拿到背景显示的AnimationDrawable
                    animationDrawable = (AnimationDrawable) menuView.btnHandup.getDrawable();
                    //开始动画
                    animationDrawable.start();
                    ToastUtils.showLong(CTX, R.string.up_mic_str);
                    VibratorUtil.vibrate(CTX, 500);
                    isUpMicIng = true;
                    getOnlineUserList();
                }
            });
        }
    }

    @Override
    public void showOpenImfrag() {
        openImfragTv.setVisibility(View.VISIBLE);
        sayLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOpenImfrag() {
        openImfragTv.setVisibility(View.GONE);
        sayLineView.setVisibility(View.GONE);
    }

    private void deleteFiles() {
        try {
            // Removes the received-files directory on exit. Any failure is only printed.
            File files = new File(FilePathConfig.receiveFile);
            if (files.exists()) {
                FileUtils.delete(files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exit flag "1" is used for a normal leave and "2" after a forced offline. Clearing inClassRoom first
     * stops the heartbeat loop. Receivers and bus subscriptions are released here, then received
     * files are deleted and the activity finishes.
     */
    public void exitClassRoom(String exitFalg) {
        inClassRoom = false;
        // The RTC session is left before the IM and whiteboard exits, which both get the same
        // flag.
        rtcFrag.leave();
        ZDIMService.exit(this, exitFalg);
        ZDWhiteBoardService.exit(this, exitFalg);

        if (netReceiver != null) {
            this.CTX.unregisterReceiver(netReceiver);
        }

        if (refreshReceiver != null) {
            RefreshReceiverUtils.unRegisterRefreshReceiver(this.CTX, refreshReceiver);
        }

        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }

        if (messageDisposable != null) {
            messageDisposable.dispose();
        }

        if (actionDisposable != null) {
            actionDisposable.dispose();
        }

        if (answerDisposable != null) {
            answerDisposable.dispose();
        }

        deleteFiles();

        // After finish, onDestroy sees inClassRoom already false and skips its own release block,
        // so nothing is unregistered twice.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSendTextMsg(String content) {
        // Empty text is ignored. A text equal to "获取录音权限" followed by the user's account name is
        // sent as "RECORD_AUDIO" instead and sets isRECORD_AUDIO. The message goes to the IM
        // service only when imFrag.executeSendMsg(1, content) returns true.
        if (!StringUtils.isEmpty(content)) {
            if ((("获取录音权限" + userInfo.getUserName()).equals(content))) {
                content = "RECORD_AUDIO";
                isRECORD_AUDIO = true;
            }
            if (imFrag.executeSendMsg(1, content)) {
                imClick = true;
                ZDIMService.sendMessage(this, ZDIMService.MESSAGE_TEXT, content);
            }
        }
    }

    @Override
    public void sendGIFCallback(Emojicon emojicon) {
        // Maps the emoji to its GIF name and sends it as MESSAGE_EMOJI, again only when
        // executeSendMsg, called here with 2, returns true.
        if (imFrag != null) {
            String gifName = ImageResourceIdFactory.getImageNameForGif(CTX, emojicon.getEmoji());
            if (imFrag.executeSendMsg(2, gifName)) {
                ZDIMService.sendMessage(this, ZDIMService.MESSAGE_EMOJI, gifName);
            }
        }
    }

    // 处理权限列表内容
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 291 is the storage permission, whose result goes to pptFrag; an empty
        // result counts as denied. Request code 1 is the microphone, and there an empty result, as
        // from a cancelled request, does nothing.
        if (requestCode == 291) {// 授权SD卡权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 表示授权
                pptFrag.grantedPermission();
            } else {// 拒绝授权
                pptFrag.deniedPermission();
            }
        } else if (requestCode == 1) {// 音频录制权限
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                        // Granted for a hand-up: without a wired headset the headset warning comes
                        // first, otherwise applyHandUp is sent. Granted for a ready mic: the mic
                        // becomes allowed and starts at once if the mic switch is open.
                        if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {
                            AudioManager localAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
                            if (!localAudioManager.isWiredHeadsetOn()) {
                                insertHeadsetDialog();
                            } else {
                                sendClassRoomActionRequest(IMType.applyHandUp);
                            }
                        } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {// 正在发言
                            isMicEnable = true;
                            if (switchMic.isOpened()) {
                                rtcFrag.setMicEnable(true);
                            }
                        }
                    }
                } else {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
                        // Denied for a hand-up only explains the problem and offers the app
                        // settings. Denied for a ready mic also gives the mic back by sending
                        // overMic.
                        if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {// 申请举手
                            dialog.setMessage(R.string.permission_mic_str);
                            dialog.setLeftMsg("知道了");
                            dialog.setRightMsg("设置");
                            dialog.setOnLeftButtonListener(null);
                            dialog.setOnRightButtonListener(new onRightButtonListener() {

                                @Override
                                public void rightButtonListener() {
                                    PermissionListenerUtil.getAppDetailSettingIntent(CTX);
                                }
                            });
                            dialog.show();
                        } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {// 正在发言
                            sendClassRoomActionRequest(IMType.overMic);

                            dialog.setMessage(R.string.permission_readymic_str);
                            dialog.setLeftMsg("知道了");
                            dialog.setRightMsg("设置");
                            dialog.setOnLeftButtonListener(null);
                            dialog.setOnRightButtonListener(new onRightButtonListener() {

                                @Override
                                public void rightButtonListener() {
                                    PermissionListenerUtil.getAppDetailSettingIntent(CTX);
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
     * recordAudioFlag must be set before calling, since every callback branches on it. The granted
     * path matches onRequestPermissionsResult, and for a ready mic it also sets the speaking
     * animation and leaves the hand-up button clickable.
     */
    public void checkPermissionMic(String permissionStr) {
        PermissionListenerUtil permissionListenerUtil = new PermissionListenerUtil();
        permissionListenerUtil.requestRuntimePermission(CTX, permissionStr, new PermissionListenerUtil.PermissionListener() {

            @Override
            public void onGranted() {
                if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {
                    AudioManager localAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
                    if (!localAudioManager.isWiredHeadsetOn()) {
                        insertHeadsetDialog();
                    } else {
                        sendClassRoomActionRequest(IMType.applyHandUp);
                    }
                } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {// 正在发言
                    menuView.btnHandup.setClickable(true);// 可以举手
                    menuView.btnHandup.setImageResource(R.drawable.addto_handarea_animation);
                    //通过ImageView对象拿到背景显示的AnimationDrawable
                    animationDrawable = (AnimationDrawable) menuView.btnHandup.getDrawable();
                    //开始动画
                    animationDrawable.start();
                    if (switchMic.isOpened()) {
                        rtcFrag.setMicEnable(true);
                    }
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                for (String permission : deniedPermission) {
                }
            }

            @Override
            public void onDenied() {
                // While isRECORD_AUDIO is set, a denial follows the granted path and also sets
                // isMicEnable. Otherwise it shows the same explanation dialogs as
                // onRequestPermissionsResult, with overMic for a ready mic.
                if (isRECORD_AUDIO) {
                    if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {
                        AudioManager localAudioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
                        if (!localAudioManager.isWiredHeadsetOn()) {

                            insertHeadsetDialog();//耳机
                        } else {
                            sendClassRoomActionRequest(IMType.applyHandUp);
                        }
                    } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {// 正在发言
                        isMicEnable = true;
                        menuView.btnHandup.setClickable(true);// 可以举手
                        menuView.btnHandup.setImageResource(R.drawable.addto_handarea_animation);
                        //通过ImageView对象拿到背景显示的AnimationDrawable
                        animationDrawable = (AnimationDrawable) menuView.btnHandup.getDrawable();
                        //开始动画
                        animationDrawable.start();
                        if (switchMic.isOpened()) {
                            rtcFrag.setMicEnable(true);
                        }
                    }
                } else {//试过后允许没有权限

                    if (RECORD_AUDIO_HANDUP.equals(recordAudioFlag)) {// 申请举手
                        dialog.setMessage(R.string.permission_mic_str);
                        dialog.setLeftMsg("知道了");
                        dialog.setRightMsg("设置");
                        dialog.setOnLeftButtonListener(null);
                        dialog.setOnRightButtonListener(new onRightButtonListener() {

                            @Override
                            public void rightButtonListener() {
                                PermissionListenerUtil.getAppDetailSettingIntent(CTX);
                            }
                        });
                        dialog.show();
                    } else if (RECORD_AUDIO_READYMIC.equals(recordAudioFlag)) {// 正在发言
                        sendClassRoomActionRequest(IMType.overMic);

                        dialog.setMessage(R.string.permission_readymic_str);
                        dialog.setLeftMsg("知道了");
                        dialog.setRightMsg("设置");
                        dialog.setOnLeftButtonListener(null);
                        dialog.setOnRightButtonListener(new onRightButtonListener() {

                            @Override
                            public void rightButtonListener() {
                                PermissionListenerUtil.getAppDetailSettingIntent(CTX);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Warns that no wired headset is plugged in. Continuing still applies for hand-up; cancelling
     * sends nothing and leaves the hand down.
     */
    public void insertHeadsetDialog() {

        dialog.setMessage(R.string.no_headset_str);
        dialog.setLeftMsg("取消");
        dialog.setRightMsg("继续");
        dialog.setOnLeftButtonListener(null);
        dialog.setOnRightButtonListener(new onRightButtonListener() {

            @Override
            public void rightButtonListener() {
                sendClassRoomActionRequest(IMType.applyHandUp);
            }
        });
        dialog.show();
    }


    /**
     * 判断App是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Finds this package's process among the running processes and reports whether its
        // importance is foreground. It returns false when the list is null or has no entry for the
        // package.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the volume observer, then repeats the voice switch's call. While speaking
        // with the mic switch open, it restarts the microphone that onPause stopped.
        volumeChangeObserver.registerVolumeReceiver();
        if (switchVoice.isOpened()) {
            rtcFrag.setAudioEnable(false);
        }
        if (isUpMicIng && switchMic.isOpened()) {
            rtcFrag.setMicEnable(true);
        }
    }

    @Override
    protected void onPause() {
        // Unless the room allows background playback, an open voice switch gets
        // setAudioEnable(true) here. A speaking user's microphone is stopped while the screen is
        // paused, and the volume observer is unregistered.
        if (!chatRoomInitInfo.isPalyBackground()) {
            if (switchVoice.isOpened()) {
                rtcFrag.setAudioEnable(true);
            }
        }

        if (rtcFrag.isAdded() && rtcFrag != null && isUpMicIng) {

            rtcFrag.setMicEnable(false);
        }
        volumeChangeObserver.unregisterVolumeReceiver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A room closed without exitClassRoom (which clears inClassRoom) releases what it holds here.
        if (inClassRoom) {
            inClassRoom = false;
            rtcFrag.leave();
            this.CTX.unregisterReceiver(netReceiver);
            RefreshReceiverUtils.unRegisterRefreshReceiver(this.CTX, refreshReceiver);
            unregisterReceiver(mScreenStatusReceiver);
            messageDisposable.dispose();
            actionDisposable.dispose();
            answerDisposable.dispose();
        }
    }

    private void showPPT(WhiteBoardData data) {
        // Drops messages from other channels and any whose request time is older than the last
        // accepted one; an equal time is accepted. Example: after accepting time 1000, a message
        // at 999 is dropped and one at 1000 or later goes on.
        if (data.getChatroomId().equals(chatRoomInitInfo.getChannelID())) {// 判断频道是否跟初始化就近课堂的频道一致
            if (data.getRequestTime() >= showPPTRequestTimeNative) {
                showPPTRequestTimeNative = data.getRequestTime();
                if ("WHITE_BOARD_DRAW_MESSAGE".equals(data.getWhiteBoardCmd())) {// 广播课件消息
                    // Only draw messages that arrive while the class has begun change the
                    // courseware. Each sender ID is recorded once in showPPTTeachers.
                    if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS) {
                        if (!showPPTTeachers.contains(data.getSourceId())) {
                            showPPTTeachers.add(data.getSourceId());
                        }
                        //课件路径为空时清空课件
                        try {
                            if (TextUtils.isEmpty(data.getMessageBodyData().getFileUrl())) {
                                pptFrag.cleanPPTImg();
                                pptFrag.hidePPTBackground();
                                showWaitPPTClassLayout();
                            } else {
                                pptFrag.setData(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    public void classRoomNotifyResponse(Message message) {
        // A Join event refreshes all room data and sets up RTC. When others join or leave, the
        // count and user list are refreshed, and a leaving user is also removed from a non-empty
        // hand-up list before the channel info is reloaded.
        if (message.getType() == Message.MessageType.Join) {//监听用户加入连接
            initClassRoomData();
            rtcFrag.initRTCHelp(this);
        } else if (message.getType() == Message.MessageType.Discuss) {//监听IM消息回调
            if (imFrag != null && !imFrag.isDetached()) {
                imFrag.onMessageReceived(message.getResponse().getImData());
            }
        } else if (message.getType() == Message.MessageType.Whiteboard) {//监听课件更新事件
            showPPT(message.getResponse().getWhiteBoardData());
        } else if (message.getType() == Message.MessageType.Ping) {//IM画质信号
            // Negative ping times show as signal 0; other times are cast from long to int.
            signalBar.setSignal(message.getResponse().getTime() < 0 ? 0 : (int) message.getResponse().getTime());
        } else if (message.getType() == Message.MessageType.otherJoin) {//监听用户进入房间
            getClassRoomTotal();
            getOnlineUserList();
        } else if (message.getType() == Message.MessageType.otherExit) {//监听用户退出房间
            getClassRoomTotal();
            getOnlineUserList();
            if (handUpList != null && handUpList.size() > 0) {
                setHandUpList(message.getResponse().getImData().getFrom(), "2");
                getChannelInfo();
            }
        } else if (message.getType() == Message.MessageType.Error) {
            IMData imData = message.getResponse().getImData();
            if (imData != null) {
                String extrasString = imData.getExtras();
                // A missing-token error makes loginIM fetch a new token and reconnect the IM.
                if ("error.token.noexist".equals(extrasString)) {
                    loginIM();
                }
            }
        }
    }

    public void classRoomActionResponse(IMAction action) {
        // Actions with a type refresh the online list first and then switch on the type. Actions
        // with only a mode switch free mode on or off.
        if (action.getType() != null) {//监听班级行为通知
            getOnlineUserList();

            switch (action.getType()) {
                case beginClass:// 授课老师点击上课
                    initClassRoomData();
                    break;
                case overClass:// 授课老师点击下课
                    // Class over: courseware, the answer card and its button are cleared, and any
                    // hand-up or mic is given up by sending requests. The local flags are cleared
                    // later by the cancelHandUp and overMic handlers.
                    initClassRoomData();

                    if (pptFrag.isAdded()) {
                        pptFrag.cleanPPTImg();
                        pptFrag.cleanWebUrl();
                        pptFrag.hidePPTBackground();
                    }
                    isShowAnswerCardButton = false;
                    if (AnswerCardFrag.isShowAnswerCardLayout) {
                        answerCardFrag.hideAnswerCardLayout();
                    }
                    if (isHandUpIng) {// 举手状态，取消举手
                        sendClassRoomActionRequest(IMType.cancelHandUp);
                    }
                    if (isUpMicIng) {
                        sendClassRoomActionRequest(IMType.overMic);
                    }
                    showOrHideAnswerCardButton();
                    break;
                case allowHandUp:// 授课老师开启举手功能
                    // Takes effect only while the class has begun. The stored canHandup changes,
                    // but the button is left alone while the user has a hand up or is on the mic;
                    // cancelHandUp and overMic apply the stored value later.
                    if (TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS == chatRoomInitInfo.getClassRoomStatus()) {
                        chatRoomInitInfo.setCanHandup("1");
                        if (isHandUpIng || isUpMicIng) {
                        } else {
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                            menuView.btnHandup.setClickable(true);
                        }
                    }
                    break;
                case prohibitHandUp:// 授课老师禁用举手功能
                    if (TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS == chatRoomInitInfo.getClassRoomStatus()) {
                        chatRoomInitInfo.setCanHandup("2");
                        if (isHandUpIng || isUpMicIng) {
                        } else {
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                            menuView.btnHandup.setClickable(false);
                        }
                    }
                    break;
                case applyHandUp:// 举手成功
                    // Only this user's own confirmation changes the button and flag, but every
                    // applicant is added to the local hand-up list.
                    if (userInfo.getOpenId().equals(action.getResponse().getActionData().getFrom())) {
                        isHandUpIng = true;// 设置为正在举手发言状态
                        menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_s);// 设置为举手状态
                    }
                    setHandUpList(action.getResponse().getActionData().getFrom(), "1");
                    getChannelInfo();
                    break;
                case cancelHandUp:// 取消举手成功
                    if (userInfo.getOpenId().equals(action.getResponse().getActionData().getFrom())) {
                        isHandUpIng = false;// 设置为非举手状态
                        if ("1".equals(chatRoomInitInfo.getCanHandup())) {
                            menuView.btnHandup.setClickable(true);
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                        } else {
                            menuView.btnHandup.setClickable(false);
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                        }
                    }
                    setHandUpList(action.getResponse().getActionData().getFrom(), "2");
                    getChannelInfo();
                    break;
                case cleanHandUp:// 授课老师一键清空
                    // 当前是举手状态
                    if (isHandUpIng) {
                        isHandUpIng = false;// 设置为非举手状态
                        if ("1".equals(chatRoomInitInfo.getCanHandup())) {
                            menuView.btnHandup.setClickable(true);
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                        } else {
                            menuView.btnHandup.setClickable(false);
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                        }
                    }
                    setHandUpList(action.getResponse().getActionData().getFrom(), "4");
                    getChannelInfo();
                    break;
                case readyMic:// 授课老师准备好麦克风
                    // Only the targeted user may open the mic and asks for the microphone.
                    if (userInfo.getOpenId().equals(action.getResponse().getActionData().getTarget())) {
                        isMicEnable = true;
                        recordAudioFlag = RECORD_AUDIO_READYMIC;
                        checkPermissionMic(Manifest.permission.RECORD_AUDIO);
                    }
                    // Flag "3" falls into setHandUpList's removal branch, so the user whose mic is
                    // ready leaves the hand-up list.
                    setHandUpList(action.getResponse().getActionData().getTarget(), "3");
                    getChannelInfo();
                    break;
                case overMic:// 下麦
                    getOnlineUserList();
                    // For this user: the mic is no longer allowed, a toast shows only when
                    // speaking during class, the microphone and animation stop, the button follows
                    // canHandup and the class status, and closeMic is sent.
                    if (userInfo.getOpenId().equals(action.getResponse().getActionData().getTarget())) {
                        isMicEnable = false;
                        if (chatRoomInitInfo.getClassRoomStatus() == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS && isUpMicIng) {
                            ToastUtils.showLong(CTX, R.string.down_mic_str);
                        }
                        isUpMicIng = false;
                        rtcFrag.setMicEnable(false);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        if ("2".equals(chatRoomInitInfo.getCanHandup()) || (chatRoomInitInfo.getClassRoomStatus() != TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS)) {
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                            menuView.btnHandup.setClickable(false);
                        } else {
                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                            menuView.btnHandup.setClickable(true);
                        }
                        sendClassRoomActionRequest(IMType.closeMic);
                    }
                    break;
                case prohibitMic:// 授课老师禁用麦克风
                    // 当前是发言状态
                    if (isUpMicIng && userInfo.getOpenId().equals(action.getResponse().getActionData().getTarget())) {
                        rtcFrag.setMicEnable(false);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }
                    break;
                case clearProhibitMic:// 授课老师取消禁用麦克风
                    if (isUpMicIng && userInfo.getOpenId().equals(action.getResponse().getActionData().getTarget())) {
                        rtcFrag.setMicEnable(true);
                        menuView.btnHandup.setImageResource(R.drawable.addto_handarea_animation);
                        //通过ImageView对象拿到背景显示的AnimationDrawable
                        animationDrawable = (AnimationDrawable) menuView.btnHandup.getDrawable();
                        //开始动画
                        animationDrawable.start();
                    }
                    break;
                case rtcBigWindown:// 授课老师开启视频大窗口
                    // The stored videoSize decides the layout in later showRTCFrag calls and
                    // whether onTouch allows dragging.
                    chatRoomInitInfo.setVideoSize(2);
                    enlargeRTCFrag();
                    break;
                case rtcSmallWindown:// 授课老师开启视频小窗口
                    chatRoomInitInfo.setVideoSize(1);
                    restoreRTCFrag();
                    break;
                case forcedOffline:
                    // Applies only when the action names this device's client ID. The IM leaves
                    // with flag "2", and the dialog's confirm button completes the exit.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getClientID())) {
                        if (userInfo.getClientID().equals(action.getResponse().getActionData().getClientID())) {

                            ZDIMService.exit(this, "2");// 退出IM
                            initSecondLoginDialog();
                        }
                    }
                    break;
                case showCourseware:
                    // imClick follows the keyboard: true unless the keyboard is showing. Free mode
                    // closes with type 1, its entry button and guide are hidden, and the PPT
                    // fragment is shown with the courseware.
                    imClick = true;
                    closeFreeModleLayout(1);
                    intoFreeModle.setVisibility(View.GONE);
                    intoFreeModleGuideLayout.setVisibility(View.GONE);
                    pptFrag.showCourseware();
                    if (KPSwitchConflictUtil.isKeyShowing) {
                        imClick = false;
                    }
                    showPPTFrag();
                    break;
            }
        } else if (action.getModle() != null) {
            switch (action.getModle()) {
                case freeModle:
                    intoFreeModleLayout();
                    break;
                case teacherModle:
                    closeFreeModleLayout(1);
                    break;
            }
        }
    }

    public void classRoomAnswerResponse(AnswerAction action) {
        // answerCardNotify builds the question from the extras JSON: questionID, title, template
        // and an options array whose items hold optionIndex, optionID and optionDes. In web
        // courseware mode free mode is closed first, then the button layout is hidden and the card
        // opens.
        switch (action.getType()) {
            case answerCardNotify:
                isShowAnswerCardButton = true;

                answerCardData = new AnswerCardData();
                ArrayList<AnswerCardOptionData> optionDataList = new ArrayList<>();
                JsonObject extrasData = new JsonParser().parse(action.getResponse().getAnswerCardData().getExtras()).getAsJsonObject();
                JsonArray optionArr = extrasData.get("options").getAsJsonArray();

                answerCardData.setQuestionID(extrasData.get("questionID").getAsString());
                answerCardData.setTitle(extrasData.get("title").getAsString());
                answerCardData.setTemplate(extrasData.get("template").getAsInt());
                for (int i = 0; i < optionArr.size(); i++) {
                    AnswerCardOptionData optionData = new AnswerCardOptionData();
                    optionData.setOptionIndex(optionArr.get(i).getAsJsonObject().get("optionIndex").getAsInt());
                    optionData.setOptionID(optionArr.get(i).getAsJsonObject().get("optionID").getAsString());
                    optionData.setOptionDes(optionArr.get(i).getAsJsonObject().get("optionDes").getAsString());
                    optionDataList.add(optionData);
                }
                answerCardData.setOptions(optionDataList);

                if ("1".equals(PPTFrag.coursewaremode) && "2".equals(PPTFrag.webMode)) {
                    closeFreeModleLayout(2);
                }
                hideReportLayout();
                // The template also selects the card mode through answerCardFlag.
                answerCardFlag = extrasData.get("template").getAsInt();
                showAnswerCardFrag();
                break;
            case finishAnswerCard:
                // Once the answer-card button is gone, a visible free-mode button moves back to
                // right margin 72.
                isShowAnswerCardButton = false;
                if (AnswerCardFrag.isShowAnswerCardLayout) {
                    answerCardFrag.hideAnswerCardLayout();
                }
                showOrHideAnswerCardButton();
                if (showIntoFreeModleImgTime != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                    params.rightMargin = 72;
                }
                break;
        }
    }

    @Override
    public void submissionAnswerCard(int position) {
        // Sends a single option ID, chosen by position in answerCardData's option list, for the
        // current question. The card and its button are then hidden.
        AnswerSubmissionData data = new AnswerSubmissionData();
        data.setQuestionID(answerCardData.getQuestionID());
        ArrayList<String> optionIdList = new ArrayList<>();
        optionIdList.add(answerCardData.getOptions().get(position).getOptionID());
        data.setOptionIDs(optionIdList);
        sendClassRoomAnswerRequest(AnswerAction.AnswerType.submissionAnswerCard, data.toJsonString());

        isShowAnswerCardButton = false;
        showOrHideAnswerCardButton();
        answerCardFrag.hideAnswerCardLayout();
    }

    /**
     * 将HTTP地址的域名替换成IP地址
     *
     * @param orginalUrl 原URL
     * @return 已替换IP后的新URL
     */
    private String getNewUrl(String orginalUrl) {
        // Replaces the first occurrence of the host text with the IP HttpDns has for it. With no
        // IP the URL is returned unchanged, and a URL that fails to parse yields an empty string.
        String newUrl = "";
        try {
            URL orginalURLObj = new URL(orginalUrl);
            String ip = httpdns.getIpByHostAsync(orginalURLObj.getHost());
            if (!TextUtils.isEmpty(ip)) {
                newUrl = orginalUrl.replaceFirst(orginalURLObj.getHost(), ip);
            } else {
                newUrl = orginalUrl;
            }
        } catch (Exception e) {
        }
        return newUrl;
    }


    /**
     * 获取在线学员人数
     */
    private void getClassRoomTotal() {
        // On success the header text and the stored total are both updated from objData.total.
        // Failures are ignored, so the last count stays on screen.
        String url = getNewUrl(Config.URL_LIVEUSERTOTAL + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getLiveUserTotalRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(),
                new StringRequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = new JSONObject(result);
                            boolean state = data.optBoolean("state");
                            if (state) {

                                String total = data.optJSONObject("objData").optString("total");
                                onlineUsersNumTxt.setText("已经开课 (" + total + "人)");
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

    private void sendClassRoomActionRequest(IMType actionType) {
        // Mic-related types use the overload that passes the user's openId a second time; all
        // other types use the shorter overload.
        if (actionType == IMType.readyMic || actionType == IMType.overMic || actionType == IMType.prohibitMic || actionType == IMType.clearProhibitMic) {
            ZDIMService.sendClassRoomActionRequest(this, userInfo.getOpenId(), userInfo.getOpenId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), actionType);
        } else {
            ZDIMService.sendClassRoomActionRequest(this, userInfo.getOpenId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), actionType);
        }
    }

    private void sendClassRoomAnswerRequest(AnswerAction.AnswerType actionType, String extrasJson) {
        // Only submissions are sent, addressed with the teacher ID stored by the last
        // getChannelInfo.
        if (actionType == AnswerAction.AnswerType.submissionAnswerCard) {
            ZDIMService.sendClassRoomAnswerRequest(this, userInfo.getOpenId(), chatRoomInitInfo.getTeacherId(), userInfo.getClientID(), chatRoomInitInfo.getChannelID(), extrasJson, actionType);
        }
    }

    public void initClassRoomData() {
        // Refreshes the four server-backed views: student count, hand-up list, class status and
        // the online user list.
        getClassRoomTotal();// 更新学员数量
        getHandUpList();// 更新举手列表信息
        getChannelInfo();// 课堂状态
        getOnlineUserList();// 获取用户列表信息
    }


    /**
     * 重新登录IM并刷新用户token
     */
    public void loginIM() {
        // Stores the new token and reconnects the IM with it. Any failure is ignored.
        String url = getNewUrl(Config.URL_LOGIN_IM);
        ZDApi.loginIMRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getPassword(), userInfo.getClientID(), userInfo.getUserRole(),
                new StringRequestListener() {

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
     * 获取课堂状态
     */
    public void getChannelInfo() {
        String url = getNewUrl(Config.URL_ZDCHANNELINFO + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getChannelInfoRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(),
                new StringRequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = new JSONObject(result);
                            boolean state = data.optBoolean("state");
                            if (state) {
                                JSONObject objData = data.optJSONObject("objData");

                                // begun is computed before the stored status is overwritten, so it
                                // is true only on a change from not begun to begun.
                                int classRoomStatus = objData.optInt("liveState");
                                boolean begun = classRoomStatus == TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS && chatRoomInitInfo.getClassRoomStatus() != TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS;
                                chatRoomInitInfo.setClassRoomStatus(classRoomStatus);

                                if (TeacherHavingClasses.CLASSROOM_STATUS_CLASS_BEGINS == classRoomStatus) {
                                    String canHandup = objData.optString("canHandup");
                                    String teacherId = objData.optJSONObject("anchor").optString("openId");
                                    String teacherName = objData.optJSONObject("anchor").optString("userName");
                                    String avatarUrl = objData.optJSONObject("anchor").optString("avatarUrl");
                                    // The hand-up button follows canHandup when the class has just
                                    // begun; in class, allowHandUp and prohibitHandUp change it.
                                    if (begun) {
                                        if ("1".equals(canHandup)) {
                                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_n);// 设置为可举手状态
                                            menuView.btnHandup.setClickable(true);
                                        } else {
                                            menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                                            menuView.btnHandup.setClickable(false);
                                        }
                                    }
                                    chatRoomInitInfo.setCanHandup(canHandup);
                                    chatRoomInitInfo.setTeacherId(teacherId);
                                    chatRoomInitInfo.setTeacherName(teacherName);
                                    chatRoomInitInfo.setAvatarUrl(avatarUrl);

                                    // The PPT is re-shown if it was showing, and the
                                    // waiting-for-courseware text is set.
                                    if (isShowPPT) {
                                        showPPTFrag();
                                    }
                                    showWaitPPTClassLayout();
                                } else {
                                    // When the class is not running, the button is disabled unless
                                    // the mic is allowed, the stored teacher fields are emptied,
                                    // canHandup becomes "2", the PPT hides and the before-class
                                    // text shows.
                                    if (!isMicEnable) {
                                        menuView.btnHandup.setImageResource(R.mipmap.btn_menu_handup_f);// 设置为不可举手状态
                                        menuView.btnHandup.setClickable(false);
                                    }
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
     * 获取举手列表信息
     */
    public void getHandUpList() {
        String url = getNewUrl(Config.URL_GETHANDUPLIST + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getHandupListRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(),
                new StringRequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = new JSONObject(result);
                            boolean state = data.optBoolean("state");
                            if (state) {

                                // Replaces the local list with the server's openIDs. If this user
                                // has a hand up, their own openID is kept in the list and the
                                // channel info is reloaded.
                                handUpList = new ArrayList<>();
                                JSONArray userData = data.optJSONObject("objData").optJSONArray("users");
                                for (int i = 0; i < userData.length(); i++) {
                                    handUpList.add(userData.optJSONObject(i).optString("openID"));
                                }
                                if (isHandUpIng) {
                                    setHandUpList(userInfo.getOpenId(), "1");
                                    getChannelInfo();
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
     * 获取在线用户列表
     */
    private void getOnlineUserList() {
        String url = getNewUrl(Config.URL_GETONLINEUSERLIST + "/" + chatRoomInitInfo.getChannelID());
        ZDApi.getOnlineUserListRequest(url, chatRoomInitInfo.getChannelID(), userInfo.getOpenId(), userInfo.getClientID(),
                new StringRequestListener() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = new JSONObject(result);
                            boolean state = data.optBoolean("state");
                            if (state) {
                                // Builds one model per user and counts hand-ups (handupState 1)
                                // and speakers (micState 1) for the headers. Example: three users,
                                // one with handupState 1 and two with micState 1, give 全部学员(3),
                                // 举手(1) and 发言(2).
                                final JSONArray userData = data.optJSONObject("objData").optJSONArray("users");
                                Log.i("", "");
                                ArrayList<UserListModel> arrayList = new ArrayList<>();
                                int handupCount = 0;
                                int speakCount = 0;
                                for (int i = 0; i < userData.length(); i++) {
                                    UserListModel userListModel = new UserListModel();

                                    userListModel.avatar = userData.optJSONObject(i).optString("avatar");
                                    userListModel.banState = userData.optJSONObject(i).optInt("banState");
                                    userListModel.banStateLabel = userData.optJSONObject(i).optString("banStateLabel");
                                    userListModel.channelID = userData.optJSONObject(i).optString("channelID");
                                    userListModel.deviceType = userData.optJSONObject(i).optInt("deviceType");
                                    userListModel.deviceTypeLabel = userData.optJSONObject(i).optString("deviceTypeLabel");
                                    userListModel.handupState = userData.optJSONObject(i).optInt("handupState");
                                    userListModel.handupStateLabel = userData.optJSONObject(i).optString("handupStateLabel");
                                    userListModel.handupTime = userData.optJSONObject(i).optString("handupTime");
                                    userListModel.micState = userData.optJSONObject(i).optInt("micState");
                                    userListModel.micStateLabel = userData.optJSONObject(i).optString("micStateLabel");
                                    userListModel.upMicState = userData.optJSONObject(i).optInt("upMicState");
                                    userListModel.upMicStateLabel = userData.optJSONObject(i).optString("upMicStateLabel");
                                    userListModel.openID = userData.optJSONObject(i).optString("openID");
                                    userListModel.realName = userData.optJSONObject(i).optString("realName");
                                    userListModel.state = userData.optJSONObject(i).optInt("state");
                                    userListModel.stateLabel = userData.optJSONObject(i).optString("stateLabel");
                                    userListModel.userName = userData.optJSONObject(i).optString("userName");
                                    userListModel.clientID = userData.optJSONObject(i).optString("clientID");
                                    userListModel.userRole = userData.optJSONObject(i).optInt("userRole");
                                    userListModel.userRoleLabel = userData.optJSONObject(i).optString("userRoleLabel");
                                    arrayList.add(userListModel);
                                    if (userListModel.handupState == 1) {
                                        handupCount++;
                                    }
                                    if (userListModel.micState == 1) {
                                        speakCount++;
                                    }
                                }

                                int total = userData.length();
                                textUserNum.setText("全部学员(" + total + ")");
                                textHandNum.setText("举手(" + handupCount + ")");
                                textMicNum.setText("发言(" + speakCount + ")");

                                // A new adapter is set on each refresh, replacing the previous
                                // list.
                                adapter = new UserListAdapter(getApplicationContext(), arrayList);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                Log.i("", "");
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


    /**
     * 描述 更新本地举手列表（openID，举手标记：1 加入，4 清空，其他 移除）
     */
    private void setHandUpList(String openID, String num) {
        if (handUpList != null) {
            if ("1".equals(num)) {// 插入新数据
                // Duplicates are not added, and removing an openID that is absent does nothing.
                if (handUpList.indexOf(openID) == -1) {
                    handUpList.add(openID);
                }
            } else if ("4".equals(num)) {// 清空列表
                handUpList.clear();
            } else {// 移除该用户
                if (handUpList.indexOf(openID) >= 0) {
                    handUpList.remove(openID);
                }
            }
        }
    }

    /**
     * 描述 添加房间人数
     */
    public void initRequestService() {
        addRoomStudentNum();
    }

    /**
     * 描述添加房间人数
     */
    public void addRoomStudentNum() {
        // Calls addRoomStudentNum on a class loaded by name through reflection, passing this
        // activity, the role, the channel and the class type. Any failure, such as the class not
        // being found, is printed and ignored.
        if (chatRoomInitInfo != null) {
            try {
                Class<?> initZDTalkClass = Class.forName("com.jallerex.ms.ui.course.initzdtalk.InitZDTalk");
                Object initZDTalk = initZDTalkClass.newInstance();
                Method method = initZDTalkClass.getDeclaredMethod("addRoomStudentNum", ArrowMainAct.class, String.class,
                        String.class, String.class);
                method.invoke(initZDTalk, CTX, userInfo.getUserRole(), chatRoomInitInfo.getChannelID(),
                        chatRoomInitInfo.getClassType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取房间收藏课程
     */
    public void sendConsultCollectionRequest() {
        // Same reflective call pattern with consultCollectionRequest and the class type.
        try {
            Class<?> initZDTalkClass = Class.forName("com.jallerex.ms.ui.course.initzdtalk.InitZDTalk");
            Object initZDTalk = initZDTalkClass.newInstance();
            Method method = initZDTalkClass.getDeclaredMethod("consultCollectionRequest", ArrowMainAct.class, String.class);
            method.invoke(initZDTalk, CTX, chatRoomInitInfo.getClassType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showReadyClassLayout() {
        classStateInfoTv.setText(R.string.ready_class_belritia);
    }

    public void showWaitPPTClassLayout() {
        classStateInfoTv.setText(R.string.ready_class_str);
    }

    /**
     * 描述 其他设备登陆
     */
    private void initSecondLoginDialog() {
        // One dialog is reused across calls. It cannot be cancelled, so the user must confirm, and
        // it is shown only while the activity is not finishing.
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

    //===========================点击事件===========================

    private OnClickListener dialogListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Confirming the forced-offline notice closes the room with exit flag "2".
            int id = v.getId();
            if (id == R.id.singleTxt) {// 其它设备登录，强制下线
                secondLoginDialog.dismiss();

                exitClassRoom("2");// 退出IM
            }
        }
    };


    //===========================以下为广播===========================

    class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);

            // Offline is detected when neither mobile nor Wi-Fi is connected. A device without one
            // of them (no network info) counts it as not connected.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                classStateInfoTv.setText(R.string.net_word3);
                signalBar.setSignal(0);
                isNetConnecAgain = true;
            } else {
                // Only after an offline period does the state text go back to the class status
                // text.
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
     * Sender IDs of whiteboard draw messages seen since setData.
     */
    private List<Integer> showPPTTeachers;

    /**
     * Posts the delayed HIDE_STATE_BAR message; it is created with the activity, on the main
     * thread.
     */
    ViewHandler mHandlerView = new ViewHandler(this);

    // 课堂进行中每5秒发送一次聊天室心跳
    Runnable heartBeatsRunnable = new Runnable() {
        @Override
        public void run() {
            // One heartbeat every 5 seconds. The loop ends on the first check after exitClassRoom
            // or onDestroy sets inClassRoom to false.
            while (inClassRoom) {
                try {
                    // Each heartbeat carries the channel ID and the current user ID as JSON. An
                    // interrupt during the sleep is only printed, and the loop continues while
                    // inClassRoom holds.
                    ChatroomHeartBeatsBean jsonBean = new ChatroomHeartBeatsBean(chatRoomInitInfo.getChannelID(),
                            "" + getCurrentUserId());
                    SendMessageManger.sendHeartBeats(CTX, getCurrentUserId(), 1, new Gson().toJson(jsonBean));
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a closed activity in
     * memory; once it is collected, the message does nothing.
     */
    static class ViewHandler extends Handler {
        WeakReference<ArrowMainAct> weakReference;

        public ViewHandler(ArrowMainAct arrowMainAct) {
            weakReference = new WeakReference<>(arrowMainAct);
        }

        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            switch (message.what) {
                case HIDE_STATE_BAR:
                    weakReference.get().hideTopBottomFrag();
                    break;
            }
        }
    }

    /**
     * 获取系统电量
     */
    public void setSysBattery() {
        // Example: a level of 45 with batteryWidth 60 gives a width of 27 (0.45 * 60). Levels of 0
        // or below draw an empty bar.
        int battery = BatteryUtils.getSystemBattery(this);
        if (battery <= 0) {
            battery = 0;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBarLinearBattery.getLayoutParams();
        params.width = Float.valueOf(battery / 100f * batteryWidth).intValue();
        topBarLinearBattery.setLayoutParams(params);

    }

    /**
     * Time the free-mode entry button was last shown, 0 while it is hidden.
     */
    public long showIntoFreeModleImgTime = 0;


    public void closeFreeModleLayout(final int type) {
        // Type 2 also sets isExitFreeModle; type 1 is used for the teacher mode and
        // showCourseware. imClick becomes false while the keyboard shows, so touches pass through
        // to the input.
        if (type == 2) {
            isExitFreeModle = true;
        }
        if (KPSwitchConflictUtil.isKeyShowing) {
            imClick = false;
        } else {
            imClick = true;
        }
        CTX.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeFreeModle.setVisibility(View.GONE);
                closeFreeModleGuideLayout.setVisibility(View.GONE);
                // In web mode the free-mode entry button appears with a fresh timestamp, and its
                // guide appears until the user closes it once. In any other mode both are hidden
                // and the time is 0.
                if ("2".equals(PPTFrag.webMode)) {
                    showIntoFreeModleImgTime = TimeUtils.getTimeLong();
                    intoFreeModle.setVisibility(View.VISIBLE);
                    if (SharePrefUtil.getBoolean(CTX, "intoFreeModleGuide", true)) {
                        intoFreeModleGuideLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showIntoFreeModleImgTime = 0;
                    intoFreeModle.setVisibility(View.GONE);
                    intoFreeModleGuideLayout.setVisibility(View.GONE);
                }
                // The talk layout is shown again if it was open before free mode hid it.
                if (imFrag.isShowTalkLayout()) {
                    imFrag.showTalkLayout();
                }
                if (isShowAnswerCardButton) {
                    showAnswerCardImgTime = TimeUtils.getTimeLong();
                    answercardImg.setVisibility(View.VISIBLE);
                } else {
                    showAnswerCardImgTime = 0;
                    answercardImg.setVisibility(View.GONE);
                }

                // Button placement: the earlier shown of the answer-card and free-mode buttons
                // gets right margin 72 and the later one 276 (204 + 72). A lone visible button
                // gets 72.
                if (showIntoFreeModleImgTime < showAnswerCardImgTime) {
                    if (showIntoFreeModleImgTime != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                        params.rightMargin = 204 + 72;
                        params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                        params.rightMargin = 72;
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                        params.rightMargin = 72;
                    }

                } else {
                    if (showAnswerCardImgTime != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) answercardImg.getLayoutParams();
                        params.rightMargin = 72;
                        params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                        params.rightMargin = 204 + 72;
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) intoFreeModle.getLayoutParams();
                        params.rightMargin = 72;
                    }
                }
            }
        });
    }

    public void intoFreeModleLayout() {
        // Free mode lets touches pass (imClick false) and shows the exit button with its guide
        // until dismissed. The entry button, the talk layout and the answer card with its button
        // are hidden.
        imClick = false;
        isExitFreeModle = false;
        CTX.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeFreeModle.setVisibility(View.VISIBLE);
                if (SharePrefUtil.getBoolean(CTX, "closeFreeModleGuide", true)) {
                    closeFreeModleGuideLayout.setVisibility(View.VISIBLE);
                }
                intoFreeModle.setVisibility(View.GONE);
                intoFreeModleGuideLayout.setVisibility(View.GONE);
                imFrag.hideTalkLayout();
                answercardImg.setVisibility(View.GONE);
                answerCardFrag.hideAnswerCardLayout();
            }
        });
    }
}
