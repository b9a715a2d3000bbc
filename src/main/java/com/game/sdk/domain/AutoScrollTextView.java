/*
 * Draws its text scrolling from right to left by shifting the x position on each onDraw, and calls
 * invalidate after every step while scrolling is on. init must run once the text is set, because
 * it measures the text and fixes the start and reset positions; until then the text is "" and the
 * widths are 0. A click toggles between startScroll and stopScroll. The offset and running flag
 * survive instance-state save and restore through SavedState.
 */
package com.game.sdk.domain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 类描述：自定义滚动效果的Textview，可停止或继续，也可点击停止或继续。
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {
    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    private float textWidth = 0f; // 文本宽度
    private float viewWidth = 0f; // 视图宽度
    private float scrollOffset = 0.0f; // 滚动偏移
    private float baseline = 0.0f; // 基线
    private float startX = 0.0f; // 起始X位置
    private float resetX = 0.0f; // 滚动偏移超过该值后重置

    /**
     * Public and changed directly by onClick, startScroll, stopScroll and state restore; onDraw
     * advances the offset only while it is true.
     */
    public boolean isStarting = false; // 是否开始滚动

    private Paint paint = null; // 绘制文本的画笔
    private String text = ""; // 文本

    public AutoScrollTextView(Context context) {
        super(context);
        this.bindClickListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bindClickListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bindClickListener();
    }

    private void bindClickListener() {
        this.setOnClickListener(this);
    }

    /**
     * Description: 初始化，获取画笔和文本，计算基线、文本宽度、视图宽度及坐标
     */
    public void init(WindowManager wm) {
        /* 获取画笔 */
        this.paint = this.getPaint();
        /* 获取需要显示的文本 */
        this.text = this.getText().toString();

        /* 获取文本宽度 */
        this.textWidth = this.paint.measureText(this.text);
        /* 获取视图宽度 */
        this.viewWidth = this.getWidth();

        // getWidth returns 0 before the view has been laid out, so the display width is used
        // instead; if wm is also null, the width stays 0.
        if (viewWidth == 0) {
            if (wm != null) {
                viewWidth = wm.getDefaultDisplay().getWidth();
            }
        }

        /* 设置基线,文本像素大小+padding */
        this.baseline = this.getTextSize() + this.getPaddingTop();

        /*
         * 滚动偏移从文本宽度开始，超过视图宽度加两倍文本宽度后重置
         */

        this.scrollOffset = this.textWidth;
        // Example: with viewWidth 300 and textWidth 100, the offset starts at 100, so the text is
        // drawn at x = 400 - 100 = 300, just at the right edge.
        this.startX = this.viewWidth + this.textWidth;
        // Continuing the example, resetX is 500; at that offset x = 400 - 500 = -100, so the text
        // has fully left the left edge before the offset returns to textWidth.
        this.resetX = this.viewWidth + (this.textWidth * 2);
    }

    /**
     * Description: 点击切换滚动和暂停
     */
    @Override
    public void onClick(View v) {
        // Toggles on the current flag, so each click flips the state.
        if (this.isStarting) {
            this.stopScroll();
        } else {
            this.startScroll();
        }
    }

    /**
     * Description: 重写绘图事件处理
     */
    @Override
    public void onDraw(Canvas canvas) {
        /*
         * 绘制文本，基线固定，只变X坐标 X坐标的变化是起始X减滚动偏移
         */
        canvas.drawText(this.text, this.startX - this.scrollOffset, this.baseline, this.paint);
        if (this.isStarting) {
            // The text moves 0.5 px per draw, so its speed depends on how often frames are drawn.
            this.scrollOffset += 0.5;
            // Resetting to textWidth and not to 0 puts the text back at the right edge, as init
            // does.
            if (this.scrollOffset > this.resetX) {
                this.scrollOffset = this.textWidth;
            }
            // 重绘视图
            this.invalidate();
        }
    }

    /**
     * Description: 恢复保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State saved by a superclass, or of any other type, goes straight to super and leaves the
        // scroll fields as they are.
        if (!(state instanceof AutoScrollTextView.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        AutoScrollTextView.SavedState savedState = (AutoScrollTextView.SavedState) state;
        // The superclass state is restored first, before the fields saved by this class.
        super.onRestoreInstanceState(savedState.getSuperState());
        this.scrollOffset = savedState.step;
        this.isStarting = savedState.isStarting;
    }

    /**
     * Description: 保存状态
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable base = super.onSaveInstanceState();
        AutoScrollTextView.SavedState ss = new AutoScrollTextView.SavedState(base);
        // Only the offset and the running flag are saved; the widths come back when init is called
        // again.
        ss.step = this.scrollOffset;
        ss.isStarting = this.isStarting;
        return ss;
    }

    /**
     * Description: 开始滚动
     */
    public void startScroll() {
        this.isStarting = true;
        // The redraw is needed so that onDraw runs and the invalidate loop starts.
        this.invalidate();
    }

    /**
     * Description: 停止滚动
     */
    public void stopScroll() {
        // Once the flag is false, onDraw draws one last frame at the current offset and stops
        // asking for redraws.
        this.isStarting = false;
        this.invalidate();
    }

    /**
     * 类说明：保存视图状态类
     */
    public static class SavedState extends View.BaseSavedState {
        public boolean                      isStarting = false;
        public float                        step       = 0.0f;

        private SavedState(Parcel in) {
            super(in);
            // The flag is read back as a one-element boolean array, mirroring writeToParcel. The
            // fields must be read in the order they were written: flag first, then the float.
            boolean[] flags = new boolean[1];
            in.readBooleanArray(flags);
            this.isStarting = flags[0];
            this.step = in.readFloat();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order here, flag then step, must match the read order in the Parcel
            // constructor.
            out.writeBooleanArray(new boolean[] { this.isStarting });
            out.writeFloat(this.step);
        }

        /**
         * The Parcelable contract requires this creator so that saved state can be rebuilt from a
         * Parcel.
         */
        public static final Parcelable.Creator<AutoScrollTextView.SavedState> CREATOR = new Parcelable.Creator<AutoScrollTextView.SavedState>() {

            @Override
            public AutoScrollTextView.SavedState[] newArray(int size) {
                return new AutoScrollTextView.SavedState[size];
            }

            @Override
            public AutoScrollTextView.SavedState createFromParcel(Parcel in) {
                return new AutoScrollTextView.SavedState(in);
            }
        };
    }
}
