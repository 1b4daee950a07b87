/*
 * Shows brands as a list of toggleable names, with each row's look driven by the model's isCheck
 * flag. Tapping a row flips that flag and redraws every row. It then rebuilds the list of checked
 * brand ids and hands it to the static listener held by BrandsFragment.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.category.BrandsFragment;
import com.rendator.model.BrandModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<BrandModel, BrandAdapter.BrandViewHolder> {

    /**
     * Reused on every tap by being cleared and refilled, so the listener gets the same list object
     * each time, holding the ids of all checked brands in list order.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    public BrandAdapter(Context context, List<BrandModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {

        holder.bind(items.get(position), position);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_brands, parent, false);
        return new BrandViewHolder(view);
    }
    public class BrandViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.text);

        }
        /**
         * position is captured by the click listener, so a tap acts on whatever item sits at that
         * index when the tap happens.
         */
        public void bind(BrandModel brandModel, final int position){
            nameView.setText(brandModel.getName());
            if (!brandModel.isCheck){
                nameView.setSelected(false);
                nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }else {
                nameView.setSelected(true);
                nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips only this item's flag, so several brands can be checked at once.
                    if (items.get(position).isCheck) items.get(position).isCheck = false;
                    else items.get(position).isCheck = true;

                    notifyDataSetChanged();
                    // Rebuilt from scratch, so the ids follow list order: with ids 5, 7, 9 and the
                    // second and third checked, the result is [7, 9].
                    selectedIds.clear();
                    for (int i = 0; i < items.size(); i++){
                        if (items.get(i).isCheck) selectedIds.add(items.get(i).getId());
                    }
                    // brandsListener is read here with no check, so it must be set before any tap.
                    BrandsFragment.brandsListener.onBrandsSelected(selectedIds);

                }
            });
        }
    }

}
