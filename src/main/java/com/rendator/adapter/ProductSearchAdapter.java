/*
 * Lists product names in a RecyclerView and narrows them by a typed query. setItems supplies the
 * full source list, which must be set before the filter runs; the filter builds matches from it,
 * and publishResults clears the displayed list and refills it with the matches.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rendator.model.ProductRealmModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends BaseRecyclerAdapter<ProductRealmModel, ProductSearchAdapter.ProductViewHolder> implements Filterable {

    /**
     * Unfiltered source list from setItems; the displayed rows live in the inherited items list.
     */
    private ArrayList<ProductRealmModel> items2;


    public ProductSearchAdapter(Context context, List<ProductRealmModel> items) {
        super(context, items);

    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View divider;

        public ProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameProduct);
            divider = itemView.findViewById(R.id.line);
        }

        /**
         * The divider is hidden on the last row only, e.g. position 4 of 5 rows.
         */
        public void bind(ProductRealmModel model, int position) {
            nameText.setText(model.realmGet$name());
            if (position == items.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A product matches when its non-null name, or its non-null universal barcode,
                // contains the query ignoring case; products with a null name never match, e.g.
                // query "MIL" matches the name "Milk".
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<ProductRealmModel> filtList = new ArrayList<>();

                    int count = items2.size();
                    for (int i = 0; i < count; i++) {
                        ProductRealmModel filterableString = items2.get(i);
                        if (filterableString.realmGet$name() != null && (filterableString.realmGet$name()
                                .toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                (filterableString.realmGet$universal_barcode() != null && filterableString.realmGet$universal_barcode()
                                .toLowerCase().contains(constraint.toString().toLowerCase())))) {
                            filtList.add(filterableString);
                        }

                    }

                    filterResults.count = filtList.size();
                    filterResults.values = filtList;

                } else {
                    // An empty or null query returns the whole source list.
                    synchronized (this) {
                        filterResults.values = items2;
                        filterResults.count = items2.size();
                    }
                }
                return filterResults;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values are treated as no matches, leaving an empty list.
                ArrayList<ProductRealmModel> products = (ArrayList<ProductRealmModel>) results.values;

                if (products == null) {
                    products = new ArrayList<>();
                }
                // getItems returns the displayed list itself, so this clear empties the list the
                // constructor was given before the matches are added.
                getItems().clear();
                addItems(products);
                ProductSearchAdapter.this.notifyDataSetChanged();


            }
        };
    }

    /**
     * Must be called before filtering, since performFiltering reads this list without a null
     * check.
     */
    public void setItems(ArrayList<ProductRealmModel> items) {
        this.items2 = items;
    }


    @Override
    public void onBindViewHolder(ProductSearchAdapter.ProductViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * One layout serves every row, whatever the view type argument.
     */
    @Override
    public ProductSearchAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View view = inflater.inflate(R.layout.items_product_search, parent, false);
        return new ProductSearchAdapter.ProductViewHolder(view);
    }


}
