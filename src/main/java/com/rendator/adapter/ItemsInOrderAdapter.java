/*
 * Lists time-slot entries, each with a name and an hour range, and highlights the one selected
 * entry. A tap calls uncheckAll to clear isCheck on every item in the shared list, marks the
 * tapped position and redraws all rows. bind reads isCheck to pick the selected state with white
 * text, or the default state with black and grey text.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.common.PublicMethob;
import com.rendator.model.ItemsInOrderModel;
import com.groxr.R;

import java.util.List;

public class ItemsInOrderAdapter extends BaseRecyclerAdapter<ItemsInOrderModel,ItemsInOrderAdapter.ItemsInOrderViewHolder> {
    public ItemsInOrderAdapter(Context context, List<ItemsInOrderModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ItemsInOrderViewHolder holder, int position) {
        ItemsInOrderModel item = items.get(position);
        holder.bind(item,position);
    }

    @Override
    public ItemsInOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_in_your_order, parent, false);
        return new ItemsInOrderViewHolder(view);
    }

    public class ItemsInOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView numberText;
        private LinearLayout containerLayout;
        public ItemsInOrderViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_bg);
        }

        /**
         * This clears the flag on every item in the adapter's list, not only on this row.
         */
        public void uncheckAll() {
            for(int i = 0; i < items.size(); i++) {
                items.get(i).isCheck = false;
            }
        }

        public void bind(ItemsInOrderModel item, final int position) {
            nameText.setText(item.getName());

            // The shift by 12 applies only when both the start and end hours are 12 or more. For
            // example, 14–17 passes 2 and 5 to formatTwoNumber, and 12–15 passes 12 and 3 because
            // a start of exactly 12 is kept. Ranges that start before 12 keep both hours as they
            // are, so 10–13 shows 10 and 13.
            if (item.getTimeStart()>=12 && item.getTimeEnd()>=12){
                if (item.getTimeStart()==12 ){
                    numberText.setText(PublicMethob.formatTwoNumber(item.getTimeStart())+" - "+PublicMethob.formatTwoNumber(item.getTimeEnd()-12));
                }else {
                    numberText.setText(PublicMethob.formatTwoNumber(item.getTimeStart()-12)+" - "+PublicMethob.formatTwoNumber(item.getTimeEnd()-12));
                }
            }else {
                numberText.setText(PublicMethob.formatTwoNumber(item.getTimeStart())+" - "+PublicMethob.formatTwoNumber(item.getTimeEnd()));
            }

            // Both branches set the selected state and both text colours, because a recycled
            // holder may still have the previous row's look.
            if(!item.isCheck) {
                containerLayout.setSelected(false);
                numberText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                nameText.setTextColor(context.getResources().getColor(R.color.colorGrey));
            } else {
                containerLayout.setSelected(true);
                numberText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uncheckAll();
                    // The position is the one captured at bind time. notifyDataSetChanged rebinds
                    // every row, so the previously selected one loses its highlight.
                    items.get(position).isCheck = true;
                    ItemsInOrderAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
