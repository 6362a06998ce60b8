/*
 * Draws a pill-shaped network status indicator: a translucent rounded background, a border, a row
 * of six rounded bars and a latency label. setSignal stores the raw value, picks how many bars to
 * fill and their colour, then requests a redraw. onMeasure derives the bar width and height from
 * the view size, and onDraw reads mValue, showValue and those sizes. Until setSignal is first
 * called, showValue stays at -2, so no bars are drawn and only the connecting label appears.
 */
package com.jallerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.xutils.common.util.DensityUtil;

/**
 * 网络状态控件
 *
 */

public class SignalBar extends View
{
    /**
     * BackGround Paint
     */
    private Paint mBackgroundPaint;

    /**
     * Signal Paint
     */
    private Paint mSignalPaint;

    /**
     * 边框画笔
     */
    private Paint borderPaint;

    /**
     * Blank Paint
     */
    private Paint mBlankPaint;

    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * View 高度
     */
    private int mHeight;

    /**
     * View 宽度
     */
    private int mWidth;

    /**
     * Rect
     */
    private RectF mRect;

    /**
     * 格子个数
     */
    private int mValue;

    /**
     * 格子宽度
     */
    private float mSignalWidth;

    /**
     * 格子之间的间距
     */
    private int MARGIN = 8;

    /**
     * 格子高度
     */
    private float mSignalHeight;

    /**
     * 距离父容器的距离
     */
    private int mPaddingStart;
    /**
     * Value last passed to setSignal; -2 means none yet and selects the connecting label in
     * onDraw.
     */
    private int showValue = -2;

    public SignalBar(Context context)
    {
        super(context);
        init();
    }

    public SignalBar(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    private void init()
    {

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.parseColor("#20000000"));

        // Its colour is only assigned in setSignal; this is harmless because bars are not drawn
        // before setSignal runs.
        mSignalPaint = new Paint();
        mSignalPaint.setStyle(Paint.Style.FILL);

        mBlankPaint = new Paint();
        mBlankPaint.setStyle(Paint.Style.FILL);
        mBlankPaint.setColor(Color.WHITE);

        mRect = new RectF();

        mPaddingStart = DensityUtil.dip2px(8);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(10));
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(58, 63, 68));
        borderPaint.setStrokeWidth(2);

        // Replaces the initial 8 with 5dp in pixels before any measuring, so the 8 never affects
        // layout.
        MARGIN = DensityUtil.dip2px(5);

    }


    /**
     * Maps a latency-like value to a fill count and colour. 0 gives grey with 5; 1..100 gives
     * green with 5; 101..200 gives orange with 3; anything else, including other negatives and
     * values over 200, gives red with 1. Because onDraw fills bars while i <= mValue, 5 fills all
     * six bars, 3 fills four and 1 fills two. postInvalidate allows the call to come from a non-UI
     * thread.
     */
    public void setSignal(int value)
    {
        showValue = value;
        if (value == 0)
        {
            mSignalPaint.setColor(Color.parseColor("#626262"));  //无网络
            mValue = 5;
        }
        else if (value > 0 && value <= 100)
        {
            mValue = 5;
            mSignalPaint.setColor(Color.parseColor("#6F8F68"));
        }
        else if (value > 100 && value <= 200)
        {
            mValue = 3;
            mSignalPaint.setColor(Color.parseColor("#D79630"));
        }
        else
        {
            mValue = 1;
            mSignalPaint.setColor(Color.parseColor("#C53A3A"));
        }
        // -1 first falls into the else branch (red, 1) and is then overridden here to grey with 5.
        if (value == -1)
        {
            mValue = 5;
            mSignalPaint.setColor(Color.parseColor("#626262"));
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Horizontal padding is subtracted, and the result is also used as the measured width.
        mWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        mHeight = MeasureSpec.getSize(heightMeasureSpec - getPaddingTop() - getPaddingBottom());
        setMeasuredDimension(mWidth, mHeight);
        // Integer arithmetic that splits the remaining width into 14 slots, less 2 px. Example:
        // mWidth 300, mPaddingStart 16, MARGIN 10 gives (300-32-50)/14 = 15, minus 2 = 13.
        mSignalWidth = (mWidth - mPaddingStart * 2 - MARGIN * 5) / 14 - 2;
        // Bars are half the view height and are centred vertically in onDraw.
        mSignalHeight = mHeight / 2;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        mRect.set(0, 0, mWidth, mHeight);
        // A corner radius of half the height makes the ends fully round.
        canvas.drawRoundRect(mRect, mHeight / 2, mHeight / 2, mBackgroundPaint);

        int bWidth = mWidth - 2;
        int bHeight = mHeight - 2;
        RectF bRect = new RectF();
        // The border is inset by 1 px with a 2 px stroke, so the stroke stays within the view
        // bounds.
        bRect.set(1, 1, bWidth, bHeight);
        canvas.drawRoundRect(bRect, bHeight / 2, bHeight / 2, borderPaint);

        float totalWidth = 0;
        canvas.save();
        // Bars are skipped for -2, so totalWidth stays 0 and the label then sits three slots from
        // the left edge.
        if (showValue >= -1)
        {
            for (int i = 0; i < 6; i++)
            {
                if (i <= mValue) //实心
                {
                    mRect.set(mPaddingStart + totalWidth, (mHeight - mSignalHeight) / 2, mPaddingStart + totalWidth + mSignalWidth, (mHeight - mSignalHeight) / 2 + mSignalHeight);
                    canvas.drawRoundRect(mRect, mSignalWidth / 2, mSignalWidth / 2, mSignalPaint);
                }
                else      //空心
                {
                    mRect.set(mPaddingStart + totalWidth, (mHeight - mSignalHeight) / 2, mPaddingStart + totalWidth + mSignalWidth, (mHeight - mSignalHeight) / 2 + mSignalHeight);
                    canvas.drawRoundRect(mRect, mSignalWidth / 2, mSignalWidth / 2, mBlankPaint);
                }
                // After six iterations totalWidth equals 6 × (bar width + MARGIN), for example 6 ×
                // 23 = 138 with the numbers above.
                totalWidth = totalWidth + mSignalWidth + MARGIN;
            }
        }
        canvas.restore();
        // textPaint is centre-aligned, so this is the label's centre, three slot widths past the
        // bars; with the numbers above, 138 + 69 = 207.
        float signalTextLeft = totalWidth + (mSignalWidth + MARGIN) * 3;

        float y = mHeight / 2.0f;
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Shifting by the average of the font's top and bottom centres the text vertically on y;
        // the extra 2 px lifts it slightly.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0) - 2);

        if (showValue == -2)
        {
            textPaint.setColor(Color.WHITE);
            canvas.drawText("连接中...", 4 + signalTextLeft, baseline, textPaint);
        }
        else if (showValue == 0)
        {
            textPaint.setColor(Color.RED);
            canvas.drawText("无连接", signalTextLeft, baseline, textPaint);
        }
        else
        {
            // Values above 999 are capped to a fixed label; the longer strings get a 4 px nudge to
            // the right.
            if (showValue > 999)
            {
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText("999+ms", 4 + signalTextLeft, baseline, textPaint);

            }
            else
            {
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawText(showValue + "ms", signalTextLeft, baseline, textPaint);
            }
        }
    }
}
