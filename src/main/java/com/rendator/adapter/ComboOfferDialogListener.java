/*
 * Links a ComboZoomDialog to the row holder that opened it. Minus and add call removeItem and
 * checkLimitAndAdd, so the cart, the limit check and the row's quantity change exactly as they do
 * from the row buttons. On dismiss, the row is redrawn if the combo is in the cart. Weight
 * selection does nothing.
 */
package com.rendator.adapter;

import com.rendator.dialog.ComboZoomDialog;
import com.rendator.model.ComboOfferModel;

class ComboOfferDialogListener implements ComboZoomDialog.OnComboActionListener {
    final ComboOfferAdapter.ComboOfferViewHolder holder;
    final ComboOfferModel model;

    ComboOfferDialogListener(ComboOfferAdapter.ComboOfferViewHolder holder, ComboOfferModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onWeightSelected(int weight) {

    }

    @Override
    public void onMinus() {
        holder.removeItem();
    }

    @Override
    public void onAdd() {
        holder.checkLimitAndAdd();
    }

    @Override
    public void dismiss() {
        // The row is found by matching the combo id. If no row matches, position stays 0, and the
        // first row is the one checked and possibly refreshed.
        int position = 0;
        for(int i = 0; i < holder.adapter.items.size(); i++) {
            if(model.getId() == ((ComboOfferModel)(holder.adapter.items.get(i))).getId()) {
                position = i;
                break;
            }
        }
        // refresh the row of this combo if it is in the cart
        if(((ComboOfferModel)holder.adapter.items.get(position)).getNumberItems() > 0)
            holder.adapter.notifyItemChanged(position);
    }

}
