/*
 * Lists cashback entries, with one row per entry showing its creation date, its id and its total
 * cashback. Date parsing and number formatting go through PublicMethob helpers, and the row only
 * reformats the parsed date.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.common.PublicMethob;
import com.rendator.model.CashBackModel;
import com.groxr.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RewardsAdapter extends BaseRecyclerAdapter<CashBackModel, RewardsAdapter.RewardViewHolder> {

    public RewardsAdapter(Context context, List<CashBackModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_rewards, parent, false);
        return new RewardViewHolder(view);
    }
    public class RewardViewHolder extends RecyclerView.ViewHolder{
        private TextView dateView, idView, pointsView;
        public RewardViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            idView = (TextView)itemView.findViewById(R.id.tv_order_id);
            pointsView = (TextView)itemView.findViewById(R.id.tv_points);

        }
        public void bind(CashBackModel model){
            // Day without a leading zero, short month name and four-digit year, joined by hyphens.
            String inputFormat = "d-MMM-yyyy";
            // Locale.US keeps the month names in English whatever the device language, and a new
            // formatter per bind means no rows share one.
            SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat(inputFormat, Locale.US);
            String date = model.getCreated_at();
            // created_at is turned into a Date by PublicMethob.getDateFromString and then printed
            // in the format above.
            String dateFormatted = mySimpleDateFormat.format(PublicMethob.getDateFromString(date));
            dateView.setText(dateFormatted);
            idView.setText(model.getId() + "");
            // The total cashback goes through PublicMethob.decimalFormat before being shown.
            pointsView.setText(PublicMethob.decimalFormat(model.getTotal_cashback()) + "");
        }
    }
}
