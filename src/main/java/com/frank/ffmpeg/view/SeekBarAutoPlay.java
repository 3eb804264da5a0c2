/*
 * Draws a horizontal range selector whose low and high positions are stored as the pixel
 * x-coordinates of the thumb centers and are turned into values on a 0..maxProgress scale on every
 * draw. onMeasure maps the default values to pixels. onDraw paints the track, the selected segment
 * and the low thumb, then reports both values to the listener. onTouchEvent moves the offsets and
 * calls invalidate, so the next draw reports the change. The isEdit flag suppresses that report
 * after the programmatic setters until the next touch begins.
 */
package com.frank.ffmpeg.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frank.ffmpeg.R;

import java.math.BigDecimal;

public class SeekBarAutoPlay extends View {

    private static final String TAG = "SeekBarPressure";
    /**
     * The empty state set returns a thumb drawable to its default look; STATE_PRESSED is applied
     * while a thumb is held.
     */
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = { android.R.attr.state_pressed,
            android.R.attr.state_window_focused };

    /**
     * 滑块滑动的监听器 *
     */
    private OnSeekBarChangeListener mBarChangeListener;

    /**
     * 滑块是否可以点击 *
     */
    private boolean isCanTouch = true;

    /**
     * 用于标志点击位置的常量
     */
    private static final int CLICK_INVAILD = 0;
    /**
     * Results of getAreaFlag: only CLICK_ON_LOW and CLICK_ON_HIGH let ACTION_MOVE drag a thumb,
     * the two AREA values make ACTION_DOWN jump a thumb to the touch, and the rest change nothing.
     */
    private static final int CLICK_ON_LOW = 1;
    private static final int CLICK_ON_HIGH = 2;
    private static final int CLICK_IN_LOW_AREA = 3;
    private static final int CLICK_IN_HIGH_AREA = 4;
    private static final int CLICK_OUT_AREA = 5;

    /**
     * 滑块滑动左边位置 *
     */
    private double mOffsetLow = 0;
    /**
     * 滑块滑动右边位置 *
     */
    private double mOffsetHigh = 0;

    /**
     * 滑块滑动的距离 (view的宽度 - 滑块的宽度) *
     */
    private int mDistance = 0;

    /**
     * 滑块距离顶部的距离 *
     */
    private int mThumbMarginTop = 0;

    /**
     * 用于标志点击位置 *
     */
    private int mFlag = 0;

    /**
     * 监听器接口 *
     */
    public interface OnSeekBarChangeListener {

        /**
         * Called from onDraw on every redraw while isEdit is false, with both values rounded to
         * two decimals, so it may fire several times for the same position.
         */
        void onProgressChanged(SeekBarAutoPlay rangeSeekBar, double minValue, double maxValue);

        void onProgressBefore();

        void onProgressAfter();
    }

    /**
     * 给滑块赋值 *
     */
    private double defaultScreenLow = 0;
    /**
     * Default values on the progress scale; onMeasure converts them to offsets, so values set
     * before layout take effect at the first measure.
     */
    private double defaultScreenHigh = 100;

    /**
     * 给滑块进度赋值 *
     */
    private double maxProgress = 100;

    /**
     * 存储当前seek的位置 *
     */
    private int currSeekStart = 0;
    /**
     * Truncated integer copies of the last drawn values, returned by getSeekStart and getSeekEnd.
     */
    private int currSeekEnd = 100;

    /**
     * Set by the two progress setters so the redraw they trigger does not call onProgressChanged;
     * ACTION_DOWN clears it only when a listener is set.
     */
    private boolean isEdit = false;

    public SeekBarAutoPlay(Context context) {
        this(context, null);
    }

    public SeekBarAutoPlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 控件的宽度 *
     */
    private int mScollBarWidth;

    /**
     * 控件高度 *
     */
    private int mScollBarHeight;

    /**
     * 滑块的宽度 *
     */
    private int mThumbWidth;

    /**
     * 滑块的高度 *
     */
    private int mThumbHeight;

    /**
     * 滑块不滑动的背景 *
     */
    private Drawable notScrollBarBg;

    /**
     * 滑块滑动的背景 *
     */
    private Drawable hasScrollBarBg;

    /**
     * 滑块引用 *
     */
    private Drawable mThumbLow;

    /**
     * 滑块引用 *
     */
    private Drawable mThumbHigh;

    /**
     * Track and thumbs are plain color drawables; the width of 100 is replaced in onMeasure, the
     * thumb width is a raw 8 px, and the heights come from dimension resources.
     */
    public SeekBarAutoPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final Resources res = getResources();
        notScrollBarBg = res.getDrawable(android.R.color.transparent);
        hasScrollBarBg = res.getDrawable(R.color.trasnsWhite);
        mThumbLow = res.getDrawable(R.color.colorWhite);
        mThumbHigh = res.getDrawable(R.color.colorWhite);

        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);

        mScollBarWidth = 100;
        mScollBarHeight = (int) getResources().getDimension(R.dimen.dp70);
        mThumbWidth = 8;
        mThumbHeight = (int) getResources().getDimension(R.dimen.dp80);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mScollBarWidth = measureWidth(widthMeasureSpec);
        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
        mOffsetLow = mThumbWidth / 2;

        // Pixels a thumb center can travel: offsets stay within [mThumbWidth/2, mThumbWidth/2 +
        // mDistance]. For example, width 108 and thumb 8 give mDistance 100, so the defaults 0 and
        // 100 of 100 land at 4 and 104.
        mDistance = mScollBarWidth - mThumbWidth;
        mOffsetLow = formatDouble((defaultScreenLow / maxProgress) * mDistance) + mThumbWidth / 2;
        mOffsetHigh =formatDouble((defaultScreenHigh / maxProgress) * mDistance) + mThumbWidth / 2;
        setMeasuredDimension(mScollBarWidth, mThumbHeight + mThumbMarginTop + 2);
    }

    /**
     * 确定控件宽度 *
     */
    private int measureWidth(int pWidthMeasureSpec) {
        return MeasureSpec.getSize(pWidthMeasureSpec);
    }

    /**
     * 确定控件高度 *
     */
    private int measureHeight(int pHeightMeasureSpec) {
        // EXACTLY returns the given size; any other mode returns 100 px.
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
            default:
                result = 100;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the track vertically on the thumb: with margin 0, an 80 px thumb and a 70 px
        // track, the track spans 5..75.
        int bgTop = mThumbMarginTop + mThumbHeight / 2 - mScollBarHeight / 2;
        int bgBottom = bgTop + mScollBarHeight;

        notScrollBarBg.setBounds(mThumbWidth / 2, bgTop, mScollBarWidth - mThumbWidth / 2, bgBottom);
        notScrollBarBg.draw(canvas);

        hasScrollBarBg.setBounds((int) mOffsetLow, bgTop, (int) mOffsetHigh, bgBottom);
        hasScrollBarBg.draw(canvas);

        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetLow + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        mThumbLow.draw(canvas);

        // Inverts the onMeasure mapping: offset 54 with thumb 8, mDistance 100 and maxProgress 100
        // gives (54 - 4) * 100 / 100 = 50.0. A view no wider than the thumb makes mDistance zero,
        // giving NaN here, which formatDouble rejects with NumberFormatException.
        double minValue = formatDouble((((mOffsetLow - mThumbWidth / 2) * maxProgress / mDistance)));
        double maxValue = formatDouble((((mOffsetHigh - mThumbWidth / 2) * maxProgress / mDistance)));

        currSeekStart = (int) minValue;
        currSeekEnd = (int) maxValue;

        if (mBarChangeListener != null && !isEdit) {
            mBarChangeListener.onProgressChanged(this, minValue, maxValue);
        }

    }

    public int getSeekStart() {
        return currSeekStart;
    }

    public int getSeekEnd() {
        return currSeekEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不能点击
        if (!isCanTouch) {
            // Returns true even when touch is disabled, so the gesture is consumed without moving
            // anything.
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }

            //按下去响应点击事件
            mFlag = getAreaFlag(event);
            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            } else if (mFlag == CLICK_IN_LOW_AREA) {

                // Jumps the low thumb to the touch x, clamped at the left end; the low area ends
                // at the midpoint between the thumbs, so the thumb cannot land past the high one.
                mThumbLow.setState(STATE_PRESSED);
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetLow = formatDouble(event.getX());
                }

            } else if (mFlag == CLICK_IN_HIGH_AREA) {

                // Jumps the high thumb to the touch x, clamped at the right end; the high area
                // starts past the midpoint, so no left clamp is needed.
                mThumbHigh.setState(STATE_PRESSED);
                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mDistance + mThumbWidth / 2;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                }

            }

            //刷新界面
            refresh();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Only a thumb grabbed directly on ACTION_DOWN follows the finger; after an area jump
            // mFlag holds an AREA value, so moves are ignored until the next press.
            if (mFlag == CLICK_ON_LOW) {
                //移动过程中判断x的位置  判断不超过最大值和最小值
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    // Left clamp; dragging the low thumb to the right end pushes both thumbs
                    // there.
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                } else {
                    // If low meets or passes high, high is moved to the same x, keeping low <=
                    // high.
                    mOffsetLow = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetLow <= mThumbWidth / 2 + mDistance) {
                            mOffsetHigh = mOffsetLow;
                        } else {
                            mOffsetHigh = mThumbWidth / 2 + mDistance;
                        }
                    }
                }

            } else if (mFlag == CLICK_ON_HIGH) {
                //移动过程中判断x的位置  判断不超过最大值和最小值
                if (event.getX() < mThumbWidth / 2) {
                    // Dragging high past the left end collapses both thumbs there; otherwise high
                    // pulls low down when it crosses it.
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                } else if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                    if (mOffsetHigh - mOffsetLow <= 0) {
                        if (mOffsetHigh >= mThumbWidth / 2) {
                            mOffsetLow = mOffsetHigh;
                        } else {
                            mOffsetLow = mThumbWidth / 2;
                        }
                    }
                }
            }

            refresh();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            //当UP时图形恢复原状
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);

            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        return true;
    }

    //判断点击位置所在的区域
    public int getAreaFlag(MotionEvent event) {
        // Tests run in order and the first match wins, so where the thumbs overlap a touch selects
        // the low thumb; every zone lies in the thumb's vertical band. With offsets 24 and 84 and
        // thumb 8, the low thumb spans 20..28, the high spans 80..88 and the midpoint is 54, so x
        // = 40 is CLICK_IN_LOW_AREA and x = 60 is CLICK_IN_HIGH_AREA.
        int top = mThumbMarginTop;
        int bottom = mThumbMarginTop + mThumbHeight;

        //左边滑块的点击
        if (event.getY() >= top && event.getY() <= bottom && event.getX() >= mOffsetLow - mThumbWidth / 2 &&
                event.getX() <= mOffsetLow + mThumbWidth / 2) {
            return CLICK_ON_LOW;
        }

        //右边滑块的点击
        if (event.getY() >= top && event.getY() <= bottom && event.getX() >= mOffsetHigh - mThumbWidth / 2 &&
                event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            return CLICK_ON_HIGH;
        }

        //左边滑块滑动的点击区域
        if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2)
                || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))) {
            return CLICK_IN_LOW_AREA;
        }

        //右边滑块滑动的点击区域
        if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - mThumbWidth / 2)
                || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScollBarWidth))) {
            return CLICK_IN_HIGH_AREA;
        }

        //非滑动的点击区域
        if (event.getX() >= 0 && event.getX() <= mScollBarWidth && event.getY() >= top && event.getY() <= bottom) {
            return CLICK_INVAILD;
        }

        // Above or below the band, or beyond the view horizontally; ACTION_DOWN then leaves both
        // thumbs where they are.
        return CLICK_OUT_AREA;
    }

    private void refresh() {
        invalidate();
    }

    //设置左滑块原始数值
    public void setProgressLow(double progressLow){
        defaultScreenLow = progressLow;

        // Uses the current maxProgress and mDistance; before the first measure mDistance is 0, so
        // only the half-thumb is set, and onMeasure later recomputes the offset from
        // defaultScreenLow.
        mOffsetLow = formatDouble(((defaultScreenLow / maxProgress) * mDistance)) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    public void setProgressHigh(double progressHigh){
        // The argument becomes both the scale maximum and the high value, so the high thumb goes
        // to the right end (ratio 1) and values range over 0..progressHigh. Call this before
        // setProgressLow, which divides by maxProgress; zero gives 0 / 0 = NaN, which formatDouble
        // rejects.
        maxProgress = progressHigh;
        defaultScreenHigh = maxProgress;
        currSeekEnd = (int) maxProgress;
        mOffsetHigh = formatDouble(((defaultScreenHigh / maxProgress) * mDistance)) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    //滑块滑动的监听器 *
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onRangeSeekBarChangeListener) {
        mBarChangeListener = onRangeSeekBarChangeListener;
    }

    //设置滑块是否可以点击 *
    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    /**
     * Rounds half-up to two decimals through BigDecimal: 33.3333 becomes 33.33, and 0.125, which
     * is exact in binary, becomes 0.13; NaN or infinity make the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static double formatDouble(double d) {
        BigDecimal bi = new BigDecimal(d);
        return bi.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
