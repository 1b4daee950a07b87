/*
 * Holds one grocery's reward-point settings as a mutable record: two conversion rates, two redeem
 * thresholds and created/updated timestamps kept as strings. The one constructor sets all eight
 * fields at once, and each field has a plain getter and setter. Nothing is checked or derived
 * here, so any value passed in is stored exactly as given.
 */
package com.rendator.model;

public class ConfigRewardsModel {
    private int id ;
    private int grocery_id ;
    /**
     * Rates and thresholds are float, so a value such as 0.1 is held only approximately;
     * comparisons against these fields have to allow for that rounding.
     */
    private float convert_rate_point ;
    private float convert_rate_point_to_aed ;
    private float customers_can_redeem ;
    private float customers_can_redeem_for_point ;
    /**
     * Timestamps stay as raw strings; this class does no date parsing or format check, so a null
     * or empty value is kept as is.
     */
    private String created_at ;
    private String updated_at ;


    /**
     * Arguments follow field order; the four float parameters share one type, so passing two of
     * them in swapped order still compiles and is stored without complaint.
     */
    public ConfigRewardsModel(int id, int grocery_id, float convert_rate_point, float convert_rate_point_to_aed, float customers_can_redeem, float customers_can_redeem_for_point, String created_at, String updated_at) {
        this.id = id;
        this.grocery_id = grocery_id;
        this.convert_rate_point = convert_rate_point;
        this.convert_rate_point_to_aed = convert_rate_point_to_aed;
        this.customers_can_redeem = customers_can_redeem;
        this.customers_can_redeem_for_point = customers_can_redeem_for_point;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public float getConvert_rate_point() {
        return convert_rate_point;
    }

    public float getConvert_rate_point_to_aed() {
        return convert_rate_point_to_aed;
    }

    public String getCreated_at() {
        return created_at;
    }

    public float getCustomers_can_redeem() {
        return customers_can_redeem;
    }

    public float getCustomers_can_redeem_for_point() {
        return customers_can_redeem_for_point;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getId() {
        return id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setConvert_rate_point(float convert_rate_point) {
        this.convert_rate_point = convert_rate_point;
    }

    public void setConvert_rate_point_to_aed(float convert_rate_point_to_aed) {
        this.convert_rate_point_to_aed = convert_rate_point_to_aed;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomers_can_redeem(float customers_can_redeem) {
        this.customers_can_redeem = customers_can_redeem;
    }

    public void setCustomers_can_redeem_for_point(float customers_can_redeem_for_point) {
        this.customers_can_redeem_for_point = customers_can_redeem_for_point;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
