/*
 * Describes a coupon result: a promotion type plus a list of per-product discounts, with a money
 * discount and promotion id that are only filled in later through their setters.
 */
package com.rendator.model;

import java.util.ArrayList;

public class CouponModel {
    private int promotion_type ;
    private ArrayList<ProductDiscountModel> product_discount ;
    private float money_discount ;
    private int promotion_id ;

    /**
     * Only the type and the product list are set here; money_discount stays 0.0 and promotion_id
     * stays 0 until their setters run.
     */
    public CouponModel(int promotion_type, ArrayList<ProductDiscountModel> product_discount) {
        this.promotion_type = promotion_type;
        // The list reference is stored as passed, so later changes to the caller's list show
        // through getProduct_discount.
        this.product_discount = product_discount;
    }

    public float getMoney_discount() {
        return money_discount;
    }

    public ArrayList<ProductDiscountModel> getProduct_discount() {
        return product_discount;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public int getPromotion_type() {

        return promotion_type;
    }

    public void setMoney_discount(float money_discount) {
        this.money_discount = money_discount;
    }

    public void setProduct_discount(ArrayList<ProductDiscountModel> product_discount) {
        this.product_discount = product_discount;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }
}
