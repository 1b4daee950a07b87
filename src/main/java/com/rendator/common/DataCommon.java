package com.rendator.common;

import com.rendator.model.ListOrderModel;

import java.util.ArrayList;

/**
 * The shared cart (arrOrder) and the products chosen to replace missing ones (arrOrderReplace).
 * A line is one product of one kind (type 0 regular, 1 offer, 2 cash back, 3 combo, 4 gift,
 * 5 flash sale) and carries its whole quantity, not a change to it.
 */
public class DataCommon {
    /**
     * Static and shared by every screen, changed in place; nothing here synchronizes access.
     */
    public static ArrayList<ListOrderModel> arrOrder = new ArrayList<>();
    public static ArrayList<ListOrderModel> arrOrderReplace = new ArrayList<>();

    /**
     * The line takes the place of the cart line of the same product and type, a quantity of 0
     * removes that line, and a product not yet in the cart is added at the end. Returns the
     * product id, so the product lists can refresh that product's row.
     */
    public static int addItemsToOrder(ListOrderModel item) {
        putItem(arrOrder, item);
        return item.getProduct_id();
    }

    /**
     * Same rule for replacement picks, kept apart for each missing product (replace_product_id).
     */
    public static void addItemsToOrderReplace(ListOrderModel item) {
        putItem(arrOrderReplace, item);
    }

    private static void putItem(ArrayList<ListOrderModel> list, ListOrderModel item) {
        for (int i = 0; i < list.size(); i++) {
            ListOrderModel line = list.get(i);
            // replace_product_id is part of the key, so a pick for one missing product never
            // replaces the same product picked for another.
            if (line.getProduct_id() == item.getProduct_id() && line.getType() == item.getType()
                    && line.replace_product_id == item.replace_product_id) {
                // For example price_origin 2, scaleUnit 1, valueUnit 0.5 and quantity 3 give 3; a
                // combo at 2 with quantity 3 gives 6.
                if (item.getQuantity() > 0) {
                    // The new line counts as the cart row counts it (OrderDetailsAdapter.bind).
                    item.totalPrice = (item.type == 3 ? item.price_origin
                            : item.price_origin * item.scaleUnit * item.valueUnit) * item.getQuantity();
                    // The caller's object becomes the cart line, so later changes to it show in
                    // the cart.
                    list.set(i, item);
                } else {
                    list.remove(i);
                }
                // Only the first matching line is handled; a key has one line as long as lines
                // come in through here.
                return;
            }
        }
        // A quantity of 0 for a product not in the cart changes nothing.
        if (item.getQuantity() > 0) {
            list.add(item);
        }
    }

    /**
     * Drops the free items (type 4) that a gift coupon put into the cart.
     */
    public static void removeItemGiftDiscount() {
        // Walks backwards so a removal does not shift lines not yet checked.
        for (int i = arrOrder.size() - 1; i >= 0; i--) {
            if (arrOrder.get(i).getType() == 4) {
                arrOrder.remove(i);
            }
        }
    }

    /**
     * Puts a line of an earlier order back into the cart: a cart line of the same product, type and
     * unit is raised by its quantity, one of another unit is replaced by it, else it is added.
     */
    public static void addItemsFromReOrder(ListOrderModel item) {
        for (int i = 0; i < arrOrder.size(); i++) {
            ListOrderModel line = arrOrder.get(i);
            // This match ignores replace_product_id, unlike putItem.
            if (line.getProduct_id() == item.getProduct_id() && line.getType() == item.getType()) {
                if (line.getUnit_product_id() == item.getUnit_product_id()) {
                    line.setQuantity(line.getQuantity() + item.getQuantity());
                } else {
                    // The earlier order's line replaces the cart line whole, its quantity
                    // included.
                    arrOrder.set(i, item);
                }
                return;
            }
        }
        arrOrder.add(item);
    }
}
