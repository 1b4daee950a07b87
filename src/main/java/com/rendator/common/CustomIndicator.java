/*
 * Draws a spinning arc in the indicator library's view. onCreateAnimators makes one endless linear
 * animator whose updates store the current angle in degrees. draw reads the last stored angle to
 * place a 270-degree arc with round ends inside the bounds.
 */
package com.rendator.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.groxr.R;
import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Loading indicator for LoadingDialog: a yellow arc that turns once a second while started.
 */
public class CustomIndicator extends Indicator {
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private final int color;
    private float degrees;

    public CustomIndicator(Context context) {
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        color = context.getResources().getColor(R.color.colorYellow);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // The stroke is centred on the arc's path, so the square shrinks by one stroke width to
        // keep the outer half of the stroke inside the bounds. For example, 100 by 60 px with an 8
        // px stroke gives a 52 px square at left 24 and top 4.
        float size = Math.min(getWidth(), getHeight()) - strokeWidth;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcBounds.set(left, top, left + size, top + size);
        canvas.drawArc(arcBounds, degrees, 270, false, paint);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        // A linear sweep from 0 to 360 runs each second and repeats forever. Since 360 and 0 are
        // the same angle, the restart does not jump.
        ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
            }
        });
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        animators.add(rotation);
        return animators;
    }
}
