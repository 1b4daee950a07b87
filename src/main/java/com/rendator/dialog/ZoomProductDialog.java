/*
 * Shows one product enlarged, built through Builder or the constructor. The constructor sets the
 * layout, looks up the views, fills them from the product and only then wires the buttons, unit
 * list and dismissal, since each step needs the one before. unitIndex, the chosen unit's position
 * in the product's unit list, is shared by the first fill, the price display and unit taps. After
 * the listener acts, the dialog redraws from the product, so the dialog keeps no count of its own.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendator.common.PublicMethob;
import com.rendator.model.ProductModel;
import com.rendator.model.UnitProductModel;
import com.groxr.R;

import java.util.ArrayList;

/**
 * Zoomed view of one product with its price, count and units. The row that opens it does the
 * ordering: add, remove and unit taps go to the listener, and the count shown afterwards is the
 * product's own count, so it matches the row.
 */
public class ZoomProductDialog extends Dialog implements View.OnClickListener {

    private TextView nameText;
    private TextView priceText;
    private TextView costText;
    private TextView numberItemsText;
    private TextView weightText;
    private ImageView productImage;
    private ListView weightList;

    private final ProductModel product;
    private final int mode;
    private final ZoomProductListener listener;
    /**
     * This stays -1 only when the product has no units; then prices are unscaled and the unit
     * label is hidden.
     */
    private int unitIndex = -1;

    public interface ZoomProductListener {
        void onRemoveItem();

        void onAddToOrder();

        void dismiss();

        void onWeightSelected(int position);
    }

    public ZoomProductDialog(Context context, int themeResId, ProductModel product, int mode, ZoomProductListener listener) {
        super(context, themeResId);
        // This must come before findViews, whose lookups search this layout.
        setContentView(R.layout.dialog_zoom_product);
        this.product = product;
        this.mode = mode;
        this.listener = listener;
        findViews();
        populateViews();
        bindListeners();
    }

    private void findViews() {
        nameText = (TextView) findViewById(R.id.tv_name_item_category);
        priceText = (TextView) findViewById(R.id.tv_price);
        costText = (TextView) findViewById(R.id.tv_cost);
        numberItemsText = (TextView) findViewById(R.id.tv_number_items);
        weightText = (TextView) findViewById(R.id.tv_weight);
        productImage = (ImageView) findViewById(R.id.iv_zoom_product);
        weightList = (ListView) findViewById(R.id.lv_weight);
    }

    private void populateViews() {
        nameText.setText(product.getName());
        nameText.setSelected(true);
        PublicMethob.showImageProduct(getContext(), product.getPhoto(), productImage, null, 800);
        // The strike flag is set once here; later updates change only the text and visibility of
        // the struck price.
        costText.setPaintFlags(costText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The unit in the order comes first, then the main unit, then the first one.
        ArrayList<UnitProductModel> units = product.getLsUnit();
        if (units != null && units.size() > 0) {
            // No loop breaks early, so when several units match, the last one is chosen.
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).getId() == product.getUnitProductId()) {
                    unitIndex = i;
                }
            }
            if (unitIndex < 0) {
                for (int i = 0; i < units.size(); i++) {
                    if (units.get(i).getMain_unit() == 1) {
                        unitIndex = i;
                    }
                }
            }
            if (unitIndex < 0) {
                unitIndex = 0;
            }
        }
        // Several units are offered as a list, written as in the row, e.g. "0.5 kg".
        if (units != null && units.size() > 1) {
            String[] labels = new String[units.size()];
            for (int j = 0; j < units.size(); j++) {
                labels[j] = unitLabel(units.get(j));
            }
            weightList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
            weightList.setVisibility(View.VISIBLE);
        } else {
            // A single unit leaves nothing to choose, though weightText still names it.
            weightList.setVisibility(View.GONE);
        }
        showUnitAndPrice();
        showCount();
    }

    private static String unitLabel(UnitProductModel unit) {
        return PublicMethob.decimalFormat(unit.getNumber_unit()) + " " + unit.getNameUnit();
    }

    /**
     * Prices are for the chosen unit, as in the row. Mode 2 lists offers, so the offer price is
     * paid; mode 1 pays it for products on offer; mode 4 (cash back) pays the shown price. The
     * shown price is struck through beside a lower paid price.
     */
    private void showUnitAndPrice() {
        float factor = 1;
        if (unitIndex >= 0) {
            UnitProductModel unit = product.getLsUnit().get(unitIndex);
            // Example: a unit with scale 1 and number 0.5 gives factor 0.5, so a visible price of
            // 20 shows as 10. In mode 2 an offer price of 16 is then paid as 8, with 10 struck
            // through beside it.
            factor = unit.getScaleUnit() * unit.getNumber_unit();
            weightText.setText(unitLabel(unit));
            weightText.setVisibility(View.VISIBLE);
        } else {
            weightText.setVisibility(View.GONE);
        }
        float shownPrice = product.getPriceVisible() * factor;
        float paidPrice = shownPrice;
        // Any other mode, including the Builder's default of 0, pays the shown price.
        if (mode == 2 || (mode == 1 && product.getIsOffer() == 1)) {
            paidPrice = product.getOfferPrice() * factor;
        }
        String currency = getContext().getResources().getString(R.string.unit_pice);
        priceText.setText(currency + PublicMethob.decimalFormat(paidPrice));
        // An offer price equal to or above the shown price is shown with no struck comparison.
        if (paidPrice < shownPrice) {
            costText.setText(currency + PublicMethob.decimalFormat(shownPrice));
            costText.setVisibility(View.VISIBLE);
        } else {
            costText.setVisibility(View.GONE);
        }
    }

    private void showCount() {
        // Called after every listener call that can change the count, so it reflects the
        // listener's handling.
        numberItemsText.setText(product.getNumberItems() + "");
    }

    private void bindListeners() {
        findViewById(R.id.btn_add_items).setOnClickListener(this);
        findViewById(R.id.btn_minus_items).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        weightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is told before the local state changes, so the row can switch the
                // product's unit and count first. The list position equals the unit index because
                // the labels were built in unit-list order.
                listener.onWeightSelected(position);
                unitIndex = position;
                showUnitAndPrice();
                showCount();
            }
        });
        // However the dialog closes, the row is told so it can redraw itself.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_items:
                // The count is reread only after the listener acts; reading it earlier would show
                // the old value.
                listener.onAddToOrder();
                showCount();
                break;
            case R.id.btn_minus_items:
                listener.onRemoveItem();
                showCount();
                break;
            case R.id.btn_cancel:
                // This is the Dialog's own dismiss, which fires the dismiss listener set in
                // bindListeners and so reaches the listener's dismiss.
                dismiss();
                break;
        }
    }

    /**
     * Collects the constructor arguments; context and product must be set before build.
     */
    public static class Builder {
        private Context context;
        /**
         * If left at 0, Dialog uses the context's default dialog theme.
         */
        private int theme;
        private ProductModel product;
        private int mode;
        /**
         * It is called without null checks from the add, remove and unit taps and from dismissal,
         * so it must be set too.
         */
        private ZoomProductListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setProduct(ProductModel product) {
            this.product = product;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setListener(ZoomProductListener listener) {
            this.listener = listener;
            return this;
        }

        public ZoomProductDialog build() {
            return new ZoomProductDialog(context, theme, product, mode, listener);
        }
    }
}
