/*
 * Turns the shared cart list DataCommon.arrOrder into an order in a dialog, showing totals and
 * letting the user pick a payment type, the change to bring, a tip and a promo code before
 * posting. Totals are rebuilt from arrOrder by getSubtotal, getTotalDiscount and getGiftValue each
 * time updateTotals runs, and updateTotals also writes the promo state to the "Pref"
 * SharedPreferences so loadSavedState can restore it when the dialog opens again. A promo code
 * goes through applyPromoCode and requestCoupon, which only stage the server result in
 * promoDiscount or pendingCoupon; the Done button then applies it, adding gift lines to the cart
 * for a gift coupon. submitOrder maps each cart line to a ProductOfOrderModel, adds the redeem
 * choice and stored promo code, and reports the result through OrderActionListener and the
 * OrderFragment passed in. setDeliveryCharge has to be called before the dialog is shown, because
 * onCreate already reads the charge.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.OrderItemsAdapter;
import com.rendator.api.ApiClient;
import com.rendator.api.repository.CreateOrderRepository;
import com.rendator.response.CartResponse;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.CustomWheelPicker;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.calendar.OrderFragment;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.CouponModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.ItemsInOrderModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ListProductGetCoupon;
import com.rendator.model.ProductDiscountModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.model.UnitProductModel;
import com.rendator.request.CreateOrderRequest;
import com.rendator.response.GetCounponResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The dialog is its own click and checked-change listener, so onClick dispatches on the view id.
 * Each view registered in bindListeners needs a matching case there, and a view with no case does
 * nothing when tapped.
 */
public class OrderNowDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    // Views
    private CheckBox redeemCheckBox;
    /**
     * The redeem radio button that was last coloured green, kept so that the next tap can turn it
     * grey again before highlighting the newly checked one.
     */
    private RadioButton selectedOption;
    private LinearLayout cashOnDeliveryLayout;
    private ImageView cashOnDeliveryCheck, bringCashReaderCheck;
    /**
     * nextButton and nextIcon are both looked up from R.id.btn_next, so they refer to the same
     * ImageView. The click listener and the active or inactive icon set by updatePaymentView
     * therefore act on one view.
     */
    private ImageView cashOnDeliveryIcon, bringCashReaderIcon, nextButton;
    private TextView hideText;
    /**
     * Row of tip amounts fed by itemsAdapter. tv_click_here shows it and tv_hide hides it, and the
     * promo panel also hides it when opened.
     */
    private LinearLayout listAedLayout;
    private RadioButton optionTwoButton;

    // Containers
    private LinearLayout orderSummaryLayout;
    /**
     * Panel holding bringChangePicker. Next shows it, while Back, Done and the promo panel hide
     * it. Done reads the picker only while this panel is on screen.
     */
    private LinearLayout bringChangeLayout;
    private LinearLayout bringCashReaderLayout;
    private LinearLayout bottomLayout;
    private LinearLayout promoCodeLayout;
    /**
     * Tip prompt area. Every secondary panel (change, promo) hides it, and Back and Done restore
     * it together with the summary.
     */
    private LinearLayout wouldYouLayout;
    /**
     * Promo-code entry panel. Apply acts only while it is shown, so a stray Apply click from
     * another state is ignored.
     */
    private LinearLayout promoDialogLayout;
    /**
     * valueDiscountLayout shows the promo discount row and is toggled by updateTotals.
     * offerPromoLayout shows the cart's own offer discount and is made visible in loadSavedState
     * only when getTotalDiscount is above zero.
     */
    private LinearLayout valueDiscountLayout, offerPromoLayout;
    private LinearLayout bringChangeOptionLayout;
    /**
     * The "You Saved" row, hidden by updateTotals whenever offer discount plus promo discount adds
     * up to exactly zero.
     */
    private LinearLayout savedLayout;

    // Text Views
    private TextView cashOnDeliveryText, bringChangeText, clickHereText;
    private TextView addressText, totalPriceText, totalPriceSubText, bringCashReaderText, changeAddressText;
    private TextView discountText, promotionCodeText, grandTotalTitleText, offerDiscountText;
    private TextView applyPromoButton, promoTitleText, bringChangeTitleText, totalSavedText, tipText;
    private TextView couponDescriptionText, totalOrderText, deliveryChargeText;

    // Buttons
    private Button cancelButton, orderNowButton, backButton, doneButton;
    /**
     * Shown whenever updateTotals receives a non-empty promo code. Its click runs the
     * btnRemovePromo case, which clears the promo through updateTotals.
     */
    private ImageView removePromoButton;

    private ImageView bringChangeIcon;
    private ImageView nextIcon;

    // RecyclerView & Adapter
    private CRecyclerView itemsRecyclerView;
    /**
     * Built in loadSavedState. bindListeners attaches the tip listener to it, so loadSavedState
     * has to run first.
     */
    private OrderItemsAdapter itemsAdapter;

    // Wheel Picker
    private CustomWheelPicker bringChangePicker;
    /**
     * Choices offered by the change picker. They are copied into bringChangeOptions in
     * loadSavedState, and a picker position indexes that list, so position 3 means 100.
     */
    private Integer[] bringChangeValues = {0, 10, 50, 100, 200, 500, 1000};

    // Edit Text
    private EditText promoCodeInput;

    // Radio Buttons
    private RadioGroup redeemRadioGroup;
    /**
     * First redeem option. When it is checked, submitOrder sends the redeemable amount capped by
     * redeemCapOne as redeemValType1.
     */
    private RadioButton redeemOptionOne;

    // Dialog
    private PostProgressDialog orderProgressDialog;

    // Other
    private ArrayList<ItemsInOrderModel> bringChangeItems = new ArrayList<ItemsInOrderModel>();
    private Context context;
    /**
     * Sent unchanged as the order type in submitOrder. It stays 0 unless setOrderType is called.
     */
    private int orderType = 0;
    private Gson jsonParser;
    /**
     * True while the promo panel is open. Done applies the staged coupon only in this mode, and
     * both Back and Done set it back to false.
     */
    private boolean promoCodeMode = false;

    /**
     * Filled from bringChangeValues once in loadSavedState and given to the picker. btn_done maps
     * the picker position back to a value through this list.
     */
    private ArrayList<Integer> bringChangeOptions = new ArrayList<Integer>();

    /**
     * Coupon taken as applied. It is restored from the stored "GIFT_PRODUCTION" JSON, set from
     * pendingCoupon on Done, and cleared by Back, by a full reset in updateTotals, and after a
     * successful order.
     */
    private CouponModel appliedCoupon;
    /**
     * Gift coupon returned by requestCoupon (promotion type 2) and waiting for Done. A money
     * coupon leaves it null, so Done then copies null into appliedCoupon.
     */
    private CouponModel pendingCoupon;

    /**
     * The "Pref" preferences file, where updateTotals stores promo state and from which
     * submitOrder reads the promo code and the related order id.
     */
    private SharedPreferences prefs;
    /**
     * Money discount from a type 1 coupon, or the value restored from "DISCOUNT_PROMOTION".
     * requestCoupon sets it back to 0 before every request, so a zero value on Done means the
     * coupon was not a money coupon.
     */
    private float promoDiscount = 0;
    /**
     * Promotion id from the last accepted coupon. updateTotals stores it as "PROMOTION_ID", and
     * submitOrder sends it as the coupon id only while a promo code is stored.
     */
    private int promotionId = 0;
    /**
     * Code currently typed or applied. It is read again from prefs when the promo panel opens and
     * emptied when the promo is removed.
     */
    private String promoCode = "";
    /**
     * Reassigned by each branch of updateTotals. Because loadSavedState always calls updateTotals,
     * it is set before submitOrder's callbacks use it.
     */
    private SharedPreferences.Editor prefsEditor;

    private RelativeLayout changeAddressLayout;
    private Button okayAddressButton;
    private Button backAddressButton;

    /**
     * Payload lines for the order request, rebuilt from scratch at the start of each submitOrder
     * call.
     */
    private ArrayList<ProductOfOrderModel> productsInOrder = new ArrayList<>();

    private AccountModel account;
    private AddressModel mainAddress;
    /**
     * Taken at submit time to stamp the order's date and time.
     */
    private Calendar orderCalendar;
    /**
     * 1 for the cash layout and 2 for the other payment layout. It is set to 1 in loadSavedState
     * and sent both as-is and, minus one, as the payment method.
     */
    private int paymentType;
    /**
     * Upper limit on the amount redeemed with option one; submitOrder sends the smaller of this
     * and redeemableAmount. redeemCapTwo plays the same part for option two.
     */
    private float redeemCapOne;
    private float redeemCapTwo;

    /**
     * Fragment told to reload its cart after gift lines are added to or removed from arrOrder.
     * submitOrder's success path also clears its static reservedValue.
     */
    public OrderFragment cartRefresher;

    /**
     * Stores the fragment and context and opens the "Pref" file and the Gson instance here rather
     * than in onCreate. That way prefs and jsonParser already exist when loadSavedState runs.
     */
    public OrderNowDialog(OrderFragment fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.cartRefresher = fragment;
        this.context = context;
        this.prefs = this.context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        this.jsonParser = new Gson();
    }

    // ------------------------------
    // CheckboxChecked Listener
    // ------------------------------
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the checkbox itself instead of buttonView. This is consistent because
        // redeemCheckBox is the only view given this listener.
        if (redeemCheckBox.isChecked()) {
            redeemCheckBox.setButtonDrawable(R.mipmap.ic_check_box);
            redeemRadioGroup.setVisibility(View.VISIBLE);
        } else {
            // Unchecking also clears and greys both redeem options. submitOrder then sees no
            // option chosen and sends useRedeem 0 because the box is off.
            redeemCheckBox.setButtonDrawable(R.color.colorTransfer);
            redeemRadioGroup.setVisibility(View.GONE);
            redeemOptionOne.setChecked(false);
            optionTwoButton.setChecked(false);
            redeemOptionOne.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
            optionTwoButton.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
        }
    }

    // ------------------------------
    // Click Listener
    // ------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the address confirmation overlay. Its Okay button notifies the listener and
            // its Back button only hides the overlay again.
            case R.id.tv_change_address:
                changeAddressLayout.setVisibility(View.VISIBLE);
                break;
            // tv_hide and tv_click_here toggle the tip list, swapping the prompt text and the
            // bottom background image to match.
            case R.id.tv_hide:
                clickHereText.setText(getContext().getString(R.string.would_you));
                listAedLayout.setVisibility(View.GONE);
                hideText.setVisibility(View.INVISIBLE);
                bottomLayout.setBackgroundResource(R.mipmap.ic_bg_dialog_order_now);
                break;
            case R.id.tv_click_here:
                clickHereText.setText(getContext().getString(R.string.would_you_2));
                listAedLayout.setVisibility(View.VISIBLE);
                hideText.setVisibility(View.VISIBLE);
                bottomLayout.setBackgroundResource(R.mipmap.ic_bg_dialog_order_now_2);
                break;
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_order_now:
                submitOrder();
                break;
            // Cash choice: sets paymentType 1, highlights it, and enables the change panel.
            case R.id.ll_cash_on_delivery:
                paymentType = 1;
                updatePaymentView(paymentType);
                bringChangeLayout.setEnabled(true);
                break;
            // Second payment choice: sets paymentType 2 and disables the change panel.
            // bringChangeText keeps its last value and is still parsed and sent as cashback.
            case R.id.ll_bring_cash_reader:
                paymentType = 2;
                updatePaymentView(paymentType);
                bringChangeLayout.setEnabled(false);
                break;
            // Swaps the summary for the change picker and replaces Cancel and Order with Back and
            // Done until one of those is pressed.
            case R.id.btn_next:
                orderSummaryLayout.setVisibility(View.GONE);
                bringChangeLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                wouldYouLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.INVISIBLE);
                orderNowButton.setVisibility(View.INVISIBLE);
                break;
            // Leaves the promo panel or change picker without applying anything. The staged
            // pendingCoupon and promoDiscount remain, but appliedCoupon is cleared and promo mode
            // ends.
            case R.id.btn_back:
                appliedCoupon = null;
                promoCodeMode = false;
                orderSummaryLayout.setVisibility(View.VISIBLE);
                wouldYouLayout.setVisibility(View.VISIBLE);
                bringChangeLayout.setVisibility(View.GONE);
                promoDialogLayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                orderNowButton.setVisibility(View.VISIBLE);
                bottomLayout.setBackgroundResource(R.mipmap.ic_bg_dialog_order_now);
                break;
            case R.id.btn_done:
                // Commits the picker choice only when the change panel is the one open. For
                // example, position 4 gives bringChangeOptions.get(4) = 200, which is shown as
                // "200" and later parsed by submitOrder.
                if (bringChangeLayout.isShown()) {
                    int bringChangePosition = bringChangePicker.getCurrentItemPosition();
                    int bringChangeValue = bringChangeOptions.get(bringChangePosition);
                    String bringChangeText = (bringChangeValue) + "";
                    this.bringChangeText.setText(bringChangeText);
                }
                // Applies the coupon staged by requestCoupon. A positive promoDiscount means a
                // money coupon; otherwise a pendingCoupon with product discounts means a gift
                // coupon.
                if (promoCodeMode) {
                    promoCodeMode = false;
                    if (promoDiscount > 0) {
                        // Any earlier gift lines are removed first so that switching to a money
                        // coupon does not leave gift items in the cart.
                        DataCommon.removeItemGiftDiscount();
                        cartRefresher.reloadOrders();
                        updateTotals(promoDiscount, promoCode, 0);
                    } else {
                        // Gift coupon: old gift lines are replaced by one cart line per discounted
                        // product, and their combined value becomes the discount passed to
                        // updateTotals.
                        if (pendingCoupon != null && pendingCoupon.getProduct_discount() != null && pendingCoupon.getProduct_discount().size() > 0) {
                            DataCommon.removeItemGiftDiscount();
                            float value = 0;
                            ArrayList<ProductDiscountModel> models = pendingCoupon.getProduct_discount();
                            for (int i = 0; i < models.size(); i++) {
                                ProductDiscountModel productDiscountModel = models.get(i);
                                // Adds quantity times product price to the gift value. For
                                // example, 2 items at 3.5 add 7.
                                value += productDiscountModel.getQuantity() * productDiscountModel.getProduct_price();
                                // Unit scale and count come from the product's main unit.
                                // findMainUnit returns an empty model when there is none, so the
                                // id check below keeps the defaults of 1 and 1.
                                UnitProductModel unitProductModelMain = findMainUnit(productDiscountModel.getLsUnit());
                                float scale = 1;
                                float number = 1;
                                if (unitProductModelMain != null && unitProductModelMain.getId() > 0) {
                                    scale = unitProductModelMain.getScaleUnit();
                                    number = unitProductModelMain.getNumber_unit();
                                }
                                // Added with type 4, the type that getGiftValue sums and
                                // submitOrder sends with unscaled prices. The current and original
                                // price are both set to the coupon's product price.
                                DataCommon.addItemsToOrder(new ListOrderModel(productDiscountModel.getProduct_id(),
                                        productDiscountModel.getQuantity(), productDiscountModel.getUnit_product_id(),
                                        productDiscountModel.getProduct_price(), productDiscountModel.getProduct_price(),
                                        4, productDiscountModel.getProduct_name(), productDiscountModel.getProduct_photo(),
                                        number, productDiscountModel.getName(), scale, 0, productDiscountModel.getLabel(),
                                        productDiscountModel.getLsUnit()));
                            }
                            // Gift value goes in as the discount with type 1. Since it is usually
                            // above zero, updateTotals takes its discount branch and stores it
                            // under "DISCOUNT_PROMOTION".
                            updateTotals(value, promoCode, 1);
                            cartRefresher.reloadOrders();
                        }
                    }
                    // Marks the staged coupon as applied and shows the discount row and remove
                    // button, whichever branch ran above.
                    appliedCoupon = pendingCoupon;
                    removePromoButton.setVisibility(View.VISIBLE);
                    valueDiscountLayout.setVisibility(View.VISIBLE);
                }
                // Returns to the summary view. This sequence is the same as Back's, so both exits
                // leave the buttons and panels in one consistent state.
                orderSummaryLayout.setVisibility(View.VISIBLE);
                wouldYouLayout.setVisibility(View.VISIBLE);
                bringChangeLayout.setVisibility(View.GONE);
                promoDialogLayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                orderNowButton.setVisibility(View.VISIBLE);
                bottomLayout.setBackgroundResource(R.mipmap.ic_bg_dialog_order_now);
                break;
            // Opens the promo panel. It enters promo mode, reloads the stored code into promoCode,
            // collapses the tip list and hides every other panel.
            case R.id.ll_promo_code:
                promoCodeMode = true;
                // The stored code, not the input field, becomes promoCode here. Apply later
                // overwrites it with the trimmed text from the input.
                promoCode = prefs.getString("CODE_PROMOTION", "");
                clickHereText.setText(getContext().getString(R.string.would_you));
                listAedLayout.setVisibility(View.GONE);
                hideText.setVisibility(View.INVISIBLE);
                orderSummaryLayout.setVisibility(View.GONE);
                bringChangeLayout.setVisibility(View.GONE);
                wouldYouLayout.setVisibility(View.GONE);
                promoDialogLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                orderNowButton.setVisibility(View.INVISIBLE);
                bottomLayout.setBackgroundResource(R.mipmap.ic_bg_dialog_order_now_1);
                break;
            case R.id.btn_apply:
                if (promoDialogLayout.isShown()) {
                    // The trimmed input is compared against an empty pattern, so blank or
                    // whitespace-only codes show a toast and send no request.
                    if (promoCodeInput.getText().toString().trim().matches("")) {
                        Toast.makeText(getContext(), "Promotion code is empty. Please enter promotion code!", Toast.LENGTH_SHORT).show();
                    } else {
                        applyPromoCode();
                    }
                }
                break;
            case R.id.btnRemovePromo:
                promoCode = "";
                // This checks pendingCoupon, or appliedCoupon when none is pending, to decide the
                // kind of coupon being removed.
                CouponModel removedCoupon = pendingCoupon != null ? pendingCoupon : appliedCoupon;
                // Gift coupon removal: gift lines are dropped from the cart first, so getGiftValue
                // then sums only the type 4 lines that remain, and updateTotals runs with type 1
                // and an empty code.
                if (removedCoupon != null && removedCoupon.getProduct_discount() != null && removedCoupon.getProduct_discount().size() > 0) {
                    DataCommon.removeItemGiftDiscount();
                    updateTotals(getGiftValue(), "", 1);
                    cartRefresher.reloadOrders();
                } else {
                    cartRefresher.reloadOrders();
                    updateTotals(0, "", 0);
                }
                break;
            // Hides the overlay and hands the address change to orderListener. This requires
            // setOrderListener to have been called, because the listener is used without a null
            // check.
            case R.id.btnOkayChangeAddess:
                changeAddressLayout.setVisibility(View.GONE);
                orderListener.onAddressConfirmed();
                break;
            case R.id.btnBackChangeAddess:
                changeAddressLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sums quantity times original price over the type 4 (gift) lines in arrOrder. For example,
     * lines of 2 × 5 and 1 × 3 give 13. Unit scale is not applied here.
     */
    public float getGiftValue() {
        float giftTotal = 0;
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getType() == 4) {
                giftTotal += DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).getPrice_origin();
            }
        }
        return giftTotal;
    }

    // ------------------------------
    // Equations methods
    // ------------------------------
    public float getTotalDiscount() {
        // Adds up the offer discount, original minus current price, over the cart lines of types
        // 1, 5 and 3. For types 1 and 5 the quantity is converted to base units and a type 2 order
        // limit caps how many units are discounted.
        float totalDiscount = 0;

        if (DataCommon.arrOrder != null && DataCommon.arrOrder.size() > 0) {
            for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
                if (DataCommon.arrOrder.get(i).getType() == 1 ||
                        DataCommon.arrOrder.get(i).getType() == 5) {
                    // With more than one unit, the cap is compared in base units. For example,
                    // scale 1, value 2 and quantity 3 give 6 units; with limit 4 and prices 10 and
                    // 8, the discount is 4 × 2 = 8 instead of 6 × 2 = 12.
                    if (DataCommon.arrOrder.get(i).lsUnit != null && DataCommon.arrOrder.get(i).lsUnit.size() > 1) {
                        float totalUnit = DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit * DataCommon.arrOrder.get(i).quantity;
                        float quantityLimit = DataCommon.arrOrder.get(i).getOrder_quantity_limit();
                        if (DataCommon.arrOrder.get(i).getOrder_limit_type() == 2 && quantityLimit <= totalUnit) {
                            totalDiscount += quantityLimit * (DataCommon.arrOrder.get(i).getPrice_origin() - DataCommon.arrOrder.get(i).getPrice_current());
                        } else {
                            totalDiscount += (DataCommon.arrOrder.get(i).getPrice_origin() - DataCommon.arrOrder.get(i).getPrice_current()) * totalUnit;
                        }
                    } else {
                        // With a single unit, the limit is compared with the raw quantity, and the
                        // capped amount is then converted to base units. For example, limit 2,
                        // scale 0.5, value 1 and price gap 4 give 2 × 0.5 × 4 = 4.
                        if (DataCommon.arrOrder.get(i).getOrder_limit_type() == 2 && DataCommon.arrOrder.get(i).getOrder_quantity_limit() <= DataCommon.arrOrder.get(i).getQuantity()) {
                            float totalUnit = DataCommon.arrOrder.get(i).getOrder_quantity_limit() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit;
                            totalDiscount += totalUnit * (DataCommon.arrOrder.get(i).getPrice_origin() - DataCommon.arrOrder.get(i).getPrice_current());
                        } else {
                            totalDiscount += (DataCommon.arrOrder.get(i).getPrice_origin() - DataCommon.arrOrder.get(i).getPrice_current()) * DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit;
                        }
                    }
                } else if (DataCommon.arrOrder.get(i).getType() == 3) {
                    // Type 3 lines use the plain quantity with no unit scaling, matching how
                    // getSubtotal prices them.
                    totalDiscount += (DataCommon.arrOrder.get(i).getPrice_origin() - DataCommon.arrOrder.get(i).getPrice_current()) * DataCommon.arrOrder.get(i).getQuantity();
                }
            }
        }

        return totalDiscount;

    }

    /**
     * Cart total at original prices before any discount. Type 3 lines count quantity × price, and
     * every other line also multiplies by scaleUnit and valueUnit; for example 2 × 0.5 × 1 × 20 =
     * 20.
     */
    public float getSubtotal() {
        float totalPrice = 0;
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            // Gift lines of type 4 fall into the scaled branch, so they are part of this subtotal
            // and are taken off again through the discount argument of updateTotals.
            if (DataCommon.arrOrder.get(i).getType() == 3) {
                totalPrice += DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).getPrice_origin();
            } else {
                totalPrice += DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit * DataCommon.arrOrder.get(i).getPrice_origin();
            }
        }
        return totalPrice;
    }

    /**
     * Returns the charge given through setDeliveryCharge. It is added to the subtotal wherever a
     * total is shown and is also sent with the order.
     */
    public int getDeliveryCharge() {
        return deliveryCharge;
    }

    /**
     * Last payable total computed by updateTotals or the tip listener. submitOrder sends this
     * value rather than computing it again.
     */
    private float grandTotal;
    /**
     * Set from the chosen tip label and sent separately as the order's tip. It is not added into
     * grandTotal.
     */
    private float tipAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(13);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_now);
        // The order matters: views must be found before loadSavedState writes into them, and
        // loadSavedState creates itemsAdapter before bindListeners attaches its listener.
        findViews();
        loadSavedState();
        bindListeners();
    }

    /**
     * Collects the cart values the coupon service checks against and sends them together with the
     * trimmed code. Only type 0 lines and over-limit type 1 lines are included.
     */
    public void applyPromoCode() {

        promoCode = promoCodeInput.getText().toString().trim();

        ArrayList<ListProductGetCoupon> listProductGetCoupons = new ArrayList<>();
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getType() == 0) {
                // Type 0 lines report their full original value in base units. For example,
                // quantity 2, scale 1, value 3 and price 4 give 24.
                ListProductGetCoupon getCoupon = new ListProductGetCoupon(DataCommon.arrOrder.get(i).getProduct_id(), DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit * DataCommon.arrOrder.get(i).getPrice_origin());
                listProductGetCoupons.add(getCoupon);
            } else if (DataCommon.arrOrder.get(i).getType() == 1) {
                // Type 1 lines are reported only when their base-unit quantity is above a type 2
                // order limit, and only for the part above the limit.
                if (DataCommon.arrOrder.get(i).quantity * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit > DataCommon.arrOrder.get(i).order_quantity_limit
                        && DataCommon.arrOrder.get(i).order_limit_type == 2) {
                    // Example: origin price 10, quantity 5, limit 3 gives 10 x 2 = 20, with
                    // quantity in base units as the limit is.
                    ListProductGetCoupon getCoupon = new ListProductGetCoupon(DataCommon.arrOrder.get(i).getProduct_id(),
                            DataCommon.arrOrder.get(i).price_origin * (DataCommon.arrOrder.get(i).quantity * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit - DataCommon.arrOrder.get(i).order_quantity_limit));
                    listProductGetCoupons.add(getCoupon);
                }
            }
        }
        // Serialised with Gson into the JSON string that getCoupon expects as the products
        // argument.
        String jsonListProduct = jsonParser.toJson(listProductGetCoupons);
        requestCoupon(promoCode, jsonListProduct, redeemableAmount);
    }

    /**
     * Must be called before submitOrder to send a type other than 0.
     */
    public void setOrderType(int type) {
        this.orderType = type;
    }

    /**
     * Recomputes and displays totals for the given promo discount. It then keeps the promo fields
     * and the "Pref" keys in step: a zero discount with type 0 resets everything, a zero discount
     * with type 1 keeps a gift coupon, and any other discount is stored.
     */
    public void updateTotals(float discount, String promo, int type) {
        // For example, subtotal 100, delivery 10, discount 15 and offer discount 5 give a grand
        // total of 90.
        grandTotal = (getSubtotal() + getDeliveryCharge()) - discount - getTotalDiscount();
        totalPriceText.setText(Html.fromHtml("<b>" + PublicMethob.decimalFormat(getSubtotal() + getDeliveryCharge()) + "</b>"
                + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));
        discountText.setText(Html.fromHtml("- " + PublicMethob.decimalFormat(discount) + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));
        totalOrderText.setText(Html.fromHtml(PublicMethob.decimalFormat(grandTotal) + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));
        promotionCodeText.setText(promo);

        // Hides the saved row only when offer discount plus promo discount is exactly zero.
        if (getTotalDiscount() + discount == 0) {
            savedLayout.setVisibility(View.GONE);
        } else {
            savedLayout.setVisibility(View.VISIBLE);
        }
        totalSavedText.setText(Html.fromHtml("<b>You Saved: </b>" + " <font>"
                + PublicMethob.decimalFormat(getTotalDiscount() + discount) + " AED" + "</font>"));

        if (discount == 0) {
            // Full reset: clears the promotion id, code, both coupons and the fragment's
            // reservedValue, empties the input, and writes zero or empty values to the stored
            // promo keys.
            if (type == 0) {
                promotionId = 0;
                promoCode = "";
                appliedCoupon = null;
                pendingCoupon = null;
                OrderFragment.reservedValue = 0;
                valueDiscountLayout.setVisibility(View.GONE);
                promoTitleText.setVisibility(View.GONE);
                couponDescriptionText.setVisibility(View.GONE);
                promoCodeInput.setText("");

                // commit() writes each key synchronously, so a later loadSavedState or submitOrder
                // reads these values.
                prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("PROMOTION_ID", promotionId).commit();
                prefsEditor.putFloat("DISCOUNT_PROMOTION", 0).commit();
                prefsEditor.putString("CODE_PROMOTION", "").commit();

            } else {
                // Zero discount with a gift coupon: keeps the code and stores appliedCoupon as
                // JSON under "GIFT_PRODUCTION". loadSavedState uses that JSON to decide how to
                // restore the totals.
                promoCode = promo;
                valueDiscountLayout.setVisibility(View.GONE);

                prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                String promotionJson = jsonParser.toJson(appliedCoupon);
                prefsEditor.putInt("PROMOTION_ID", promotionId).commit();
                prefsEditor.putString("GIFT_PRODUCTION", promotionJson).commit();
                prefsEditor.putString("CODE_PROMOTION", promo).commit();
            }
        } else {

            // A non-zero discount is stored under "DISCOUNT_PROMOTION", which the tip listener
            // subtracts when it recomputes the grand total.
            promoCode = promo;
            valueDiscountLayout.setVisibility(View.VISIBLE);

            prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("PROMOTION_ID", promotionId).commit();
            prefsEditor.putFloat("DISCOUNT_PROMOTION", discount).commit();
            prefsEditor.putString("CODE_PROMOTION", promo).commit();
        }

        // The remove button follows the code shown: visible for a non-empty code and hidden for an
        // empty one.
        if (!"".equals(promo)) {
            removePromoButton.setVisibility(View.VISIBLE);
        } else {
            removePromoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Free-text note set through setOrderNote; submitOrder sends an empty string when it is null.
     */
    private String orderNote;

    public String getOrderNote() {
        return orderNote;
    }

    /**
     * Builds the order payload from the cart, the redeem choice and the stored promo state, then
     * posts it with a progress dialog. It needs account and mainAddress loaded by loadSavedState
     * and a number in bringChangeText.
     */
    public void submitOrder() {
        productsInOrder = new ArrayList<>();
        orderCalendar = Calendar.getInstance();
        int account_id = account.getId();
        String apiToken = account.getApiToken();
        int grocery_id = CategoryActivity.groceryId;
        int is_order = CommonValues.KEY_IS_ORDER;
        int orderType = this.orderType;
        float total = grandTotal;
        String order_note = getOrderNote() == null ? "" : getOrderNote();
        int address_id = mainAddress.getId();
        float tip = tipAmount;
        // The change amount is parsed from the label that loadSavedState sets to "500" and Done
        // updates from the picker, so the label has to stay numeric.
        float cashback = Float.parseFloat(bringChangeText.getText().toString().trim());
        int payment_type = paymentType;
        // The payment method is the payment type minus one, so cash (1) is sent as 0 and the other
        // choice (2) as 1.
        int payment_method = paymentType - 1;
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The full timestamp and the hour:minute string both come from the same submit time passed
        // through PublicMethob.localToGMT.
        String out_time_order = sdfDate.format(PublicMethob.localToGMT(orderCalendar.getTime()));
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.US);
        String time_order = dfTime.format(PublicMethob.localToGMT(orderCalendar.getTime()));

        float specialOfferCashback = 0;

        ProductOfOrderModel orderModel = null;
        // Each cart type gets its own constructor and fields. Types 0, 1, 2 and 5 send prices
        // multiplied by scaleUnit and valueUnit, so the price is per chosen unit, while types 3
        // and 4 send prices as stored.
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getType() == 1) {

                // Over the quantity limit the line is split into a limited part and a remainder
                if (DataCommon.arrOrder.get(i).getOrder_limit_type() == 2 &&
                        DataCommon.arrOrder.get(i).getOrder_quantity_limit() < (DataCommon.arrOrder.get(i).getQuantity() *
                                DataCommon.arrOrder.get(i).getValueUnit() *
                                DataCommon.arrOrder.get(i).scaleUnit)) {
                    // The limited part holds as many whole units as fit within the limit; the int
                    // cast rounds down. For example, limit 3 with value 2 and scale 1 gives 1.5,
                    // so 1 unit.
                    orderModel = new ProductOfOrderModel(0, 0, 0, 0.0F, 0.0F, 1);
                    int firstQuantity = (int) (DataCommon.arrOrder.get(i).order_quantity_limit /
                            (DataCommon.arrOrder.get(i).valueUnit * DataCommon.arrOrder.get(i).scaleUnit));
                    orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                    orderModel.setQuantity(firstQuantity);
                    orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                    orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                    orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                    orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
                    orderModel.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);

                    // The remainder takes the rest of the quantity. With quantity 5 and 1 limited
                    // unit, 4 units go into a separate line of type 0.
                    int secondQuantity = DataCommon.arrOrder.get(i).getQuantity() - firstQuantity;
                    ProductOfOrderModel otherOrder = new ProductOfOrderModel(0, 0, 0, 0.0F, 0.0F, 0);
                    otherOrder.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                    otherOrder.setQuantity(secondQuantity);
                    otherOrder.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                    otherOrder.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    otherOrder.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    otherOrder.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                    otherOrder.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                    otherOrder.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
                    otherOrder.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
                    otherOrder.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);

                    // The remainder line is added here and the limited line is added after the
                    // type checks, so an over-limit type 1 line produces two payload entries.
                    productsInOrder.add(otherOrder);
                } else {
                    orderModel = new ProductOfOrderModel(0, 0, 0, 0.0F, 0.0F, 1);
                    orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                    orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                    orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                    orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                    orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                    orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
                    orderModel.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
                    orderModel.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
                }


            } else if (DataCommon.arrOrder.get(i).getType() == 2) {
                // Type 2 lines carry their per-item cashback, which is also added to the
                // order-wide special offer cashback below.
                orderModel = new ProductOfOrderModel(0, 0, 0, 0.0F, 0.0F, 0.0F, 2);
                orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                orderModel.setPrice_cashback(DataCommon.arrOrder.get(i).getPrice_cashback());
                orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);

                // For example, cashback 1.5 on 4 items adds 6 to specialOfferCashback.
                specialOfferCashback += DataCommon.arrOrder.get(i).getPrice_cashback() * DataCommon.arrOrder.get(i).getQuantity();

            } else if (DataCommon.arrOrder.get(i).getType() == 0) {
                orderModel = new ProductOfOrderModel(0, 0, 0.0F, 0.0F, 0);
                orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
                orderModel.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);

            } else if (DataCommon.arrOrder.get(i).getType() == 4) {
                // Gift lines of type 4 keep the coupon product price unscaled.
                orderModel = new ProductOfOrderModel(0, 0, 0.0F, 0.0F, 4);
                orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current());
                orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin());
                orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);

            } else if (DataCommon.arrOrder.get(i).getType() == 3) {
                // Type 3 lines send the cart line's product id as combo_id instead of product_id.
                orderModel = new ProductOfOrderModel(0, 0, 0.0F, 0.0F, 3);
                orderModel.setCombo_id(DataCommon.arrOrder.get(i).getProduct_id());
                orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current());
                orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin());
                orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);

            } else if (DataCommon.arrOrder.get(i).getType() == 5) {
                // Type 5 lines also carry flash_sale_id.
                orderModel = new ProductOfOrderModel(0, 0, 0.0F, 0.0F, 5);
                orderModel.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
                orderModel.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
                orderModel.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin() * DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
                orderModel.setFlash_sale_id(DataCommon.arrOrder.get(i).flash_sale_id);
                orderModel.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
                orderModel.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
                orderModel.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
                orderModel.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
                orderModel.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
            } else {
                // Cart lines of any other type still add an entry, which is null.
                orderModel = null;
            }
            productsInOrder.add(orderModel);
        }

        int useRedeem;
        float redeemValType1 = 0;
        float redeemValType2 = 0;

        // Redeem applies only when the box is checked, and then one option must be picked.
        // Otherwise the method shows a toast and returns before any request or progress dialog.
        if (redeemCheckBox.isChecked()) {
            if (!redeemOptionOne.isChecked() && !optionTwoButton.isChecked()) {
                Toast.makeText(context, "Please choose options in redeem!", Toast.LENGTH_SHORT).show();
                return;
            } else if (redeemOptionOne.isChecked()) {
                // Sends the smaller of the redeemable amount and the option's cap. For example, 30
                // redeemable with a cap of 20 sends 20.
                redeemValType1 = redeemableAmount <= redeemCapOne ? redeemableAmount : redeemCapOne;
                useRedeem = 1;
            } else if (optionTwoButton.isChecked()) {
                redeemValType2 = redeemableAmount <= redeemCapTwo ? redeemableAmount : redeemCapTwo;
                useRedeem = 1;
            } else {
                useRedeem = 1;
            }
        } else {
            useRedeem = 0;
        }

        // The coupon id is sent only while a promo code is stored, so a cleared code always sends
        // 0 even if promotionId is non-zero.
        int coupondId;
        String promotionCode = prefs.getString("CODE_PROMOTION", "");
        if (promotionCode.equals("")) {
            coupondId = 0;
        } else {
            coupondId = promotionId;
        }

        // A non-zero "related_order_id" selects the model constructor that also carries the
        // referenced order id. Every failure callback below resets this key to 0.
        int order_refer_id = prefs.getInt("related_order_id", 0);
        DataOrderModel model;
        if (order_refer_id != 0) {
            model = new DataOrderModel(grocery_id, is_order, orderType, total,
                    order_note, 0, address_id, tip, useRedeem, cashback,
                    redeemValType2, redeemValType1, out_time_order, time_order,
                    0, payment_type, "", payment_method, specialOfferCashback,
                    productsInOrder, coupondId, getDeliveryCharge(), promotionCode, order_refer_id);
        } else {
            model = new DataOrderModel(grocery_id, is_order, orderType, total,
                    order_note, 0, address_id, tip, useRedeem, cashback,
                    redeemValType2, redeemValType1, out_time_order, time_order,
                    0, payment_type, "", payment_method, specialOfferCashback,
                    productsInOrder, coupondId, getDeliveryCharge(), promotionCode);
        }

        CreateOrderRequest request = new CreateOrderRequest(account_id, apiToken, model);

        // The progress dialog is dismissed by every callback, so each outcome closes it.
        orderProgressDialog.show();
        new CreateOrderRepository().createOrder(context, request, new CartResponse.CartCallback() {
            @Override
            public void onSuccess(ArrayList<CartResponse.CartItem> orderItems, int status, String message) {
                // The cleanup after success runs only when a listener is set. It clears the
                // fragment's reservedValue, both coupons and all stored promo and related-order
                // keys, so the next order starts without a promo.
                if (orderListener != null) {
                    OrderFragment.reservedValue = 0;
                    orderListener.onOrderPlaced(true);
                    appliedCoupon = null;
                    pendingCoupon = null;
                    prefsEditor.putString("CODE_PROMOTION", "").commit();
                    prefsEditor.putFloat("DISCOUNT_PROMOTION", 0).commit();
                    prefsEditor.putString("GIFT_PRODUCTION", "").commit();
                    prefsEditor.putInt("PROMOTION_ID", 0).commit();
                    prefsEditor.putInt("related_order_id", 0).commit();
                }
                orderProgressDialog.dismiss();
            }

            @Override
            public void onRefresh(ArrayList<CartResponse.CartItem> orderItems, int status, String message) {
                // On status 404 the returned items are shown in an out-of-stock dialog; on 406 the
                // server message is shown and the related order id is reset.
                if (status == 404) {
                    final OutOfStockDialog dialog = new OutOfStockDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setItems(orderItems);
                    dialog.show();
                } else if (status == 406) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    prefsEditor.putInt("related_order_id", 0).commit();
                }
                orderProgressDialog.dismiss();
            }

            @Override
            public void onPromotionError(CartResponse.PromotionError promotion, int code, String message) {
                // On code 405 the promotion condition is shown in the out-of-stock dialog, and on
                // 406 the message is shown. Both reset the related order id.
                if (code == 405) {
                    final OutOfStockDialog dialog = new OutOfStockDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setCondition(promotion);
                    dialog.show();
                    prefsEditor.putInt("related_order_id", 0).commit();
                } else if (code == 406) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    prefsEditor.putInt("related_order_id", 0).commit();
                }
                orderProgressDialog.dismiss();
            }

            @Override
            public void onError(int status, String message) {
                // Any other failure resets the related order id and shows a generic retry message.
                prefsEditor.putInt("related_order_id", 0).commit();
                orderProgressDialog.dismiss();
                Toast.makeText(getContext(), "Could not create the order. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the first unit whose main_unit is 1. When none matches, or the list is empty, it
     * returns a new empty model, and callers treat an id above 0 as a real match.
     */
    public UnitProductModel findMainUnit(ArrayList<UnitProductModel> listUnit) {
        UnitProductModel unitProduct = new UnitProductModel();
        for (int i = 0; i < listUnit.size(); i++) {
            if (listUnit.get(i).getMain_unit() == 1) {
                unitProduct = listUnit.get(i);
                break;
            }
        }

        return unitProduct;
    }

    /**
     * Asks the coupon service about a code and stages the result without applying it. It first
     * clears the discount, promotion id, pending coupon and stored code, so a rejected code never
     * leaves an earlier discount in place.
     */
    public void requestCoupon(String promoCode, String products, float redeemableAmount) {
        promoDiscount = 0;
        promotionId = 0;
        pendingCoupon = null;
        prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putFloat("DISCOUNT_PROMOTION", 0).commit();
        prefsEditor.putString("CODE_PROMOTION", "").commit();
        // The fragment's reservedValue is cleared too, and it is set again only if the server
        // accepts the code.
        OrderFragment.reservedValue = 0;

        PostProgressDialog loadingDialog = new PostProgressDialog(getContext(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        ApiClient.getApiService().getCoupon(account.getId(), account.getApiToken(), promoCode, 0, products, redeemableAmount).enqueue(new Callback<GetCounponResponse>() {
            @Override
            public void onResponse(Call<GetCounponResponse> call, Response<GetCounponResponse> response) {
                // Only a 200 response with a body is read. Anything else, like a network failure,
                // calls updateTotals(0, "", 0) and clears all promo state.
                if (response.body() != null && response.code() == 200) {

                    // This local coupon shadows the promoCode field inside the callback. The field
                    // keeps the code string.
                    CouponModel promoCode = response.body().result;

                    // Promotion type 1 is a money discount: promoDiscount holds the amount and
                    // Done applies it.
                    if (promoCode.getPromotion_type() == 1) {

                        promotionId = promoCode.getPromotion_id();
                        OrderFragment.reservedValue = promoCode.getPromotion_id();
                        promoTitleText.setText("Congratulations!");
                        promoTitleText.setVisibility(View.VISIBLE);
                        couponDescriptionText.setVisibility(View.VISIBLE);
                        OrderFragment.reservedValue = promoCode.getPromotion_id();
                        promoDiscount = promoCode.getMoney_discount();
                        couponDescriptionText.setText("AED " + promoCode.getMoney_discount() + " Discounted from total bills");

                    } else if (promoCode.getPromotion_type() == 2) {

                        // Promotion type 2 is a gift coupon: it is kept in pendingCoupon and Done
                        // adds its products to the cart. Other types only close the loading
                        // dialog.
                        promotionId = promoCode.getPromotion_id();
                        OrderFragment.reservedValue = promoCode.getPromotion_id();
                        promoTitleText.setText("Congratulations!");
                        promoTitleText.setVisibility(View.VISIBLE);
                        couponDescriptionText.setVisibility(View.VISIBLE);
                        couponDescriptionText.setText("Your free item has been added to the cart");
                        pendingCoupon = promoCode;

                    }
                    loadingDialog.dismiss();
                } else {
                    updateTotals(0, "", 0);
                    loadingDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<GetCounponResponse> call, Throwable t) {
                updateTotals(0, "", 0);
                loadingDialog.dismiss();
            }
        });
    }

    // ------------------------------
    // Check Payment Methods
    // ------------------------------
    private void updatePaymentView(int paymentType) {
        // Highlights the chosen payment row and greys the other. Choice 1 also enables and colours
        // the change option, and choice 2 greys it out. Any other value changes nothing.
        switch (paymentType) {
            case 1:
                cashOnDeliveryIcon.setImageResource(R.mipmap.ic_cash);
                cashOnDeliveryText.setTextColor(context.getResources().getColor(R.color.colorBlackTrans80));
                cashOnDeliveryCheck.setVisibility(View.VISIBLE);
                bringCashReaderIcon.setImageResource(R.mipmap.ic_bring_cash);
                bringCashReaderText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                bringCashReaderCheck.setVisibility(View.GONE);
                bringChangeOptionLayout.setEnabled(true);
                bringChangeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bring_change_active_svg));
                nextIcon.setImageResource(R.drawable.ic_next_active_svg);
                bringChangeText.setTextColor(context.getResources().getColor(R.color.colorBlackTrans80));
                bringChangeTitleText.setTextColor(context.getResources().getColor(R.color.colorBlackTrans80));
                break;
            case 2:
                cashOnDeliveryIcon.setImageResource(R.mipmap.ic_cash_grey);
                cashOnDeliveryText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                cashOnDeliveryCheck.setVisibility(View.GONE);
                bringCashReaderIcon.setImageResource(R.mipmap.ic_bring_cash_green);
                bringCashReaderText.setTextColor(context.getResources().getColor(R.color.colorBlackTrans80));
                bringCashReaderCheck.setVisibility(View.VISIBLE);
                bringChangeOptionLayout.setEnabled(false);
                bringChangeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bring_change_inactive_svg));
                nextIcon.setImageResource(R.drawable.ic_next_inactive_svg);
                bringChangeText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                bringChangeTitleText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                break;
        }
    }

    /**
     * Restores the address, account and promo state from prefs and fills the static texts, tip
     * list, change picker and progress dialog. It expects "main_address" and "User" to hold JSON,
     * because mainAddress is used just below and account in the network calls.
     */
    private void loadSavedState() {
        String mainAddrJson = prefs.getString("main_address", "");
        mainAddress = jsonParser.fromJson(mainAddrJson, AddressModel.class);

        String userJson = prefs.getString("User", "");
        account = jsonParser.fromJson(userJson, AccountModel.class);

        String promoOld = prefs.getString("CODE_PROMOTION", "");
        promoDiscount = prefs.getFloat("DISCOUNT_PROMOTION", 0);
        String giftJson = prefs.getString("GIFT_PRODUCTION", "");
        // appliedCoupon is non-null only when "GIFT_PRODUCTION" holds a coupon. That choice
        // decides whether the totals are restored with the gift value or with the stored money
        // discount.
        appliedCoupon = jsonParser.fromJson(giftJson, CouponModel.class);
        promotionId = prefs.getInt("PROMOTION_ID", 0);

        // A restored gift coupon is shown through getGiftValue with type 1; otherwise the stored
        // discount is replayed with type 0, which fully resets the promo state when that discount
        // is 0.
        if (appliedCoupon != null) {
            updateTotals(getGiftValue(), promoOld, 1);
        } else {
            updateTotals(promoDiscount, promoOld, 0);
        }

        // HTML text formatting
        totalPriceSubText.setText(Html.fromHtml("<b>Total</b> <font color=#B3B3B3>(Incld .VAT)</font>"));
        grandTotalTitleText.setText(Html.fromHtml("<b>Grand total incld. VAT </b> <font color=#B3B3B3>(Payable)</font>"));

        // Address format
        addressText.setText(mainAddress.apartment + " - "
                        + mainAddress.building_name + " - "
                        + mainAddress.area + " - "
                        + mainAddress.city
        );

        // Every opening starts with cash selected and a change amount of "500", which is one of
        // the picker values.
        paymentType = 1;
        updatePaymentView(paymentType);
        bringChangeText.setText("500");
        // Reads deliveryCharge here, during onCreate, which is why setDeliveryCharge has to come
        // before show().
        deliveryChargeText.setText(Html.fromHtml("+ " + PublicMethob.decimalFormat(getDeliveryCharge())
                + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));

        // Tip amount items
        bringChangeItems.add(new ItemsInOrderModel("7", "AED"));
        // Tip labels in display order. Each label is parsed as a float by the tip listener, so
        // they must stay numeric strings.
        bringChangeItems.add(new ItemsInOrderModel("5", "AED"));
        bringChangeItems.add(new ItemsInOrderModel("3", "AED"));
        bringChangeItems.add(new ItemsInOrderModel("2", "AED"));
        bringChangeItems.add(new ItemsInOrderModel("1", "AED"));
        bringChangeItems.add(new ItemsInOrderModel("0.50", "AED"));

        // The tip list scrolls horizontally through a LinearLayoutManager.
        itemsAdapter = new OrderItemsAdapter(context, bringChangeItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsRecyclerView.setAdapter(itemsAdapter);

        // Bring change options
        bringChangeOptions.addAll(Arrays.asList(bringChangeValues));
        // The picker receives the boxed values. btn_done reads the same list back by position.
        bringChangePicker.setData(bringChangeOptions);

        // Progress dialog for placing order
        orderProgressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // Shown by submitOrder and kept open on outside touches until a callback dismisses it.
        orderProgressDialog.setMessage("Creating Order...");
        orderProgressDialog.setCanceledOnTouchOutside(false);

        // The offer discount row starts hidden and appears only when the cart already has a
        // positive offer discount.
        float discount = getTotalDiscount();
        if (discount > 0) {
            offerPromoLayout.setVisibility(View.VISIBLE);
            offerDiscountText.setText(Html.fromHtml("<b>- " + PublicMethob.decimalFormat(discount) + "</b>"
                    + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));
        }

    }

    /**
     * Registers the dialog for every view that has an onClick case and adds the tip and
     * redeem-option listeners. It relies on findViews and loadSavedState having run.
     */
    private void bindListeners() {
        hideText.setOnClickListener(this);
        clickHereText.setOnClickListener(this);
        changeAddressText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        orderNowButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        promoCodeLayout.setOnClickListener(this);
        bringCashReaderLayout.setOnClickListener(this);
        cashOnDeliveryLayout.setOnClickListener(this);
        redeemCheckBox.setOnCheckedChangeListener(this);
        applyPromoButton.setOnClickListener(this);
        removePromoButton.setOnClickListener(this);
        okayAddressButton.setOnClickListener(this);
        backAddressButton.setOnClickListener(this);

        itemsAdapter.setListener(new OrderItemsAdapter.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(String number) {
                // The tip is recalculated from the chosen label; labels must parse as floats, such
                // as "0.50". The grand total here subtracts the gift value and the stored promo
                // discount.
                tipAmount = Float.parseFloat(number) * 1;
                grandTotal = (getSubtotal() + getDeliveryCharge()) - getGiftValue() - prefs.getFloat("DISCOUNT_PROMOTION", 0) - getTotalDiscount();
                totalPriceText.setText(Html.fromHtml(PublicMethob.decimalFormat(getSubtotal() + getDeliveryCharge())
                        + " <font color=#B3B3B3 size=12px>"
                        + context.getResources().getString(R.string.unit_pice) + "</font>"));
                totalOrderText.setText(Html.fromHtml(PublicMethob.decimalFormat(grandTotal)
                        + " <font color=#B3B3B3 size=12px>" + context.getResources().getString(R.string.unit_pice) + "</font>"));
                // A tip of zero shows the default delivery string instead of the amount.
                if (tipAmount > 0) {
                    tipText.setText(Html.fromHtml("Tip for delivery boy: "
                            + PublicMethob.decimalFormat(tipAmount)
                            + " <font color=#B3B3B3 size=12px>"
                            + context.getResources().getString(R.string.unit_pice) + "</font>"));
                } else {
                    tipText.setText(context.getResources().getString(R.string.delivery));
                }
            }
        });

        // Each redeem option greys the previously highlighted option and colours the group's
        // checked button green. selectedOption remembers that button for the next switch.
        redeemOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedOption != null) {
                    selectedOption.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
                }
                int selectedId = redeemRadioGroup.getCheckedRadioButtonId();
                selectedOption = (RadioButton) findViewById(selectedId);
                selectedOption.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
            }
        });

        optionTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedOption != null) {
                    selectedOption.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
                }
                int selectedId = redeemRadioGroup.getCheckedRadioButtonId();
                selectedOption = (RadioButton) findViewById(selectedId);
                selectedOption.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
            }
        });

    }

    /**
     * Looks up every view from dialog_order_now. It must run after setContentView and before
     * anything touches the view fields.
     */
    private void findViews() {

        changeAddressText = (TextView) findViewById(R.id.tv_change_address);
        clickHereText = (TextView) findViewById(R.id.tv_click_here);
        hideText = (TextView) findViewById(R.id.tv_hide);

        addressText = (TextView) findViewById(R.id.tv_address);
        cashOnDeliveryText = (TextView) findViewById(R.id.tv_cash_on_delivery);
        bringCashReaderText = (TextView) findViewById(R.id.tv_bring_cash_reader);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        totalPriceSubText = (TextView) findViewById(R.id.tv_total_price_sub);

        grandTotalTitleText = (TextView) findViewById(R.id.txtTitleGrand);

        bringChangeText = (TextView) findViewById(R.id.tv_price_bring_change);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        orderNowButton = (Button) findViewById(R.id.btn_order_now);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        backButton = (Button) findViewById(R.id.btn_back);
        doneButton = (Button) findViewById(R.id.btn_done);
        redeemCheckBox = (CheckBox) findViewById(R.id.check_box);
        redeemRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        redeemOptionOne = (RadioButton) findViewById(R.id.rbOne);
        optionTwoButton = (RadioButton) findViewById(R.id.rbTwo);

        listAedLayout = (LinearLayout) findViewById(R.id.ll_list_aed);
        orderSummaryLayout = (LinearLayout) findViewById(R.id.ll_order_summary);
        bringChangeLayout = (LinearLayout) findViewById(R.id.ll_bring_change);
        bringCashReaderLayout = (LinearLayout) findViewById(R.id.ll_bring_cash_reader);
        cashOnDeliveryLayout = (LinearLayout) findViewById(R.id.ll_cash_on_delivery);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_dialog);
        promoCodeLayout = (LinearLayout) findViewById(R.id.ll_promo_code);
        wouldYouLayout = (LinearLayout) findViewById(R.id.ll_would_you);
        promoDialogLayout = (LinearLayout) findViewById(R.id.ll_dialog_promo_code);

        cashOnDeliveryCheck = (ImageView) findViewById(R.id.check_cash_on_delivery);
        bringCashReaderCheck = (ImageView) findViewById(R.id.check_bring_cash_reader);
        cashOnDeliveryIcon = (ImageView) findViewById(R.id.iv_cash_on_delivery);
        bringCashReaderIcon = (ImageView) findViewById(R.id.iv_bring_cash_reader);

        itemsRecyclerView = (CRecyclerView) findViewById(R.id.recycler_view);
        bringChangePicker = (CustomWheelPicker) findViewById(R.id.wheel_bring_change);

        promoCodeInput = (EditText) findViewById(R.id.edt_promo_code);
        applyPromoButton = (TextView) findViewById(R.id.btn_apply);
        promoTitleText = (TextView) findViewById(R.id.tv_title_promotion_code);
        couponDescriptionText = (TextView) findViewById(R.id.tv_description_coupon);

        totalOrderText = (TextView) findViewById(R.id.txtTotalOrder);
        deliveryChargeText = (TextView) findViewById(R.id.txtDeliveryCharge);

        valueDiscountLayout = (LinearLayout) findViewById(R.id.llValueDiscount);
        discountText = (TextView) findViewById(R.id.txtDiscount);
        promotionCodeText = (TextView) findViewById(R.id.txtPromotionCode);
        removePromoButton = (ImageView) findViewById(R.id.btnRemovePromo);

        changeAddressLayout = (RelativeLayout) findViewById(R.id.layoutChangeAddress);
        okayAddressButton = (Button) findViewById(R.id.btnOkayChangeAddess);
        backAddressButton = (Button) findViewById(R.id.btnBackChangeAddess);
        TextView tipView = (TextView) findViewById(R.id.txtTip);
        LinearLayout tipLayout = (LinearLayout) findViewById(R.id.llValueTip);

        offerDiscountText = (TextView) findViewById(R.id.txtOfferDiscount);
        offerPromoLayout = (LinearLayout) findViewById(R.id.llOfferPromo);

        bringChangeOptionLayout = (LinearLayout) findViewById(R.id.llBringChangeFor);

        bringChangeIcon = (ImageView) findViewById(R.id.ivBringChange);
        // Same id as nextButton, so updatePaymentView's icon changes apply to the Next button
        // itself.
        nextIcon = (ImageView) findViewById(R.id.btn_next);


        bringChangeTitleText = (TextView) findViewById(R.id.txtTitleBringChange);
        totalSavedText = (TextView) findViewById(R.id.txtTotalYouSaved);

        tipText = (TextView) findViewById(R.id.txtTipMoneyChoose);

        savedLayout = (LinearLayout) findViewById(R.id.layoutSaved);

    }

    /**
     * Has to be called before the dialog is shown. onCreate displays this charge, and every total
     * and the order request include it.
     */
    public void setDeliveryCharge(int deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    private int deliveryCharge;
    private float redeemableAmount;

    /**
     * The amount that the coupon request and both redeem options are based on. It must be set
     * before a code is applied or redeem is used, because it defaults to 0.
     */
    public void setRedeemableAmount(float redeemableAmount) {
        this.redeemableAmount = redeemableAmount;
    }

    /**
     * Sent as the order note by submitOrder; a null note is sent as an empty string.
     */
    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void onTipSelected(int position) {
    }

    public void onBringChangeSelected(int position) {
    }

    /**
     * Callbacks to the host. onAddressConfirmed runs when the address overlay's Okay is pressed,
     * and onOrderPlaced(true) runs after a successful order.
     */
    public interface OrderActionListener {
        void onAddressConfirmed();

        void onOrderPlaced(boolean isAfter);
    }

    private OrderActionListener orderListener;

    /**
     * Must be set before the address overlay's Okay is pressed. Without it, a successful order
     * also skips clearing the stored promo state.
     */
    public void setOrderListener(OrderActionListener orderActionListener) {
        this.orderListener = orderActionListener;
    }
}
