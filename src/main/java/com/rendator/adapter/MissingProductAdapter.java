/*
 * Lists missing products in a RecyclerView. Each row shows the product's photo, name, price and
 * label, how many alternatives it has, and how many replacement items have been added for it. The
 * choose button stores the row's model in the static MissingProductChooseFragment.selectedProduct
 * and passes a ReplacementCallback to a new MissingProductChooseFragment, which the hosting
 * activity then adds. When that callback fires, it recounts the matching entries in
 * DataCommon.arrOrderReplace, writes the count back into this adapter's items and redraws the row.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.ReplacementActivity;
import com.rendator.common.PublicMethob;
import com.rendator.replacement.MissingProductChooseFragment;
import com.rendator.replacement.MissingProductsFragment;
import com.rendator.model.MissingProductModel;
import com.groxr.R;

import java.util.List;

/**
 * The Class MissingProduct Adapter
 */
public class MissingProductAdapter extends BaseRecyclerAdapter<MissingProductModel, MissingProductAdapter.MissingProductViewHolder> {

    /**
     * Screen that adds the choose fragment; when it is null, tapping the choose button does
     * nothing.
     */
    public ReplacementActivity activity;
    /**
     * ReplacementCallback reaches this through the holder's adapter field to refresh the done
     * button after a replacement.
     */
    public MissingProductsFragment selector;

    /**
     * Instantiates a new missing product adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public MissingProductAdapter(Context context, ReplacementActivity activity, List<MissingProductModel> items, MissingProductsFragment selector) {
        // The base class keeps the context and list; this class reads its inflater, items and
        // context fields instead of storing its own.
        super(context, items);
        this.activity = activity;
        this.selector = selector;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android
     * .view.ViewGroup, int)
     */
    @Override
    public MissingProductAdapter.MissingProductViewHolder onCreateViewHolder(ViewGroup parent,
                                                                             int viewType) {
        // Passing false leaves attaching the row to RecyclerView, which adds it to the list
        // itself.
        View itemView = inflater.inflate(R.layout.items_missing_product, parent, false);

        return new MissingProductViewHolder(itemView);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(
     * android.support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final MissingProductAdapter.MissingProductViewHolder holder, final int position) {

        // The position is captured by the click listener and then by ReplacementCallback, which
        // later writes into items at that same index.
        holder.bind(this.items.get(position), position);
    }

    /**
     * The Class MissingProductViewHolder.
     */
    public class MissingProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * The adapter that owns this holder.
         */
        final MissingProductAdapter adapter = MissingProductAdapter.this;

        /**
         * The tv name product.
         */
        private TextView txtNameProduct;

        /**
         * The txt price.
         */
        private TextView txtPrice;

        /**
         * The txt label.
         */
        private TextView txtLabel;

        /**
         * The txt number alternative.
         */
        private TextView txtNumberAlternative;

        private TextView btnChooseAlternative;

        private TextView numberProductChoose;

        /**
         * The img product.
         */
        private ImageView imgProduct;

        /**
         * Instantiates a new missing product view holder.
         *
         * @param itemView the item view
         */
        public MissingProductViewHolder(View itemView) {
            super(itemView);
            // setIsRecyclable(false) is called before any view lookup.
            setIsRecyclable(false);
            // Views are looked up once per holder here, so bind only sets values.
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            txtNameProduct = (TextView) itemView.findViewById(R.id.txtNameProduct);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtLabel = (TextView) itemView.findViewById(R.id.txtLabel);
            txtNumberAlternative = (TextView) itemView.findViewById(R.id.txtNumberAlternative);
            btnChooseAlternative = (TextView) itemView.findViewById(R.id.btnChooseAlternative);
            numberProductChoose = (TextView) itemView.findViewById(R.id.numberProductChoose);
        }


        /**
         * Bind the .
         *
         * @param model    the model
         * @param position the position
         */
        public void bind(final MissingProductModel model, final int position) {

            PublicMethob.showImageProduct(context, model.getPhoto(), imgProduct, null, 800);
            txtNameProduct.setText(model.getName());
            // The price is appended as it is, with no number formatting, after the literal
            // currency prefix.
            txtPrice.setText("AED " + model.price);
            txtLabel.setText(model.getLabel());
            // Only counts above one take the plural, so both zero and one read "Alternative
            // product", as in "0 Alternative product".
            if (model.replace_product.size() > 1)
                txtNumberAlternative.setText(model.replace_product.size() + " Alternative products");
            else
                txtNumberAlternative.setText(model.replace_product.size() + " Alternative product");

            // A count of zero or below shows the literal "0 Items Added" in grey; a count of 3
            // shows "3 Items Added" in green.
            if (model.numberItemAdded > 0) {
                numberProductChoose.setText(model.numberItemAdded + " Items Added");
                numberProductChoose.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
            } else {
                numberProductChoose.setText("0 Items Added");
                numberProductChoose.setTextColor(context.getResources().getColor(R.color.colorGrey));
            }

            btnChooseAlternative.setOnClickListener(v -> {
                if (activity != null) {
                    // The static field is shared with the fragment and is set before the fragment
                    // is created, so each tap replaces the previous selection.
                    MissingProductChooseFragment.selectedProduct = model;
                    MissingProductChooseFragment frag = new MissingProductChooseFragment();
                    // The callback keeps this holder, its model and the bind position, so the row
                    // can be recounted and redrawn once the replacement finishes.
                    frag.setCallback(new ReplacementCallback(this, model, position));
                    activity.addFragment(frag);
                }
            });
        }
    }
}
