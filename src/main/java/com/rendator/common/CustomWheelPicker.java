package com.rendator.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Scrolling wheel that shows one row per item of its data and tells which row is selected.
 */
public class CustomWheelPicker extends NumberPicker {

    public CustomWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows each item by its toString(); the first item starts selected.
     */
    public void setData(List<?> data) {
        // Data needs at least one item: an empty list sets the maximum to -1, which NumberPicker
        // refuses.
        String[] labels = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        // The old labels go first, since they must cover the range set next.
        setDisplayedValues(null);
        setMinValue(0);
        // Rows are indices 0 to size-1, so the value is the item's index; three items give 0 to 2.
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(0);
    }

    /**
     * Index in the data list of the row at the centre of the wheel.
     */
    public int getCurrentItemPosition() {
        return getValue();
    }
}
