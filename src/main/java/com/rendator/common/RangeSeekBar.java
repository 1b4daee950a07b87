/*
 * Picks a whole-number range with two thumbs on one track. Values map to x positions on a track
 * inset by the thumb radius, so a thumb at either end is still drawn whole. absoluteMin and
 * absoluteMax are the bounds, and selectedMin and selectedMax are the choice, with selectedMin
 * never above selectedMax. A press picks the nearer thumb, which then follows the finger while
 * pressedThumb remembers it.
 */
package com.rendator.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs that picks a whole-number range inside the range values; each thumb shows
 * its value above it. The listener hears the chosen range when a drag ends, and during the drag
 * too when notify-while-dragging is on.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, T minValue, T maxValue);
    }

    private static final int NO_THUMB = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final float textSize;

    private int absoluteMin = 0, absoluteMax = 100;
    private int selectedMin = 0, selectedMax = 100;
    private boolean notifyWhileDragging;
    private int pressedThumb = NO_THUMB;
    private OnRangeSeekBarChangeListener<Integer> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: at density 2 the thumb radius is 24 px,
        // the track is 8 px thick and the labels are 28 px.
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        textSize = 14 * density;
    }

    /**
     * Sets the bounds of the slider; the selection becomes the whole range.
     */
    public void setRangeValues(int min, int max) {
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min;
        selectedMax = max;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    /**
     * Kept between the lower bound and the selected maximum.
     */
    public void setSelectedMinValue(int value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    /**
     * Kept between the selected minimum and the upper bound.
     */
    public void setSelectedMaxValue(int value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<Integer> listener) {
        this.listener = listener;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        if (absoluteMax == absoluteMin) {
            return trackLeft();
        }
        // Maps a value linearly to its x: with the track from 24 to 524 px and a range of 0 to
        // 100, value 50 lands at 274. An empty range puts both thumbs at the left end instead of
        // dividing by zero.
        return trackLeft() + (trackRight() - trackLeft()) * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    private int xToValue(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return absoluteMin;
        }
        // This is the inverse of valueToX, with x clamped to the track and the result rounded to a
        // whole value. On the track above, x 274 gives 50 and any x left of 24 gives 0. Before
        // layout the width is not positive, so the lower bound is returned.
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A parent that leaves the width open gets 200 px; otherwise the offered width is taken.
        // The height fits a thumb, one and a half label lines and the padding, which is 90 px plus
        // padding at density 2, and resolveSize lets the parent's limit win.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (int) (2 * thumbRadius + textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumbs sit on the bottom padding, which leaves the room above them for the value
        // labels.
        float centerY = getHeight() - getPaddingBottom() - thumbRadius;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(trackLeft(), centerY - lineHeight / 2, trackRight(), centerY + lineHeight / 2, paint);
        paint.setColor(0xFFFB8C00);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = centerY - thumbRadius - textSize / 3;
        canvas.drawText(String.valueOf(selectedMin), minX, textY, paint);
        // Equal values put both thumbs at one x, so a second label would print over the first.
        if (selectedMax != selectedMin) {
            canvas.drawText(String.valueOf(selectedMax), maxX, textY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press jumps the chosen thumb to the finger at once, and the parent is kept
                // from taking the drag over, as a scrolling container would.
                pressedThumb = nearestThumb(x);
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                if (notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                return true;
            // The listener always hears the final range on lift, whatever notify-while-dragging is
            // set to.
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(x);
                    notifyListener();
                }
                pressedThumb = NO_THUMB;
                setPressed(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the values the last move set but notifies nobody.
                pressedThumb = NO_THUMB;
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The thumb closer to x; when both stand at the same place, the one on the side of x.
     */
    private int nearestThumb(float x) {
        float minDistance = Math.abs(x - valueToX(selectedMin));
        float maxDistance = Math.abs(x - valueToX(selectedMax));
        if (minDistance < maxDistance) {
            return MIN_THUMB;
        }
        if (maxDistance < minDistance) {
            return MAX_THUMB;
        }
        // A tie means the thumbs overlap. The thumb on the finger's side is taken because
        // moveThumb stops each thumb at the other, so the wrong one could not move that way.
        return x >= valueToX(selectedMax) ? MAX_THUMB : MIN_THUMB;
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        if (pressedThumb == MIN_THUMB) {
            // Each thumb is clamped against the other so they cannot cross; dragging the min thumb
            // past the max leaves both on one value.
            selectedMin = Math.min(value, selectedMax);
        } else if (pressedThumb == MAX_THUMB) {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
        }
    }
}
