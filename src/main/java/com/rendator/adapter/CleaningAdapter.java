/*
 * Lists cleaning options as checkboxes and keeps each item's isCheck flag in step with what the
 * user ticks. An option with no_option 1 gets an orange label and a round checkbox; every other
 * option gets a square one. Each holder is marked non-recyclable, so its view is not reused for
 * another position.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rendator.common.CustomTextView;
import com.rendator.model.CleaningModel;
import com.groxr.R;

import java.util.List;

public class CleaningAdapter extends BaseRecyclerAdapter<CleaningModel, CleaningAdapter.CleaningViewHolder> {

    public CleaningAdapter(Context context, List<CleaningModel> items) {
        super(context, items);
    }

    @Override
    public CleaningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_option_clean_cut, parent, false);
        return new CleaningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CleaningViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    public class CleaningViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbHighest;
        private CustomTextView tvHighest;

        public CleaningViewHolder(View view) {
            super(view);
            // With recycling off, the listener attached in bind, which is tied to a fixed
            // position, is not carried over to another item's row.
            setIsRecyclable(false);
            cbHighest = (CheckBox) view.findViewById(R.id.cbHigest);
            tvHighest = (CustomTextView) view.findViewById(R.id.tvHighest);
        }

        public void bind(final CleaningModel model, final int position) {
            if (model.no_option == 1) {
                // The orange text colour is set only in this branch; the else branch leaves the
                // label colour as the layout gives it.
                tvHighest.setTextColor(context.getResources().getColor(R.color.colorOrange));
                cbHighest.setButtonDrawable(context.getResources().getDrawable(R.drawable.check_box_circle_orange_custom));
            } else cbHighest.setButtonDrawable(context.getResources().getDrawable(R.drawable.check_box_square_custom));
            // The saved state is restored before the new listener is attached, so restoring
            // isCheck does not write back into items.
            cbHighest.setChecked(false);
            if (model.isCheck) {
                cbHighest.setChecked(true);
            } else {
                cbHighest.setChecked(false);
            }
            tvHighest.setText(model.sea_food_cleaning);

            cbHighest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes through the captured position into the shared list, so code reading
                    // items afterwards sees the user's ticks.
                    items.get(position).isCheck = isChecked;
                }
            });

        }
    }
}
