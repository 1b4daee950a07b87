/*
 * Renders the lines of an order and lets the user change quantities or delete a line, mirroring
 * each change into DataCommon.addItemsToOrder and then calling the listener. bind derives the unit
 * and line prices from the line's unit scale and value, picks a flag and price text by line type,
 * and shows either one image or a two- or three-image combo grid. Quantity handlers read the
 * current count from the displayed text, update the model, and send the product's quantity summed
 * across all lines before refreshing. Set a listener before any click, because the handlers call
 * it directly.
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
import com.rendator.model.UnitProductModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Several lines may share one product id; getTotalQuantity and resetOfferMax work across all of
 * them.
 */
public class OrderDetailsAdapter2 extends BaseRecyclerAdapter<ListOrderModel, OrderDetailsAdapter2.OrderDetailsViewHolder> {
    public OrderDetailsListener listener;
    /**
     * Fixed at construction; each holder's constructor reads it to decide whether the delete and
     * quantity controls appear.
     */
    private int mode;

    public OrderDetailsAdapter2(Context context, List<ListOrderModel> items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    public void setListener(OrderDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_view_order_details, parent, false);
        return new OrderDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderDetailsViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * onItemChanged follows any quantity change or removal; onPromotionCleared follows wiping the
     * stored promotion for a type 0 line; onDealApplied follows the user confirming a step past a
     * deal limit.
     */
    public interface OrderDetailsListener {
        void onItemChanged();

        void onPromotionCleared();

        void onDealApplied();
    }

    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgProduct, imgDelete, imgFlag, ivMinus, ivAdd;
        private ImageView imgComboOne, imgComboTwo, imgComboThree;
        private TextView txtSizeCombo, btnOkay;
        private TextView tvNameImage, tvName, tvPrice, tvTotalPayment, tvNumber, tvTotalPaymentSale, tvLimitProduct;
        private LinearLayout layoutImageMain, layoutImgCombo, llLimitationProduct;
        private ListOrderModel model;
        /**
         * Cached in bind; the +/- handlers do not update it and read tvNumber instead.
         */
        private int quantity;
        /**
         * scaleUnit is reset to 1 on every bind; totalDealPrice is assigned only when a deal limit
         * is confirmed.
         */
        private float totalDealPrice, scaleUnit = 0, valueUnit;
        private RelativeLayout rlEditQuantity;

        public OrderDetailsViewHolder(View view) {
            super(view);
            imgProduct = (ImageView) view.findViewById(R.id.img_image);
            tvNameImage = (TextView) view.findViewById(R.id.tv_name_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTotalPayment = (TextView) view.findViewById(R.id.tv_total_payment);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            imgDelete.setOnClickListener(this);
            ivMinus = (ImageView) view.findViewById(R.id.iv_minus);
            ivAdd = (ImageView) view.findViewById(R.id.iv_add);
            rlEditQuantity = (RelativeLayout) view.findViewById(R.id.rl_edit_quantity);
            ivMinus.setOnClickListener(this);
            ivAdd.setOnClickListener(this);

            imgFlag = (ImageView) view.findViewById(R.id.imgFlag);
            // Checked once per holder, since mode never changes after construction. In modes 3 and
            // 5 the quantity box is INVISIBLE, so it keeps its space.
            if (mode == 3 || mode == 5) {
                imgDelete.setVisibility(View.GONE);
                rlEditQuantity.setVisibility(View.INVISIBLE);
                ivAdd.setEnabled(false);
                ivMinus.setEnabled(false);
            } else {
                rlEditQuantity.setVisibility(View.VISIBLE);
                ivAdd.setEnabled(true);
                ivMinus.setEnabled(true);
            }

            imgComboOne = (ImageView) view.findViewById(R.id.imgComboOne);
            imgComboTwo = (ImageView) view.findViewById(R.id.imgComboTwo);
            imgComboThree = (ImageView) view.findViewById(R.id.imgComboThree);
            txtSizeCombo = (TextView) view.findViewById(R.id.txtSizeCombo);
            layoutImageMain = (LinearLayout) view.findViewById(R.id.layoutImagemain);
            layoutImgCombo = (LinearLayout) view.findViewById(R.id.layoutImgCombo);
            llLimitationProduct = (LinearLayout) view.findViewById(R.id.ll_limitation_product);
            tvLimitProduct = (TextView) view.findViewById(R.id.tv_limit_product);
            btnOkay = (TextView) view.findViewById(R.id.btn_okay);
            tvTotalPaymentSale = (TextView) view.findViewById(R.id.tv_total_payment_sale);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }

        public void bind(final ListOrderModel model, final int position) {
            this.model = model;
            // When lsUnit is null or empty, no unit scaling applies and scaleUnit is 1.
            scaleUnit = 1;
            if (model.lsUnit != null) {
                if (model.lsUnit.size() > 0) {
                    // A unit_product_id missing from lsUnit gives 0, which makes both derived
                    // prices 0 for types other than 3.
                    scaleUnit = findScaleUnit(model.lsUnit, model.unit_product_id);
                }
            }
            // Stores the scale on the list entry itself, not only in the holder.
            items.get(position).scaleUnit = scaleUnit;
            this.quantity = model.getQuantity();
            this.valueUnit = model.getValueUnit();
            int unitProductId = model.getUnit_product_id();

            // Tính toán giá tiền.
            float priceCurrent, priceOrigin;
            // Type 3 uses the stored prices unchanged. Every other type multiplies by scale and
            // valueUnit: a price of 40 with scale 0.25 and valueUnit 2 shows 20 per unit.
            if (model.type == 3) {
                priceCurrent = model.getPrice_current();
                priceOrigin = model.getPrice_origin();
            } else {
                priceCurrent = model.getPrice_current() * scaleUnit * model.valueUnit;
                priceOrigin = model.getPrice_origin() * scaleUnit * model.valueUnit;
            }

            tvName.setText(model.getNameProduct());

            PublicMethob.showImage(context, model.getPhotoProduct(), imgProduct, null, 800);
            if (model.lsUnit != null) {
                // With more than one unit on offer, the chosen amount and unit name are shown;
                // with one unit or none, the line's label is shown.
                if (model.lsUnit.size() > 1) {
                    tvNameImage.setText(PublicMethob.decimalFormat(valueUnit)+ " " + model.getNameUnit());
                } else {
                    tvNameImage.setText(model.label);
                }
            } else
                tvNameImage.setText(model.label);
            tvNumber.setText(quantity + "");
            // The stored total always uses the scaled original price, even for types whose text
            // below shows the current price.
            items.get(position).setTotalPrice(quantity * priceOrigin);
            if (model.type == 4) { // hiển thị cho free_product
                // Shows a total of 0 while the unit price text uses the original price.
                tvTotalPayment.setText(context.getResources().getString(R.string.unit_pice) + "0");
                tvPrice.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob
                        .decimalFormat(priceOrigin) + " X " + quantity + " Units");
                imgFlag.setVisibility(View.VISIBLE);
                imgFlag.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_free_new));

            } else if (model.type == 1) {
                imgFlag.setVisibility(View.VISIBLE);
                // is_killer_deal 1 only changes the flag image; pricing matches other type 1
                // lines.
                if (model.is_killer_deal == 1) {

                    imgFlag.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_killer_deal_final));
                } else {
                    imgFlag.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_deal));
                }
                tvPrice.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob
                        .decimalFormat(priceCurrent) + " X " + quantity + " Units");
                tvTotalPayment.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.
                        decimalFormat(priceCurrent * quantity));
            } else if (model.type == 3) {
                imgFlag.setVisibility(View.VISIBLE);
                imgFlag.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_flag_combo));
                tvPrice.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob
                        .decimalFormat(priceCurrent) + " X " + quantity + " Units");
                tvTotalPayment.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.
                        decimalFormat(priceCurrent * quantity));
            } else if (model.type == 5) {
                imgFlag.setVisibility(View.VISIBLE);
                imgFlag.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_splash_offer));
                tvPrice.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob
                        .decimalFormat(priceCurrent) + " X " + quantity + " Units");
                tvTotalPayment.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.
                        decimalFormat(priceCurrent * quantity));
            } else {
                imgFlag.setVisibility(View.GONE);
                // Only this branch sets tvTotalPaymentSale's visibility; the typed branches leave
                // it as the layout or an earlier bind left it.
                tvTotalPaymentSale.setVisibility(View.GONE);
                tvPrice.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob
                        .decimalFormat(priceOrigin) + " X " + quantity + " Units");
                tvTotalPayment.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.
                        decimalFormat(priceOrigin * quantity));
            }
            // A photo string holding two or three paths joined by ";" is shown as a combo grid.
            // Any other count shows the single-image layout.
            if (model.getPhotoProduct() != null) {
                // A path with no ";" splits into one element, so a single photo takes the last
                // branch.
                String[] array = model.getPhotoProduct().split(";");
                if (array.length == 2) {
                    layoutImgCombo.setVisibility(View.VISIBLE);
                    layoutImageMain.setVisibility(View.GONE);
                    try {
                        PublicMethob.showImage(context, array[0], imgComboOne, null, 800);
                        PublicMethob.showImage(context, array[1], imgComboTwo, null, 800);
                        imgComboThree.setVisibility(View.GONE);
                        // The two-image case sets the label on one line at size 16; the
                        // three-image case breaks it over two lines and does not set a size.
                        txtSizeCombo.setText("2 Combo");
                        txtSizeCombo.setTextSize(16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (array.length == 3) {
                    layoutImgCombo.setVisibility(View.VISIBLE);
                    layoutImageMain.setVisibility(View.GONE);
                    imgComboThree.setVisibility(View.VISIBLE);
                    try {
                        PublicMethob.showImage(context, array[0], imgComboOne, null, 800);
                        PublicMethob.showImage(context, array[1], imgComboTwo, null, 800);
                        PublicMethob.showImage(context, array[2], imgComboThree, null, 800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtSizeCombo.setText("3\nCombo");
                } else {
                    layoutImgCombo.setVisibility(View.GONE);
                    layoutImageMain.setVisibility(View.VISIBLE);
                }
            }


            // These lambdas replace the holder's own click listener set in the constructor, and
            // they capture this bind's position.
            ivAdd.setOnClickListener(view -> {
                increaseQuantity(position);
            });
            ivMinus.setOnClickListener(view -> {
                decreaseQuantity(position);
            });
            imgDelete.setOnClickListener(view -> {
                // điều kiện xóa promotion.
                SharedPreferences settings = context.getSharedPreferences("Pref", 0);
                SharedPreferences.Editor editor = settings.edit();
                // Only a type 0 line clears the saved discount and code in the "Pref" preferences
                // before it is removed; each commit writes synchronously.
                if (model.getType() == 0) {
                    editor.putFloat("DISCOUNT_PROMOTION", 0)
                            .commit();
                    editor.putString("CODE_PROMOTION", "")
                            .commit();
                    listener.onPromotionCleared();
                }
                // Runs before the removal, so every other line of the same product gets isOfferMax
                // 0 as well.
                resetOfferMax();
                // Removing first means the sum sent to DataCommon leaves out the deleted line:
                // with lines of 2 and 3 for one product, deleting the 3 sends 2.
                items.remove(position);
                DataCommon.addItemsToOrder(new ListOrderModel(model.getProduct_id(),
                        getTotalQuantity(model.getProduct_id()), model.unit_product_id,
                        model.price_origin, model.price_current, model.type, model.nameProduct,
                        model.photoProduct, model.valueUnit, model.nameUnit, 1, model.label,
                        model.lsUnit));
                // A full refresh is needed because later rows shift down one position, and their
                // captured positions must be rebound.
                notifyDataSetChanged();
                listener.onItemChanged();
            });
        }

        /**
         * When order_limit_type is 2 and the shown count equals order_quantity_limit, the count is
         * not raised at once: a notice appears, and only pressing okay adds one. In every other
         * case the count rises by one straight away.
         */
        private void increaseQuantity(int position) {
            // điều kiện Deal quantity giới hạn
            if (model.getOrder_limit_type() == 2 && model.getOrder_quantity_limit() == Integer.
                    parseInt(tvNumber.getText().toString())) {
                llLimitationProduct.setVisibility(View.VISIBLE);
                tvLimitProduct.setText("Deal price is applicable only for maximum \n[ " + model.
                        getOrder_quantity_limit() + " quantity ]");
                btnOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llLimitationProduct.setVisibility(View.GONE);
                        if (model.isComboOffer != 1) {// kiểm tra không phải là Combo offer
                            totalDealPrice = valueUnit * quantity;
                            // For a combo offer (isComboOffer 1), okay only hides the notice and
                            // the count stays the same.
                            model.setQuantity(Integer.parseInt(tvNumber.getText().toString()) + 1);
                            DataCommon.addItemsToOrder(new ListOrderModel(model.getProduct_id(),
                                    getTotalQuantity(model.getProduct_id()),
                                    model.unit_product_id, model.price_origin, model.price_current,
                                    model.type, model.nameProduct, model.photoProduct,
                                    model.valueUnit, model.nameUnit, 1, model.label, model.lsUnit));
                            notifyItemChanged(position);
                            listener.onDealApplied();
                        }
                    }
                });
            } else {// trường hợp không phải Deal hoặc Deal quantity ko giới hạn
                model.setQuantity(Integer.parseInt(tvNumber.getText().toString()) + 1);
                // notifyItemChanged rebinds the row, and bind then overwrites this total with the
                // scaled original price.
                if (model.getIs_sale() == 1) {
                    model.setTotalPrice(model.getPrice_current() * model.getQuantity());
                } else {
                    model.setTotalPrice(model.getPrice_origin() * model.getQuantity());
                }
                // model is the list entry itself, so the sum already includes the new count: with
                // lines of 2 and 3, raising the 3 sends 6.
                DataCommon.addItemsToOrder(new ListOrderModel(model.getProduct_id(),
                        getTotalQuantity(model.getProduct_id()), model.unit_product_id,
                        model.price_origin, model.price_current, model.type, model.nameProduct,
                        model.photoProduct, model.valueUnit, model.nameUnit, 1, model.label,
                        model.lsUnit));
                notifyItemChanged(position);
                listener.onItemChanged();
            }
        }

        private void decreaseQuantity(int position) {
            // điều kiện xóa promotion.
            if (model.getType() == 0) {
                SharedPreferences settings = context.getSharedPreferences("Pref", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putFloat("DISCOUNT_PROMOTION", 0)
                        .commit();
                editor.putString("CODE_PROMOTION", "")
                        .commit();
                editor.putString("GIFT_PRODUCTION", "")
                        .commit();
                listener.onPromotionCleared();
            }

            // At a count of 1 the line is removed instead of going to 0; unlike delete, the
            // listener is told before the rebind.
            if (Integer.parseInt(tvNumber.getText().toString()) == 1) {
                resetOfferMax();
                items.remove(position);
                DataCommon.addItemsToOrder(new ListOrderModel(model.getProduct_id(),
                        getTotalQuantity(model.getProduct_id()), model.unit_product_id,
                        model.price_origin, model.price_current, model.type, model.nameProduct,
                        model.photoProduct, model.valueUnit, model.nameUnit, 1, model.label,
                        model.lsUnit));
                listener.onItemChanged();
                notifyDataSetChanged();
            } else {
                // Same steps as an increase with one subtracted: lines of 2 and 3, lowering the 3,
                // sends 4.
                model.setQuantity(Integer.parseInt(tvNumber.getText().toString()) - 1);
                if (model.getIs_sale() == 1) {
                    model.setTotalPrice(model.getPrice_current() * model.getQuantity());
                } else {
                    model.setTotalPrice(model.getPrice_origin() * model.getQuantity());
                }
                DataCommon.addItemsToOrder(new ListOrderModel(model.getProduct_id(),
                        getTotalQuantity(model.getProduct_id()), model.unit_product_id,
                        model.price_origin, model.price_current, model.type, model.nameProduct,
                        model.photoProduct, model.valueUnit, model.nameUnit, 1, model.label,
                        model.lsUnit));
                notifyItemChanged(position);
                listener.onItemChanged();
            }
        }

        /**
         * Linear search by unit id; the first match wins, and no match returns 0.
         */
        public float findScaleUnit(ArrayList<UnitProductModel> lsUnit, int unit_product_id) {
            for (int i = 0; i < lsUnit.size(); i++) {
                if (lsUnit.get(i).getId() == unit_product_id) {
                    return lsUnit.get(i).getScaleUnit();
                }
            }
            return 0;
        }

        /**
         * reset lại is max offer
         */
        public void resetOfferMax() {
            for (int i = 0; i < items.size(); i++) {
                if (model.getProduct_id() == items.get(i).getProduct_id()) {
                    items.get(i).isOfferMax = 0;
                }
            }
        }

        /**
         * Sums quantity over all lines sharing product_id; the result, not the row's own count, is
         * what DataCommon receives.
         */
        public int getTotalQuantity(int product_id) {
            int total = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProduct_id() == product_id) {
                    total += items.get(i).getQuantity();
                }
            }
            return total;
        }

    }
}
