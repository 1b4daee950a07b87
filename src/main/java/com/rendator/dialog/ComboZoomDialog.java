/*
 * Shows one combo offer enlarged and lets the user change how many of it are ordered. The
 * constructor inflates the layout, finds the views, fills them from the combo and from any
 * matching entry in the shared DataCommon.arrOrder list, then wires the click and spinner
 * listeners. Add, minus and cancel first update the dialog's own labels and then call the
 * OnComboActionListener.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.model.ComboOfferModel;
import com.rendator.model.ListOrderModel;
import com.groxr.R;

import java.util.ArrayList;

public class ComboZoomDialog extends Dialog implements View.OnClickListener {

    private TextView itemName;
    private TextView weightText;
    private TextView costText;
    private TextView cashBackText;
    private TextView numberItemsText;
    private TextView weightText2;
    private ImageView item1Image;
    private ImageView item2Image;
    private ImageView item3Image;
    private ImageView minusButton;
    private ImageView addItemsButton;
    private LinearLayout weightLayout;
    private ImageView cancelButton;

    private Spinner weightSpinner;

    private Button addButton;
    private OnComboActionListener listener;
    private ListOrderModel order;
    /**
     * Starts at 0 and is replaced in populateViews by the combo's item count; decreaseQuantity
     * treats 0 as the point where the dialog closes instead of counting down.
     */
    private int quantity = 0;
    private float totalPrice;
    private float unitPrice;
    private String unit;

    /**
     * Holds the three image slots in layout order, filled by findViews; populateViews addresses
     * them by index 0 to 2.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ComboOfferModel combo;

    /**
     * The order of calls matters: the layout must be set before findViews, and findViews must run
     * before populateViews and bindListeners, because both use the view fields straight away.
     */
    public ComboZoomDialog(Context context, int themeResId, ComboOfferModel combo, int categoryPosition, OnComboActionListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_zoom_combo);
        this.combo = combo;
        this.listener = listener;
        findViews();
        populateViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both add controls share one path: the count label and price label change first, then
            // the listener is told.
            case R.id.btn_add:
                increaseQuantity();
                listener.onAdd();
                break;
            case R.id.btn_add_items:
                increaseQuantity();
                listener.onAdd();
                break;
            case R.id.btn_cancel:
                dismiss();
                listener.dismiss();
                break;
            case R.id.btn_minus_items:
                decreaseQuantity();
                listener.onMinus();
                break;
            // Tapping the weight row opens the spinner's dropdown from code.
            case R.id.ll_choose_weight:
                weightSpinner.performClick();
                break;
        }
    }

    /**
     * Takes the count from the label text, not from the field, then adds one; e.g. a label of "2"
     * gives quantity 3 and a price of unitPrice times 3. Text that is not an integer makes
     * parseInt throw.
     */
    private void increaseQuantity() {
        quantity = Integer.parseInt(numberItemsText.getText().toString()) + 1;
        numberItemsText.setText(quantity + "");
        totalPrice = unitPrice * quantity;
        weightText2.setText(PublicMethob.decimalFormat(totalPrice) + " " + unit);
    }

    private void populateViews() {
        itemName.setText(combo.getNameComboOffer());
        itemName.setSelected(true);
        weightLayout.setVisibility(View.INVISIBLE);
        // There is no break, so if several order entries share this combo's id, the last one sets
        // the count and total. Copying them into the combo makes a reopened dialog show what is
        // already ordered.
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (combo.getId() == DataCommon.arrOrder.get(i).getProduct_id()) {
                order = DataCommon.arrOrder.get(i);
                combo.setNumberItems(order.getQuantity());
                combo.setTotalPrice(order.getTotalPrice());
            }
        }
        // With no matching order entry, the combo's own item count is shown.
        quantity = combo.getNumberItems();
        numberItemsText.setText("" + quantity);

        //set image
        try {
            // All three slots are hidden first, so slots beyond the number of URLs stay gone.
            for (int j = 0; j < 3; j++) {
                imageViews.get(j).setVisibility(View.GONE);
            }
            ArrayList<String> urls = PublicMethob.subListImage(combo.getPhotoComboOffer());
            // The label shows the full URL count, but only three slots exist: with 4 URLs it reads
            // "4 combo", three images show, and get(3) throws into the empty catch.
            weightText.setText(urls.size() + " combo");
            for (int j = 0; j < urls.size(); j++) {
                imageViews.get(j).setVisibility(View.VISIBLE);
                PublicMethob.showImage(getContext(), urls.get(j), imageViews.get(j), null, 900);
            }
        } catch (Exception e) {
        }
        // The cash-back label shows the combo price and the cost label the origin price, each
        // after the unit_pice string.
        cashBackText.setText(getContext().getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(combo.getCombo_price()));
        this.costText.setText(getContext().getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(combo.getOriginPrice()));
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        addItemsButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A selection passes its position to the listener, then shows the chosen item's text in
        // the second weight label and rewrites the count label from the field.
        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onWeightSelected(position);
                weightText2.setText(weightSpinner.getSelectedItem().toString());
                numberItemsText.setText("" + quantity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void findViews() {
        itemName = (TextView) findViewById(R.id.tv_name_item_category);
        weightText = (TextView) findViewById(R.id.tv_weight);
        numberItemsText = (TextView) findViewById(R.id.tv_number_items);
        TextView priceText = (TextView) findViewById(R.id.tv_price);
        costText = (TextView) findViewById(R.id.tv_cost);
        cashBackText = (TextView) findViewById(R.id.tv_cash_back);
        weightText2 = (TextView) findViewById(R.id.tv_weight_2);
        addButton = (Button) findViewById(R.id.btn_add);
        item1Image = (ImageView) findViewById(R.id.iv_category_items_1);
        item2Image = (ImageView) findViewById(R.id.iv_category_items_2);
        item3Image = (ImageView) findViewById(R.id.iv_category_items_3);
        weightLayout = (LinearLayout) findViewById(R.id.ll_choose_weight);
        addItemsButton = (ImageView) findViewById(R.id.btn_add_items);
        minusButton = (ImageView) findViewById(R.id.btn_minus_items);
        ImageView saleImage = (ImageView) findViewById(R.id.iv_sale);
        LinearLayout limitationLayout = (LinearLayout) findViewById(R.id.ll_limitation_product);
        TextView limitProductText = (TextView) findViewById(R.id.tv_limit_product);
        LinearLayout outOfStockLayout = (LinearLayout) findViewById(R.id.ll_out_of_stock);
        LinearLayout outOfStockButtonLayout = (LinearLayout) findViewById(R.id.btn_out_of_stock);
        TextView okayButton = (TextView) findViewById(R.id.btn_okay);
        weightSpinner = (Spinner) findViewById(R.id.spinner_weight);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);

        // Clearing first keeps the list at exactly three slots in layout order.
        imageViews.clear();
        imageViews.add(item1Image);
        imageViews.add(item2Image);
        imageViews.add(item3Image);
    }

    /**
     * Each callback runs after the dialog has updated its own labels; dismiss is called after the
     * dialog is already dismissed.
     */
    public interface OnComboActionListener {
        void onWeightSelected(int position);

        void onMinus();

        void onAdd();

        void dismiss();
    }

    /**
     * A field value of 0 closes the dialog and notifies the listener, so the count never goes
     * below zero.
     */
    private void decreaseQuantity() {
        if (quantity == 0) {
            dismiss();
            listener.dismiss();
            return;
        }
        // Like increaseQuantity, this reads the label; e.g. "1" becomes 0, and at 0 the price
        // label keeps its last value.
        quantity = Integer.parseInt(numberItemsText.getText().toString()) - 1;
        numberItemsText.setText("" + quantity);
        if (quantity == 0) {
            quantity = 0;
        } else {
            // Any exception while computing or formatting the price is swallowed, leaving the
            // label unchanged.
            try {
                totalPrice = unitPrice * quantity;
                weightText2.setText(PublicMethob.decimalFormat(totalPrice) + " " + unit);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Context and combo must be set before build, since the constructor uses both at once; the
     * listener must be set before the user taps anything.
     */
    public static class Builder {
        private int theme;
        private Context context;
        private int index;
        private ComboZoomDialog.OnComboActionListener listener;
        private ComboOfferModel combo;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }


        public Builder setCombo(ComboOfferModel combo) {
            this.combo = combo;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(OnComboActionListener listener) {
            this.listener = listener;
            return this;
        }

        public ComboZoomDialog build() {
            return new ComboZoomDialog(context, theme, combo, index, listener);
        }
    }
}
