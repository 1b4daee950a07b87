package com.rendator.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * On/off switch that reports each change of its checked state, by a tap or by setChecked, to an
 * OnCheckedChangeListener that receives this view.
 */
public class SwitchView extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener must not be null, as every change calls it; Switch keeps one listener, so setting
     * it again replaces the earlier one.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchView.this, isChecked);
            }
        });
    }
}
