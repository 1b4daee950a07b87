/*
 * Mutable pair of a product id and a float price, set together by the constructor and changed
 * later through the setters.
 */
package com.rendator.model;

public class ListProductGetCoupon {
    private int product_id;
    private float product_price;

    public ListProductGetCoupon(int product_id, float product_price) {
        this.product_id = product_id;
        this.product_price = product_price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }
}
