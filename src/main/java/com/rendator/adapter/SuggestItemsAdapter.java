/*
 * Shows editable suggestion rows, each with a number label and a product-name field. Each holder
 * gets one ProductNameWatcher at creation, which writes the trimmed text back into the item at its
 * current position. onBindViewHolder sets that position before bind fills the field. Each bind
 * also installs a fresh watcher that greys the number when the name is blank and calls the
 * adapter's OnChangeListener on every text change.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendator.model.ItemsSuggestModel;
import com.groxr.R;

import java.util.List;

public class SuggestItemsAdapter extends BaseRecyclerAdapter<ItemsSuggestModel, SuggestItemsAdapter.SuggestViewHolder> {

    /**
     * The per-row watcher calls this without a check, so it must be set before any text change in
     * a bound row.
     */
    private OnChangeListener changeListener;
    public SuggestItemsAdapter(Context context, List<ItemsSuggestModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder holder, int position) {
        // Set before bind, because bind's setText fires this watcher; setting it afterwards would
        // write this row's name into the item at the holder's previous position.
        holder.nameWatcher.setPosition(position);
        holder.bind(items.get(position), position);

    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_suggest, parent, false);
        // Each holder gets its own watcher, so each EditText writes only to the position its
        // holder was last bound to.
        return new SuggestViewHolder(view, new ProductNameWatcher());
    }
    public void setOnChangeListener(OnChangeListener listener){
        changeListener = listener;
    }
    public interface OnChangeListener{
        void onChange();
    }
    public class SuggestViewHolder extends RecyclerView.ViewHolder{
        private TextView numberView;
        private EditText nameEdit;
        public ProductNameWatcher nameWatcher;
        /**
         * Kept so that the next bind can remove it before adding its replacement.
         */
        private TextWatcher colorWatcher;

        public SuggestViewHolder(View itemView, ProductNameWatcher nameWatcher) {
            super(itemView);
            numberView = (TextView)itemView.findViewById(R.id.tv_number);
            nameEdit = (EditText)itemView.findViewById(R.id.edt_product_name);
            this.nameWatcher = nameWatcher;
            nameEdit.addTextChangedListener(nameWatcher);
        }
        public void bind(ItemsSuggestModel itemsSuggestModel, int position){
            numberView.setText(itemsSuggestModel.getNumberCount() + "");
            // matches("") is true only for an empty string, so after trim this tests for a blank
            // name.
            if (!itemsSuggestModel.getProductName().trim().matches("")){
                // Fires the name watcher, which stores the trimmed text back into the same item,
                // and also the previous bind's colour watcher if one is attached, which calls
                // onChange.
                nameEdit.setText(itemsSuggestModel.getProductName());
                numberView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else {
                nameEdit.setText("");
                numberView.setTextColor(context.getResources().getColor(R.color.colorGrey));
            }

            // The colour-and-notify watcher from the previous bind is removed before a new one is
            // added, so a recycled row runs only one such callback.
            if (colorWatcher != null) {
                nameEdit.removeTextChangedListener(colorWatcher);
            }
            colorWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().trim().matches("")){
                        numberView.setTextColor(context.getResources().getColor(R.color.colorGrey));
                    }else {
                        numberView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    }
                    // Called on every keystroke and on the setText of the next bind, until a later
                    // bind removes this watcher.
                    changeListener.onChange();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            nameEdit.addTextChangedListener(colorWatcher);
        }
    }
    // writes the edited product name back into the item at the bound position
    private class ProductNameWatcher implements TextWatcher{

        /**
         * Index into items, updated by onBindViewHolder each time the holder is recycled.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the trimmed text, so typing "  milk " leaves "milk" in the model while the
            // field still shows the spaces.
            items.get(position).setProductName(charSequence.toString().trim());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
