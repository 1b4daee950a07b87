/*
 * Shows products as RecyclerView cards where the user picks a unit, changes a quantity and pushes
 * each change into the shared order list kept in DataCommon. onCreateViewHolder inflates a
 * ProductViewHolder. Its bind method restores the card's quantity, unit and sea-food choices from
 * a matching entry in DataCommon.arrOrder, then fills in the name, image, label, weight and
 * prices, with orderType picking the price layout. Later taps go through tryIncreaseQuantity,
 * increaseQuantity, decreaseQuantity, selectUnit or the cleaning dialog. Each rebuilds a
 * ListOrderModel from the holder's unit fields, passes it to DataCommon.addItemsToOrder, refreshes
 * the CategoryActivity cart summary and, when listenerMode is zero or less, calls the static
 * OrderListener. The unit fields must be set by bind or selectUnit before any quantity change,
 * because every price, weight and order entry is computed from them.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.rendator.model.UnitProductModel;
import com.groxr.R;

import java.util.List;

/**
 * Uses a single view type. orderType chooses both the price views filled in bind and the
 * ListOrderModel constructor used for every order change, and listenerMode decides whether the
 * static listener is told about the change.
 */
public class ProductAdapter extends BaseRecyclerAdapter<ProductModel, RecyclerView.ViewHolder> {
    /**
     * A final int set from a constant, so it is a compile-time constant and can serve as a switch
     * case label in onBindViewHolder and onCreateViewHolder.
     */
    private final int productViewType = 0;
    /**
     * Static, so one listener is shared by every ProductAdapter instance and the last setListener
     * call wins. The holder calls it directly after each order change when listenerMode is zero or
     * less, so it has to be set before any quantity changes in that mode.
     */
    private static OrderListener listener;
    private int selectedPosition;
    /**
     * The constructor context cast to CategoryActivity. It is used as the owner of CleanCutDialog
     * and to call updateCartSummary after every order change.
     */
    private CategoryActivity activity;
    /**
     * Stays 0 when the three-argument constructor is used, which makes every order change call the
     * static listener. Any positive value suppresses that callback.
     */
    private int listenerMode;
    /**
     * Compared against 1, 2 and 4 in bind, decreaseQuantity, selectUnit and every order builder.
     * Any other value matches no case, so no price branch runs for it.
     */
    private int orderType;

    /**
     * The context must be a CategoryActivity, otherwise the cast throws ClassCastException while
     * the adapter is being built. listenerMode keeps its default of 0 here.
     */
    public ProductAdapter(Context context, List<ProductModel> models, int type) {
        super(context, models);
        orderType = type;
        activity = (CategoryActivity) context;
    }

    /**
     * Same as the three-argument constructor, except that mode is stored so a positive value turns
     * off the listener callbacks.
     */
    public ProductAdapter(Context context, List<ProductModel> models, int type, int mode) {
        super(context, models);
        orderType = type;
        activity = (CategoryActivity) context;
        listenerMode = mode;
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder always takes the product branch and
     * onBindViewHolder always takes its single case.
     */
    @Override
    public int getItemViewType(int position) {
        return productViewType;
    }

    /**
     * Binds the product at position. The second argument is the adapter's own selectedPosition,
     * which bind writes straight back into the same field.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case productViewType:
                final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.bind(items.get(position), selectedPosition);
                break;
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The default
     * branch builds an EndlessViewHolder for any other view type, and onBindViewHolder leaves such
     * holders untouched.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case productViewType:
                v = layoutInflater.inflate(R.layout.items_product, parent, false);
                holder = new ProductViewHolder(v);
                break;
            default:
                v = layoutInflater.inflate(R.layout.items_endless, parent, false);
                holder = new EndlessViewHolder(v);
                break;
        }

        return holder;
    }


    /**
     * Holds one card's live state: the quantity, the chosen unit (unitId, unitValue, scaleUnit,
     * unitName, unitLabel) and the sea-food option ids. Holders are recycled between products, so
     * bind resets or overwrites these fields before using them.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProductModel product;
        private TextView nameText, cashBackPriceText, quantityText, priceText, costText,
                limitText, okayButton, labelText, offerNumberText, normalNumberText,
                percentText;
        private TextView weightText;
        private ImageView productImage, addItemsButton, minusButton, saleIcon, cleaningOptionButton;
        private ImageView zoomButton;
        private Button addButton;
        private RelativeLayout addItemsLayout, percentLayout;
        private LinearLayout removeAddLayout;
        private LinearLayout chooseWeightLayout;
        private ArrayAdapter<String> weightAdapter;
        private ListOrderModel orderModel;
        private ListView weightList;
        private LinearLayout limitLayout, offerQuantityLayout;
        private LinearLayout killerLayout;
        /**
         * unitLabel is the name shown with the scaled total, and unitName is the name shown with
         * the raw total. The two sea-food strings hold the id lists chosen in CleanCutDialog and
         * are passed into every ListOrderModel built by this holder.
         */
        private String unitLabel, unitName, seaFoodCleaning = "", seaFoodCutting = "";
        private int unitId;
        /**
         * quantity is the number of chosen units in the cart for this card and mirrors
         * quantityText, though increaseQuantity and decreaseQuantity recompute it from that text.
         * mainUnitIndex points at the unit marked as main in lsUnit, or 0.
         */
        private int quantity = 0, mainUnitIndex;
        /**
         * unitValue is the chosen unit's number_unit and scaleUnit its scale factor. mainUnitValue
         * is the threshold that decides how the weight text is expressed, and totalAmount is
         * unitValue times quantity.
         */
        private float unitValue, scaleUnit, mainUnitValue = 1, totalAmount;

        /**
         * Views are looked up before listeners are attached, because setListeners calls methods on
         * every looked-up view.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            setListeners(itemView);
        }

        /**
         * Most buttons share the holder's onClick. The weight list's touch and item handlers and
         * the whole-card click get their own lambdas.
         */
        private void setListeners(View itemView) {
            addButton.setOnClickListener(this);
            removeAddLayout.setOnClickListener(this);
            chooseWeightLayout.setOnClickListener(this);
            addItemsButton.setOnClickListener(this);
            minusButton.setOnClickListener(this);
            zoomButton.setOnClickListener(this);
            cleaningOptionButton.setOnClickListener(this);
            // The weight ListView sits inside a scrolling RecyclerView. Asking the parent not to
            // intercept lets the list keep its own scroll gesture, and returning false still lets
            // the ListView handle the event.
            weightList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // Choosing a unit restarts the count at one unit. Because the text already reads 1
            // when selectUnit runs, its sea-food dialog branch, which needs the text below 1, is
            // not taken from this path.
            weightList.setOnItemClickListener((parent, view, position, id) -> {
                quantity = 1;
                quantityText.setText(quantity + "");
                selectUnit(position);
            });
            // A tap anywhere on the card behaves like btn_add: it reveals the quantity controls
            // and goes through the offer-limit check.
            itemView.setOnClickListener(v -> {
                addItemsLayout.setVisibility(View.VISIBLE);
                tryIncreaseQuantity();
            });
        }

        /**
         * Each id is looked up in the inflated items_product view. Each one must be present, since
         * setListeners and bind call methods on these views immediately.
         */
        private void bindViews(View itemView) {
            nameText = itemView.findViewById(R.id.tv_name_item_category);
            cashBackPriceText = itemView.findViewById(R.id.tv_price_cash_back);
            quantityText = itemView.findViewById(R.id.tv_number_items);
            priceText = itemView.findViewById(R.id.tv_price);
            costText = itemView.findViewById(R.id.tv_cost);
            weightText = itemView.findViewById(R.id.tv_weight_2);
            addButton = itemView.findViewById(R.id.btn_add);
            productImage = itemView.findViewById(R.id.iv_category_items);
            addItemsLayout = itemView.findViewById(R.id.ll_add_items);
            removeAddLayout = itemView.findViewById(R.id.ll_remove_add_items);
            chooseWeightLayout = itemView.findViewById(R.id.ll_choose_weight);
            addItemsButton = itemView.findViewById(R.id.btn_add_items);
            minusButton = itemView.findViewById(R.id.btn_minus_items);
            weightList = itemView.findViewById(R.id.lv_weight);
            saleIcon = itemView.findViewById(R.id.iv_sale);
            limitLayout = itemView.findViewById(R.id.ll_limitation_product);
            limitText = itemView.findViewById(R.id.tv_limit_product);
            okayButton = itemView.findViewById(R.id.btn_okay);
            zoomButton = itemView.findViewById(R.id.iv_zoom);
            labelText = itemView.findViewById(R.id.tvLabel);
            offerQuantityLayout = itemView.findViewById(R.id.llShowQuantityOffer);
            offerNumberText = itemView.findViewById(R.id.txtNumerOffer);
            normalNumberText = itemView.findViewById(R.id.txtNumerNormal);
            killerLayout = itemView.findViewById(R.id.layoutMainKiller);
            percentLayout = itemView.findViewById(R.id.layoutPercent);
            percentText = itemView.findViewById(R.id.txtPercent);
            cleaningOptionButton = itemView.findViewById(R.id.btnCleaningOption);
        }

        /**
         * Returns the name of the first unit in lsUnit whose number_unit equals 1, or an empty
         * string if there is none. It reads only the product's unit list, not the unit currently
         * chosen on the card. Example: units numbered 500 and 1 give the second unit's name.
         */
        public String getSelectedUnitName() {
            for (int i = 0; i < product.getLsUnit().size(); i++) {
                if (product.getLsUnit().get(i).getNumber_unit() == 1) {
                    return product.getLsUnit().get(i).getNameUnit();
                }
            }
            return "";
        }

        /**
         * Rebuilds the card in a fixed order: hide the sections, restore from the order list,
         * build the unit chooser, find the main unit, set the unit fields, then set the label,
         * prices, sea-food button and offer split. Each later step reads fields written by an
         * earlier one, so reordering the steps changes what is shown.
         */
        public void bind(ProductModel model, int position) {
            selectedPosition = position;
            product = model;
            nameText.setText(model.getName());
            PublicMethob.showImageProduct(context, model.getPhoto(), productImage,
                    null, 800);

            // check unit
            addItemsLayout.setVisibility(View.GONE);
            chooseWeightLayout.setVisibility(View.GONE);

            // check order
            seaFoodCleaning = "";
            seaFoodCutting = "";
            // Every arrOrder entry with this product id and a type other than 5 is copied into the
            // model, so with several matches the last one wins. Copying into the product lets the
            // rest of bind read a single source.
            for (int j = 0; j < DataCommon.arrOrder.size(); j++) {
                if (model.getId() == DataCommon.arrOrder.get(j).getProduct_id()) {
                    if (DataCommon.arrOrder.get(j).getType() != 5) {
                        orderModel = DataCommon.arrOrder.get(j);
                        product.setNumberItems(orderModel.getQuantity());
                        product.setUnitChoose(orderModel.getValueUnit());
                        product.setUnitProductId(orderModel.getUnit_product_id());
                        product.setScaleUnit(orderModel.getScaleUnit());
                        product.setNameUnit(orderModel.getNameUnit());
                        seaFoodCleaning = orderModel.sea_food_cleaning;
                        seaFoodCutting = orderModel.sea_food_cutting;
                    }
                }
            }


            // set ListView select unit
            quantity = model.getNumberItems();
            quantityText.setText(quantity + "");
            // With more than one unit, each list row reads as the unit's number passed through
            // PublicMethob.decimalFormat, a space and the unit name. The plain quantity text is
            // hidden in favour of the chooser.
            if (model.getLsUnit().size() > 1) {
                String[] str = new String[model.getLsUnit().size()];
                for (int j = 0; j < model.getLsUnit().size(); j++) {
                    str[j] = PublicMethob.decimalFormat(model.getLsUnit().get(j).getNumber_unit()) + " " + model.getLsUnit().get(j).getNameUnit();
                }
                weightAdapter = new ArrayAdapter<String>(context, R.layout.items_weight, R.id.tv_text, str);
                weightList.setAdapter(weightAdapter);
                quantityText.setVisibility(View.GONE);
                chooseWeightLayout.setVisibility(View.VISIBLE);
            } else if (model.getLsUnit().size() == 1) {
                quantityText.setText(quantity + "");
                quantityText.setVisibility(View.VISIBLE);
                quantityText.setVisibility(View.VISIBLE);
                chooseWeightLayout.setVisibility(View.GONE);
            }

            // Reset before scanning. If several units have main_unit 1, the last one wins. If none
            // does, mainUnitValue stays 1, the index stays 0 and unitName keeps whatever value it
            // had before.
            mainUnitValue = 1;
            mainUnitIndex = 0;
            if (model.getLsUnit() != null) {
                for (int i = 0; i < model.getLsUnit().size(); i++) {
                    if (model.getLsUnit().get(i).getMain_unit() == 1) {
                        mainUnitValue = model.getLsUnit().get(i).getNumber_unit();
                        mainUnitIndex = i;
                        unitName = model.getLsUnit().get(i).getNameUnit();
                    }
                }
            }
            // The add-items section is shown only when this product already has items in the cart.
            if (quantity > 0) {
                addItemsLayout.setVisibility(View.VISIBLE);
            } else if (quantity == 0) {
                addItemsLayout.setVisibility(View.GONE);
            }

            // dam bao san pham goi diem van con limit
            if (this.product.getOrder_limit_type() == 2 && quantity < this.product.getOffer_quantity()) {
                limitLayout.setVisibility(View.GONE);
            }
            // For a multi-unit product already in the cart, the unit fields come from the restored
            // order entry rather than from lsUnit, so the card keeps the unit the user picked.
            if (model.getLsUnit().size() > 1) {
                if (quantity > 0) {
                    unitValue = model.getUnitChoose();
                    unitId = product.getUnitProductId();
                    scaleUnit = product.getScaleUnit();
                    unitName = product.getNameUnit();
                    quantityText.setText(quantity + "");
                    unitLabel = getSelectedUnitName();
                    totalAmount = unitValue * quantity;
                    // Chooses how the weight is expressed. Example: unitValue 2, scaleUnit 0.25
                    // and mainUnitValue 1 with quantity 1 give totalAmount 2, and 0.5 is below 1,
                    // so the text is "2" plus unitName. With quantity 2, totalAmount is 4 and 4 ×
                    // 0.25 = 1 is not below 1, so the text is "1" plus unitLabel.
                    if (totalAmount * scaleUnit < mainUnitValue) {
                        weightText.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                    } else {
                        weightText.setText(PublicMethob.decimalFormat((totalAmount) * scaleUnit) + " " + unitLabel);
                    }
                } else {
                    weightText.setText(weightList.getItemAtPosition(mainUnitIndex).toString());
                    unitId = model.getLsUnit().get(mainUnitIndex).getId();
                    scaleUnit = model.getLsUnit().get(mainUnitIndex).getScaleUnit();
                    unitName = model.getLsUnit().get(mainUnitIndex).getNameUnit();
                    unitLabel = model.getLsUnit().get(mainUnitIndex).getNameUnit();
                    quantityText.setText("0");
                    unitValue = model.getLsUnit().get(mainUnitIndex).getNumber_unit();
                }
            } else {
                // For one unit, that unit is the only choice. mainUnitValue becomes its own
                // number, so the weight-text threshold is measured against this unit.
                quantityText.setText(quantity + "");
                // With an empty unit list, get(0) throws IndexOutOfBoundsException. That exception
                // is swallowed here, leaving the unit fields with values from this holder's
                // previous bind.
                try {
                    unitId = model.getLsUnit().get(0).getId();
                    unitValue = model.getLsUnit().get(0).getNumber_unit();
                    scaleUnit = model.getLsUnit().get(0).getScaleUnit();
                    unitLabel = model.getLsUnit().get(0).getNameUnit();
                    unitName = model.getLsUnit().get(0).getNameUnit();
                    mainUnitValue = unitValue;
                } catch (Exception ignored) {
                }
            }
            // Multi-unit cards label the chosen unit, for example a number and name. Single-unit
            // cards show the product's own label text.
            if (this.product.getLsUnit().size() > 1) {
                labelText.setText(PublicMethob.decimalFormat(unitValue) + " " + unitName);
            } else {
                labelText.setText(this.product.getLabel());
            }

            // Hidden first so the percent tag appears only when a branch below finds offer_percent
            // above 0.
            percentLayout.setVisibility(View.GONE);
            // Every price shown is the stored price × scaleUnit × unitValue. Example: a price of
            // 40 with scaleUnit 0.25 and unitValue 2 displays 20.
            switch (orderType) {
                // Case 1 shows the offer and cost pair with a sale icon when isOffer is 1, and
                // only the plain price otherwise.
                case 1:
                    if (model.getIsOffer() == 1) {
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        saleIcon.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);

                        cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getOfferPrice() * scaleUnit * unitValue)));
                        saleIcon.setImageResource(R.mipmap.on_sale);
                        costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getPriceVisible() * scaleUnit * unitValue)));
                        // Killer deals get the image_bg_items_category background, the
                        // ic_killer_deal_final icon and a percent tag with white text. Other deals
                        // get the grey background, ic_flag_deal and black text.
                        if (model.getIs_killer_deal() == 1) {
                            killerLayout.setBackgroundResource(R.drawable.image_bg_items_category);
                            saleIcon.setImageResource(R.mipmap.ic_killer_deal_final);
                            if (model.offer_percent > 0) {
                                percentLayout.setVisibility(View.VISIBLE);
                                percentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_killer_tag));
                                percentText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                                percentText.setText(model.offer_percent + "%");
                            }
                        } else {
                            saleIcon.setImageResource(R.mipmap.ic_flag_deal);
                            killerLayout.setBackgroundResource(R.drawable.image_bg_items_category_grey);
                            if (model.offer_percent > 0) {
                                percentLayout.setVisibility(View.VISIBLE);
                                percentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_deal_tag));
                                percentText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                                percentText.setText(model.offer_percent + "%");
                            }
                        }
                    } else {
                        // No offer: hide the offer-related views and show the plain visible price
                        // instead.
                        percentLayout.setVisibility(View.GONE);
                        cashBackPriceText.setVisibility(View.GONE);
                        costText.setVisibility(View.GONE);
                        saleIcon.setVisibility(View.GONE);
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getPriceVisible() * scaleUnit * unitValue)));
                    }
                    break;
                // Case 2 always writes the offer and cost texts and shows the sale icon, without
                // checking isOffer. The visibility of those two texts is left unchanged here.
                case 2:
                    cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getOfferPrice() * scaleUnit * unitValue)));
                    costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getPriceVisible() * scaleUnit * unitValue)));
                    saleIcon.setVisibility(View.VISIBLE);

                    if (model.getIs_killer_deal() == 1) {
                        killerLayout.setBackgroundResource(R.drawable.image_bg_items_category);
                        saleIcon.setImageResource(R.mipmap.ic_killer_deal_final);
                        if (model.offer_percent > 0) {
                            percentLayout.setVisibility(View.VISIBLE);
                            percentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_killer_tag));
                            percentText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                            percentText.setText(model.offer_percent + "%");
                        }
                    } else {
                        saleIcon.setImageResource(R.mipmap.ic_flag_deal);
                        killerLayout.setBackgroundResource(R.drawable.image_bg_items_category_grey);
                        if (model.offer_percent > 0) {
                            percentLayout.setVisibility(View.VISIBLE);
                            percentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_deal_tag));
                            percentText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                            percentText.setText(model.offer_percent + "%");
                        }
                    }
                    break;
                // Case 4 shows the ic_cash_back icon with the cash-back price. priceText is
                // written, but its visibility is not changed here.
                case 4:
                    saleIcon.setImageResource(R.mipmap.ic_cash_back);
                    saleIcon.setVisibility(View.VISIBLE);
                    cashBackPriceText.setVisibility(View.VISIBLE);
                    cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getCashBackPrice() * scaleUnit * unitValue)));
                    priceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getPriceVisible() * scaleUnit * unitValue)));
                    break;
            }
            // The cleaning option button appears only for products flagged as sea food. It opens
            // CleanCutDialog in onClick.
            if (this.product.getIs_sea_food() == 1) {
                cleaningOptionButton.setVisibility(View.VISIBLE);
            } else
                cleaningOptionButton.setVisibility(View.GONE);

            // Runs last, because it needs the quantity and unit fields set above.
            updateOfferText(quantity);
        }

        /**
         * Shows how the quantity q splits between the deal price and the normal price. The split
         * panel appears only when order_limit_type is 2, isOffer is 1 and the amount exceeds
         * offer_quantity. Otherwise the panel is hidden and showMaxOffer is cleared.
         */
        public void updateOfferText(int q) {
            if (product.getLsUnit().size() > 1) {
                // Converts the count into scaled units so it can be compared with offer_quantity.
                // Example: unitValue 2, q 6 and scaleUnit 0.25 give 3.
                float squantity = unitValue * q * scaleUnit;
                float offerQ = product.getOffer_quantity();
                if (this.product.getOrder_limit_type() == 2 && this.product.getIsOffer() == 1 && (squantity > offerQ)) {
                    offerQuantityLayout.setVisibility(View.VISIBLE);
                    float result = squantity - offerQ;
                    // An excess above 1 is shown in unitLabel, while a smaller excess is divided
                    // by scaleUnit and shown in unitName. Example with offer quantity 1 and
                    // scaleUnit 0.25: a squantity of 3 shows 2 in unitLabel, and 1.5 leaves 0.5,
                    // which shows 0.5 / 0.25 = 2 in unitName.
                    if (result > 1) {
                        normalNumberText.setText(PublicMethob.decimalFormat(result) + " " + unitLabel);
                    } else {
                        normalNumberText.setText(PublicMethob.decimalFormat(result / scaleUnit) + " " + unitName);
                    }
                    // The deal part is always the full offer_quantity, labelled with unitLabel.
                    offerNumberText.setText(this.product.getOffer_quantity() + " " + unitLabel);
                } else {
                    product.setShowMaxOffer(false);
                    offerQuantityLayout.setVisibility(View.GONE);
                }
            } else if (this.product.getOrder_limit_type() == 2 && this.product.getIsOffer() == 1 && q > this.product.getOffer_quantity()) {
                offerQuantityLayout.setVisibility(View.VISIBLE);
                normalNumberText.setText((q - this.product.getOffer_quantity()) + (q - this.product.getOffer_quantity() >= 2 ? " items" : " item"));
                offerNumberText.setText(this.product.getOffer_quantity() + (this.product.getOffer_quantity() < 2 ? " item" : " items"));
            } else {
                product.setShowMaxOffer(false);
                offerQuantityLayout.setVisibility(View.GONE);
            }
        }

        /**
         * All buttons registered in setListeners, except the weight list and the whole card,
         * arrive here and are told apart by view id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    addItemsLayout.setVisibility(View.VISIBLE);
                    tryIncreaseQuantity();
                    break;
                case R.id.ll_remove_add_items:
                    // While the unit list is open, a tap on this area only closes it. A tap with
                    // the list closed tries to add one item.
                    if (weightList.getVisibility() == View.VISIBLE) {
                        weightList.setVisibility(View.INVISIBLE);
                    } else {
                        tryIncreaseQuantity();
                    }
                    break;
                case R.id.ll_choose_weight:
                    weightList.setVisibility(View.VISIBLE);
                    break;
                // Opens the sea-food dialog pre-filled with the current cleaning and cutting ids.
                // Confirming adds one unit directly through its own order build, without the
                // offer-limit prompt used by tryIncreaseQuantity.
                case R.id.btnCleaningOption:
                    CleanCutDialog cleanCutDialog = new CleanCutDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    cleanCutDialog.setCancelable(true);
                    cleanCutDialog.setCleaningIds(seaFoodCleaning);
                    cleanCutDialog.setCuttingIds(seaFoodCutting);
                    cleanCutDialog.setModel(product.sea_food_options);
                    cleanCutDialog.show();
                    // The listener is attached after show. Its body stores the chosen ids, bumps
                    // the count from the displayed text and builds the same ListOrderModel as
                    // increaseQuantity, but with the ids just returned by the dialog.
                    cleanCutDialog.setListener((cleaningIds, cuttingIds) -> {
                        seaFoodCleaning = cleaningIds;
                        seaFoodCutting = cuttingIds;
                        quantity = Integer.parseInt(quantityText.getText().toString()) + 1;
                        quantityText.setText(quantity + "");
                        product.setNumberItems(quantity);
                        ListOrderModel orderModel1 = null;
                        switch (orderType) {
                            case 1:
                                if (product.getIsOffer() == 1) {
                                    orderModel1 = new ListOrderModel(product.getId(), quantity,
                                            unitId, product.getPriceVisible(), product.getOfferPrice(),
                                            1, product.getName(), product.getPhoto(), unitValue,
                                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                                            product.getOffer_quantity(), 1, product.getLabel(),
                                            cleaningIds, cuttingIds, product.getLsUnit());
                                } else {
                                    orderModel1 = new ListOrderModel(product.getId(), quantity,
                                            unitId, product.getPriceVisible(), product.getPriceVisible(),
                                            0, product.getName(), product.getPhoto(), unitValue,
                                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                                            product.getOffer_quantity(), 0, product.getLabel(),
                                            cleaningIds, cuttingIds, product.getLsUnit());
                                }
                                break;
                            case 2:
                                orderModel1 = new ListOrderModel(product.getId(), quantity,
                                        unitId, product.getPriceVisible(), product.getOfferPrice(),
                                        1, product.getName(), product.getPhoto(), unitValue,
                                        scaleUnit, unitName, unitLabel, product.getOrder_limit_type(),
                                        product.getOffer_quantity(), 1, product.getLabel(),
                                        product.getIs_killer_deal(), cleaningIds, cuttingIds, product.getLsUnit());
                                break;
                            case 4:
                                // The cash-back amount is rescaled to the chosen unit against the
                                // main unit. Example: cash-back price 100, scaleUnit 0.25,
                                // unitValue 2 and mainUnitValue 1 give 100 × 0.25 × 2 / 1 = 50.
                                float cBackValue = product.getCashBackPrice() * scaleUnit * unitValue / mainUnitValue;
                                orderModel1 = new ListOrderModel(product.getId(), quantity,
                                        unitId, cBackValue,
                                        product.getPriceVisible(), product.getPriceVisible(), 2, product.getName(), product.getPhoto(), unitValue,
                                        scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(), 0,
                                        product.getLabel(), cleaningIds, cuttingIds, product.getLsUnit());
                                break;
                        }
                        // The count returned by addItemsToOrder is what the listener receives. The
                        // cart summary is refreshed before the dialog closes.
                        int count = DataCommon.addItemsToOrder(orderModel1);
                        activity.updateCartSummary();
                        if (listenerMode <= 0)
                            listener.onCartUpdated(count);
                        cleanCutDialog.dismiss();

                    });
                    break;
                // Opens the zoom dialog for this product in the current orderType mode. Its
                // callbacks route back into decreaseQuantity, tryIncreaseQuantity and selectUnit,
                // so changes made in the dialog follow the same order path as taps on the card.
                case R.id.iv_zoom:
                    ZoomProductDialog.Builder builder = new ZoomProductDialog.Builder();
                    builder.setContext(context);
                    builder.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    builder.setProduct(product);
                    builder.setMode(orderType);
                    builder.setListener(new ZoomProductDialog.ZoomProductListener() {
                        @Override
                        public void onRemoveItem() {
                            decreaseQuantity();
                        }

                        @Override
                        public void onAddToOrder() {
                            tryIncreaseQuantity();
                        }

                        // Finds this product's row by id in the adapter's items, falling back to
                        // index 0 if no id matches. The row is redrawn only when that item has a
                        // quantity above zero.
                        @Override
                        public void dismiss() {
                            int index = 0;
                            for (int i = 0; i < items.size(); i++) {
                                if (product.getId() == items.get(i).getId()) {
                                    index = i;
                                    break;
                                }
                            }
                            if (items.get(index).getNumberItems() > 0)
                                notifyItemChanged(index);
                        }

                        @Override
                        public void onWeightSelected(int position) {
                            selectUnit(position);
                        }
                    });
                    builder.build().show();
                    break;
                case R.id.btn_add_items:
                    tryIncreaseQuantity();
                    break;
                case R.id.btn_minus_items:
                    decreaseQuantity();
                    break;
            }
        }

        /**
         * Adds one item unless the product is exactly at its deal limit. In that case the limit
         * panel is shown and the increase waits for the okay button. The unit list is closed first
         * in every case.
         */
        private void tryIncreaseQuantity() {
            weightList.setVisibility(View.GONE);
            if (product.getLsUnit().size() > 1) {
                float sQuantity = unitValue * quantity * scaleUnit;
                float offerQuantity = product.getOffer_quantity();
                if (product.getOrder_limit_type() == 2 && product.getIsOffer() == 1
                        && sQuantity == offerQuantity) {
                    limitLayout.setVisibility(View.VISIBLE);
                    limitText.setText("Deal price is applicable only for maximum " + "\n" + "[ " + product.getOffer_quantity() + " " + unitLabel + " ]");
                    // The okay button gets a new listener on each limit hit, replacing the old
                    // one, so one confirmation performs exactly one pending increase and sets
                    // showMaxOffer.
                    okayButton.setOnClickListener(view -> {
                        limitLayout.setVisibility(View.GONE);
                        offerQuantityLayout.setVisibility(View.VISIBLE);
                        product.setShowMaxOffer(true);
                        increaseQuantity();
                    });
                } else {
                    // Below or past the limit, any earlier showMaxOffer flag is cleared before
                    // adding.
                    if (product.isShowMaxOffer()) product.setShowMaxOffer(false);
                    increaseQuantity();
                }
            } else {
                // Single-unit products compare offer_quantity with the number currently shown in
                // quantityText. That text must hold an integer, or parseInt throws
                // NumberFormatException.
                if (product.getOrder_limit_type() == 2&& product.getOffer_quantity() == Integer.parseInt(quantityText.getText().toString()) && product.getIsOffer() == 1) {
                    limitLayout.setVisibility(View.VISIBLE);
                    limitText.setText("Deal price is applicable only for maximum " + "\n" + "[ " + product.getOffer_quantity() + " quantity ]");
                    okayButton.setOnClickListener(view -> {
                        limitLayout.setVisibility(View.GONE);
                        offerQuantityLayout.setVisibility(View.VISIBLE);
                        product.setShowMaxOffer(true);
                        increaseQuantity();
                    });
                } else {
                    if (product.isShowMaxOffer()) product.setShowMaxOffer(false);
                    increaseQuantity();
                }
            }
        }

        /**
         * Adds one item with no limit check. It updates the count text, offer split, weight text
         * and model count, then writes the order entry and notifies. Callers that need the
         * deal-limit prompt go through tryIncreaseQuantity.
         */
        private void increaseQuantity() {
            ListOrderModel orderModel = null;
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
            removeAddLayout.startAnimation(myFadeInAnimation);
            removeAddLayout.setVisibility(View.VISIBLE);
            // The new count comes from the displayed text rather than the quantity field, so the
            // text must hold an integer.
            quantity = Integer.parseInt(quantityText.getText().toString()) + 1;
            quantityText.setText(quantity + "");
            updateOfferText(quantity);
            totalAmount = unitValue * quantity;
            if (totalAmount * scaleUnit < mainUnitValue) {
                weightText.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
            } else {
                weightText.setText(PublicMethob.decimalFormat((totalAmount) * scaleUnit) + " " + unitLabel);
            }
            product.setNumberItems(quantity);
            // For case 1 with an offer, the visible and offer prices are stored with both flags
            // set to 1. Without an offer, the visible price is stored twice with both flags set to
            // 0.
            switch (orderType) {
                case 1:
                    if (product.getIsOffer() == 1) {
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, product.getPriceVisible(), product.getOfferPrice(),
                                1, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                1, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    } else {
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, product.getPriceVisible(), product.getPriceVisible(),
                                0, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                0, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    }
                    break;
                // Case 2 uses the constructor that also takes the killer-deal flag, always with
                // the offer price and flags set to 1.
                case 2:
                    orderModel = new ListOrderModel(product.getId(), quantity,
                            unitId, product.getPriceVisible(), product.getOfferPrice(),
                            1, product.getName(), product.getPhoto(), unitValue,
                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                            1, product.getLabel(), product.getIs_killer_deal(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    break;
                // Case 4 passes the rescaled cash-back value first and the visible price twice,
                // with the flag 2.
                case 4:
                    float cBackValue = product.getCashBackPrice() * scaleUnit * unitValue / mainUnitValue;
                    orderModel = new ListOrderModel(product.getId(), quantity,
                            unitId, cBackValue,
                            product.getPriceVisible(), product.getPriceVisible(), 2, product.getName(), product.getPhoto(), unitValue,
                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(), 0,
                            product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    break;
            }
            // The order entry holds the running quantity, not a delta, so it is rebuilt in full on
            // every change.
            int count = DataCommon.addItemsToOrder(orderModel);
            activity.updateCartSummary();
            if (listenerMode <= 0)
                listener.onCartUpdated(count);
        }

        /**
         * Removes one item. At zero it resets the card to the main unit, and it still sends a
         * zero-quantity entry to the order list so the cart reflects the removal.
         */
        private void decreaseQuantity() {
            weightList.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_dark);
            removeAddLayout.startAnimation(myFadeInAnimation);
            // check item to minus
            if (quantity == 0) {
                return;
            }
            // As in increaseQuantity, the new count is derived from the displayed text.
            quantity = Integer.parseInt(quantityText.getText().toString()) - 1;
            // Reaching zero resets the unit fields to the main unit, so the next add starts from
            // the default unit. Labels and prices are redrawn for order types 1 and 2. Case 4
            // prices are left as they were.
            if (quantity == 0) {
                unitId = product.getLsUnit().get(mainUnitIndex).getId();
                scaleUnit = product.getLsUnit().get(mainUnitIndex).getScaleUnit();
                unitName = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                unitLabel = product.getLsUnit().get(mainUnitIndex).getNameUnit();
                unitValue = product.getLsUnit().get(mainUnitIndex).getNumber_unit();
                if (product.getLsUnit().size() > 1) {
                    labelText.setText(PublicMethob.decimalFormat(unitValue) + " " + unitName);
                } else {
                    labelText.setText(product.getLabel());
                }
                switch (orderType) {
                    case 1:
                        if (product.getIsOffer() == 1) {
                            cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                            costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                            cashBackPriceText.setVisibility(View.VISIBLE);
                            costText.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.GONE);
                        } else {
                            cashBackPriceText.setVisibility(View.GONE);
                            costText.setVisibility(View.GONE);
                            saleIcon.setVisibility(View.GONE);
                            priceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                            priceText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                        costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);
                        break;
                }
            }
            // The text, offer split and model count are updated before the order entry is built,
            // so the entry and the card show the same number.
            quantityText.setText(quantity + "");
            updateOfferText(quantity);
            // Built exactly as in increaseQuantity. Here quantity can be 0, and that entry is
            // still passed to addItemsToOrder.
            ListOrderModel orderModel = null;
            product.setNumberItems(quantity);
            switch (orderType) {
                case 1:
                    if (product.getIsOffer() == 1) {
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, product.getPriceVisible(), product.getOfferPrice(),
                                1, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                1, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    } else {
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, product.getPriceVisible(), product.getPriceVisible(),
                                0, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                0, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    }
                    break;
                case 2:
                    orderModel = new ListOrderModel(product.getId(), quantity,
                            unitId, product.getPriceVisible(), product.getOfferPrice(),
                            1, product.getName(), product.getPhoto(), unitValue,
                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                            1, product.getLabel(), product.getIs_killer_deal(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    break;
                case 4:
                    float cBackValue = product.getCashBackPrice() * scaleUnit * unitValue / mainUnitValue;
                    orderModel = new ListOrderModel(product.getId(), quantity,
                            unitId, cBackValue, product.getPriceVisible(), product.getPriceVisible(), 2, product.getName(), product.getPhoto(), unitValue,
                            scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(), 0,
                            product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                    break;
            }

            int count = DataCommon.addItemsToOrder(orderModel);
            activity.updateCartSummary();
            if (listenerMode <= 0)
                listener.onCartUpdated(count);
            // At zero, the quantity controls collapse. Otherwise the weight text is recomputed
            // with the same threshold rule as in bind.
            if (quantity == 0) {
                addItemsLayout.setVisibility(View.GONE);
                removeAddLayout.setVisibility(View.GONE);
                quantity = 0;
            } else {
                removeAddLayout.setVisibility(View.VISIBLE);
                // Exceptions from the weight text are swallowed, so a failure there leaves the
                // previous weight text in place.
                try {
                    totalAmount = unitValue * quantity;
                    if (totalAmount * scaleUnit < mainUnitValue) {
                        weightText.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                    } else {
                        weightText.setText(PublicMethob.decimalFormat((totalAmount) * scaleUnit) + " " + unitLabel);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Switches the card to the unit at position in lsUnit. It updates the unit fields, weight,
         * label, prices and order entry while keeping the current quantity.
         */
        private void selectUnit(int position) {
            // A sea-food product with a displayed count below 1 first needs cleaning and cutting
            // choices. The switch then happens inside the dialog callback, and cancelling the
            // dialog leaves the unit unchanged.
            if (product.getIs_sea_food() == 1 && Integer.parseInt(quantityText.getText().toString()) < 1) {
                CleanCutDialog cleanCutDialog = new CleanCutDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                cleanCutDialog.setCancelable(true);
                cleanCutDialog.setModel(product.sea_food_options);
                cleanCutDialog.show();
                // After the dialog the body repeats the else branch, with the sea-food ids taken
                // from the dialog.
                cleanCutDialog.setListener((cleaningIds, cuttingIds) -> {
                    seaFoodCleaning = cleaningIds;
                    seaFoodCutting = cuttingIds;


                    weightList.setVisibility(View.GONE);
                    // Only unitValue, unitId, scaleUnit and unitName change here. unitLabel keeps
                    // its value from bind or decreaseQuantity, and the weight text still uses it.
                    unitValue = product.getLsUnit().get(position).getNumber_unit();
                    unitId = product.getLsUnit().get(position).getId();
                    scaleUnit = product.getLsUnit().get(position).getScaleUnit();
                    unitName = product.getLsUnit().get(position).getNameUnit();
                    try {
                        updateOfferText(quantity);
                        totalAmount = unitValue * quantity;
                        if (totalAmount * scaleUnit < mainUnitValue) {
                            weightText.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                        } else {
                            weightText.setText(PublicMethob.decimalFormat((totalAmount) * scaleUnit) + " " + unitLabel);
                        }
                    } catch (Exception ignored) {
                    }
                    if (product.getLsUnit().size() > 1) {
                        labelText.setText(PublicMethob.decimalFormat(unitValue) + " " + product.getLsUnit().get(position).getNameUnit());
                    } else {
                        labelText.setText(product.getLabel());
                    }
                    // Prices are redrawn only for order types 1 and 2. A case 4 card keeps the
                    // prices computed for the previous unit.
                    if (orderType == 1) {
                        if (product.getIsOffer() == 1) {
                            cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                            costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                            cashBackPriceText.setVisibility(View.VISIBLE);
                            costText.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.GONE);
                        } else {
                            cashBackPriceText.setVisibility(View.GONE);
                            costText.setVisibility(View.GONE);
                            saleIcon.setVisibility(View.GONE);
                            priceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                            priceText.setVisibility(View.VISIBLE);
                        }
                    } else if (orderType == 2) {
                        cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                        costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);
                    }
                    // The quantity is left as it was. The model and order entry are rewritten only
                    // to record the new unit.
                    quantityText.setText(quantity + "");
                    product.setNumberItems(quantity);
                    ListOrderModel orderModel = null;
                    switch (orderType) {
                        case 1:
                            if (product.getIsOffer() == 1) {
                                orderModel = new ListOrderModel(product.getId(), quantity,
                                        unitId, product.getPriceVisible(), product.getOfferPrice(),
                                        1, product.getName(), product.getPhoto(), unitValue,
                                        scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                        1, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                            } else {
                                orderModel = new ListOrderModel(product.getId(), quantity,
                                        unitId, product.getPriceVisible(), product.getPriceVisible(),
                                        0, product.getName(), product.getPhoto(), unitValue,
                                        scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                        0, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                            }
                            break;
                        case 2:
                            orderModel = new ListOrderModel(product.getId(), quantity,
                                    unitId, product.getPriceVisible(), product.getOfferPrice(),
                                    1, product.getName(), product.getPhoto(), unitValue,
                                    scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                    1, product.getLabel(), product.getIs_killer_deal(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                            break;
                        case 4:
                            float cBackValue = product.getCashBackPrice() * scaleUnit * unitValue / mainUnitValue;
                            orderModel = new ListOrderModel(product.getId(), quantity,
                                    unitId, cBackValue,
                                    product.getPriceVisible(), product.getPriceVisible(), 2, product.getName(), product.getPhoto(), unitValue,
                                    scaleUnit, unitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0,
                                    product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                            break;
                    }
                    // The same cart refresh and listener rule as in increaseQuantity. The dialog
                    // is dismissed only after the order is written.
                    int count = DataCommon.addItemsToOrder(orderModel);
                    activity.updateCartSummary();
                    if (listenerMode <= 0)
                        listener.onCartUpdated(count);
                    cleanCutDialog.dismiss();

                });
            } else {
                // A product that is not sea food, or that already has items, switches unit
                // immediately with no dialog.
                weightList.setVisibility(View.GONE);
                unitValue = product.getLsUnit().get(position).getNumber_unit();
                unitId = product.getLsUnit().get(position).getId();
                scaleUnit = product.getLsUnit().get(position).getScaleUnit();
                unitName = product.getLsUnit().get(position).getNameUnit();
                try {
                    // updateOfferText runs inside the try, so an exception in it or in the weight
                    // text skips the rest of this block but not the label and price updates below.
                    updateOfferText(quantity);
                    totalAmount = unitValue * quantity;
                    if (totalAmount * scaleUnit < mainUnitValue) {
                        weightText.setText(PublicMethob.decimalFormat(totalAmount) + " " + unitName);
                    } else {
                        weightText.setText(PublicMethob.decimalFormat((totalAmount) * scaleUnit) + " " + unitLabel);
                    }
                } catch (Exception ignored) {
                }
                if (product.getLsUnit().size() > 1) {
                    labelText.setText(PublicMethob.decimalFormat(unitValue) + " " + product.getLsUnit().get(position).getNameUnit());
                } else {
                    labelText.setText(product.getLabel());
                }
                if (orderType == 1) {
                    if (product.getIsOffer() == 1) {
                        cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                        costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);
                    } else {
                        cashBackPriceText.setVisibility(View.GONE);
                        costText.setVisibility(View.GONE);
                        saleIcon.setVisibility(View.GONE);
                        priceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                        priceText.setVisibility(View.VISIBLE);
                    }
                } else if (orderType == 2) {
                    cashBackPriceText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getOfferPrice() * scaleUnit * unitValue)));
                    costText.setText((context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(product.getPriceVisible() * scaleUnit * unitValue)));
                    cashBackPriceText.setVisibility(View.VISIBLE);
                    costText.setVisibility(View.VISIBLE);
                    priceText.setVisibility(View.GONE);
                }
                // The existing count is kept, and the order entry is rewritten with the new
                // unitId, unitValue and scaleUnit.
                quantityText.setText(quantity + "");
                product.setNumberItems(quantity);
                ListOrderModel orderModel = null;
                switch (orderType) {
                    case 1:
                        if (product.getIsOffer() == 1) {
                            orderModel = new ListOrderModel(product.getId(), quantity,
                                    unitId, product.getPriceVisible(), product.getOfferPrice(),
                                    1, product.getName(), product.getPhoto(), unitValue,
                                    scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                    1, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                        } else {
                            orderModel = new ListOrderModel(product.getId(), quantity,
                                    unitId, product.getPriceVisible(), product.getPriceVisible(),
                                    0, product.getName(), product.getPhoto(), unitValue,
                                    scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                    0, product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                        }
                        break;
                    case 2:
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, product.getPriceVisible(), product.getOfferPrice(),
                                1, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, unitLabel, product.getOrder_limit_type(), product.getOffer_quantity(),
                                1, product.getLabel(), product.getIs_killer_deal(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                        break;
                    case 4:
                        float cBackValue = product.getCashBackPrice() * scaleUnit * unitValue / mainUnitValue;
                        orderModel = new ListOrderModel(product.getId(), quantity,
                                unitId, cBackValue,
                                product.getPriceVisible(), product.getPriceVisible(), 2, product.getName(), product.getPhoto(), unitValue,
                                scaleUnit, unitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0,
                                product.getLabel(), seaFoodCleaning, seaFoodCutting, product.getLsUnit());
                        break;
                }
                // Each unit switch is written to the shared order and the cart summary is
                // refreshed, even when the count did not change.
                int count = DataCommon.addItemsToOrder(orderModel);
                activity.updateCartSummary();
                if (listenerMode <= 0)
                    listener.onCartUpdated(count);
            }

        }

    }

    /**
     * Replaces the listener for every ProductAdapter at once because the field is static.
     */
    public static void setListener(OrderListener _listener) {
        listener = _listener;
    }


    /**
     * Has no bound views. It is created only for view types other than 0, and getItemViewType
     * never returns one.
     */
    protected class EndlessViewHolder extends RecyclerView.ViewHolder {

        public EndlessViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Receives the count returned by DataCommon.addItemsToOrder after each order change made from
     * a card, but only when the adapter's listenerMode is zero or less.
     */
    public interface OrderListener {
        void onCartUpdated(int count);
    }
}
