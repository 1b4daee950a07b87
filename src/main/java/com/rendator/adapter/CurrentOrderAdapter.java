/*
 * Lists the user's current orders in a RecyclerView inside OrderStatusActivity, one row per
 * MyOrderModel, showing the total, the id and a coloured status label. A row's view button opens
 * an OrderStatusFragment for that order in the same activity, and the fragment's contact-us action
 * closes the activity.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.activity.OrderStatusActivity;
import com.rendator.common.PublicMethob;
import com.rendator.e.report.OrderStatusFragment;
import com.rendator.model.MyOrderModel;
import com.groxr.R;

import java.util.List;

public class CurrentOrderAdapter extends BaseRecyclerAdapter<MyOrderModel, CurrentOrderAdapter.CurrentOrderViewHolder> {
    private OrderStatusActivity activity;
    /**
     * context must be an OrderStatusActivity, or the cast fails. The activity hosts the status
     * fragment and is finished from the fragment's listener.
     */
    public CurrentOrderAdapter(Context context, List<MyOrderModel> models) {
        super(context, models);
        activity = (OrderStatusActivity)context;
    }

    @Override
    public void onBindViewHolder(CurrentOrderViewHolder holder, int position) {
        // Binds the item at this position in the items list kept by BaseRecyclerAdapter.
        holder.bindOrder(items.get(position));
    }

    @Override
    public CurrentOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_current_order, parent, false);
        return new CurrentOrderViewHolder(view);
    }

    public class CurrentOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText, totalText, orderIdText;
        private Button viewOrderButton;
        public CurrentOrderViewHolder(View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.tv_total);
            orderIdText = itemView.findViewById(R.id.tv_order_id);
            statusText = itemView.findViewById(R.id.tv_status);
            viewOrderButton = itemView.findViewById(R.id.btn_view_order);
        }

        public void bindOrder(final MyOrderModel order) {
            // The total is the unit_pice string resource used as a prefix, followed by
            // PublicMethob.decimalFormat of the order's total money.
            totalText.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getTotal_money()));

            // Appending an empty string turns the id into text. If getId returned an int, passing
            // it to setText directly would make it be read as a string resource id.
            orderIdText.setText(order.getId() + "");

            // Only statuses 0, 2, 3, 4 and 5 are handled here, and status 1 is not. For any other
            // value the status text is cleared so a recycled row does not show the status of a
            // previously bound order.
            switch (order.getStatus()) {
                case 0:
                    statusText.setText(context.getResources().getString(R.string.panding));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 2:
                    statusText.setText(context.getResources().getString(R.string.submit));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 3:
                    statusText.setText(context.getResources().getString(R.string.delivered));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                    break;
                case 4:
                    statusText.setText(context.getResources().getString(R.string.shipper));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                case 5:
                    statusText.setText(context.getResources().getString(R.string.cancelled));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                default:
                    statusText.setText("");
                    break;
            }

            viewOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment is built from this order's id and added on top of the list by
                    // the activity. Choosing contact us finishes the whole OrderStatusActivity,
                    // while exit does nothing here.
                    OrderStatusFragment fragment = OrderStatusFragment.newInstance(order.getId());
                    fragment.setActionListener(new OrderStatusFragment.OrderActionListener() {
                        @Override
                        public void onContactUsClick() {
                            activity.finish();
                        }

                        @Override
                        public void onExitClick() {

                        }
                    });
                    activity.addFragment(fragment);
                }
            });
        }
    }
}
