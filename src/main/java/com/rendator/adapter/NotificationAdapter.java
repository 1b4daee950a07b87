/*
 * Shows notifications in a RecyclerView, one row per NotificationModel. Each row holds an optional
 * product image and the notification text with its leading and trailing whitespace removed.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.common.PublicMethob;
import com.rendator.model.NotificationModel;
import com.groxr.R;

import java.util.List;

public class NotificationAdapter extends BaseRecyclerAdapter<NotificationModel, NotificationAdapter.NotificationViewHolder> {

    /**
     * The base class stores the context and list; the inflater, items and context fields used
     * below come from it.
     */
    public NotificationAdapter(Context context, List<NotificationModel> items) {
        super(context, items);
    }


    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView.
        View itemView = inflater.inflate(R.layout.items_notification, parent, false);

        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.NotificationViewHolder viewHolder, int position) {

        // The position is used only to pick the model; the holder keeps no index.
        viewHolder.bind(items.get(position));

    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * The iv notification.
         */
        private ImageView ivNotification;

        /**
         * The tv content.
         */
        private TextView tvContent;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, so each bind only sets values.
            ivNotification = (ImageView) itemView.findViewById(R.id.iv_notification);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);

        }

        public void bind(NotificationModel data) {

            // Null photo hides the view; otherwise visibility is reset to VISIBLE, so a recycled
            // holder shows the photo again after showing one without a photo.
            if (data.getPhotoProduct() == null) {
                ivNotification.setVisibility(View.GONE);
            } else {
                ivNotification.setVisibility(View.VISIBLE);
                PublicMethob.showImage(context, data.getPhotoProduct(), ivNotification, null, 800);
            }

            // toString is called before trim, so getContents must not be null; for example, "
            // Order ready \n" is shown as "Order ready".
            tvContent.setText(data.getContents().toString().trim());
        }
    }
}
