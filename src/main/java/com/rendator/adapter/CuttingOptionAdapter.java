/*
 * Shows cutting options as round checkboxes and keeps at most one of them selected. The selection
 * is stored in each model's isCheck flag: a tap clears every flag, sets it on the tapped position
 * and redraws the whole list. bind then sets each box only from its model's flag.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rendator.common.CustomTextView;
import com.rendator.model.CuttingModel;
import com.groxr.R;

import java.util.List;

public class CuttingOptionAdapter extends BaseRecyclerAdapter<CuttingModel, CuttingOptionAdapter.CuttingViewHolder> {
    public CuttingOptionAdapter(Context context, List<CuttingModel> items) {
       super(context, items);
    }

    @Override
    public void onBindViewHolder(CuttingViewHolder holder, int position) {
        final CuttingModel model = items.get(position);
        holder.bind(model,position);
    }

    @Override
    public CuttingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_option_clean_cut, parent, false);
        return new CuttingViewHolder(view);
    }

    public class CuttingViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private CustomTextView label;

        public CuttingViewHolder(View itemView) {
            super(itemView);
            // These holders are not recycled, so each row keeps its own view, and bind still sets
            // the check state from the model.
            setIsRecyclable(false);

            checkBox = itemView.findViewById(R.id.cbHigest);
            label = itemView.findViewById(R.id.tvHighest);
        }
        public void bind(final CuttingModel model,final int position) {

            checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.check_box_circle_custom));
            checkBox.setChecked(false);
            // The box's state comes only from model.isCheck, which overrides the toggle the
            // CheckBox applies to itself when tapped.
            if (model.isCheck) {
                checkBox.setChecked(true);
            }
            else {
                checkBox.setChecked(false);
            }
            label.setText(model.sea_food_cutting);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only one cutting option can be selected
                    for (int i=0 ; i< items.size() ; i++){
                        if(items.get(i).isCheck) items.get(i).isCheck=false;
                    }
                    // With options A, B and C and B selected, tapping C clears B and sets C.
                    // Tapping B again leaves B set, so a choice can be changed but never cleared
                    // by tapping.
                    items.get(position).isCheck=true;
                    // The full refresh is needed because the row that was selected before has to
                    // be redrawn as unchecked too.
                    CuttingOptionAdapter.this.notifyDataSetChanged();
                }
            });

        }

    }
}
