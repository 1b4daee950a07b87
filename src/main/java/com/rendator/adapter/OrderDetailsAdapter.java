/*
 * Shows the lines of an order as RecyclerView rows and lets the user change quantities or delete
 * lines, pushing each change into the shared order through DataCommon.addItemsToOrder. bind fills
 * a row from its ListOrderModel, chooses price, flag and image layout by the item's type, and
 * wires the plus, minus and delete buttons to increaseQuantity, decreaseQuantity and a removal
 * handler. Those handlers edit the model in the adapter's list, rebuild a ListOrderModel with the
 * summed quantity for that product and type, refresh the rows and report through
 * OrderActionListener. View modes 3 and 5 keep the quantity buttons disabled.
 */
package com.rendator.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.model.ListOrderModel;
import com.groxr.R;

import java.util.List;

public class OrderDetailsAdapter extends BaseRecyclerAdapter<ListOrderModel, OrderDetailsAdapter.OrderViewHolder> {
    /**
     * Set by the caller; 3 and 5 make rows read-only, checked both when a holder is built and on
     * every bind.
     */
    private int viewMode;
    /**
     * Invoked without a null check from the button handlers, so setListener must run before any
     * row can be tapped.
     */
    public OrderActionListener listener;

    /**
     * Callbacks to the host: onOrderChanged after a quantity change or removal, onDealAdded after
     * the limit panel's OK adds a line, onPromotionCleared after decreaseQuantity wipes the saved
     * promotion.
     */
    public interface OrderActionListener {
        void onOrderChanged();
        void onDealAdded();
        void onPromotionCleared();
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public OrderDetailsAdapter(Context context, List<ListOrderModel> items, int viewMode) {
        super(context, items);
        this.viewMode = viewMode;
    }

    /**
     * Holds one row's views plus the model and numbers captured by the last bind; the handlers
     * read these fields, so they act on the item bound most recently.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView productImage;
        private TextView unitLabel;
        private TextView productName;
        private TextView priceText;
        private RelativeLayout editQuantityLayout;
        private TextView totalPaymentText;
        private TextView totalPaymentSaleText;
        private int quantity;
        private ImageView deleteButton;
        private TextView quantityText;
        private ImageView minusButton;
        private ImageView addButton;
        private float unitValue;
        private float totalPrice;
        private ImageView flagImage;
        private ImageView comboImageOne, comboImageTwo, comboImageThree;
        private TextView comboSizeText;
        private LinearLayout singleImageLayout, comboImageLayout;
        private LinearLayout limitLayout;
        private TextView limitText, okayButton;
        private ListOrderModel item;

        /**
         * Looks up each child view once; the click listeners set here are replaced in bind by
         * lambdas that carry the bound position.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.img_image);
            unitLabel = (TextView) itemView.findViewById(R.id.tv_name_image);
            productName = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            totalPaymentText = (TextView) itemView.findViewById(R.id.tv_total_payment);
            quantityText = (TextView) itemView.findViewById(R.id.tv_number);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
            deleteButton.setOnClickListener(this);
            minusButton = (ImageView) itemView.findViewById(R.id.iv_minus);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add);
            editQuantityLayout = (RelativeLayout) itemView.findViewById(R.id.rl_edit_quantity);
            flagImage = (ImageView) itemView.findViewById(R.id.imgFlag);
            minusButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // view modes 3 and 5 show the order read-only
            if (viewMode == 3 || viewMode == 5) {
                deleteButton.setVisibility(View.GONE);
                editQuantityLayout.setVisibility(View.INVISIBLE);
                addButton.setEnabled(false);
                minusButton.setEnabled(false);
            } else {
                // Delete visibility in editable modes is left to bind, which shows it for lines
                // not at their offer maximum and not free.
                editQuantityLayout.setVisibility(View.VISIBLE);
                addButton.setEnabled(true);
                minusButton.setEnabled(true);
            }
            comboImageOne = (ImageView) itemView.findViewById(R.id.imgComboOne);
            comboImageTwo = (ImageView) itemView.findViewById(R.id.imgComboTwo);
            comboImageThree = (ImageView) itemView.findViewById(R.id.imgComboThree);
            comboSizeText = (TextView) itemView.findViewById(R.id.txtSizeCombo);
            singleImageLayout = (LinearLayout) itemView.findViewById(R.id.layoutImagemain);
            comboImageLayout = (LinearLayout) itemView.findViewById(R.id.layoutImgCombo);
            limitLayout = (LinearLayout) itemView.findViewById(R.id.ll_limitation_product);
            limitText = (TextView) itemView.findViewById(R.id.tv_limit_product);
            okayButton = (TextView) itemView.findViewById(R.id.btn_okay);
            totalPaymentSaleText = (TextView) itemView.findViewById(R.id.tv_total_payment_sale);
        }
        /**
         * Clears isOfferMax on every row sharing the bound item's product id, whatever its type,
         * so those rows can get their buttons back on the next bind.
         */
        public void resetOfferMax() {
            for (int i = 0; i < items.size(); i++) {
                if (item.getProduct_id() == items.get(i).getProduct_id()) {
                    items.get(i).isOfferMax = 0;
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            }
        }

        /**
         * Adds one unit to the bound line, parsing the current count from quantityText, which bind
         * filled with the plain integer quantity. When the line has a per-order deal limit (limit
         * type 2) that the count has reached, the limit panel is shown instead and nothing changes
         * until its OK button is pressed.
         */
        private void increaseQuantity(final int position){
            if (item.getScaleUnit() == 1) {
                // With scale unit 1 the limit is compared with the unit count itself, e.g. a limit
                // of 3 and a displayed 3 opens the panel.
                if (item.getOrder_limit_type() == 2 && item.getOrder_quantity_limit() == Integer.parseInt(quantityText.getText().toString())) {
                    limitLayout.setVisibility(View.VISIBLE);
                    limitText.setText("Deal price is applicable only for maximum \n[ " + item.getOrder_quantity_limit() + " quantity ]");
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            limitLayout.setVisibility(View.GONE);

                            // OK adds a separate line at one more than the displayed count, only
                            // for items that are neither combos (isComboOffer 1) nor type 5, then
                            // reports it through onDealAdded; the row itself is left as it was.
                            if (item.isComboOffer != 1 && item.type != 5) {
                                totalPrice = unitValue * quantity;
                                DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                                        Integer.parseInt(quantityText.getText().toString()) + 1, item.unit_product_id,
                                        item.price_origin,
                                        item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit,
                                        1, item.label, item.lsUnit));
                                listener.onDealAdded();

                            }
                        }
                    });
                } else {
                    // The model is updated in place before the cart total is summed, so
                    // getQuantityInCart already counts the new unit.
                    item.setQuantity(Integer.parseInt(quantityText.getText().toString()) + 1);

                    // The line total uses the current price while the item is on sale and the
                    // original price otherwise, e.g. 2.5 × 4 = 10.
                    if (item.getIs_sale() == 1) {
                        item.setTotalPrice(item.getPrice_current() * item.getQuantity());
                    } else {
                        item.setTotalPrice(item.getPrice_origin() * item.getQuantity());
                    }
                    DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                            getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id, item.price_origin,
                            item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit, 1, item.label,item.lsUnit));
                    // Redraws only this row, at the position captured when the row was bound.
                    OrderDetailsAdapter.this.notifyItemChanged(position);
                    listener.onOrderChanged();
                }
            } else {
                // For other scale units the limit is measured in the main unit as quantity × scale
                // unit × unit value, e.g. 2 × 2 × 1 = 4, so a limit of 4 opens the panel.
                if (item.getOrder_limit_type() == 2) {
                    if (item.getOrder_quantity_limit() == (item.getQuantity() * item.getScaleUnit() * item.getValueUnit())) {
                        limitLayout.setVisibility(View.VISIBLE);
                        limitText.setText("Deal price is applicable only for maximum \n[ " +
                                item.getOrder_quantity_limit() + " " + item.nameUnitMain + " ]");
                        okayButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                limitLayout.setVisibility(View.GONE);

                                // Here the added line takes the model's quantity plus one rather
                                // than the parsed text.
                                if (item.isComboOffer != 1 && item.type != 5) {
                                    DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                                            item.quantity + 1, item.unit_product_id, item.price_origin,
                                            item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit,
                                            1, item.label, item.lsUnit));
                                    listener.onDealAdded();
                                }

                            }
                        });
                    } else {
                        item.setQuantity(Integer.parseInt(quantityText.getText().toString()) + 1);
                        if (item.getIs_sale() == 1) {
                            item.setTotalPrice(item.getPrice_current() * item.getQuantity());
                        } else {
                            item.setTotalPrice(item.getPrice_origin() * item.getQuantity());
                        }
                        DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                                getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id, item.price_origin,
                                item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit,
                                1, item.label, item.lsUnit));
                        OrderDetailsAdapter.this.notifyItemChanged(position);
                        listener.onOrderChanged();
                    }
                } else {
                    // Without limit type 2 the count is raised by one unconditionally.
                    item.setQuantity(Integer.parseInt(quantityText.getText().toString()) + 1);
                    if (item.getIs_sale() == 1) {
                        item.setTotalPrice(item.getPrice_current() * item.getQuantity());
                    } else {
                        item.setTotalPrice(item.getPrice_origin() * item.getQuantity());
                    }
                    DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                            getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id, item.price_origin,
                            item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit, 1,
                            item.label, item.lsUnit));
                    OrderDetailsAdapter.this.notifyItemChanged(position);
                    listener.onOrderChanged();
                }
            }
        }
        /**
         * Takes one unit off the bound line, or removes the line when it holds a single unit. For
         * type 0 items any stored promotion is wiped first, whichever branch follows.
         */
        private void decreaseQuantity(final int position) {
            if (item.getType() == 0) {
                // Discount, code and gift entries in the private "Pref" file are reset, each write
                // committed, before the host is told through onPromotionCleared.
                SharedPreferences preferences = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putFloat("DISCOUNT_PROMOTION", 0);
                editor.commit();
                editor.putString("CODE_PROMOTION", "");
                editor.commit();
                editor.putString("GIFT_PRODUCTION", "");
                editor.commit();
                listener.onPromotionCleared();
            }
            // At a count of 1 the line is dropped instead of going to zero.
            if (Integer.parseInt(quantityText.getText().toString()) == 1) {
                // Offer-max flags on every row of this product are cleared first, so the remaining
                // rows can be unlocked when all rows rebind below.
                resetOfferMax();
                // Removes the row that was tapped.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == item) {
                        removeItem(i);
                        break;
                    }
                }
                // The cart entry is rebuilt after removal, so the summed quantity leaves out this
                // line, e.g. 0 if no other row has the same product and type.
                DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                        getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id,
                        item.price_origin, item.price_current, item.type,
                        item.nameProduct, item.photoProduct, item.scaleUnit,
                        item.valueUnit, item.nameUnit,
                        1, item.label, item.lsUnit));
                listener.onOrderChanged();
                // Every row is rebound because removing one shifts the positions that the other
                // rows' button handlers captured.
                OrderDetailsAdapter.this.notifyDataSetChanged();
            } else {
                // E.g. a displayed 3 becomes 2, and the total is recomputed from the sale or
                // original price as when adding.
                item.setQuantity(Integer.parseInt(quantityText.getText().toString()) - 1);
                if (item.getIs_sale() == 1) {
                    item.setTotalPrice(item.getPrice_current() * item.getQuantity());
                } else {
                    item.setTotalPrice(item.getPrice_origin() * item.getQuantity());
                }
                DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                        getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id, item.price_origin,
                        item.price_current, item.type, item.nameProduct, item.photoProduct, item.scaleUnit, item.valueUnit, item.nameUnit, 1, item.label,item.lsUnit));
                OrderDetailsAdapter.this.notifyItemChanged(position);
                listener.onOrderChanged();
            }
        }
        /**
         * Fills the row from model and records it, its quantity and unit value in the holder's
         * fields for the click handlers. Prices are taken per line unit, labels and flags follow
         * the item's type, and button state follows isOfferMax, type and view mode.
         */
        public void bind(ListOrderModel model, final int position) {

            this.item = model;
            quantity = item.getQuantity();
            unitValue = item.getValueUnit();
            item.getUnit_product_id();
            // The local priceText holds the current-price figure and priceCurrent the
            // original-price one; this local hides the TextView field of the same name, hence
            // this.priceText below.
            float priceText = 0;
            float priceCurrent = 0;
            // Type 3 prices are used as stored; other types are scaled by scale unit × unit value,
            // e.g. a current price of 2.5 with scale unit 1 and unit value 2 gives 5.0.
            if (model.type == 3) {
                priceText = item.getPrice_current();
                priceCurrent = item.getPrice_origin();
            } else {
                priceText = item.getPrice_current() * item.scaleUnit * item.valueUnit;
                priceCurrent = item.getPrice_origin() * item.scaleUnit * item.valueUnit;
            }
            productName.setText(item.getNameProduct());
            PublicMethob.showImage(context, item.getPhotoProduct(), productImage, null, 800);

            // With more than one unit choice the label shows the formatted unit value and unit
            // name; with one or none it shows the item's label.
            if (item.lsUnit != null) {
                if (item.lsUnit.size() > 1) {
                    unitLabel.setText(PublicMethob.decimalFormat(unitValue) + " "
                            + item.getNameUnit());
                } else {
                    unitLabel.setText(item.label);
                }
            } else {
                unitLabel.setText(item.label);
            }
            quantityText.setText("" + quantity);
            // Writes the original-price total into the list entry at this position, the same
            // object as model since onBindViewHolder passes items.get(position).
            items.get(position).setTotalPrice(priceCurrent * quantity);
            // The original-price total is shown beside the price line for every type except the
            // plain case below, which hides it.
            totalPaymentSaleText.setVisibility(View.VISIBLE);
            totalPaymentSaleText.setText("AED " + PublicMethob.decimalFormat(priceCurrent * quantity));
            // Type 4 lines are free: the unit price shows the original price and the total is
            // shown as 0.
            if (item.type == 4) {
                totalPaymentText.setText(context.getResources().getString(R.string.unit_pice) + "0");
                this.priceText.setText(context.getResources().getString(R.string.unit_pice) +
                        PublicMethob.decimalFormat(priceCurrent) + " X " + quantity + " Units");
                flagImage.setVisibility(View.VISIBLE);
                flagImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_free_new));
            } else {
                // Types 1 and 5 are charged at the current price; type 1 shows a killer-deal flag
                // when is_killer_deal is 1 and a deal flag otherwise, type 5 a splash-offer flag.
                if (item.type == 1 || item.type == 5) {
                    flagImage.setVisibility(View.VISIBLE);
                    if (item.type == 1) {
                        if (item.is_killer_deal == 1) {
                            flagImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_killer_deal_final));
                        } else {
                            flagImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_deal));
                        }
                    } else {
                        flagImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_splash_offer));
                    }

                    this.priceText.setText(context.getResources().getString(R.string.unit_pice) +
                            PublicMethob.decimalFormat(priceText) + " X " + quantity + " Units");
                    totalPaymentText.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(priceText * quantity));

                } else if (item.type == 3) {
                    // Type 3 gets a combo flag and is charged at its unscaled current price.
                    flagImage.setVisibility(View.VISIBLE);
                    flagImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_combo));
                    this.priceText.setText(context.getResources().getString(R.string.unit_pice) +
                            PublicMethob.decimalFormat(priceText) + " X " + quantity + " Units");
                    totalPaymentText.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(priceText * quantity));
                } else {
                    // Any other type has no flag and no second total, and is charged at the
                    // original price.
                    flagImage.setVisibility(View.GONE);
                    totalPaymentSaleText.setVisibility(View.GONE);
                    this.priceText.setText(context.getResources().getString(R.string.unit_pice) +
                            PublicMethob.decimalFormat(priceCurrent) + " X " + quantity + " Units");
                    totalPaymentText.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(priceCurrent * quantity));
                }
            }

            // Several photo names joined by ';' mark a combo: two or three parts switch to the
            // combo layout, anything else to the single image. With a null photo the layouts keep
            // whatever visibility the holder had from its previous bind.
            if (item.getPhotoProduct() != null) {
                String[] temp = item.getPhotoProduct().split(";");
                if (temp.length == 2) {
                    comboImageLayout.setVisibility(View.VISIBLE);
                    singleImageLayout.setVisibility(View.GONE);
                    try {
                        PublicMethob.showImage(context, temp[0], comboImageOne, null, 800);
                        PublicMethob.showImage(context, temp[1], comboImageTwo, null, 800);
                        comboImageThree.setVisibility(View.GONE);
                        comboSizeText.setText("2 Combo");
                        comboSizeText.setTextSize(16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (temp.length == 3) {
                    comboImageLayout.setVisibility(View.VISIBLE);
                    singleImageLayout.setVisibility(View.GONE);
                    comboImageThree.setVisibility(View.VISIBLE);
                    try {
                        PublicMethob.showImage(context, temp[0], comboImageOne, null, 800);
                        PublicMethob.showImage(context, temp[1], comboImageTwo, null, 800);
                        PublicMethob.showImage(context, temp[2], comboImageThree, null, 800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    comboSizeText.setText("3\nCombo");
                } else {
                    comboImageLayout.setVisibility(View.GONE);
                    singleImageLayout.setVisibility(View.VISIBLE);
                }
            }

            // These listeners replace the holder's own onClick set in the constructor and carry
            // this bind's position.
            addButton.setOnClickListener(view -> {
                increaseQuantity(position);
            });

            minusButton.setOnClickListener(view -> {
                decreaseQuantity(position);
            });


            // Delete removes the line whatever its count, with the same steps as taking the last
            // unit away but without clearing the promotion.
            deleteButton.setOnClickListener(view -> {
                resetOfferMax();

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) == item) {
                        removeItem(i);
                        break;
                    }
                }
                DataCommon.addItemsToOrder(new ListOrderModel(item.getProduct_id(),
                        getQuantityInCart(item.getProduct_id(), item.type), item.unit_product_id,
                        item.price_origin, item.price_current, item.type,
                        item.nameProduct, item.photoProduct, item.scaleUnit,
                        item.valueUnit, item.nameUnit,
                        1, item.label, item.lsUnit));
                listener.onOrderChanged();
                OrderDetailsAdapter.this.notifyDataSetChanged();
            });

            // Lines at their offer maximum and free lines are locked in every view mode; in
            // editable modes other lines are unlocked. In modes 3 and 5 an unlocked line keeps the
            // disabled state set by the constructor.
            if (item.isOfferMax == 1 || item.type == 4) {
                addButton.setEnabled(false);
                minusButton.setEnabled(false);

                deleteButton.setVisibility(View.GONE);

                addButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_disable));
                minusButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_minus_disable));
            } else if (viewMode != 3 && viewMode != 5) {
                addButton.setEnabled(true);
                minusButton.setEnabled(true);

                deleteButton.setVisibility(View.VISIBLE);
                addButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_add_green_light));
                minusButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.minus_red));
            }
        }


        /**
         * Sums the quantities of all rows with the same product id and type, e.g. rows of product
         * 7 and type 1 holding 2 and 3 give 5, while a type 4 row of product 7 is not counted;
         * returns 0 when none match.
         */
        public int getQuantityInCart(int product_id, int type) {
            int qty = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProduct_id() == product_id && items.get(i).type == type) {
                    qty = qty + items.get(i).getQuantity();
                }
            }
            return qty;
        }

    }
    /**
     * The position is passed along so the holder's handlers can redraw that row.
     */
    @Override
    public void onBindViewHolder(OrderDetailsAdapter.OrderViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Every row inflates the same layout, whatever view type RecyclerView passes in the second
     * argument.
     */
    @Override
    public OrderDetailsAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        final View view = inflater.inflate(R.layout.items_order_details, parent, false);
        return new OrderDetailsAdapter.OrderViewHolder(view);

    }
}
