/*
 * Generic RecyclerView adapter base that holds the row list, the context and a LayoutInflater made
 * from it, and pairs each list edit with the matching change notification. Subclasses supply view
 * holders and binding; getItems returns the live list, so changes made through it need their own
 * notify call.
 */
package com.rendator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Adapter
 */
public abstract class BaseRecyclerAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items = new ArrayList<>();
    public Context context;
    public final LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context,  List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> newItems) {

        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Position must lie in 0..size-1, or List.remove throws.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
    }
}
