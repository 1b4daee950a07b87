/*
 * Promotion record with public fields. money_discount and money_valid are Strings, so numeric use
 * needs parsing, and promotion_details may be null.
 */
package com.rendator.model;

public class PromotionModel {

    public int id;
    public int grocery_id;
    public String title;
    public String promotion_code;
    public String money_discount;
    public String created_at;
    public String updated_at;
    public String photo;
    public int promotion_type;
    public int quantity;
    public String start_date;
    public String end_date;
    public PromotionDetails[] promotion_details;

    public String money_valid;
    public int currency_id;

}
