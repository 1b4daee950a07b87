/*
 * Shows a category's products as cards in a RecyclerView. On each card the user changes a
 * quantity, picks one of several units, opens a zoom dialog or picks seafood cleaning and cutting
 * options. Each holder keeps the card's state: quantity, the chosen unit's id, number, scale and
 * names, and the option strings. bind rebuilds that state from the type 5 entries in
 * DataCommon.arrOrder. Every change writes a fresh ListOrderModel through
 * DataCommon.addItemsToOrder, calls activity.updateCartSummary and refreshes a row. For offers
 * with order limit type 2, an add that starts exactly at the offer quantity shows a notice
 * instead, and any amount above that quantity is shown split into offer and normal parts.
 */
package com.rendator.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.CleanCutDialog;
import com.rendator.dialog.ZoomProductDialog;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ProductModel;
import com.groxr.R;

import java.util.List;

/**
 * items, inflater and context are not declared here, so they come from BaseRecyclerAdapter. Each
 * holder reads product data from items and keeps its own unit and quantity state between binds.
 */
public class CategoryItemsAdapter extends BaseRecyclerAdapter<ProductModel, CategoryItemsAdapter.ProductViewHolder> {
    /**
     * Used for updateCartSummary after every order change and as the owner of CleanCutDialog.
     */
    private CategoryActivity activity;
    /**
     * Copied into every ListOrderModel this adapter writes, so each order entry records the
     * category it was added from.
     */
    public int categoryId;

    public CategoryItemsAdapter(Context context, List<ProductModel> data, int category) {
        super(context, data);
        // The constructor requires the context to be a CategoryActivity; any other Context throws
        // ClassCastException here.
        activity = ((CategoryActivity) context);
        this.categoryId = category;
    }

    /**
     * Row refreshed by notifyItemChanged after each order change. Nothing in this class sets it
     * apart from bind, which writes back the value it was given, so it changes only through
     * outside writes to this public field.
     */
    public int selectedPosition;

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        // Passes the adapter field selectedPosition rather than position as bind's second
        // argument, so the assignment inside bind leaves the field as it was.
        viewHolder.bind(items.get(position), selectedPosition);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = inflater.inflate(R.layout.items_category_items, viewGroup,false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        return viewHolder;
    }

    /**
     * One holder per visible card. Its fields hold the product currently bound and the unit and
     * quantity state that the click handlers update.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText, priceText, costText, numberItemsText, labelView, cashBackPriceText;
        private TextView  offerQuantityText, normalQuantityText,percentText;
        private TextView weightView, limitText, okayButton;
        private Button addButton;
        private ImageView itemImage, addItemsButton, minusButton, saleImage,zoomImage,cleaningOptionButton;
        private RelativeLayout addItemsLayout, offerTagLayout,percentLayout;
        private LinearLayout removeAddLayout, chooseWeightLayout, limitationLayout, quantityOfferLayout,mainKillerLayout;
        /**
         * Replaced on every bind. Because holders are recycled, all click handlers act on
         * whichever product was bound last.
         */
        private ProductModel product;
        /**
         * Holds the last matching type 5 order entry found in bind, and keeps it from an earlier
         * bind when no entry matches.
         */
        private ListOrderModel orderModel;
        /**
         * Mirrors the count in numberItemsText. Most handlers re-read it from that text before
         * changing it.
         */
        private int quantity=0;
        private ArrayAdapter<String> weightAdapter;
        private ListView weightList;
        /**
         * unitId, scaleUnit, unitNumber, unitName and unitLabel describe the unit currently chosen
         * and are written into each ListOrderModel.
         */
        private int unitId;
        /**
         * mainUnitNumber is the cut-off above which weightView shows the amount as totalAmount *
         * scaleUnit with unitLabel instead of totalAmount with unitName.
         */
        private float scaleUnit, mainUnitNumber=1;
        private String unitLabel;
        private String unitName;
        private int mainUnitIndex;
        private float unitNumber;
        /**
         * Equals unitNumber * quantity, the amount before scaleUnit is applied, and is recomputed
         * before each weightView update.
         */
        private float totalAmount;
        /**
         * Empty when no options are chosen. bind resets both strings and then fills them from a
         * matching order entry.
         */
        private String cleaningOption="", cuttingOption="";

        public ProductViewHolder(View itemView) {
            super(itemView);
            // bindViews must run first because setListeners attaches listeners to the views it
            // looks up.
            bindViews(itemView);
            setListeners(itemView);

            Handler uiHandler = new Handler();
        }


        /**
         * Adds one item with no offer-limit check. Callers go through tryIncreaseQuantity, which
         * decides whether the add is allowed.
         */
        private void increaseQuantity() {
            final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
            removeAddLayout.startAnimation(animScale);
            removeAddLayout.setVisibility(View.VISIBLE);
            // The new count is parsed from the on-screen text, so the text must always hold a
            // plain integer.
            quantity = Integer.parseInt(numberItemsText.getText().toString()) + 1;
            numberItemsText.setText(quantity + "");

            updateOfferDisplay(quantity);
            // Example: unitNumber 250, quantity 2, scaleUnit 0.001 and mainUnitNumber 1 give
            // totalAmount 500; 500 * 0.001 = 0.5 is below 1, so weightView shows "500" with
            // unitName.
            totalAmount = unitNumber * quantity;

            if (totalAmount * scaleUnit < mainUnitNumber){
                weightView.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
            } else {
                weightView.setText(PublicMethob.decimalFormat(totalAmount * scaleUnit) + " " + unitLabel);
            }
            product.setNumberItems(quantity);

            // The 5 passed here is the type that bind matches when it restores a card from
            // DataCommon.arrOrder, so the two values must stay equal.
            DataCommon.addItemsToOrder(
                    new ListOrderModel(product.getId(), quantity, unitId,
                            product.getPriceVisible(), product.getOfferPrice(),
                            5, product.getName(), product.getPhoto()
                            , unitNumber, scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                            product.getOffer_quantity(), 1, product.getLabel(),product.getIs_killer_deal(),categoryId,cleaningOption,cuttingOption,product.getLsUnit()));
            // Refreshes the activity's cart summary first, then rebinds the selectedPosition row
            // so it picks up the new count from the order list.
            activity.updateCartSummary();
            notifyItemChanged(selectedPosition);
        }

        /**
         * Gate for every add action (add button, plus button, card tap, zoom dialog). It closes
         * the weight list and then either shows the offer-limit notice or calls increaseQuantity.
         */
        private void tryIncreaseQuantity() {
            weightList.setVisibility(View.GONE);
            if (product.getLsUnit().size() > 1) {
                // Converts the current amount to the offer's scale. Example: unitNumber 500,
                // quantity 4, scaleUnit 0.001 gives 2.0, which blocks a further add when the offer
                // quantity is 2. The test is exact float equality, so amounts that skip over the
                // limit never trigger the notice.
                float quantityCur = unitNumber * quantity * scaleUnit;
                float quantityMax = product.getOffer_quantity();
                if (product.getOrder_limit_type() == 2 && quantityCur == quantityMax && product.getIsOffer() == 1) {

                    limitationLayout.setVisibility(View.VISIBLE);
                    limitText.setText("Splash Offer price is applicable only for maximum" + "\n[ " + product.getOffer_quantity() + " " + unitLabel + " ]");
                    // The okay listener is set again on every blocked attempt. It only hides the
                    // notice and marks the product with setShowMaxOffer(true); the count stays the
                    // same.
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            limitationLayout.setVisibility(View.GONE);
                            product.setShowMaxOffer(true);
                        }
                    });

                } else {
                    // Once an add is allowed, any earlier max-offer flag on the product is cleared
                    // before adding.
                    if (product.isShowMaxOffer()) {
                        product.setShowMaxOffer(false);
                    }
                    increaseQuantity();
                }

            } else {
                // With one unit or none, the limit is compared against the item count parsed from
                // the text rather than a converted amount.
                if (product.getOrder_limit_type() == 2 && product.getOffer_quantity() == Integer.parseInt(numberItemsText.getText().toString())
                        && product.getIsOffer() == 1) {
                    limitationLayout.setVisibility(View.VISIBLE);
                    limitText.setText("Splash Offer price is applicable only for maximum" + "\n[ " + product.getOffer_quantity() + " quantity ]");
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            limitationLayout.setVisibility(View.GONE);
                            product.setShowMaxOffer(true);
                        }
                    });

                } else {
                    if (product.isShowMaxOffer()) {
                        product.setShowMaxOffer(false);
                    }
                    increaseQuantity();
                }
            }
        }

        /**
         * Removes one item. When the count reaches zero it also resets the card to the main unit,
         * and it always records the new count, zero included.
         */
        private void decreaseQuantity() {
            weightList.setVisibility(View.GONE);
            limitationLayout.setVisibility(View.GONE);
            final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
            removeAddLayout.startAnimation(animScale);
            // Checks the field, not the text, so a card whose field is already zero returns here
            // after the fade animation has started.
            if (quantity == 0) {
                return;
            }
            quantity = Integer.parseInt(numberItemsText.getText().toString()) - 1;

            // On reaching zero, the unit chosen earlier is dropped and the card reverts to the
            // unit at mainUnitIndex so the next add starts there.
            if (quantity == 0) {
                unitId = product.getLsUnit().get(mainUnitIndex).getId();
                scaleUnit = product.getLsUnit().get(mainUnitIndex).getScaleUnit();
                unitName = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                // unitLabel is set to the main unit's name here, not to findBaseUnitName as in
                // bind.
                unitLabel = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                unitNumber = product.getLsUnit().get(mainUnitIndex).getNumber_unit();

                if (product.getLsUnit().size() > 1) {
                    labelView.setText(PublicMethob.decimalFormat(unitNumber) + " " + unitName);
                }else {
                    labelView.setText(product.getLabel());
                }

                // Both prices are per chosen unit: price * scaleUnit * unitNumber. Example: offer
                // price 200, scaleUnit 0.001 and unitNumber 500 give 100.
                cashBackPriceText.setText(context.getResources().getString(R.string.unit_pice) +
                        PublicMethob.decimalFormat
                                (product.getOfferPrice() * scaleUnit * unitNumber));
                costText.setText(context.getResources().getString(R.string.unit_pice)
                        + PublicMethob.decimalFormat
                        (product.getPriceVisible() * scaleUnit * unitNumber));
            }
            numberItemsText.setText(quantity + "");

            updateOfferDisplay(quantity);

            product.setNumberItems(quantity);
            // The entry is written even when quantity is 0. Removal of a zero-count entry is left
            // to DataCommon.addItemsToOrder.
            DataCommon.addItemsToOrder(
                    new ListOrderModel(product.getId(), quantity, unitId,
                            product.getPriceVisible(), product.getOfferPrice(),
                            5, product.getName(), product.getPhoto(), unitNumber, scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                            product.getOffer_quantity(), 1, product.getLabel(),product.getIs_killer_deal(),categoryId,cleaningOption,cuttingOption,product.getLsUnit()));
            activity.updateCartSummary();
            notifyItemChanged(selectedPosition);
            // At zero both quantity panels are hidden, and weightView is left as it was.
            if (quantity == 0) {
                addItemsLayout.setVisibility(View.GONE);
                removeAddLayout.setVisibility(View.GONE);
                quantity = 0;
                return;
            }

            removeAddLayout.setVisibility(View.VISIBLE);
            // Any exception while formatting the weight text is swallowed, leaving the previous
            // text in place.
            try {
                totalAmount = unitNumber * quantity;

                if (totalAmount * scaleUnit < mainUnitNumber){
                    weightView.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                } else {
                    weightView.setText(PublicMethob.decimalFormat(totalAmount * scaleUnit) + " " + unitLabel);
                }

            } catch (Exception e) {
            }
        }

        /**
         * Returns the name of the first unit whose number_unit is exactly 1, or an empty string if
         * none has it. bind uses this as unitLabel for multi-unit cards that already have items.
         */
        public String findBaseUnitName() {
            for (int i = 0; i < product.getLsUnit().size(); i++) {
                if (product.getLsUnit().get(i).getNumber_unit() == 1) {
                    return product.getLsUnit().get(i).getNameUnit();
                }
            }
            return "";
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_remove_add_items:
                    // While the weight list is open, a tap on the quantity panel only hides the
                    // list and does not add an item.
                    if (weightList.getVisibility() == View.VISIBLE) {
                        weightList.setVisibility(View.INVISIBLE);
                        return;
                    }
                    tryIncreaseQuantity();

                    break;
                case R.id.ll_choose_weight:
                    weightList.setVisibility(View.VISIBLE);
                    break;
                // btn_add shows the quantity panel before the add, so it is visible even when the
                // add is blocked by the offer limit.
                case R.id.btn_add:
                    addItemsLayout.setVisibility(View.VISIBLE);
                    tryIncreaseQuantity();
                    break;
                case R.id.btn_add_items:
                    tryIncreaseQuantity();
                    break;
                case R.id.btn_minus_items:
                    decreaseQuantity();
                    break;
                // The zoom dialog drives this same holder through its listener: remove, add and
                // unit choice call the holder's own methods, so the card and the dialog share one
                // state.
                case R.id.iv_zoom:
                    final ZoomProductDialog.Builder builder = new ZoomProductDialog.Builder();
                    builder.setContext(context);
                    builder.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    builder.setProduct(product);
                    builder.setMode(2);
                    builder.setListener(new ZoomProductDialog.ZoomProductListener() {
                        @Override
                        public void onRemoveItem() {
                            decreaseQuantity();
                        }

                        @Override
                        public void onAddToOrder() {
                            tryIncreaseQuantity();
                        }

                        @Override
                        public void dismiss() {
                            // Finds the row holding this product by id. If no row matches,
                            // position stays 0 and row 0 is the one checked and refreshed.
                            int position = 0;
                            for (int i = 0; i < items.size(); i++) {
                                if (product.getId() ==items.get(i).getId()) {
                                    position = i;
                                    break;
                                }
                            }

                            // Only rows that still have items are refreshed when the dialog
                            // closes.
                            if (items.get(position).getNumberItems() > 0) {
                                notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onWeightSelected(int position) {
                            selectUnit(position);
                        }
                    });
                    builder.build().show();
                    break;
                case R.id.btnCleaningOption:
                    // Lets the user pick cleaning and cutting options for a seafood product. The
                    // dialog starts with the current option strings and the product's
                    // sea_food_options.
                    final CleanCutDialog dialog=new CleanCutDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setCancelable(true);
                    dialog.setCleaningIds(cleaningOption);
                    dialog.setCuttingIds(cuttingOption);
                    dialog.setModel(product.sea_food_options);
                    dialog.show();
                    // The listener is set after show(); a selection can only arrive later, from a
                    // user action.
                    dialog.setListener(new CleanCutDialog.OnSelectionListener() {
                        @Override
                        public void onSelected(String cleaningIds, String cutIds) {
                            cleaningOption=cleaningIds;
                            cuttingOption=cutIds;
                            final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
                            removeAddLayout.startAnimation(animScale);
                            removeAddLayout.setVisibility(View.VISIBLE);
                            // The count is re-read but not changed, so this re-records the same
                            // quantity with the new options.
                            quantity = Integer.parseInt(numberItemsText.getText().toString());

                            numberItemsText.setText(quantity + "");

                            updateOfferDisplay(quantity);
                            totalAmount = unitNumber * quantity;

                            if (totalAmount * scaleUnit < mainUnitNumber){
                                weightView.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                            } else {
                                weightView.setText(PublicMethob.decimalFormat(totalAmount * scaleUnit) + " " + unitLabel);
                            }
                            product.setNumberItems(quantity);

                            // Uses the ids from the dialog directly; they have already been copied
                            // into the holder fields above.
                            DataCommon.addItemsToOrder(
                                    new ListOrderModel(product.getId(), quantity, unitId,
                                            product.getPriceVisible(), product.getOfferPrice(),
                                            5, product.getName(), product.getPhoto(), unitNumber,
                                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                                            product.getOffer_quantity(), 1, product.getLabel(),product.getIs_killer_deal(),categoryId,cleaningIds,cutIds,product.getLsUnit()));
                            activity.updateCartSummary();
                            notifyItemChanged(selectedPosition);
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }

        /**
         * Switches the card to the unit at position in the product's unit list and re-records the
         * order with the same quantity in that unit. unitLabel is left as it was.
         */
        private void selectUnit(int position) {
            weightList.setVisibility(View.GONE);
            unitNumber = product.getLsUnit().get(position).getNumber_unit();
            unitId = product.getLsUnit().get(position).getId();
            scaleUnit = product.getLsUnit().get(position).getScaleUnit();
            unitName = product.getLsUnit().get(position).getNameUnit();

            try {
                // Called while quantity may be 0. In that case totalAmount is 0 and weightView
                // shows 0 with unitName.
                updateOfferDisplay(quantity);
                totalAmount = unitNumber * quantity;

                if (totalAmount * scaleUnit < mainUnitNumber){
                    weightView.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                } else {
                    weightView.setText(PublicMethob.decimalFormat(totalAmount * scaleUnit) + " " + unitLabel);
                }

            } catch (Exception e) {
            }

            if (product.getLsUnit().size() > 1) {
                labelView.setText(PublicMethob.decimalFormat(unitNumber) + " " + product.getLsUnit().get(position).getNameUnit());
            }else{
                labelView.setText(product.getLabel());
            }

            cashBackPriceText.setText(context.getResources().getString(R.string.unit_pice) +
                    PublicMethob.decimalFormat
                            (product.getOfferPrice() * scaleUnit * unitNumber));
            costText.setText(context.getResources().getString(R.string.unit_pice)
                    + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitNumber));
            // After a unit is chosen the offer and regular unit prices are shown, and priceText is
            // hidden.
            cashBackPriceText.setVisibility(View.VISIBLE);
            costText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);


            numberItemsText.setText(quantity + "");
            product.setNumberItems(quantity);
            DataCommon.addItemsToOrder(
                    new ListOrderModel(product.getId(), quantity, unitId,
                            product.getPriceVisible(), product.getOfferPrice(),
                            5, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                            unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(),product.getIs_killer_deal(),
                            categoryId,cleaningOption,cuttingOption,product.getLsUnit()));
            activity.updateCartSummary();
            notifyItemChanged(selectedPosition);
        }

        /**
         * Shows how much of the amount is at offer price and how much at normal price, and only
         * for order limit type 2 offers above their limit. Otherwise it hides the split and clears
         * the max-offer flag.
         */
        public void updateOfferDisplay(int quantitys) {
            if (product.getLsUnit().size() > 1) {
                // Example with several units: unitNumber 500, quantitys 5 and scaleUnit 0.001 give
                // 2.5; with an offer quantity of 2, the normal part is 0.5.
                float quantityCur = unitNumber * quantitys * scaleUnit;
                float quantityMax = product.getOffer_quantity();
                if (product.getOrder_limit_type() == 2 && product.getIsOffer() == 1 && quantityCur > quantityMax) {
                    quantityOfferLayout.setVisibility(View.VISIBLE);

                    float quantityNormal = quantityCur - quantityMax;
                    // Normal parts of 1 or less are shown in the chosen unit: 0.5 / 0.001 = 500
                    // with unitName. Larger parts are shown scaled, with unitLabel.
                    if (quantityNormal > 1) {
                        normalQuantityText.setText(PublicMethob.decimalFormat(quantityNormal) + " " + unitLabel);
                    } else {
                        normalQuantityText.setText(PublicMethob.decimalFormat(quantityNormal / scaleUnit) + " " + unitName);
                    }
                    offerQuantityText.setText(product.getOffer_quantity() + " " + unitLabel);
                } else {
                    product.setShowMaxOffer(false);
                    quantityOfferLayout.setVisibility(View.GONE);
                }
            } else {
                // Example with one unit: 5 items against an offer quantity of 3 shows "2 items" as
                // normal and "3 items" as offer. A difference of 1 uses the singular.
                if (product.getOrder_limit_type() == 2 && product.getIsOffer() == 1 && quantitys > product.getOffer_quantity()) {
                    quantityOfferLayout.setVisibility(View.VISIBLE);
                    normalQuantityText.setText((quantitys - product.getOffer_quantity()) + ((quantitys - product.getOffer_quantity()) >= 2 ? " items" : " item"));
                    offerQuantityText.setText(product.getOffer_quantity() + (product.getOffer_quantity() < 2 ? " item" : " items"));
                } else {
                    product.setShowMaxOffer(false);
                    quantityOfferLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Looks up each child view once per holder. The card's other code reads only the views
         * stored in fields.
         */
        private void bindViews(View view) {
            nameText = ((TextView) view.findViewById(R.id.tv_name_item_category));
            cashBackPriceText = ((TextView) view.findViewById(R.id.tv_price_cash_back));
            numberItemsText = ((TextView) view.findViewById(R.id.tv_number_items));
            priceText = ((TextView) view.findViewById(R.id.tv_price));
            costText = ((TextView) view.findViewById(R.id.tv_cost));

            TextView tvCashBack = ((TextView) view.findViewById(R.id.tv_cash_back));

            weightView = ((TextView) view.findViewById(R.id.tv_weight_2));
            addButton = ((Button) view.findViewById(R.id.btn_add));
            itemImage = ((ImageView) view.findViewById(R.id.iv_category_items));
            addItemsLayout = ((RelativeLayout) view.findViewById(R.id.ll_add_items));
            removeAddLayout = ((LinearLayout) view.findViewById(R.id.ll_remove_add_items));
            chooseWeightLayout = ((LinearLayout) view.findViewById(R.id.ll_choose_weight));
            addItemsButton = ((ImageView) view.findViewById(R.id.btn_add_items));
            minusButton = ((ImageView) view.findViewById(R.id.btn_minus_items));
            weightList = ((ListView) view.findViewById(R.id.lv_weight));
            saleImage = ((ImageView) view.findViewById(R.id.iv_sale));

            limitationLayout = (LinearLayout) view.findViewById(R.id.ll_limitation_product);
            limitText = (TextView) view.findViewById(R.id.tv_limit_product);
            LinearLayout outOfStockLayout = (LinearLayout) view.findViewById(R.id.ll_out_of_stock);

            LinearLayout outOfStockButtonLayout = (LinearLayout) view.findViewById(R.id.btn_out_of_stock);
            okayButton = (TextView) view.findViewById(R.id.btn_okay);

            zoomImage = (ImageView) view.findViewById(R.id.iv_zoom);

            // A TextView's marquee scrolls only while the view is selected, so both text views are
            // selected up front.
            weightView.setSelected(true);
            labelView = (TextView) view.findViewById(R.id.tvLabel);
            labelView.setSelected(true);

            quantityOfferLayout = (LinearLayout) view.findViewById(R.id.llShowQuantityOffer);
            offerQuantityText = (TextView) view.findViewById(R.id.txtNumerOffer);
            normalQuantityText = (TextView) view.findViewById(R.id.txtNumerNormal);

            mainKillerLayout=(LinearLayout)view.findViewById(R.id.layoutMainKiller);
            offerTagLayout=(RelativeLayout)view.findViewById(R.id.layoutOfferTag);
            percentText=(TextView)view.findViewById(R.id.txtPercent);
            percentLayout=(RelativeLayout)view.findViewById(R.id.layoutPercent);

            cleaningOptionButton=(ImageView)view.findViewById(R.id.btnCleaningOption);

        }

        /**
         * Rebuilds the whole card from product and the saved order list. Restoring state first,
         * then the units, then the text, keeps a recycled holder from showing the previous
         * product's values.
         */
        public void bind(ProductModel product, int position) {
            // position is the adapter's own selectedPosition, as passed by onBindViewHolder, so
            // this assignment does not change it.
            CategoryItemsAdapter.this.selectedPosition=position;
            this.product = product;
            nameText.setText(product.getName());
            nameText.setSelected(true);
            PublicMethob.showImageProduct(context, product.getPhoto(), itemImage, null, 800);
            // Both panels are hidden first and shown again below only when the product needs them,
            // clearing what a recycled view last showed.
            addItemsLayout.setVisibility(View.GONE);
            chooseWeightLayout.setVisibility(View.GONE);
            // Only type 5 entries for this product id are matched. If several match, the last one
            // wins, including its seafood options; with no match the options are empty.
            cleaningOption="";
            cuttingOption="";
            for (int j = 0; j < DataCommon.arrOrder.size(); j++) {
                if (product.getId() == DataCommon.arrOrder.get(j).getProduct_id() && DataCommon.arrOrder.get(j).getType()==5) {
                    orderModel = DataCommon.arrOrder.get(j);
                    product.setNumberItems(orderModel.getQuantity());
                    product.setUnitChoose(orderModel.getValueUnit());
                    product.setUnitProductId(orderModel.getUnit_product_id());
                    product.setScaleUnit(orderModel.getScaleUnit());
                    product.setNameUnit(orderModel.getNameUnit());
                    cleaningOption=orderModel.sea_food_cleaning;
                    cuttingOption=orderModel.sea_food_cutting;
                }
            }

            // At this point the count includes any quantity restored from a matching order entry.
            quantity = product.getNumberItems();
            numberItemsText.setText(quantity + "");
            // With more than one unit, the weight list gets one "number name" row per unit, in
            // list order, so list positions match unit indexes in selectUnit.
            if (product.getLsUnit().size() > 1) {
                String[] listUnit = new String[product.getLsUnit().size()];
                for (int i = 0; i < product.getLsUnit().size(); i++) {
                    listUnit[i] = PublicMethob.decimalFormat(product.getLsUnit().get(i).getNumber_unit()) + " "
                            + product.getLsUnit().get(i).getNameUnit();
                }
                weightAdapter = new ArrayAdapter<String>(context, R.layout.items_weight,
                        R.id.tv_text, listUnit);

                weightList.setAdapter(weightAdapter);
                numberItemsText.setVisibility(View.GONE);
                chooseWeightLayout.setVisibility(View.VISIBLE);

            } else if (product.getLsUnit().size() == 1) {
                numberItemsText.setText(quantity + "");
                numberItemsText.setVisibility(View.VISIBLE);
                numberItemsText.setVisibility(View.VISIBLE);
                chooseWeightLayout.setVisibility(View.GONE);
            }

            // Must run before the multi-unit branch below, which indexes by mainUnitIndex. If no
            // unit has main_unit 1, the index is 0 and the threshold 1.
            mainUnitNumber=1;
            mainUnitIndex=0;
            if (product.getLsUnit() != null) {
                for (int i = 0; i < product.getLsUnit().size(); i++) {
                    if (product.getLsUnit().get(i).getMain_unit() == 1) {
                        mainUnitNumber = product.getLsUnit().get(i).getNumber_unit();
                        mainUnitIndex = i;
                        unitName = product.getLsUnit().get(i).getNameUnit();
                    }
                }
            }

            // The quantity panel is visible exactly when the card has items.
            if (quantity > 0) {
                addItemsLayout.setVisibility(View.VISIBLE);
            } else if (quantity == 0) {
                addItemsLayout.setVisibility(View.GONE);
            }

            // The limit notice is hidden when the count is below the offer quantity. Otherwise it
            // keeps the visibility left on the recycled view.
            if (product.getOrder_limit_type() == 2 && quantity < product.getOffer_quantity()) {
                limitationLayout.setVisibility(View.GONE);
            }

            // A multi-unit card that has items restores the unit saved on the product from its
            // order entry. A card without items starts on the main unit.
            if (product.getLsUnit().size() > 1) {
                if (quantity > 0) {
                    unitNumber = product.getUnitChoose();
                    unitId = product.getUnitProductId();
                    scaleUnit = product.getScaleUnit();
                    unitName = product.getNameUnit();
                    numberItemsText.setText(quantity + "");
                    // The label used for scaled amounts is the name of the unit whose number_unit
                    // is 1.
                    unitLabel = findBaseUnitName();
                    totalAmount = unitNumber * quantity;

                    if (totalAmount * scaleUnit < mainUnitNumber){
                        weightView.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                    } else {
                        weightView.setText(PublicMethob.decimalFormat(totalAmount * scaleUnit) + " " + unitLabel);
                    }

                } else {
                    // Reads the display text for the main unit straight from the weight list
                    // adapter set above, at the same index.
                    weightView.setText(weightList.getItemAtPosition(mainUnitIndex).toString());
                    unitId = product.getLsUnit().get(mainUnitIndex).getId();
                    scaleUnit = product.getLsUnit().get(mainUnitIndex).getScaleUnit();
                    unitName = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                    unitLabel = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                    numberItemsText.setText("" + 0);
                    unitNumber = product.getLsUnit().get(mainUnitIndex).getNumber_unit();
                }

            } else {
                // Single-unit products use their only unit. The try block absorbs the
                // IndexOutOfBoundsException when the unit list is empty, leaving the previous
                // holder's unit values.
                numberItemsText.setText(quantity + "");
                try {
                    unitId = product.getLsUnit().get(0).getId();
                    unitNumber = product.getLsUnit().get(0).getNumber_unit();
                    scaleUnit = product.getLsUnit().get(0).getScaleUnit();
                    unitName = product.getLsUnit().get(0).getNameUnit();
                    unitLabel = product.getLsUnit().get(0).getNameUnit();
                    // With one unit, the cut-off equals that unit's number, so weightView switches
                    // to scaled display once totalAmount * scaleUnit reaches it.
                    mainUnitNumber=unitNumber;
                } catch (Exception e) {
                }
            }

            if (product.getLsUnit().size() > 1) {
                labelView.setText(PublicMethob.decimalFormat(unitNumber) + " " + unitName);
            }else{
                labelView.setText(product.getLabel());
            }

            // Offer and regular prices are for one chosen unit, using the same price * scaleUnit *
            // unitNumber formula as selectUnit.
            cashBackPriceText.setText(context.getResources().getString(R.string.unit_pice)+PublicMethob.decimalFormat(product.getOfferPrice() *scaleUnit*unitNumber));
            costText.setText(context.getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit*unitNumber));
            // The sale badge and the grey card background are set the same way for every product.
            saleImage.setVisibility(View.VISIBLE);
            saleImage.setImageResource(R.mipmap.ic_splash_offer);

            mainKillerLayout.setBackgroundResource(R.drawable.image_bg_items_category_grey);

            // The offer tag is shown only for products with an offer percent and hidden otherwise.
            if (product.offer_percent>0){
                offerTagLayout.setVisibility(View.VISIBLE);
                percentLayout.setBackgroundDrawable(context .getResources().getDrawable(R.drawable.bg_deal_tag));
                percentText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                percentText.setText(product.offer_percent+"%");
            } else {
                offerTagLayout.setVisibility(View.GONE);
            }

            // The cleaning-option button appears only when is_sea_food is 1.
            if (this.product.getIs_sea_food()==1){
                cleaningOptionButton.setVisibility(View.VISIBLE);
            }else{
                cleaningOptionButton.setVisibility(View.GONE);
            }

            // Runs last, once unit fields and quantity are final, so the offer split matches the
            // restored state.
            updateOfferDisplay(quantity);
		}

        /**
         * Routes all card buttons to the holder's onClick, and the weight list and whole card to
         * their own handlers.
         */
        private void setListeners(View view) {
            addButton.setOnClickListener(this);
            removeAddLayout.setOnClickListener(this);
            chooseWeightLayout.setOnClickListener(this);
            addItemsButton.setOnClickListener(this);
            minusButton.setOnClickListener(this);
            zoomImage.setOnClickListener(this);
            cleaningOptionButton.setOnClickListener(this);
            // keep the weight list scrollable inside the scrolling parent
            weightList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Picking a row applies the unit with the same index in the product's unit list.
            weightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    selectUnit(position);
                }
            });
            // Tapping anywhere else on the card acts like the add button: it shows the quantity
            // panel and tries to add one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addItemsLayout.setVisibility(View.VISIBLE);
                    tryIncreaseQuantity();
                }
            });

        }
    }

}
