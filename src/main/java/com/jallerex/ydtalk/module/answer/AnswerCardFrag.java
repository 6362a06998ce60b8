/*
 * Shows a quiz answer card that slides in from the right in one of two layouts, a simple card and
 * a complex card, and passes the chosen option to the main screen listener. initView measures each
 * card after layout and shifts it out of view with a negative right margin equal to its width.
 * showAnswerCardLayout loads the options into the shared adapter and slides the selected card left
 * by its own width. hideAnswerCardLayout slides it back out. setMainActListener must be called
 * before any option is tapped or any hide finishes.
 */
package com.jallerex.ydtalk.module.answer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.ydtalk.R;
import com.jallerex.data.answer.AnswerCardData;
import com.jallerex.service.ZDIMService;
import com.jallerex.ydtalk.base.BaseFragment;
import com.jallerex.ydtalk.module.MainActListener;

import org.webrtc.ali.ContextUtils;

/**
 * Both cards live in one inflated layout, and only answerCardMode decides which card the show,
 * hide and width methods act on.
 */
public class AnswerCardFrag extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares it; it turns true as soon as a show starts
     * and false as soon as a hide starts, not when the slide ends.
     */
    public static boolean isShowAnswerCardLayout = false;               //AnswerCardFrag是否显示

    //简单卡片
    private RelativeLayout pptAnswercardSimpleLayout = null;
    private LinearLayout answercardRetractSimpleLayout = null;
    /**
     * Stays 0 until the runnable posted in initView has run after the first layout pass.
     */
    private int answerCardSimpleWidth = 0;
    private TextView answercardTitleSimpleTv = null;
    private RecyclerView recyclerViewSimple = null;
    //复杂卡片
    private RelativeLayout pptAnswercardComplexLayout = null;
    private LinearLayout answercardRetractComplexLayout = null;
    private int answerCardComplexWidth = 0;
    private TextView answercardTitleComplexTv = null;
    private RecyclerView recyclerViewComplex = null;

    public static final String ANSWERCARD_MODE_SIMPLE = "ANSWERCARD_MODE_SIMPLE";    //answerCardView是 简单卡片
    public static final String ANSWERCARD_MODE_COMPLEX = "ANSWERCARD_MODE_COMPLEX";  //answerCardView是 复杂卡片

    /**
     * Empty until the first show; with empty or unknown text, show and hide start no slide and
     * getAnswerCardWidth returns 0.
     */
    private String answerCardMode = "";                //answerCardView是 简单卡片 还是 复杂卡片
    private MainActListener mainActListener;           //主界面事件监听

    /**
     * One adapter feeds both recycler views, so each show refreshes the option list of both cards.
     */
    private AnswerCardAdapter adapter = null;
    /**
     * Allows one submission per shown card: set by the first accepted tap and cleared only by
     * showAnswerCardLayout.
     */
    private boolean isSelectAnswer = false;

    @Override
    protected int getContentViewID() {
        return R.layout.answercard_layout;
    }

    @Override
    protected Context initContext() {
        return null;
    }

    @Override
    protected void initView(View v) {
        //简单卡片
        pptAnswercardSimpleLayout = (RelativeLayout) v.findViewById(R.id.answercard_simple_layout);
        answercardRetractSimpleLayout = (LinearLayout) v.findViewById(R.id.answercard_retract_simple_layout);
        answercardTitleSimpleTv = (TextView) v.findViewById(R.id.answercard_title_simple_tv);
        recyclerViewSimple = (RecyclerView) v.findViewById(R.id.answercard_simple_recyclerview);
        //复杂卡片
        pptAnswercardComplexLayout = (RelativeLayout) v.findViewById(R.id.answercard_complex_layout);
        answercardRetractComplexLayout = (LinearLayout) v.findViewById(R.id.answercard_retract_complex_layout);
        answercardTitleComplexTv = (TextView) v.findViewById(R.id.answercard_title_complex_tv);
        recyclerViewComplex = (RecyclerView) v.findViewById(R.id.answercard_complex_recyclerview);

        answercardRetractSimpleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnswerCardLayout();
            }
        });
        answercardRetractComplexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAnswerCardLayout();
            }
        });

        //动态获取 简单卡片 和 复杂卡片的 宽度，并隐藏
        pptAnswercardSimpleLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when getWidth returns the measured size. The width is fixed
                // to that value and rightMargin set to its negative, so a 400 px card gets
                // rightMargin -400 and sits its own width to the right, out of view.
                answerCardSimpleWidth = pptAnswercardSimpleLayout.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardSimpleLayout.getLayoutParams();
                layoutParams.width = answerCardSimpleWidth;
                layoutParams.rightMargin = -answerCardSimpleWidth;
                pptAnswercardSimpleLayout.setLayoutParams(layoutParams);
            }
        });
        pptAnswercardComplexLayout.post(new Runnable() {
            @Override
            public void run() {
                answerCardComplexWidth = pptAnswercardComplexLayout.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardComplexLayout.getLayoutParams();
                layoutParams.width = answerCardComplexWidth;
                layoutParams.rightMargin = -answerCardComplexWidth;
                pptAnswercardComplexLayout.setLayoutParams(layoutParams);
            }
        });

        adapter = new AnswerCardAdapter();
        adapter.setClickListener(new AnswerCardAdapter.AnswerCardClickListener() {
            @Override
            public void selectAnswerCardItem(int position) {
                // A tap while the service is not connected submits nothing and leaves
                // isSelectAnswer false, so a later tap can still submit.
                if (ZDIMService.isServiceConnectionSuccess) {               //服务可链接
                    // Later taps on the same card are dropped, even on another option, until the
                    // next show resets the flag.
                    if (!isSelectAnswer) {
                        isSelectAnswer = true;
                        mainActListener.submissionAnswerCard(position);
                    }
                } else {
                    Toast toast = Toast.makeText(ContextUtils.getApplicationContext(), "网络不稳定，请稍后重试", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // Each list gets its own layout manager, because one RecyclerView layout manager cannot be
        // attached to two lists.
        recyclerViewSimple.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSimple.setAdapter(adapter);
        recyclerViewComplex.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewComplex.setAdapter(adapter);
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    public void setMainActListener(MainActListener mainActListener) {
        this.mainActListener = mainActListener;
    }

    /**
     * Returns the width measured in initView for the card of the current mode, or 0 before any
     * show, for an unknown mode, or before measuring has run.
     */
    public int getAnswerCardWidth() {
        if (ANSWERCARD_MODE_SIMPLE.equals(answerCardMode)) {
            return answerCardSimpleWidth;
        } else if (ANSWERCARD_MODE_COMPLEX.equals(answerCardMode)) {
            return answerCardComplexWidth;
        }
        return 0;
    }

    /**
     * 显示 答题卡
     *
     * @param answerCardData 答题卡数据
     * @param mode 答题卡模式，是 简单卡片 还是 复杂卡片
     */
    public void showAnswerCardLayout(AnswerCardData answerCardData, String mode) {
        // Set before the slide, so a hide whose slide is still running sees true at its end and
        // skips its listener calls.
        isShowAnswerCardLayout = true;
        // Allows a new submission for the new card's options.
        isSelectAnswer = false;
        answerCardMode = mode;

        // The options are set before the slide starts, so the card does not slide in with the
        // previous question's options.
        adapter.setListData(answerCardData.getOptions());
        adapter.notifyDataSetChanged();             //刷新

        // Moves the card left by 1.0 times its own width over 300 ms; for the 400 px card that is
        // a 400 px slide from out of view to fully shown.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(300);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation moves only what is drawn, so at the end the animation is
                // cleared and rightMargin set to 0 to lay the card out where the slide stopped;
                // without this the card would jump back out of view. This reads answerCardMode at
                // the end, not the mode the slide began with.
                if (ANSWERCARD_MODE_SIMPLE.equals(answerCardMode)) {
                    pptAnswercardSimpleLayout.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardSimpleLayout.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    pptAnswercardSimpleLayout.setLayoutParams(layoutParams);
                } else if (ANSWERCARD_MODE_COMPLEX.equals(answerCardMode)) {
                    pptAnswercardComplexLayout.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardComplexLayout.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    pptAnswercardComplexLayout.setLayoutParams(layoutParams);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The mode is matched as text against the two constants; any other value sets no title and
        // starts no slide, though the options and flags are still updated.
        if (ANSWERCARD_MODE_SIMPLE.equals(mode)) {
            answercardTitleSimpleTv.setText(answerCardData.getTitle());
            pptAnswercardSimpleLayout.startAnimation(translateAnimation);
        } else if (ANSWERCARD_MODE_COMPLEX.equals(mode)) {
            answercardTitleComplexTv.setText(answerCardData.getTitle());
            pptAnswercardComplexLayout.startAnimation(translateAnimation);
        }
    }

    //隐藏答题卡
    public void hideAnswerCardLayout() {
        // Cleared at once, so the flag already reads hidden while the card is still moving out.
        isShowAnswerCardLayout = false;
        final String hiddenMode = answerCardMode;
        // Mirrors the show slide by moving the card right by its own width over 300 ms, from fully
        // shown to out of view.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The card that slid out is parked, even when showAnswerCardLayout showed a card of
                // another mode during the slide; that card's fragment then stays shown.
                if (ANSWERCARD_MODE_SIMPLE.equals(hiddenMode)) {
                    pptAnswercardSimpleLayout.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardSimpleLayout.getLayoutParams();
                    // Restores the offset set in initView, for example -400, so the card stays out
                    // of view once the animation is cleared and the next show's slide starts from
                    // the same place.
                    layoutParams.rightMargin = -answerCardSimpleWidth;
                    pptAnswercardSimpleLayout.setLayoutParams(layoutParams);
                } else if (ANSWERCARD_MODE_COMPLEX.equals(hiddenMode)) {
                    pptAnswercardComplexLayout.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pptAnswercardComplexLayout.getLayoutParams();
                    layoutParams.rightMargin = -answerCardComplexWidth;
                    pptAnswercardComplexLayout.setLayoutParams(layoutParams);
                }
                // These calls run only if a card actually animated and no card has been shown
                // since. With an empty or unknown mode, nothing starts, and the listener is never
                // told. isShowAnswerCardLayout is still false.
                if (!isShowAnswerCardLayout) {
                    mainActListener.hideAnswerCardFrag();
                    mainActListener.showOrHideAnswerCardButton();
                    mainActListener.showReportLayout();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Only the card of the mode current at this call slides.
        if (ANSWERCARD_MODE_SIMPLE.equals(answerCardMode)) {
            pptAnswercardSimpleLayout.startAnimation(translateAnimation);
        } else if (ANSWERCARD_MODE_COMPLEX.equals(answerCardMode)) {
            pptAnswercardComplexLayout.startAnimation(translateAnimation);
        }
    }
}
