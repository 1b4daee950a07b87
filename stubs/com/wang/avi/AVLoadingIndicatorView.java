package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for com.wang.avi.AVLoadingIndicatorView: a view that draws and animates an Indicator,
 * set with setIndicator (until then three pulsing dots), 48dp square unless its layout sizes it.
 * show() makes it visible and starts the animation; it stops when the view leaves the window.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private Indicator indicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes reach only View. The library reads its indicator name, color and size
        // limits from them, while this stub always starts with its own pulse indicator.
        setIndicator(new PulseIndicator());
    }

    public void setIndicator(Indicator d) {
        if (indicator == d) {
            return;
        }
        if (indicator != null) {
            indicator.stop();
            indicator.setCallback(null);
        }
        indicator = d;
        if (d != null) {
            d.setCallback(this);
            updateBounds(getWidth(), getHeight());
            if (getVisibility() == VISIBLE && isAttachedToWindow()) {
                d.start();
            }
        }
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        if (indicator != null) {
            indicator.start();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    /** The indicator draws from (0, 0); onDraw moves it inside the padding. */
    private void updateBounds(int w, int h) {
        if (indicator != null) {
            indicator.setBounds(0, 0, Math.max(0, w - getPaddingLeft() - getPaddingRight()),
                    Math.max(0, h - getPaddingTop() - getPaddingBottom()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            indicator.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null && getVisibility() == VISIBLE) {
            indicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (indicator != null) {
            indicator.stop();
        }
        super.onDetachedFromWindow();
    }

    /** The indicator shown until setIndicator is called: three dots that shrink and grow in turn. */
    private static class PulseIndicator extends Indicator {

        private final float[] scales = {1f, 1f, 1f};

        @Override
        public void draw(Canvas canvas, Paint paint) {
            float spacing = 4;
            float radius = (Math.min(getWidth(), getHeight()) - spacing * 2) / 6;
            float x = getWidth() / 2f - (radius * 2 + spacing);
            float y = getHeight() / 2f;
            for (int i = 0; i < 3; i++) {
                canvas.drawCircle(x + (radius * 2 + spacing) * i, y, radius * scales[i], paint);
            }
        }

        @Override
        public ArrayList<ValueAnimator> onCreateAnimators() {
            ArrayList<ValueAnimator> animators = new ArrayList<>();
            int[] delays = {120, 240, 360};
            for (int i = 0; i < 3; i++) {
                final int index = i;
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
                animator.setDuration(750);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scales[index] = (float) animation.getAnimatedValue();
                    }
                });
                animators.add(animator);
            }
            return animators;
        }
    }
}
