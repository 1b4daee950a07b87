/*
 * Lists the items of an order with name and number, allowing at most one selected row. A tap on an
 * unselected row clears every other row, selects it and reports its number to the listener. A tap
 * on the selected row clears all rows and reports "0". The whole list is redrawn after each tap.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.model.ItemsInOrderModel;
import com.groxr.R;

import java.util.List;

public class OrderItemsAdapter extends BaseRecyclerAdapter<ItemsInOrderModel, OrderItemsAdapter.OrderItemViewHolder> {

    /**
     * onClick calls this without a check, so it must be set with setListener before any tap.
     */
    private OnNumberChangeListener listener;

    public OrderItemsAdapter(Context context, List<ItemsInOrderModel> items) {
        super(context, items);
    }
    public void setListener(OnNumberChangeListener listener){
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);

    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_in_your_order, parent, false);
        return new OrderItemViewHolder(view);
    }
    public class OrderItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView, numberView;
        private LinearLayout background;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            numberView = (TextView)itemView.findViewById(R.id.tv_number);
            background = (LinearLayout)itemView.findViewById(R.id.ll_bg);
        }
        /**
         * Unchecks every item; both click branches call it first, so at most one item stays
         * checked.
         */
        public void clearSelection(){
            for (int i = 0; i < items.size(); i++){
                items.get(i).isCheck = false;
            }
        }
        public void bind(final ItemsInOrderModel model, final int position){
            nameView.setText(model.getName());
            // Shows the number as text; this same value is what the listener receives when the row
            // is selected.
            numberView.setText(model.getNumber() + "");
            if (!model.isCheck){
                background.setSelected(false);
                numberView.setTextColor(context.getResources().getColor(R.color.colorRed));
                nameView.setTextColor(context.getResources().getColor(R.color.colorGrey));

            }else {
                background.setSelected(true);
                numberView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the flag by position rather than from model; both refer to the item
                    // that was bound at this index.
                    if (items.get(position).isCheck){
                        clearSelection();
                        items.get(position).isCheck = false;
                        // "0" is reported when the row is deselected, which leaves no row
                        // selected.
                        listener.onNumberChanged("0");
                    }else {
                        clearSelection();
                        items.get(position).isCheck = true;
                        // The listener gets the number of the newly selected item, and
                        // clearSelection above has unchecked all other rows.
                        listener.onNumberChanged(model.getNumber());
                    }
                    notifyDataSetChanged();

                }
            });

        }
    }
    public interface OnNumberChangeListener{
        void onNumberChanged(String number);
    }
}
