/*
 * Receives the signal that a replacement has finished for one missing-product row. It refreshes
 * the done button, counts the DataCommon.arrOrderReplace entries whose replace_product_id equals
 * the model's id, stores that count in the adapter's item at the captured position, and redraws
 * the row.
 */
package com.rendator.adapter;

import com.rendator.common.DataCommon;
import com.rendator.replacement.MissingProductChooseFragment;
import com.rendator.model.MissingProductModel;

class ReplacementCallback implements MissingProductChooseFragment.ReplaceDoneListener {
    final MissingProductAdapter.MissingProductViewHolder holder;
    final MissingProductModel model;
    final int position;

    ReplacementCallback(MissingProductAdapter.MissingProductViewHolder holder, MissingProductModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onReplaceDone() {
        // The done button is refreshed before the count, so it does not depend on the new count.
        holder.adapter.selector.updateDoneButton();
        int cnt = 0;
        // For example, with three replacement entries of which two match the model's id, cnt is 2
        // and the row then reads "2 Items Added".
        for (int i = 0; i < DataCommon.arrOrderReplace.size(); ++i) {
            if (DataCommon.arrOrderReplace.get(i).replace_product_id == model.id)
                ++cnt;
        }
        holder.adapter.items.get(position).numberItemAdded = cnt;
        // Asks RecyclerView to rebind the row, so bind shows the new count.
        holder.adapter.notifyItemChanged(position);
    }
}
