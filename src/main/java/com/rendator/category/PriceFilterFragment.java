/*
 * Lets the user pick a price range between 0 and 1000 on a two-thumb seek bar and reports each
 * change. The chosen range is kept in the static fields of PriceRange, so the bar reopens at the
 * last chosen values and other code can read them. Every change is also passed to the listener
 * given to setPriceListener, which has to be set before the bar is first moved.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.common.RangeSeekBar;
import com.groxr.R;

public class PriceFilterFragment extends Fragment {

    private RangeSeekBar seekBar;
    private int selectedMin, selectedMax;

    private void configureSeekBar() {
        seekBar.setRangeValues(0, 1000);
        // Makes the listener fire on every thumb move, not only when the thumb is released.
        seekBar.setNotifyWhileDragging(true);

        seekBar.setSelectedMinValue(PriceRange.minPrice);
        seekBar.setSelectedMaxValue(PriceRange.maxPrice);
    }

    private void bindSeekBarListener() {
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // The values arrive as Object, so they are turned into text and parsed; an Integer
                // 250 becomes "250" and then 250.
                selectedMin = Integer.parseInt(minValue + "");
                selectedMax = Integer.parseInt(maxValue + "");

                PriceRange.minPrice = selectedMin;
                PriceRange.maxPrice = selectedMax;

                priceListener.onPriceChanged(selectedMin, selectedMax);
            }
        });
    }

    private void bindViews(View v) {
        seekBar = v.findViewById(R.id.seekbar);
    }

    public static class PriceRange {
        /**
         * Both fields start at 0 until the seek bar first reports a change.
         */
        public static int minPrice, maxPrice;
    }

    public interface OnPriceChangedListener {
        void onPriceChanged(int min, int max);
    }

    public void reset() {
    }

    private OnPriceChangedListener priceListener;

    public void setPriceListener(OnPriceChangedListener priceListener) {
        this.priceListener = priceListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_price, container, false);

        bindViews(v);

        configureSeekBar();
        bindSeekBarListener();

        return v;
    }
}
