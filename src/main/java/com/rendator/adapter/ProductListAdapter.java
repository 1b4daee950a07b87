/*
 * Shows a list of ProductModel rows in a RecyclerView for choosing replacement products, and lets
 * the user set each row's quantity and unit. Binding a row restores its count, unit and sea-food
 * options from the matching entry in DataCommon.arrOrderReplace. It then draws prices scaled by
 * the chosen unit in the layout that mode selects (1, 2 or 4). Clicks on add, minus, the unit
 * list, the zoom dialog and the cleaning dialog update the holder's shared fields (count,
 * unitNumber, scaleUnit, unitId, unitName, priceUnitName, mainUnitScale) and send a rebuilt
 * ListOrderModel to DataCommon.addItemsToOrderReplace. bindProduct must set those fields before
 * any click handler reads them.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

import com.rendator.activity.ReplacementActivity;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.CleanCutDialog;
import com.rendator.dialog.ZoomProductDialog;
import com.rendator.replacement.MissingProductChooseFragment;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ProductModel;
import com.rendator.model.UnitProductModel;
import com.groxr.R;

import java.util.List;

/**
 * Rows are bound from the inherited items list and drawn with the inherited context. Each quantity
 * or unit change is written straight into DataCommon's replacement order rather than kept in the
 * adapter.
 */
public class ProductListAdapter extends BaseRecyclerAdapter<ProductModel,
        RecyclerView.ViewHolder> {
    /**
     * View type 0, which getItemViewType returns and which onCreateViewHolder compares against to
     * choose the product layout.
     */
    private int productViewType = 0;
    /**
     * Selects how prices are drawn and which ListOrderModel constructor is used. Cases 1, 2 and 4
     * are handled; any other value leaves the price views as they are and produces no order
     * object.
     */
    private int mode;
    /**
     * Overwritten by each bindProduct call with the value onBindViewHolder passes in, so it holds
     * the value from the most recent bind.
     */
    private int position;
    /**
     * Obtained by casting the constructor's context, so constructing the adapter with any other
     * kind of Context throws ClassCastException. It is used as the owner of CleanCutDialog.
     */
    private ReplacementActivity activity;
    
    /**
     * Its updateDoneButton is called after most user-driven quantity changes, so the fragment can
     * refresh its done button.
     */
    public MissingProductChooseFragment changeListener;
    
    /**
     * Passed unchanged as the last argument of every ListOrderModel this adapter builds.
     */
    private int sourceId;
    
    /**
     * The context must be a ReplacementActivity because of the cast. mode, sourceId and
     * changeListener are fixed for the adapter's lifetime.
     */
    public ProductListAdapter(Context context, List<ProductModel> items, int mode, int sourceId, MissingProductChooseFragment changeListener) {
        super(context, items);
        this.mode = mode;
        activity = (ReplacementActivity) context;
        this.sourceId = sourceId;
        this.changeListener = changeListener;
    }


    /**
     * Inflates items_product when viewType matches productViewType and items_endless otherwise.
     * Each layout is wrapped in its own holder type, so onBindViewHolder can tell them apart by
     * view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With productViewType 0, a viewType of 0 gives a ProductViewHolder and any other value
        // gives an EndlessViewHolder.
        if (viewType == productViewType) {
            View view = inflater.inflate(R.layout.items_product, parent, false);
            viewHolder = new ProductViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.items_endless, parent, false);
            viewHolder = new EndlessViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Returns productViewType for every position, whatever the position is.
     */
    @Override
    public int getItemViewType(int position) {
        return productViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only product holders receive data. The model is taken from items at this position, and
        // the adapter's stored position field is passed along with it.
        if (holder.getItemViewType() == productViewType) {
            ((ProductViewHolder) holder).bindProduct(items.get(position), this.position);
        }
    }

    /**
     * Holds an inflated items_endless view and carries no binding logic of its own.
     */
    protected class EndlessViewHolder extends RecyclerView.ViewHolder {

        public EndlessViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Owns one row's views and the quantity and unit state for the product currently bound to it.
     * One instance listens to every clickable child, and onClick routes by view id.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private TextView nameText, priceText, weightText, costText, cashBackPriceText, limitationText, numberItemsText, labelText, offerNumberText, normalNumberText;
        private Button addButton;
        private ImageView saleImage, categoryImage, minusItemsButton, addItemsButton, zoomImage;
        private RelativeLayout addItemsLayout;
        private LinearLayout removeAddLayout, chooseWeightLayout, limitationLayout;
        private TextView okayButton;
        private LinearLayout quantityOfferLayout, killerLayout;
        private RelativeLayout percentLayout;
        private TextView percentText;

        /**
         * The product currently shown in this row, replaced on each bindProduct. Its numberItems
         * is updated on every add, remove or unit change.
         */
        private ProductModel product;
        /**
         * Keeps the last DataCommon.arrOrderReplace entry that matched during a bind. It is not
         * cleared when a later bind finds no match.
         */
        private ListOrderModel orderModel;
        
        /**
         * count mirrors the number shown in numberItemsText. addItem, removeItem and the cleaning
         * dialog re-read that text to work out the next value, so the text and the field must stay
         * in step. mainUnitIndex points into product.getLsUnit() at the unit flagged as main.
         */
        private int count = 0, unitId, mainUnitIndex;
        /**
         * unitNumber and scaleUnit describe the selected unit. Their product with count gives the
         * amount compared against mainUnitScale to choose how weightText is written. totalQuantity
         * caches unitNumber * count from the last weight update.
         */
        private float mainUnitScale = 1, unitNumber, totalQuantity, scaleUnit;
        /**
         * unitName labels amounts below mainUnitScale. priceUnitName labels scaled amounts and
         * offer quantities.
         */
        private String unitName, priceUnitName;
        
        /**
         * Rebuilt on each bind of a product with more than one unit. Its strings follow the order
         * of product.getLsUnit(), so a list position is also an index into that list.
         */
        private ArrayAdapter<String> unitAdapter;
        private ListView weightList;

        private ImageView cleaningOptionButton;

        /**
         * Reset at the start of each bind and replaced by the matching order entry or by the
         * cleaning dialog. Every ListOrderModel built in addItem and removeItem carries them.
         */
        private String cleaningOption = "", cuttingOption = "";

        /**
         * bindViews must run before bindListeners, because bindListeners calls setters on the
         * views that bindViews looks up.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            bindListeners(itemView);
        }

        /**
         * Every button goes through onClick. The unit list and the row itself get dedicated
         * lambdas.
         */
        private void bindListeners(View itemView) {
            addButton.setOnClickListener(this);
            removeAddLayout.setOnClickListener(this);
            chooseWeightLayout.setOnClickListener(this);
            addItemsButton.setOnClickListener(this);
            minusItemsButton.setOnClickListener(this);
            zoomImage.setOnClickListener(this);
            cleaningOptionButton.setOnClickListener(this);

            // Asks the RecyclerView parent not to intercept touches, so the nested ListView can
            // scroll on its own. Returning false lets the ListView still handle the event
            // normally.
            weightList.setOnTouchListener((view, motionEvent) -> {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });

            // Picking a unit resets the quantity to 1 before selectUnit runs. selectUnit then
            // builds the order at count 1 with the newly chosen unit.
            weightList.setOnItemClickListener((parent, view, pos, id) -> {
                count = 1;
                numberItemsText.setText("" + count);
                selectUnit(pos);
            });

            // Tapping anywhere on the row acts like the add button: it reveals the quantity
            // controls, adds one unit and refreshes the done button.
            itemView.setOnClickListener(paramView -> {
                addItemsLayout.setVisibility(View.VISIBLE);
                onAddClicked();
                changeListener.updateDoneButton();
            });
        }

        /**
         * Looks up every child view once per holder. Each id must exist in items_product, or later
         * setter calls fail with NullPointerException.
         */
        private void bindViews(View itemView) {
            nameText = itemView.findViewById(R.id.tv_name_item_category);
            cashBackPriceText = itemView.findViewById(R.id.tv_price_cash_back);
            numberItemsText = itemView.findViewById(R.id.tv_number_items);
            priceText = itemView.findViewById(R.id.tv_price);
            costText = itemView.findViewById(R.id.tv_cost);
            weightText = itemView.findViewById(R.id.tv_weight_2);
            addButton = itemView.findViewById(R.id.btn_add);
            categoryImage = itemView.findViewById(R.id.iv_category_items);
            addItemsLayout = itemView.findViewById(R.id.ll_add_items);
            removeAddLayout = itemView.findViewById(R.id.ll_remove_add_items);
            chooseWeightLayout = itemView.findViewById(R.id.ll_choose_weight);
            addItemsButton = itemView.findViewById(R.id.btn_add_items);
            minusItemsButton = itemView.findViewById(R.id.btn_minus_items);
            weightList = itemView.findViewById(R.id.lv_weight);
            saleImage = itemView.findViewById(R.id.iv_sale);
            limitationLayout = itemView.findViewById(R.id.ll_limitation_product);
            limitationText = itemView.findViewById(R.id.tv_limit_product);
            okayButton = itemView.findViewById(R.id.btn_okay);
            zoomImage = itemView.findViewById(R.id.iv_zoom);
            labelText = itemView.findViewById(R.id.tvLabel);
            quantityOfferLayout = itemView
                    .findViewById(R.id.llShowQuantityOffer);
            offerNumberText = itemView.findViewById(R.id.txtNumerOffer);
            normalNumberText = itemView.findViewById(R.id.txtNumerNormal);

            killerLayout = itemView.findViewById(R.id.layoutMainKiller);
            percentLayout = itemView.findViewById(R.id.layoutPercent);
            percentText = itemView.findViewById(R.id.txtPercent);

            cleaningOptionButton = itemView.findViewById(R.id.btnCleaningOption);
        }

        /**
         * Fully redraws a recycled row for product. Visibility is reset first, then saved order
         * state is restored, unit fields are chosen, labels and prices are drawn for mode, and
         * offer labels are refreshed. Later clicks rely on the unit fields set here.
         */
        public void bindProduct(final ProductModel product, int position) {
            // Writes to the adapter-level field, not to the holder, so all holders share the value
            // from the latest bind.
            ProductListAdapter.this.position = position;
            this.product = product;
            nameText.setText(product.getName());

            PublicMethob.showImageProduct(context, product.getPhoto(),
                    categoryImage, null, 800);

            // Hides the quantity controls and the unit chooser by default. Later steps show them
            // again only when the count or the unit list calls for it.
            addItemsLayout.setVisibility(View.GONE);
            chooseWeightLayout.setVisibility(View.GONE);
            
            this.cleaningOption = "";
            this.cuttingOption = "";
            // Scans the shared replacement order for entries with this product's id and skips
            // entries whose type is 5. If several match, the last one wins, because each match
            // overwrites the product fields and the options. With no match, the product keeps
            // whatever numberItems and unit it already held.
            for (int i = 0; i < DataCommon.arrOrderReplace.size(); i++) {
                if ((product.getId() == DataCommon.arrOrderReplace.get(i)
                        .getProduct_id()) && (DataCommon.arrOrderReplace.get(i).getType() != 5)) {
                    orderModel = DataCommon.arrOrderReplace.get(i);
                    product.setNumberItems(orderModel.getQuantity());
                    product.setUnitChoose(orderModel.getValueUnit());
                    product.setUnitProductId(orderModel.getUnit_product_id());
                    product.setScaleUnit(orderModel.getScaleUnit());
                    product.setNameUnit(orderModel.getNameUnit());

                    this.cleaningOption = orderModel.sea_food_cleaning;
                    this.cuttingOption = orderModel.sea_food_cutting;
                }
            }
            // The restored quantity drives the visibility and unit choices below. For example, a
            // saved quantity of 3 shows the controls and restores the saved unit.
            count = product.getNumberItems();
            numberItemsText.setText("" + count);
            // With more than one unit, each list entry reads as the formatted number_unit, a
            // space, then the unit name. The plain counter is hidden in favour of the unit
            // chooser. A product with exactly one unit keeps the counter visible. An empty unit
            // list takes neither branch.
            if (product.getLsUnit().size() > 1) {
                String unit[] = new String[product.getLsUnit().size()];
                for (int i = 0; i < product.getLsUnit().size(); i++) {
                    unit[i] = PublicMethob.decimalFormat(((UnitProductModel) product.getLsUnit().get(i))
                            .getNumber_unit())
                            + " " + ((UnitProductModel) product.getLsUnit().get(i)).getNameUnit();
                }

                unitAdapter = new ArrayAdapter<>(context,
                        R.layout.items_weight, R.id.tv_text, unit);
                weightList.setAdapter(unitAdapter);

                numberItemsText.setVisibility(View.GONE);
                chooseWeightLayout.setVisibility(View.VISIBLE);
            } else if (product.getLsUnit().size() == 1) {
                numberItemsText.setText("" + count);
                numberItemsText.setVisibility(View.VISIBLE);

                numberItemsText.setVisibility(View.VISIBLE);
                chooseWeightLayout.setVisibility(View.GONE);
            }

            // Finds the main unit. If more than one unit is flagged main, the last one wins. If
            // none is flagged, mainUnitScale is 1, mainUnitIndex is 0 and unitName keeps whatever
            // value it held before.
            mainUnitScale = 1;
            // The loop below also leaves unitName set to the main unit's name, which the
            // zero-count branch then overwrites.
            mainUnitIndex = 0;
            if (product.getLsUnit() != null) {
                for (int i = 0; i < product.getLsUnit().size(); i++) {
                    if (((UnitProductModel) product.getLsUnit().get(i)).getMain_unit() == 1) {
                        mainUnitScale = ((UnitProductModel) product.getLsUnit().get(i)).getNumber_unit();
                        mainUnitIndex = i;
                        unitName = ((UnitProductModel) product.getLsUnit().get(i))
                                .getNameUnit();
                    }
                }
            }
            // A positive count shows the quantity controls. A count of 0 keeps them hidden. A
            // negative count also leaves them hidden from the reset above.
            if (count > 0) {
                addItemsLayout.setVisibility(View.VISIBLE);
            } else if (count == 0) {
                addItemsLayout.setVisibility(View.GONE);
            }
            // For limit type 2, the maximum-deal notice is hidden while the quantity is still
            // below the offer quantity. At or above that quantity, the layout keeps its current
            // visibility.
            if ((this.product.getOrder_limit_type() == 2)
                    && (count < this.product.getOffer_quantity())) {
                limitationLayout.setVisibility(View.GONE);
            }

            // With a saved quantity, the unit saved on the product is restored, and priceUnitName
            // becomes the name of the unit whose number_unit is 1. With no quantity, the main unit
            // is selected and the counter reads 0.
            if (product.getLsUnit().size() > 1) {
                if (count > 0) {
                    unitNumber = product.getUnitChoose();
                    unitId = product.getUnitProductId();
                    scaleUnit = product.getScaleUnit();
                    unitName = product.getNameUnit();
                    numberItemsText.setText("" + count);
                    priceUnitName = getUnitName();
                    
                    // For example, unitNumber 250, scaleUnit 0.001 and count 2 give totalQuantity
                    // 500. Then 500 * 0.001 = 0.5 is below a mainUnitScale of 1, so the text reads
                    // "500" and unitName. A count of 6 gives 1.5, which is at least 1, so the text
                    // reads "1.5" and priceUnitName.
                    totalQuantity = unitNumber * count;
                    if (totalQuantity * scaleUnit < mainUnitScale) {
                        weightText.setText(PublicMethob.decimalFormat(totalQuantity)
                                + " " + unitName);
                    } else {
                        weightText.setText(PublicMethob.decimalFormat(totalQuantity
                                * scaleUnit)
                                + " " + priceUnitName);
                    }
                } else {
                    // The string is read back from the list adapter set just above, so it matches
                    // the unit[mainUnitIndex] entry built from the same unit.
                    weightText.setText(weightList.getItemAtPosition(mainUnitIndex)
                            .toString());
                    unitId = ((UnitProductModel) product.getLsUnit().get(mainUnitIndex))
                            .getId();
                    scaleUnit = ((UnitProductModel) product.getLsUnit().get(mainUnitIndex))
                            .getScaleUnit();
                    unitName = ((UnitProductModel) product.getLsUnit().get(mainUnitIndex))
                            .getNameUnit();
                    priceUnitName = ((UnitProductModel) product.getLsUnit().get(mainUnitIndex))
                            .getNameUnit();

                    numberItemsText.setText("0");
                    unitNumber = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getNumber_unit();
                }
            } else {
                // Reached when the product has one unit, or none. The single unit supplies every
                // unit field and also becomes mainUnitScale, so the weight threshold compares
                // against that unit's own number. With no units, get(0) throws, and the catch
                // leaves the fields as they were from the previous bind.
                numberItemsText.setText("" + count);
                try {
                    unitId = ((UnitProductModel) product.getLsUnit().get(0)).getId();
                    unitNumber = ((UnitProductModel) product.getLsUnit().get(0))
                            .getNumber_unit();
                    scaleUnit = ((UnitProductModel) product.getLsUnit().get(0))
                            .getScaleUnit();
                    priceUnitName = ((UnitProductModel) product.getLsUnit().get(0))
                            .getNameUnit();
                    unitName = ((UnitProductModel) product.getLsUnit().get(0))
                            .getNameUnit();
                    mainUnitScale = unitNumber;
                } catch (Exception e) {

                }
            }

            // Multi-unit products show the selected unit as the label, for example "0.5" followed
            // by its name. Single-unit products show the product's own label.
            if (this.product.getLsUnit().size() > 1) {
                labelText.setText(PublicMethob.decimalFormat(unitNumber) + " "
                        + unitName);
            } else {
                labelText.setText(this.product.getLabel());
            }
            // The percent badge starts hidden and is shown below only when offer_percent is
            // positive in mode 1 or 2.
            percentLayout.setVisibility(View.GONE);
            switch (mode) {
                case 1:
                    // Offer rows show both the offer price and the visible price and hide the
                    // plain price. Each amount is the per-unit price times scaleUnit times
                    // unitNumber. For example, offer price 20 with scaleUnit 1 and unitNumber 0.5
                    // shows 10.
                    if (product.getIsOffer() == 1) {
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        saleImage.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);

                        cashBackPriceText.setText(context.getResources().getString(
                                R.string.unit_pice)
                                + PublicMethob.decimalFormat(product.getOfferPrice()
                                * scaleUnit * unitNumber));

                        saleImage.setImageResource(R.mipmap.on_sale);
                        costText.setText(context.getResources().getString(
                                R.string.unit_pice)
                                + PublicMethob
                                .decimalFormat(product.getPriceVisible()
                                        * scaleUnit * unitNumber));
                        // A killer deal switches the row background and sale icon and draws the
                        // percent tag white on the killer tag background. Any other offer uses the
                        // grey background, the flag icon and black text on the deal tag.
                        if (product.getIs_killer_deal() == 1) {
                            killerLayout
                                    .setBackgroundResource(R.drawable.image_bg_items_category);
                            saleImage
                                    .setImageResource(R.mipmap.ic_killer_deal_final);
                            if (product.offer_percent > 0) {
                                percentLayout.setVisibility(View.VISIBLE);
                                percentLayout
                                        .setBackgroundDrawable(context
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.bg_killer_tag));
                                percentText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                                percentText.setText(product.offer_percent + "%");
                            }
                        } else {
                            saleImage.setImageResource(R.mipmap.ic_flag_deal);
                            killerLayout
                                    .setBackgroundResource(R.drawable.image_bg_items_category_grey);
                            if (product.offer_percent > 0) {
                                percentLayout.setVisibility(View.VISIBLE);
                                percentLayout
                                        .setBackgroundDrawable(context
                                                .getResources()
                                                .getDrawable(
                                                        R.drawable.bg_deal_tag));
                                percentText
                                        .setTextColor(context.getResources().getColor(R.color.colorBlack));
                                percentText.setText(product.offer_percent + "%");
                            }
                        }
                    } else {
                        // Without an offer, only the plain price is visible, computed from the
                        // visible price and scaled the same way as the offer prices.
                        percentLayout.setVisibility(View.GONE);
                        cashBackPriceText.setVisibility(View.GONE);
                        costText.setVisibility(View.GONE);
                        saleImage.setVisibility(View.GONE);
                        priceText.setVisibility(View.VISIBLE);
                        priceText
                                .setText(context.getResources().getString(
                                        R.string.unit_pice)
                                        + PublicMethob
                                        .decimalFormat(product
                                                .getPriceVisible()
                                                * scaleUnit * unitNumber));
                    }
                    break;
                // Mode 2 treats every row as a deal: both prices are written and the sale icon is
                // shown without checking getIsOffer. The visibility of the two price views is left
                // as the layout or an earlier bind set it.
                case 2:
                    cashBackPriceText.setText(context.getResources().getString(
                            R.string.unit_pice)
                            + PublicMethob.decimalFormat(product.getOfferPrice()
                            * scaleUnit * unitNumber));
                    costText.setText(context.getResources().getString(
                            R.string.unit_pice)
                            + PublicMethob.decimalFormat(product
                            .getPriceVisible() * scaleUnit * unitNumber));
                    saleImage.setVisibility(View.VISIBLE);
                    if (product.getIs_killer_deal() == 1) {
                        killerLayout
                                .setBackgroundResource(R.drawable.image_bg_items_category);
                        saleImage.setImageResource(R.mipmap.ic_killer_deal_final);
                        if (product.offer_percent > 0) {
                            percentLayout.setVisibility(View.VISIBLE);
                            percentLayout
                                    .setBackgroundDrawable(context
                                            .getResources().getDrawable(
                                                    R.drawable.bg_killer_tag));
                            percentText
                                    .setTextColor(context.getResources().getColor(R.color.colorWhite));
                            percentText.setText(product.offer_percent + "%");
                        }
                    } else {
                        saleImage.setImageResource(R.mipmap.ic_flag_deal);
                        killerLayout
                                .setBackgroundResource(R.drawable.image_bg_items_category_grey);
                        if (product.offer_percent > 0) {
                            percentLayout.setVisibility(View.VISIBLE);
                            percentLayout
                                    .setBackgroundDrawable(context
                                            .getResources().getDrawable(
                                                    R.drawable.bg_deal_tag));
                            percentText
                                    .setTextColor(context.getResources().getColor(R.color.colorBlack));
                            percentText.setText(product.offer_percent + "%");
                        }
                    }
                    break;
                // Mode 4 shows the cash-back icon and writes the cash-back price and the visible
                // price, both scaled by scaleUnit and unitNumber. The percent badge stays hidden.
                case 4:
                    saleImage
                            .setImageResource(R.mipmap.ic_cash_back);
                    saleImage.setVisibility(View.VISIBLE);
                    cashBackPriceText.setVisibility(View.VISIBLE);
                    cashBackPriceText.setText(context.getResources().getString(
                            R.string.unit_pice)
                            + PublicMethob.decimalFormat(product
                            .getCashBackPrice() * scaleUnit * unitNumber));
                    priceText.setText(context.getResources().getString(
                            R.string.unit_pice)
                            + PublicMethob.decimalFormat(product
                            .getPriceVisible() * scaleUnit * unitNumber));
                    break;
                default:
                    break;
            }

            // Only products with the sea-food flag equal to 1 get the cleaning and cutting button.
            if (this.product.getIs_sea_food() == 1) {
                cleaningOptionButton.setVisibility(View.VISIBLE);
            } else {
                cleaningOptionButton.setVisibility(View.GONE);
            }

            // Refreshes the split between offer quantity and normal quantity for the restored
            // count, so a recycled row never shows the previous product's split.
            updateOfferLabels(count);

        }

        /**
         * Shows how a quantity divides into the part at the deal price and the part above it. This
         * happens only when the limit type is 2, the product is on offer and the amount exceeds
         * the offer quantity. Otherwise showMaxOffer is cleared and the split layout is hidden.
         */
        public void updateOfferLabels(int num) {
            if (product.getLsUnit().size() > 1) {
                // The multi-unit amount is measured in scaled units. For example, unitNumber 0.5,
                // num 7 and scaleUnit 1 give 3.5. Against an offer quantity of 2, that leaves 1.5
                // at the normal price.
                float total = (unitNumber * num) * scaleUnit;
                float offerquantity = product.getOffer_quantity();
                if ((product.getOrder_limit_type() == 2) && (product.getIsOffer() == 1) && (total > offerquantity)) {
                    quantityOfferLayout.setVisibility(View.VISIBLE);
                    float normalQuantity = (total - offerquantity);
                    // A normal part above 1 is written in price units. A part of 1 or less is
                    // converted back by dividing by scaleUnit. For example, 0.5 with scaleUnit
                    // 0.001 shows 500 and unitName.
                    if (normalQuantity > 1) {
                        normalNumberText.setText(PublicMethob.decimalFormat(normalQuantity) + " "
                                + priceUnitName);
                    } else {
                        normalNumberText.setText(PublicMethob.decimalFormat(normalQuantity / scaleUnit) + " "
                                + unitName);
                    }

                    offerNumberText.setText(product.getOffer_quantity() + " " + priceUnitName);
                } else {
                    product.setShowMaxOffer(false);
                    quantityOfferLayout.setVisibility(View.GONE);
                }
            } else {
                // Single-unit products compare the raw item count. For example, num 5 and offer
                // quantity 3 show "2 items" normal and "3 items" offer, and num 4 shows "1 item"
                // normal.
                if ((product.getOrder_limit_type() == 2) && (product.getIsOffer() == 1) && (num > product.getOffer_quantity())) {
                    quantityOfferLayout.setVisibility(View.VISIBLE);
                    normalNumberText.setText((num - product.getOffer_quantity()) + ((num - product.getOffer_quantity()) >= 2 ? " items" : " item"));
                    offerNumberText.setText(product.getOffer_quantity() + ((product.getOffer_quantity() < 2 ? " item" : " items")));
                } else {
                    product.setShowMaxOffer(false);
                    quantityOfferLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Every path that changes the quantity ends up building a new ListOrderModel for
         * DataCommon. The add, minus and remove-add paths also refresh the done button right
         * after.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    addItemsLayout.setVisibility(View.VISIBLE);
                    onAddClicked();
                    changeListener.updateDoneButton();
                    break;
                // Only opens the unit list. The choice itself is handled by the list's item click
                // listener.
                case R.id.ll_choose_weight:
                    weightList.setVisibility(View.VISIBLE);
                    break;
                // When the unit list is open, a tap on this area just hides it, keeping its space
                // in the layout. Otherwise the tap adds one unit like the plus button.
                case R.id.ll_remove_add_items:
                    if (weightList.getVisibility() == View.VISIBLE) {
                        weightList.setVisibility(View.INVISIBLE);
                    } else {
                        onAddClicked();
                        changeListener.updateDoneButton();
                    }
                    break;
                case R.id.btn_add_items:
                    onAddClicked();
                    changeListener.updateDoneButton();
                    break;
                case R.id.btn_minus_items:
                    removeItem();
                    changeListener.updateDoneButton();
                    break;
                case R.id.iv_zoom:
                    // The zoom dialog gets the same product and mode and calls back into this
                    // holder's removeItem, onAddClicked and selectUnit. Changes made in the dialog
                    // therefore update this row's state and the shared order.
                    ZoomProductDialog.Builder builder = new ZoomProductDialog.Builder();
                    builder.setContext(context);
                    builder.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    builder.setProduct(product);
                    builder.setMode(mode);
                    builder.setListener(new ZoomProductDialog.ZoomProductListener() {
                        @Override
                        public void onRemoveItem() {
                            removeItem();
                        }

                        @Override
                        public void onAddToOrder() {
                            onAddClicked();
                        }

                        // Finds the row index by product id and falls back to 0 when no item
                        // matches. The row is redrawn only if that item's count is positive, and
                        // the done button is refreshed either way.
                        @Override
                        public void dismiss() {
                            int pos = 0;
                            for (int i = 0; i < items.size(); i++) {
                                if (product.getId() == items.get(i).getId()) {
                                    pos = i;
                                    break;
                                }
                            }
                            if(items.get(pos).getNumberItems() > 0) {
                                notifyItemChanged(pos);
                            }
                            changeListener.updateDoneButton();
                        }
                        @Override
                        public void onWeightSelected(int position) {
                            selectUnit(position);
                        }
                    });
                    builder.build().show();
                    break;
                case R.id.btnCleaningOption:
                    // Opens the cleaning and cutting chooser pre-filled with this row's current
                    // options. The selection listener is attached after show().
                    CleanCutDialog cleanDialog = new CleanCutDialog(activity,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    cleanDialog.setCancelable(true);
                    cleanDialog.setCleaningIds(this.cleaningOption);
                    cleanDialog.setCuttingIds(this.cuttingOption);
                    cleanDialog.setModel(this.product.sea_food_options);
                    cleanDialog.show();

                    cleanDialog.setListener(new CleanCutDialog.OnSelectionListener() {
                        @Override
                        public void onSelected(String cleaningOptions, String cuttingOptions) {

                            // The chosen options replace the row's options, and the quantity goes
                            // up by one from the number on screen. The new order carries the
                            // strings the dialog returned.
                            cleaningOption = cleaningOptions;
                            cuttingOption = cuttingOptions;

                            count = Integer.parseInt(numberItemsText.getText().toString()) + 1;
                            numberItemsText.setText("" + count);
                            product.setNumberItems(count);
                            ListOrderModel order = null;
                            // Mode 2 uses the constructor that also takes the killer-deal flag. In
                            // modes other than 1, 2 and 4 order stays null when it is handed to
                            // addItemsToOrderReplace.
                            switch (mode) {
                                case 1:
                                    if (product.getIsOffer() == 1) {
                                        order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                                1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                                unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(),
                                                cleaningOptions, cuttingOptions , product.getLsUnit(), sourceId);
                                    } else {
                                        order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getPriceVisible(),
                                                0, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                                unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0, product.getLabel(),
                                                cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                    }
                                    break;
                                case 2:
                                    order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                            1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                            unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(),
                                            product.getIs_killer_deal(), cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                    break;
                                case 4:
                                    float cashBackPriceByQuantity = product
                                            .getCashBackPrice() * scaleUnit *
                                            unitNumber / mainUnitScale;
                                    order = new ListOrderModel(product.getId(), count, unitId,
                                            cashBackPriceByQuantity, product.getPriceVisible(),
                                            product.getPriceVisible(), 2,
                                            product.getName(), product.getPhoto(), unitNumber,
                                            scaleUnit, unitName, priceUnitName,
                                            product.getOrder_limit_type(),
                                            product.getOffer_quantity(), 0, product.getLabel(), cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                    break;
                                default:
                                    break;
                            }
                            // Passes the built order, or null when mode is not 1, 2 or 4, to the
                            // shared replacement order, then closes the dialog. This path does not
                            // call changeListener.updateDoneButton.
                            DataCommon.addItemsToOrderReplace(order);
                            cleanDialog.dismiss();
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        /**
         * Returns the name of the first unit whose number_unit equals exactly 1, compared as a
         * float. If no unit matches, it returns an empty string.
         */
        public String getUnitName() {
            for (int i = 0; i < product.getLsUnit().size(); i++) {
                if (((UnitProductModel) product.getLsUnit().get(i)).getNumber_unit() == 1) {
                    return ((UnitProductModel) product.getLsUnit().get(i)).getNameUnit();
                }
            }
            return "";
        }

        /**
         * When user clicked the + button, the layout containing
         * the - button and quantity will replaced the button
         */
        private void onAddClicked() {
            // Closes the unit list before adding, so the list and the quantity controls are not
            // both open.
            weightList.setVisibility(View.GONE);
            // The maximum-deal notice appears when the current amount already equals the offer
            // quantity. For example, unitNumber 0.5, count 4 and scaleUnit 1 give 2, which equals
            // an offer quantity of 2. The add is then held back until the okay button is pressed.
            // Any other amount adds straight away and clears showMaxOffer.
            if (product.getLsUnit().size() > 1) {
                float totalselected = count * unitNumber * scaleUnit;
                float offerquantity = product.getOffer_quantity();
                if ((product.getOrder_limit_type() == 2) && (totalselected == offerquantity) && (product.getIsOffer() == 1)) {
                    limitationLayout.setVisibility(View.VISIBLE);
                    limitationText.setText("Deal price is applicable only for maximum \n[ " + product.getOffer_quantity() + " " + priceUnitName + " ]");
                    // The okay listener is replaced on every such click, so one press adds exactly
                    // one unit. It also shows the split layout and marks the product as past its
                    // deal maximum.
                    okayButton.setOnClickListener(paramView -> {
                        limitationLayout.setVisibility(View.GONE);
                        quantityOfferLayout.setVisibility(View.VISIBLE);
                        product.setShowMaxOffer(true);
                        addItem();
                    });
                } else {
                    if (product.isShowMaxOffer()) {
                        product.setShowMaxOffer(false);
                    }
                    addItem();
                }
            } else {
                // Single-unit products compare the number shown on screen with the offer quantity
                // directly. For example, showing 3 with offer quantity 3 brings up the notice
                // instead of adding.
                if ((product.getOrder_limit_type() == 2)
                        && (product.getOffer_quantity() == Integer
                        .parseInt(numberItemsText.getText().toString()))
                        && (product.getIsOffer() == 1)) {
                    limitationLayout.setVisibility(View.VISIBLE);
                    limitationText
                            .setText("Deal price is applicable only for maximum \n[ "
                                    + product.getOffer_quantity()
                                    + " quantity ]");
                    okayButton.setOnClickListener(paramView -> {
                        limitationLayout.setVisibility(View.GONE);
                        quantityOfferLayout.setVisibility(View.VISIBLE);
                        product.setShowMaxOffer(true);
                        addItem();
                    });
                } else {
                    if (product.isShowMaxOffer()) {
                        product.setShowMaxOffer(false);
                    }
                    addItem();
                }
            }
        }

        /**
         * Adds one unit. The new count comes from the number on screen plus one, and offer labels,
         * weight text and the product's numberItems are refreshed. It then builds the
         * ListOrderModel for mode and passes it to DataCommon.addItemsToOrderReplace, or passes
         * null for modes other than 1, 2 and 4.
         */
        private void addItem() {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.alpha_dark);

            removeAddLayout.startAnimation(animation);
            removeAddLayout.setVisibility(View.VISIBLE);
            count = Integer.parseInt(numberItemsText.getText().toString()) + 1;
            numberItemsText.setText("" + count);

            // Offer labels must be refreshed after count changes and before the order is rebuilt,
            // because updateOfferLabels can clear product.showMaxOffer.
            updateOfferLabels(count);

            totalQuantity = unitNumber * count;
            if (totalQuantity * scaleUnit < mainUnitScale) {
                weightText.setText(PublicMethob.decimalFormat(totalQuantity)
                        + " " + unitName);
            } else {
                weightText.setText(PublicMethob.decimalFormat(totalQuantity
                        * scaleUnit)
                        + " " + priceUnitName);
            }
            
            // Mode 1 offer rows pass the offer price as the second price and flags of 1. Non-offer
            // rows pass the visible price twice with flags of 0. Mode 2 uses the overload that
            // also takes the killer-deal flag.
            product.setNumberItems(count);
            ListOrderModel order = null;
            switch (mode) {
                case 1:
                    if (product.getIsOffer() == 1) {
                        order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                    } else {
                        order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getPriceVisible(),
                                0, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                    }
                    break;
                case 2:
                    order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                            1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                            unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), product.getIs_killer_deal(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                    break;
                // The cash-back amount is the cash-back price times scaleUnit times unitNumber,
                // divided by mainUnitScale. For example, 10 * 1 * 0.5 / 1 = 5. Because this is
                // float arithmetic, a mainUnitScale of 0 yields Infinity or NaN rather than an
                // exception.
                case 4:
                    float cashBackPriceByQuantity = product
                            .getCashBackPrice() * scaleUnit *
                            unitNumber / mainUnitScale;
                    order = new ListOrderModel(product.getId(), count, unitId,
                            cashBackPriceByQuantity, product.getPriceVisible(),
                            product.getPriceVisible(), 2,
                            product.getName(), product.getPhoto(), unitNumber,
                            scaleUnit, unitName, priceUnitName,
                            product.getOrder_limit_type(),
                            product.getOffer_quantity(), 0,product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                    break;
                default:
                    break;
            }
            DataCommon.addItemsToOrderReplace(order);
        }

        /**
         * Removes one unit. It closes the unit list and the deal notice, then decrements from the
         * number on screen and posts the updated order. A count of 0 ends the method after the
         * animation, without posting anything.
         */
        private void removeItem() {
            weightList.setVisibility(View.GONE);
            limitationLayout.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.alpha_dark);

            removeAddLayout.startAnimation(animation);

            if (count == 0) {
                return;
            } else {
                count = Integer.parseInt(numberItemsText.getText().toString()) - 1;
                // When the quantity drops to zero, the row falls back to the main unit: its id,
                // scale, names and number are restored, and the label and prices are redrawn for
                // modes 1 and 2. A later add therefore starts from the main unit.
                if (count == 0) {
                    unitId = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getId();
                    scaleUnit = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getScaleUnit();
                    unitName = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getNameUnit();
                    priceUnitName = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getNameUnit();

                    unitNumber = ((UnitProductModel) product.getLsUnit()
                            .get(mainUnitIndex)).getNumber_unit();

                    if (product.getLsUnit().size() > 1) {
                        labelText.setText(PublicMethob.decimalFormat(unitNumber)
                                + " " + unitName);
                    } else {
                        labelText.setText(product.getLabel());
                    }
                    switch (mode) {
                        case 1:
                            if (product.getIsOffer() == 1) {
                                cashBackPriceText.setText(context.getResources()
                                        .getString(R.string.unit_pice)
                                        + PublicMethob.decimalFormat(product.getOfferPrice()
                                        * scaleUnit * unitNumber));
                                costText.setText(context.getResources()
                                        .getString(R.string.unit_pice)
                                        + PublicMethob
                                        .decimalFormat(product
                                                .getPriceVisible() * scaleUnit * unitNumber));
                                cashBackPriceText.setVisibility(View.VISIBLE);
                                costText.setVisibility(View.VISIBLE);
                                priceText.setVisibility(View.GONE);
                            } else {
                                cashBackPriceText.setVisibility(View.GONE);
                                costText.setVisibility(View.GONE);
                                saleImage.setVisibility(View.GONE);
                                priceText
                                        .setText(context.getResources().getString(
                                                R.string.unit_pice)
                                                + PublicMethob
                                                .decimalFormat(product
                                                        .getPriceVisible()
                                                        * scaleUnit * unitNumber));
                                priceText.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            cashBackPriceText.setText(context.getResources()
                                    .getString(R.string.unit_pice)
                                    + PublicMethob.decimalFormat(product.getOfferPrice()
                                    * scaleUnit * unitNumber));
                            costText.setText(context.getResources().getString(
                                    R.string.unit_pice)
                                    + PublicMethob.decimalFormat(product
                                    .getPriceVisible() * scaleUnit * unitNumber));
                            cashBackPriceText.setVisibility(View.VISIBLE);
                            costText.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
                // The new count is shown and the offer split refreshed before the order is built,
                // matching the order of steps in addItem.
                numberItemsText.setText("" + count);

                updateOfferLabels(count);
                
                // The order is posted even when the count has reached 0, so the shared replacement
                // order always receives the latest quantity.
                ListOrderModel order = null;
                product.setNumberItems(count);
                switch (mode) {
                    case 1:
                        if (product.getIsOffer() == 1) {
                            order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                    1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                    unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), cleaningOption, cuttingOption , product.getLsUnit(), sourceId);
                        } else {
                            order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getPriceVisible(),
                                    0, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                    unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        }
                        break;
                    case 2:
                        order = new ListOrderModel(product.getId(), count, unitId,
                                product.getPriceVisible(),
                                product.getOfferPrice(),
                                1,
                                product.getName(), product.getPhoto(),
                                unitNumber, scaleUnit, unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), product.getIs_killer_deal(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        break;
                    case 4:
                        float cashBackPriceByQuantity = product
                                .getCashBackPrice() * scaleUnit * unitNumber / mainUnitScale;
                        order = new ListOrderModel(product.getId(), count,
                                unitId, cashBackPriceByQuantity,
                                product.getPriceVisible(),
                                product.getPriceVisible(),
                                2, product.getName(),
                                product.getPhoto(), unitNumber, scaleUnit,
                                unitName, priceUnitName,
                                product.getOrder_limit_type(),
                                product.getOffer_quantity(), 0,product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        break;
                    default:
                        break;
                }
                DataCommon.addItemsToOrderReplace(order);
                // At zero, the quantity controls are hidden. Otherwise the weight text is redrawn
                // for the remaining count with the same threshold rule as in addItem.
                if (count == 0) {
                    addItemsLayout.setVisibility(View.GONE);
                    removeAddLayout.setVisibility(View.GONE);
                    count = 0;
                } else {
                    removeAddLayout.setVisibility(View.VISIBLE);
                    try {
                        totalQuantity = unitNumber * count;
                        if (totalQuantity * scaleUnit < mainUnitScale) {
                            weightText.setText(PublicMethob
                                    .decimalFormat(totalQuantity) + " " + unitName);
                        } else {
                            weightText
                                    .setText(PublicMethob.decimalFormat(totalQuantity
                                            * scaleUnit)
                                            + " " + priceUnitName);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        /**
         * Switches the row to the unit at position, which indexes product.getLsUnit() in the same
         * order as the list strings. For a sea-food product whose displayed count is below 1, the
         * switch waits until the cleaning dialog returns a selection. Otherwise it applies
         * immediately.
         */
        private void selectUnit(final int position) {
            // When called from the list's item click, the count has just been set to 1, so this
            // check reads 1 and takes the direct branch. Calls coming from the zoom dialog can
            // still show 0.
            if (product.getIs_sea_food() == 1 && Integer.parseInt(numberItemsText.getText().toString()) < 1) {
                CleanCutDialog cleanDialog = new CleanCutDialog(activity,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                cleanDialog.setCancelable(true);
                cleanDialog.setModel(product.sea_food_options);
                cleanDialog.show();

                cleanDialog.setListener(new CleanCutDialog.OnSelectionListener() {
                    @Override
                    public void onSelected(String cleaningOptions, String cuttingOptions) {
                        // The options chosen in the dialog are stored before the unit fields
                        // change, and they are also the ones passed into the order built below.
                        cleaningOption = cleaningOptions;
                        cuttingOption = cuttingOptions;

                        weightList.setVisibility(View.GONE);
                        // Only unitNumber, unitId, scaleUnit and unitName follow the new position.
                        // priceUnitName and mainUnitScale keep their values from the bind.
                        unitNumber = ((UnitProductModel) product.getLsUnit().get(position))
                                .getNumber_unit();
                        unitId = ((UnitProductModel) product.getLsUnit().get(position))
                                .getId();

                        scaleUnit = ((UnitProductModel) product.getLsUnit().get(position))
                                .getScaleUnit();
                        unitName = ((UnitProductModel) product.getLsUnit().get(position))
                                .getNameUnit();
                        try {

                            // Offer labels and weight text are redrawn for the new unit at the
                            // unchanged count. Any exception from these steps is swallowed, so the
                            // label, price and order updates below still run.
                            updateOfferLabels(count);
                            totalQuantity = unitNumber * count;
                            if (totalQuantity * scaleUnit < mainUnitScale) {
                                weightText
                                        .setText(PublicMethob
                                                .decimalFormat(totalQuantity)
                                                + " " + unitName);
                            } else {
                                weightText
                                        .setText(PublicMethob
                                                .decimalFormat(totalQuantity
                                                        * scaleUnit)
                                                + " " + priceUnitName);
                            }
                        } catch (Exception e) {

                        }

                        // The label is built from the newly selected unit, for example its number
                        // 0.25 and its name, so it matches the list entry that was picked.
                        if (product.getLsUnit().size() > 1) {
                            labelText.setText(PublicMethob
                                    .decimalFormat(unitNumber)
                                    + " "
                                    + ((UnitProductModel) product.getLsUnit().get(position))
                                    .getNameUnit());
                        } else {
                            labelText.setText(product.getLabel());
                        }


                        // Prices are redrawn for the new unit in modes 1 and 2 only. In mode 4 the
                        // price views keep the values drawn at bind.
                        switch (mode) {
                            case 1:
                                if (product.getIsOffer() == 1) {
                                    cashBackPriceText
                                            .setText(context.getResources()
                                                    .getString(R.string.unit_pice)
                                                    + PublicMethob
                                                    .decimalFormat(product
                                                            .getOfferPrice()
                                                            * scaleUnit
                                                            * unitNumber));
                                    costText.setText(context.getResources()
                                            .getString(R.string.unit_pice)
                                            + PublicMethob
                                            .decimalFormat(product
                                                    .getPriceVisible()
                                                    * scaleUnit * unitNumber));
                                    cashBackPriceText
                                            .setVisibility(View.VISIBLE);
                                    costText.setVisibility(View.VISIBLE);
                                    priceText.setVisibility(View.GONE);
                                } else {
                                    cashBackPriceText.setVisibility(View.GONE);
                                    costText.setVisibility(View.GONE);
                                    saleImage.setVisibility(View.GONE);
                                    priceText.setText(context.getResources()
                                            .getString(R.string.unit_pice)
                                            + PublicMethob
                                            .decimalFormat(product
                                                    .getPriceVisible()
                                                    * scaleUnit * unitNumber));
                                    priceText.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                cashBackPriceText
                                        .setText(context.getResources()
                                                .getString(R.string.unit_pice)
                                                + PublicMethob
                                                .decimalFormat(product
                                                        .getOfferPrice()
                                                        * scaleUnit
                                                        * unitNumber));
                                costText.setText(context.getResources()
                                        .getString(R.string.unit_pice)
                                        + PublicMethob
                                        .decimalFormat(product
                                                .getPriceVisible()
                                                * scaleUnit * unitNumber));
                                cashBackPriceText.setVisibility(View.VISIBLE);
                                costText.setVisibility(View.VISIBLE);
                                priceText.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }

                        numberItemsText.setText("" + count);

                        
                        // The product's numberItems and the new order both use the current count
                        // with the new unit, so the shared order now records the chosen unit.
                        product.setNumberItems(count);
                        ListOrderModel orderModel = null;
                        switch (mode) {
                            case 1:
                                if (product.getIsOffer() == 1) {
                                    orderModel = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                            1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                            unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), cleaningOptions, cuttingOptions , product.getLsUnit(), sourceId);
                                } else {
                                    orderModel = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getPriceVisible(),
                                            0, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                            unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0, product.getLabel(), cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                }
                                break;
                            case 2:
                                orderModel = new ListOrderModel(product.getId(),
                                        count, unitId, product.getPriceVisible(),
                                        product.getOfferPrice(),
                                        1,
                                        product.getName(),
                                        product.getPhoto(),
                                        unitNumber,
                                        scaleUnit,
                                        unitName,
                                        priceUnitName,
                                        product.getOrder_limit_type(),
                                        product.getOffer_quantity(),
                                        1, product.getLabel(), product.getIs_killer_deal(), cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                break;
                            case 4:
                                float cashBackPriceByQuantity = product
                                        .getCashBackPrice()
                                        * scaleUnit
                                        * unitNumber / mainUnitScale;
                                orderModel = new ListOrderModel(product.getId(),
                                        count, unitId, cashBackPriceByQuantity,
                                        product.getPriceVisible(), product.getPriceVisible(),
                                        2, product.getName(),
                                        product.getPhoto(), unitNumber,
                                        scaleUnit, unitName,
                                        product.getOrder_limit_type(),
                                        product.getOffer_quantity(),
                                        0, product.getLabel(), cleaningOptions, cuttingOptions, product.getLsUnit(), sourceId);
                                break;
                            default:
                                break;
                        }
                        // Writes the rebuilt order, or null for unhandled modes, to the shared
                        // replacement order, then closes the dialog.
                        DataCommon.addItemsToOrderReplace(orderModel);

                        cleanDialog.dismiss();
                    }
                });

            } else {
                // Same steps as the dialog branch, applied at once with the row's existing
                // cleaning and cutting options.
                weightList.setVisibility(View.GONE);
                unitNumber = ((UnitProductModel) product.getLsUnit().get(position))
                        .getNumber_unit();
                unitId = ((UnitProductModel) product.getLsUnit().get(position))
                        .getId();

                scaleUnit = ((UnitProductModel) product.getLsUnit().get(position))
                        .getScaleUnit();
                unitName = ((UnitProductModel) product.getLsUnit().get(position))
                        .getNameUnit();
                try {

                    // For example, switching to unitNumber 1 with scaleUnit 1 at count 2 gives
                    // totalQuantity 2. Against a mainUnitScale of 1, that shows "2" and
                    // priceUnitName.
                    updateOfferLabels(count);
                    totalQuantity = unitNumber * count;
                    if (totalQuantity * scaleUnit < mainUnitScale) {
                        weightText
                                .setText(PublicMethob
                                        .decimalFormat(totalQuantity)
                                        + " " + unitName);
                    } else {
                        weightText
                                .setText(PublicMethob
                                        .decimalFormat(totalQuantity
                                                * scaleUnit)
                                        + " " + priceUnitName);
                    }
                } catch (Exception e) {

                }

                // Shows the picked unit as the label when there are several units, or the product
                // label when there is only one.
                if (product.getLsUnit().size() > 1) {
                    labelText.setText(PublicMethob
                            .decimalFormat(unitNumber)
                            + " "
                            + ((UnitProductModel) product.getLsUnit().get(position))
                            .getNameUnit());
                } else {
                    labelText.setText(product.getLabel());
                }


                // Mode 1 redraws either the offer and visible prices or the plain price for the
                // new unit. Mode 2 always redraws both prices. Other modes leave the price views
                // untouched.
                switch (mode) {
                    case 1:
                        if (product.getIsOffer() == 1) {
                            cashBackPriceText
                                    .setText(context.getResources()
                                            .getString(R.string.unit_pice)
                                            + PublicMethob
                                            .decimalFormat(product
                                                    .getOfferPrice()
                                                    * scaleUnit
                                                    * unitNumber));
                            costText.setText(context.getResources()
                                    .getString(R.string.unit_pice)
                                    + PublicMethob
                                    .decimalFormat(product
                                            .getPriceVisible()
                                            * scaleUnit * unitNumber));
                            cashBackPriceText
                                    .setVisibility(View.VISIBLE);
                            costText.setVisibility(View.VISIBLE);
                            priceText.setVisibility(View.GONE);
                        } else {
                            cashBackPriceText.setVisibility(View.GONE);
                            costText.setVisibility(View.GONE);
                            saleImage.setVisibility(View.GONE);
                            priceText.setText(context.getResources()
                                    .getString(R.string.unit_pice)
                                    + PublicMethob
                                    .decimalFormat(product
                                            .getPriceVisible()
                                            * scaleUnit * unitNumber));
                            priceText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        cashBackPriceText
                                .setText(context.getResources()
                                        .getString(R.string.unit_pice)
                                        + PublicMethob
                                        .decimalFormat(product
                                                .getOfferPrice()
                                                * scaleUnit
                                                * unitNumber));
                        costText.setText(context.getResources()
                                .getString(R.string.unit_pice)
                                + PublicMethob
                                .decimalFormat(product
                                        .getPriceVisible()
                                        * scaleUnit
                                        * unitNumber));
                        cashBackPriceText.setVisibility(View.VISIBLE);
                        costText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                numberItemsText.setText("" + count);

                
                // Builds the same ListOrderModel variant that addItem would for this mode, now
                // carrying the new unitId, unitNumber and scaleUnit.
                product.setNumberItems(count);
                ListOrderModel order = null;
                switch (mode) {
                    case 1:
                        if (product.getIsOffer() == 1) {
                            order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getOfferPrice(),
                                    1, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                    unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        } else {
                            order = new ListOrderModel(product.getId(), count, unitId, product.getPriceVisible(), product.getPriceVisible(),
                                    0, product.getName(), product.getPhoto(), unitNumber, scaleUnit,
                                    unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 0, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        }
                        break;
                    case 2:
                        order = new ListOrderModel(product.getId(), count, unitId,
                                product.getPriceVisible(),
                                product.getOfferPrice(),
                                1,
                                product.getName(), product.getPhoto(),
                                unitNumber, scaleUnit, unitName, priceUnitName, product.getOrder_limit_type(), product.getOffer_quantity(), 1, product.getLabel(), product.getIs_killer_deal(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        break;
                    case 4:
                        float cashBackPriceByQuantity = product
                                .getCashBackPrice() * scaleUnit *
                                unitNumber / mainUnitScale;
                        order = new ListOrderModel(product.getId(), count,
                                unitId, cashBackPriceByQuantity,
                                product.getPriceVisible(),
                                product.getPriceVisible(),
                                2, product.getName(),
                                product.getPhoto(), unitNumber, scaleUnit,
                                unitName,
                                product.getOrder_limit_type(),
                                product.getOffer_quantity(), 0, product.getLabel(), cleaningOption, cuttingOption, product.getLsUnit(), sourceId);
                        break;
                    default:
                        break;
                }
                // Hands the order for the new unit to the shared replacement order. This method
                // does not call changeListener.updateDoneButton itself.
                DataCommon.addItemsToOrderReplace(order);
            }
        }
    }
}
