/*
 * Chat panel fragment for a classroom screen that turns incoming IM group messages into chat rows
 * and shows them in a bottom-anchored RecyclerView. Image messages are also collected into a
 * separate URL list that a tapped image opens in a pager. Soft-keyboard and emoji-panel state is
 * coordinated with the host activity through MainActListener and static flags on ArrowMainAct and
 * KPSwitchConflictUtil. An item decoration fades the top of the list. initView calls initData
 * before building the adapter, and the host must call setMainActListener before keyboard-hide or
 * panel-hide events arrive, since those paths call it without a null check.
 */
package com.jallerex.ydtalk.module.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belritia.arrow.core.ArrowIMCustomMessageListener;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.IKeyboardNoShowZDTalkListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.chatinputview.ChatRoomInputView;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;
import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;
import com.belritia.ydtalk.R;
import com.google.gson.Gson;
import com.jallerex.data.im.IMData;
import com.jallerex.ydtalk.base.BaseFragment;
import com.jallerex.ydtalk.listener.SoftKeyBoardListener;
import com.jallerex.ydtalk.model.MessageChatBean;
import com.jallerex.ydtalk.model.MessageJsonBean;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.module.MainActListener;
import com.jallerex.ydtalk.module.answer.AnswerCardFrag;
import com.jallerex.ydtalk.module.im.adapter.IMRecyclerViewAdapter;
import com.jallerex.ydtalk.module.im.adapter.OnItemClickListener;
import com.jallerex.ydtalk.module.ppt.PPTFrag;
import com.jallerex.ydtalk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * im合并页面
 */
public class IMFrag extends BaseFragment implements ArrowIMCustomMessageListener, OnItemClickListener, IKeyboardNoShowZDTalkListener {

    private UserInfo userInfo;
    private ClassRoomInfo classRoomInfo;
    private KPSwitchPanelLinearLayout panelLinear;
    private ChatRoomInputView chatRoomInputView;
    private RefreshReceiver refreshReceiver; // hands the kit's keyboard-hidden broadcast to onKeyboardNoShowing
    private RecyclerView recyclerView;
    /**
     * Rows backing the adapter; only onMessageReceived adds to it, so every entry is a
     * MessageChatBean, which onItemClick relies on when it casts.
     */
    private List<BaseChatBean> list = new ArrayList<>();
    private IMRecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private boolean isBan;
    private LinearLayout sentDiscussLayout = null;
    private LinearLayout talkListLayout = null;
    private LinearGradient linearGradient = null;
    private Paint mPaint = null;
    /**
     * Save count returned by saveLayer in onDraw, and restored in onDrawOver of the same frame.
     */
    private int layerId = 0;
    private MainActListener mainActListener;
    /**
     * Image entries in arrival order, kept alongside list so the pager can page through every
     * received image, not just the tapped one.
     */
    private List<ImagePagerBean> imagePagerList = new ArrayList<>();
    private RelativeLayout arrowimInputviewLayout = null;
    private boolean isFirstShow = true;//是否是第一次显示该页面
    /**
     * Public and toggled only from outside through the setter; showTalkLayout and hideTalkLayout
     * do not change it.
     */
    public boolean isShowTalkLayout = true;
    /**
     * Stays false until the first onDrawOver, so the fade is skipped on the very first frame.
     */
    private boolean showGradient = false;

    public KPSwitchPanelLinearLayout getPanelLinear() {
        return panelLinear;
    }

    public void setBan(boolean isBan) {
        this.isBan = isBan;
    }

    /**
     * Needed before the first keyboard-hide callback with hideEmojiconType 2 and before
     * hideKeyBoardAndPanelLinear, because both dereference it directly.
     */
    public void setMainActListener(MainActListener mainActListener) {

        this.mainActListener = mainActListener;
    }

    public LinearLayout getSentDiscussLayout() {
        return sentDiscussLayout;
    }

    public LinearLayout getTalkListLayout() {
        return talkListLayout;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.im_discuss_all_belritia;
    }

    @Override
    protected void initView(View view) {
        // Must come first: the adapter below reads userInfo.getOpenId(), and userInfo is only
        // filled here.
        initData();

        chatRoomInputView = new ChatRoomInputView(CTX);
        recyclerView = (RecyclerView) view.findViewById(R.id.talkList);
        panelLinear = chatRoomInputView.getPanelLinear();
        sentDiscussLayout = (LinearLayout) view.findViewById(R.id.sentDiscussLinear);
        talkListLayout = (LinearLayout) view.findViewById(R.id.talkList_layout);
        arrowimInputviewLayout = (RelativeLayout) view.findViewById(R.id.arrowim_chat_inputview_layout);

        // The own open id lets the adapter tell this user's rows from other senders' rows.
        adapter = new IMRecyclerViewAdapter(CTX, list, userInfo.getOpenId());
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(CTX);
        // Stacking from the end keeps a short history pinned to the bottom, next to the input
        // area.
        linearLayoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        initListener();

        //头部渐变效果
        doTopGradualEffect();
    }


    public void initData() {
        // Both values come from the host activity's intent extras; a missing extra leaves the
        // field null, and later calls on it would then fail.
        Intent intent = ((Activity) initContext()).getIntent();
        if (intent.hasExtra("userInfo")) {
            userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        }
        if (intent.hasExtra("classRoomInfo")) {
            classRoomInfo = (ClassRoomInfo) intent.getSerializableExtra("classRoomInfo");
        }
    }

    /**
     * Hides the keyboard and panel first and returns true for any type or message, empty ones
     * included.
     */
    public boolean executeSendMsg(int type, String msg) {
        hideKeyBoardAndPanelLinear();
        if (!StringUtils.isEmpty(msg)) {
            if (type == 1) {//sendtext
                MessageChatBean chatBean = new MessageChatBean();
                chatBean.setSending(true);
                chatBean.setUserId(userInfo.getOpenId());
                chatBean.setUserName(userInfo.getUserName());
                chatBean.setComing(false);
                MessageJsonBean messageBean = new MessageJsonBean(classRoomInfo.getChannelID(), userInfo.getOpenId());
                messageBean.setMessageBody(msg);
                messageBean.setMessageBodyFormat((short) 0);
                messageBean.setSendUserId(userInfo.getOpenId());
                messageBean.setSendUserName(userInfo.getUserName());
                chatBean.setJsonBean(messageBean);

            }
        }
        return true;
    }

    private void initListener() {
        // Consumes every touch on the input area so that it does not fall through to the views
        // underneath.
        arrowimInputviewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        talkListLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a press that starts while the keyboard or emoji panel is open is consumed,
                // and that press closes them; otherwise the list scrolls normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (KPSwitchConflictUtil.isKeyShowing || panelLinear.getVisibility() == View.VISIBLE) {
                        hideKeyBoardAndPanelLinear();
                        return true;
                    }
                }
                return false;
            }
        });
        // Keyboard height is taken as screen height minus the height reported by the listener, and
        // both layouts are scrolled up by that amount so the input stays above the keyboard.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Example: screen 1920 and reported 1200 give 720; a zero or negative result means
                // no keyboard and the whole branch is skipped.
                int panelHeight = ScreenUtils.getHeight() - height;
                if (panelHeight > 0) {
                    if (mainActListener != null) {
                        mainActListener.hideShowTopBottomFrag();
                    }
                    chatRoomInputView.setValidPanelHeight(panelHeight);
                    KPSwitchConflictUtil.isKeyShowing = true;
                    talkListLayout.scrollTo(0, ScreenUtils.getHeight() - height);
                    sentDiscussLayout.scrollTo(0, ScreenUtils.getHeight() - height);
                    // When the reported height equals the screen height the send layout is left as
                    // is rather than made visible.
                    if (height != ScreenUtils.getHeight()) {
                        sentDiscussLayout.setVisibility(View.VISIBLE);
                    }
                    panelLinear.handleShow();
                }
            }

            @Override
            public void keyBoardHide(int height) {
                KPSwitchConflictUtil.isKeyShowing = false;
                // Type 2 marks a hide that switches to the emoji panel, so the panel is shown
                // instead of collapsing the layouts and the report layout is hidden.
                if (chatRoomInputView.hideEmojiconType != 2) {
                    ArrowMainAct.imClick = true;
                    if (mainActListener != null) {
                        mainActListener.startHideTopTimer();
                    }
                    if (sentDiscussLayout.getVisibility() == View.VISIBLE) {
                        sentDiscussLayout.scrollTo(0, 0);
                        talkListLayout.scrollTo(0, 0);
                        sentDiscussLayout.setVisibility(View.GONE);
                    }
                    panelLinear.handleHide();
                } else {
                    mainActListener.hideReportLayout();
                    panelLinear.handleShow();
                }

                // imClick ends up false only when courseware mode is "1", web mode is "2" and
                // isExitFreeModle is false; in every other case it becomes true.
                if ("1".equals(PPTFrag.coursewaremode) && "2".equals(PPTFrag.webMode)) {
                    if (ArrowMainAct.isExitFreeModle) {
                        ArrowMainAct.imClick = true;
                    } else {
                        ArrowMainAct.imClick = false;
                    }
                } else {
                    ArrowMainAct.imClick = true;
                }
            }

            @Override
            public void keyBoardChanged(int height) {
                // While the emoji panel is visible the layouts keep their offset and do not follow
                // keyboard height changes.
                if (!panelLinear.isVisible()) {
                    talkListLayout.scrollTo(0, ScreenUtils.getHeight() - height);
                    sentDiscussLayout.scrollTo(0, ScreenUtils.getHeight() - height);
                }
            }
        });
        // The host activity itself must implement InputViewListener, or this cast throws.
        chatRoomInputView.Initialize(true, (InputViewListener) initContext(), null);
        refreshReceiver = new RefreshReceiver(this);
        // Unregistered in onDestroy, so the receiver lives as long as the fragment.
        RefreshReceiverUtils.registerKeyboardNoShow(CTX, refreshReceiver);
    }

    @Override
    public void onDestroy() {
        // Unregister before the superclass tears down so no keyboard broadcast reaches a destroyed
        // fragment.
        RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    public void onReceiveClientSendCustomMessage(ClientSendCustomMessageResponse clientSendCustomMessageResponse) {

    }

    @Override
    public void onReceiveServerSendClientCustomMessage(ServerSendCustomMessageRequest serverSendCustomMessageRequest) {

    }

    public void onMessageReceived(IMData data) {
        // The group id names the chat room; the sender is filled from data.getFrom() just below.
        MessageJsonBean msgJsonBean = new MessageJsonBean(data.getGroup_id(), "1");

        msgJsonBean.setSendUserId(data.getFrom());
        msgJsonBean.setSendUserName(data.getNick());
        msgJsonBean.setChatroomId(data.getGroup_id());
        msgJsonBean.setMessageBody(data.getBody());
        msgJsonBean.setMessageBodyFormat((short) data.getMsgType());
        msgJsonBean.setUserRole(data.getUserRole());
        // Type 1 is an image whose body is a relative path, so a fixed media base URL is prefixed;
        // the image check further down then sees the full URL.
        if (data.getMsgType() == 1) {
            //补全资源地址
            msgJsonBean.setMessageBody("https://media.example/" + msgJsonBean.getMessageBody());
        }

        MessageChatBean messageChatBean = new MessageChatBean();
        // A message counts as incoming when its sender differs from the current user's open id,
        // which includes messages this user sent echoed back by the server.
        messageChatBean.setComing(!TextUtils.equals(msgJsonBean.getSendUserId(), userInfo.getOpenId()));
        messageChatBean.setJsonBean(msgJsonBean);
        list.add(messageChatBean);

        //图片
        if (msgJsonBean.getMessageBodyFormat() == 1 && !TextUtils.isEmpty(msgJsonBean.getMessageBody())) {
            ImagePagerBean imageBean = new ImagePagerBean();
            imageBean.setSingle(false);
            imageBean.setUrl(msgJsonBean.getMessageBody());
            imageBean.setTarget(msgJsonBean.getSendUserId());
            imagePagerList.add(imageBean);
        }

        adapter.notifyDataSetChanged();
        // Jumps to the newest row for the user's own messages, or when the list already sits at
        // the bottom (cannot scroll further down); otherwise a reader scrolled up keeps their
        // place.
        if (TextUtils.equals(msgJsonBean.getSendUserId(), userInfo.getOpenId()) || !recyclerView.canScrollVertically(1)) {
            recyclerView.scrollToPosition(list.size() - 1);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Non-image rows fall through and do nothing.
        MessageChatBean messageChatBean = (MessageChatBean) list.get(position);
        MessageJsonBean msgJsonBean = messageChatBean.getJsonBean();

        //图片
        if (msgJsonBean.getMessageBodyFormat() == 1) {//消息为图片时，跳转到查看界面

            // Index of the first pager entry with the same URL; when no entry matches it stays 0,
            // and with duplicate URLs the earliest one wins.
            int currentIndex = 0;
            for (int i = 0; i < imagePagerList.size(); i++) {
                if (msgJsonBean.getMessageBody().equals(imagePagerList.get(i).getUrl())) {
                    currentIndex = i;
                    break;
                }
            }
            showBigPic(imagePagerList, currentIndex);

            return;

        }
    }

    /**
     * The whole list goes across as a Gson JSON string under "image_bean", with the start page
     * under "image_index".
     */
    private void showBigPic(List<ImagePagerBean> imagePagerList, int position) {
        Intent intent = new Intent(CTX, ImagePagerAct.class);
        intent.putExtra("image_index", position);
        Gson gson = new Gson();
        String json = gson.toJson(imagePagerList);
        intent.putExtra("image_bean", json);
        CTX.startActivity(intent);
    }

    @Override
    public void onReceiveCustomPushMessage(CustomMessagePushRequest customMessagePushRequest) {

    }

    @Override
    public void onReceiveCustomGroupPushMessage(CustomGroupPushMessageRequest customGroupPushMessageRequest) {

    }

    //im模块中的键盘工具类监听实现
    @Override
    public void onKeyboardNoShowing() {
        // Broadcasts that arrive while the input field is not focused are ignored.
        if (chatRoomInputView.emojiconInput.hasFocus()) {
            hideKeyBoardAndPanelLinear();
        }
    }

    public void showSoftKeyboard() {

        // Cleared before showing the keyboard; keyBoardHide sets it again when the keyboard goes
        // away.
        ArrowMainAct.imClick = false;

        InputMethodManager imm = (InputMethodManager) chatRoomInputView.emojiconInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus must be allowed and taken before showSoftInput, which acts on the focused view.
        chatRoomInputView.emojiconInput.setFocusable(true);
        chatRoomInputView.emojiconInput.setFocusableInTouchMode(true);
        chatRoomInputView.emojiconInput.requestFocus();
        imm.showSoftInput(chatRoomInputView.emojiconInput, 0);
    }

    public void hideKeyBoardAndPanelLinear() {

        //隐藏键盘
        View v = ((Activity) CTX).getCurrentFocus();
        // The focused view is whatever the activity currently focuses, which need not be the chat
        // input.
        if (v != null) {
            KeyboardUtil.hideKeyboard(((Activity) CTX).getCurrentFocus());
            v.clearFocus();
        }
        //隐藏表情面板
        if (panelLinear.getVisibility() == View.VISIBLE) {

            // Undoes the scroll offsets applied when the keyboard opened and hides the panel
            // together with the send layout.
            sentDiscussLayout.scrollTo(0, 0);
            talkListLayout.scrollTo(0, 0);
            sentDiscussLayout.setVisibility(View.GONE);
            panelLinear.setVisibility(View.GONE);
        }
        // Puts the emoji toggle icon back to its normal state to match the closed panel.
        chatRoomInputView.emoticonTxt.setImageResource(com.belritia.im.kit.R.drawable.chat_emoji_icon_normal);

        //显示底部中间部分布局
        if (!AnswerCardFrag.isShowAnswerCardLayout) {
            // Skipped while the answer card is showing, so the report layout does not cover it.
            mainActListener.showReportLayout();
            mainActListener.startHideTopTimer();
        }

    }

    public void doTopGradualEffect() {
        if (recyclerView != null) {
            mPaint = new Paint();
            // DST_IN keeps the list's pixels scaled by the gradient's alpha, turning the gradient
            // into a fade mask.
            final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(xfermode);
            // Alpha rises from 0 at y 0 to full at y 100, and CLAMP holds it full below that, so
            // in the 200-pixel rect only the top 100 pixels fade.
            linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{0, 0xFF000000}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }

                @Override
                public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(canvas, parent, state);
                    mPaint.setXfermode(xfermode);
                    mPaint.setShader(linearGradient);
                    if (showGradient) {
                        canvas.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    }
                    showGradient = true;
                    mPaint.setXfermode(null);
                    // Composites the layer saved in onDraw, applying the mask to every row drawn
                    // in between.
                    canvas.restoreToCount(layerId);
                    // Runs once after the first draw and jumps to the first row.
                    if (isFirstShow) {
                        isFirstShow = false;
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    // An offscreen layer over the whole list lets the mask in onDrawOver affect
                    // only the list's pixels.
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }
            });
        }
    }

    public boolean isShowTalkLayout() {
        return isShowTalkLayout;
    }

    public void setShowTalkLayout(boolean showTalkLayout) {
        isShowTalkLayout = showTalkLayout;
    }

    /**
     * Does nothing before initView has set recyclerView; otherwise it also asks the host to show
     * its open-chat control.
     */
    public void showTalkLayout() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            mainActListener.showOpenImfrag();
        }
    }

    /**
     * Likewise does nothing before initView; hiding the list also asks the host to hide its
     * open-chat control.
     */
    public void hideTalkLayout() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            mainActListener.hideOpenImfrag();
        }
    }

}
