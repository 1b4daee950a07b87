/*
 * Shows four size checkboxes, mapped to codes 1 bundle, 2 single, 3 cartoon and 4 combo, and
 * reports the checked codes to a SizeListener. On view creation it restores checks from the
 * comma-separated codes in CategoryItemsFragment.filterSortOrder. Every restyle through
 * updateOption ends in submitSelection, so the listener hears the full list after each click, each
 * restored code and each cleared box.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.groxr.R;

import java.util.ArrayList;

public class SizeFragment extends Fragment implements View.OnClickListener {

    private TextView bundleText;
    private TextView singleText;
    private TextView cartoonText;
    private TextView comboText;
    private CheckBox bundleCheck;
    private CheckBox singleCheck;
    private CheckBox cartoonCheck;
    private CheckBox comboCheck;
    /**
     * Rebuilt from the check states on every submit; the same list instance is passed to the
     * listener each time.
     */
    private ArrayList<Integer> selectedSizes = new ArrayList<>();
    /**
     * Must be set before onCreateView when the stored filter is non-empty, since restoring a check
     * calls the listener.
     */
    private SizeListener listener;

    private void bindViews(View view) {
        bundleCheck = view.findViewById(R.id.btn_bundle);
        bundleCheck.setOnClickListener(this);
        singleCheck = view.findViewById(R.id.btn_single);
        singleCheck.setOnClickListener(this);
        cartoonCheck = view.findViewById(R.id.btn_cartoon);
        cartoonCheck.setOnClickListener(this);
        comboCheck = view.findViewById(R.id.btn_combo);
        comboCheck.setOnClickListener(this);
        bundleText = view.findViewById(R.id.tv_bundle);
        cartoonText = view.findViewById(R.id.tv_cartoon);
        singleText = view.findViewById(R.id.tv_single);
        comboText = view.findViewById(R.id.tv_combo);

        String[] sizes = null;
        // An empty filter leaves sizes null and every box unchecked. A non-numeric entry, such as
        // the empty piece in "1,,3", makes parseInt throw NumberFormatException; numbers other
        // than 1 to 4 are skipped.
        if (!CategoryItemsFragment.filterSortOrder.equals(""))
            sizes = CategoryItemsFragment.filterSortOrder.split(",");

        if (sizes != null && sizes.length > 0) {
            // Each recognised code checks its own box, so "1,3" ends with bundle and cartoon
            // checked.
            for (int i = 0; i < sizes.length; i++) {
                if (Integer.parseInt(sizes[i]) == 1) {
                    bundleCheck.setChecked(true);
                    updateOption(bundleCheck, bundleText);
                } else if (Integer.parseInt(sizes[i]) == 2) {
                    singleCheck.setChecked(true);
                    updateOption(singleCheck, singleText);
                } else if (Integer.parseInt(sizes[i]) == 3) {
                    cartoonCheck.setChecked(true);
                    updateOption(cartoonCheck, cartoonText);
                } else if (Integer.parseInt(sizes[i]) == 4) {
                    comboCheck.setChecked(true);
                    updateOption(comboCheck, comboText);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_sizes, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Unchecks all four boxes and restyles each one. Since each updateOption submits, the listener
     * is called four times, the last time with an empty list.
     */
    public void clearSelection() {
        singleCheck.setChecked(false);
        bundleCheck.setChecked(false);
        cartoonCheck.setChecked(false);
        comboCheck.setChecked(false);
        updateOption(bundleCheck, bundleText);
        updateOption(singleCheck, singleText);
        updateOption(cartoonCheck, cartoonText);
        updateOption(comboCheck, comboText);

    }

    /**
     * Codes are added in the order bundle, cartoon, combo, single rather than numeric order, so
     * with all but combo checked the list is [1, 3, 2].
     */
    public void submitSelection() {
        selectedSizes.clear();
        if (bundleCheck.isChecked())
            selectedSizes.add(1);
        if (cartoonCheck.isChecked())
            selectedSizes.add(3);
        if (comboCheck.isChecked())
            selectedSizes.add(4);
        if (singleCheck.isChecked())
            selectedSizes.add(2);
        listener.onSizesChanged(selectedSizes);
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles its own state before the click listener runs, so updateOption sees
        // the new state.
        switch (v.getId()) {
            case R.id.btn_bundle:
                updateOption(bundleCheck, bundleText);
                break;
            case R.id.btn_cartoon:
                updateOption(cartoonCheck, cartoonText);
                break;
            case R.id.btn_combo:
                updateOption(comboCheck, comboText);
                break;
            case R.id.btn_single:
                updateOption(singleCheck, singleText);
                break;
        }
    }

    public void updateOption(CheckBox box, TextView text) {
        // Fades from half to full opacity over 300 ms, but only when the box becomes checked.
        // Unchecking swaps in the transparent drawable and black text with no animation.
        Animation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(300);
        if (box.isChecked()) {
            box.setAnimation(anim);
            box.setButtonDrawable(R.drawable.ic_check_white);
            text.setTextColor(getResources().getColor(R.color.colorGreenLight));
        } else {
            box.setButtonDrawable(R.drawable.bg_trans);
            text.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        submitSelection();
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    public interface SizeListener {

        void onSizesChanged(ArrayList<Integer> selectedSizes);

    }


}
