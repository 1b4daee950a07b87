/*
 * Lists combo offers with a price, the original cost, an optional percent tag, up to three
 * thumbnails and a quantity stepper that writes straight to the shared cart in DataCommon. Each
 * add or remove builds a ListOrderModel with the new total quantity, passes it to
 * DataCommon.addItemsToOrder, and asks the hosting CategoryActivity to refresh its cart summary.
 * bind first copies any quantity already in DataCommon.arrOrder into the model, so a recycled row
 * is redrawn from the cart. The zoom button opens a ComboZoomDialog whose listener calls the same
 * holder methods, so adding from the dialog goes through the same limit check.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.ComboZoomDialog;
import com.rendator.model.ComboOfferModel;
import com.rendator.model.ListOrderModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

public class ComboOfferAdapter extends BaseRecyclerAdapter<ComboOfferModel, ComboOfferAdapter.ComboOfferViewHolder> {
    /**
     * The cast happens at construction, so the adapter can only be created with a CategoryActivity
     * context.
     */
    private CategoryActivity activity = (CategoryActivity) context;

    public ComboOfferAdapter(Context context, List<ComboOfferModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ComboOfferViewHolder holder, int position) {
        final ComboOfferModel item = items.get(position);
        holder.bind(item);
    }

    @Override
    public ComboOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_combo_offer, parent, false);
        return new ComboOfferViewHolder(view);
    }

    public class ComboOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // enclosing adapter, reached from the zoom dialog listener
        final ComboOfferAdapter adapter = ComboOfferAdapter.this;
        private ComboOfferModel comboOffer;
        private TextView nameText,limitText,quantityText,priceText,costText, percentText,okayText;
        private Button addButton;
        private ImageView categoryImage1,categoryImage2,categoryImage3,saleImage, plusButton,minusButton, zoomButton ;
        private LinearLayout addItemsLayout,removeAddLayout,limitLayout;
        private RelativeLayout offerTagLayout,percentLayout;
        /**
         * itemCount mirrors the number shown in quantityText; add and remove recompute it from
         * that text, not from the model.
         */
        private int itemCount = 0;
        private ListOrderModel orderItem;
        /**
         * The three image slots are kept in display order so that bind can match photo i to slot
         * i.
         */
        private ArrayList<ImageView> thumbnails = new ArrayList<>();

        public ComboOfferViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name_item_category);
            priceText = itemView.findViewById(R.id.tv_price);
            costText = itemView.findViewById(R.id.tv_cost);
            quantityText = itemView.findViewById(R.id.tv_number_items);
            // The quantity text starts at "0" so that parseInt in the add path always has a number
            // to read.
            quantityText.setText("0");
            addButton = itemView.findViewById(R.id.btn_add);
            addButton.setOnClickListener(this);

            categoryImage1 = itemView.findViewById(R.id.iv_category_items_1);
            categoryImage2 = itemView.findViewById(R.id.iv_category_items_2);
            categoryImage3 = itemView.findViewById(R.id.iv_category_items_3);

            addItemsLayout = itemView.findViewById(R.id.ll_add_items);
            removeAddLayout = itemView.findViewById(R.id.ll_remove_add_items);
            removeAddLayout.setOnClickListener(this);
            removeAddLayout.setVisibility(View.VISIBLE);
            addItemsLayout.setVisibility(View.INVISIBLE);

            plusButton = itemView.findViewById(R.id.btn_add_items);
            plusButton.setOnClickListener(this);
            minusButton = itemView.findViewById(R.id.btn_minus_items);
            minusButton.setOnClickListener(this);
            saleImage = itemView.findViewById(R.id.iv_sale);

            limitLayout = itemView.findViewById(R.id.ll_limitation_product);
            limitText = itemView.findViewById(R.id.tv_limit_product);
            okayText = itemView.findViewById(R.id.btn_okay);

            LinearLayout showQuantityLayout = itemView.findViewById(R.id.llShowQuantityOffer);
            LinearLayout outOfStockLayout = itemView.findViewById(R.id.ll_out_of_stock);
            LinearLayout outOfStockButtonLayout = itemView.findViewById(R.id.btn_out_of_stock);

            thumbnails.clear();
            thumbnails.add(categoryImage1);
            thumbnails.add(categoryImage2);
            thumbnails.add(categoryImage3);

            zoomButton = itemView.findViewById(R.id.btn_zoom);

            // A tap anywhere on the row works like the add button: it reveals the stepper and
            // tries to add one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComboOfferViewHolder.this.addItemsLayout.setVisibility(View.VISIBLE);
                    checkLimitAndAdd();
                }
            });

            offerTagLayout = itemView.findViewById(R.id.layoutOfferTag);
            percentText = itemView.findViewById(R.id.txtPercent);
            percentLayout = itemView.findViewById(R.id.layoutPercent);
        }

        private void addItem() {
            // The new count comes from the shown text, not from itemCount: with "2" on screen,
            // itemCount becomes 3, the text and model are set to 3, and an order line with
            // quantity 3 is sent.
            itemCount = Integer.parseInt(quantityText.getText().toString()) + 1;
            Animation alpha = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
            removeAddLayout.startAnimation(alpha);
            removeAddLayout.setVisibility(View.VISIBLE);
            quantityText.setText("" + itemCount);
            comboOffer.setNumberItems(itemCount);
            // The call carries the full new quantity, not a change of one. removeItem builds the
            // same argument list, so the two calls must be kept in step.
            DataCommon.addItemsToOrder(new ListOrderModel(comboOffer.getId(), itemCount, 0,
                    comboOffer.getOriginPrice(), comboOffer.getCombo_price(), 3, comboOffer.getNameComboOffer(),
                    comboOffer.getPhotoComboOffer(), 1.0f, "Combo", comboOffer.getOrder_limit_type(),comboOffer.getQuantity(),1,"",1,null));
            activity.updateCartSummary();
        }

        final void checkLimitAndAdd() {
            // An add is blocked only when the limit type is 2 and the shown quantity already
            // equals getQuantity. For example, with 3 shown and a maximum of 3, the message
            // appears instead. Other limit types never block.
            if (!(comboOffer.getOrder_limit_type() == 2 && comboOffer.getQuantity() == Integer.parseInt(quantityText.getText().toString()))) {
                addItem();
            }
            else {
                limitLayout.setVisibility(View.VISIBLE);
                String text = "Combo Offer price is applicable only for maximum \n[ "+ comboOffer.getQuantity() +" quantity ]";
                limitText.setText(text);

                // Each time the limit is hit, a new listener replaces the old one; it only hides
                // the message again.
                okayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        limitLayout.setVisibility(View.GONE);
                    }
                });
            }
        }

        final void removeItem() {
            // When the count is already zero nothing happens, so this path never takes the
            // quantity below zero.
            if (itemCount==0)
                return;
            // After a decrement the count is under the maximum, so any limit message still showing
            // is hidden.
            limitLayout.setVisibility(View.GONE);
            itemCount=Integer.parseInt(quantityText.getText().toString()) -1;
            quantityText.setText(""+itemCount);
            comboOffer.setNumberItems(itemCount);
            // When the count reaches zero, a line with quantity 0 is still passed to
            // addItemsToOrder.
            DataCommon.addItemsToOrder(new ListOrderModel(comboOffer.getId(), itemCount, 0,
                    comboOffer.getOriginPrice(), comboOffer.getCombo_price(), 3, comboOffer.getNameComboOffer(),
                    comboOffer.getPhotoComboOffer(), 1.0f, "Combo", comboOffer.getOrder_limit_type(),comboOffer.getQuantity(),1,"",1,null));
            activity.updateCartSummary();

            // At zero the stepper layout is hidden and the model's count is set to 0 again.
            if (itemCount==0)
            {
                addItemsLayout.setVisibility(View.GONE);
                comboOffer.setNumberItems(0);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_add:
                    addItemsLayout.setVisibility(View.VISIBLE);
                    checkLimitAndAdd();

                    break;
                case R.id.btn_add_items:
                    checkLimitAndAdd();
                    break;
                case R.id.btn_minus_items:
                    removeItem();
                    break;
                // A tap on the remove/add layout itself counts as an add, not a removal.
                case R.id.ll_remove_add_items:
                    checkLimitAndAdd();
                    break;
            }
        }

        public void bind(final ComboOfferModel item) {
            // Each cart entry whose product id equals this combo's id is copied into the model, so
            // with several matches the last one wins. With no match, the model keeps the count it
            // already had.
            for (int i=0 ; i<DataCommon.arrOrder.size(); i++) {
                if (item.getId() == DataCommon.arrOrder.get(i).getProduct_id()){
                    orderItem = DataCommon.arrOrder.get(i);
                    item.setNumberItems(orderItem.getQuantity());
                    item.setTotalPrice(orderItem.getTotalPrice());
                }
            }

            // The tag is shown only for a combo with a percent and hidden otherwise.
            if (item.offer_percent > 0) {
                offerTagLayout.setVisibility(View.VISIBLE);
                percentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_combo_tag));
                percentText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                percentText.setText(item.offer_percent + "%");
            } else {
                offerTagLayout.setVisibility(View.GONE);
            }

            // The count and its text are reset from the model on each bind, so a recycled holder
            // does not carry over the previous row's quantity.
            itemCount= item.getNumberItems();
            quantityText.setText(""+itemCount);

            // comboOffer must be set here before any click handler runs, because add and remove
            // read it.
            this.comboOffer = item;
            nameText.setText(item.getNameComboOffer());
            nameText.setSelected(true);
            priceText.setText(PublicMethob.decimalFormat(item.getCombo_price()));
            costText.setText("AED "+PublicMethob.decimalFormat(item.getOriginPrice()));
            saleImage.setVisibility(View.VISIBLE);
            // All three slots are hidden first, then one slot is shown and loaded for each photo
            // that subListImage returns. With more than three photos, get(3) throws; the empty
            // catch ends the loop with the first three shown.
            try {
                for(int i = 0 ; i < 3 ; i++)
                    thumbnails.get(i).setVisibility(View.GONE);

                ArrayList<String> items = PublicMethob.subListImage(item.getPhotoComboOffer());
                for(int i = 0; i < items.size(); i++) {
                    thumbnails.get(i).setVisibility(View.VISIBLE);
                    PublicMethob.showImage(context,items.get(i), thumbnails.get(i),null,900);
                }
            } catch(Exception e){}

            if (itemCount >0) {
                addItemsLayout.setVisibility(View.VISIBLE);
            }
            else if ((itemCount==0)) {
                addItemsLayout.setVisibility(View.GONE);
            }

            // With limit type 2, the limit message is hidden once the count is below the maximum.
            if(comboOffer.getOrder_limit_type() == 2 && itemCount<comboOffer.getQuantity()) {
                limitLayout.setVisibility(View.GONE);
            }

            // The listener is set again on every bind with the current item, so the dialog always
            // gets the combo of the row it was opened from.
            zoomButton.setOnClickListener(v -> {
                ComboZoomDialog.Builder builder = new ComboZoomDialog.Builder();
                builder.setContext(context);
                builder.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                builder.setCombo(item);
                builder.setIndex(3);
                // ComboOfferDialogListener sends the dialog's add, minus and dismiss actions back
                // to this holder.
                builder.setListener(new ComboOfferDialogListener(ComboOfferViewHolder.this, item));
                builder.build().show();
            });
        }
    }
}
