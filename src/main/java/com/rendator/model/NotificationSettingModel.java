/*
 * Holds one user's notification settings as a Serializable bean: three int preferences,
 * product_offer, splash_sale and new_stock_avaiable, plus id, user_id and two String timestamps.
 * The constructor sets all seven fields, and each getter or setter reads or overwrites one of them
 * without checks.
 */
package com.rendator.model;

import java.io.Serializable;

public class NotificationSettingModel implements Serializable {
    /**
     * The three preference values are ints with no range applied here. Any int, including values
     * other than 0 and 1, is stored and returned unchanged.
     */
    private int id, user_id, product_offer, splash_sale, new_stock_avaiable;
    private String created_at, updated_at;

    /**
     * The parameter order is id, user_id, then the three preferences, all int, so misordered
     * arguments compile without error.
     */
    public NotificationSettingModel(int id, int user_id, int product_offer, int splash_sale,
                                    int new_stock_avaiable, String created_at, String updated_at) {
        this.id = id;
        this.user_id = user_id;
        this.product_offer = product_offer;
        this.splash_sale = splash_sale;
        this.new_stock_avaiable = new_stock_avaiable;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getNew_stock_avaiable() {
        return new_stock_avaiable;
    }

    public int getProduct_offer() {
        return product_offer;
    }

    public int getSplash_sale() {
        return splash_sale;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew_stock_avaiable(int new_stock_avaiable) {
        this.new_stock_avaiable = new_stock_avaiable;
    }

    public void setProduct_offer(int product_offer) {
        this.product_offer = product_offer;
    }

    public void setSplash_sale(int splash_sale) {
        this.splash_sale = splash_sale;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
