/*
 * Holds everything needed to describe one order as a Serializable object: grocery, order type,
 * money amounts, scheduling fields, payment type, promotion data and the list of products. Three
 * constructors share the same first twenty-two arguments in the same order; the second adds
 * promotion_code and the third adds promotion_code and related_order_id, so any field a
 * constructor does not take stays at its default. Every field also has a plain getter and setter,
 * and none of them checks or computes anything, so totals such as total_money are exactly what the
 * caller passed.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DataOrderModel implements Serializable {
    private int grocery_id ;
    private int order_type ;
    private int min_pick_up ;
    /**
     * Money fields are float with no rounding applied, so a value like 10.1 is stored as the
     * nearest float and sums built from them can drift by small amounts.
     */
    private float total_money ;
    private String note ;
    private int status ;
    private int delivery_address_id ;
    private float tip_money ;
    /**
     * is_redeem is an int flag rather than a boolean; nothing in this class limits it to 0 or 1.
     */
    private int is_redeem ;
    private float bring_change_money ;
    private float reward_money ;
    private float cash_back_money ;
    /**
     * Date and time are kept as strings with no parsing or format check here, so whatever format
     * the caller uses is passed on unchanged.
     */
    private String schedule_date ;
    private String schedule_time ;
    private int schedule_frequency ;
    private int schedule_payment ;
    private String schedule_comment ;

    /**
     * Stored as a bare int code; this class gives it no meaning and accepts any value.
     */
    private int payment_type ;

    private float total_cashback ;
    /**
     * Holds the caller's list reference. For Java serialization of this object to succeed, the
     * list elements must be serializable too, a rule checked only at runtime when the object is
     * written.
     */
    private ArrayList<ProductOfOrderModel> listProducts;
    /**
     * delivery_charge is an int while the other money fields are float, so a fractional charge
     * cannot be held here.
     */
    private int delivery_charge;
  private int promotion_id;
    /**
     * Null after the first constructor, since only the second and third take a promotion code.
     */
    private String promotion_code;
    /**
     * Stays 0 unless the third constructor or setRelated_order_id sets it.
     */
    private int related_order_id;

    /**
     * Arguments follow field order except at the end, where promotion_id comes before
     * delivery_charge although the fields are declared the other way round. Example: passing
     * products, 5, 10 as the last three arguments sets promotion_id to 5 and delivery_charge to
     * 10.
     */
    public DataOrderModel( int grocery_id, int order_type, int min_pick_up, float total_money, String note, int status, int delivery_address_id, float tip_money, int is_redeem, float bring_change_money, float reward_money, float cash_back_money, String schedule_date, String schedule_time, int schedule_frequency, int schedule_payment, String schedule_comment, int payment_type, float total_cashback, ArrayList<ProductOfOrderModel> listProducts, int promotion_id, int delivery_charge) {
        this.grocery_id = grocery_id;
        this.order_type = order_type;
        this.min_pick_up = min_pick_up;
        this.total_money = total_money;
        this.note = note;
        this.status = status;
        this.delivery_address_id = delivery_address_id;
        this.tip_money = tip_money;
        this.is_redeem = is_redeem;
        this.bring_change_money = bring_change_money;
        this.reward_money = reward_money;
        this.cash_back_money = cash_back_money;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
        this.schedule_frequency = schedule_frequency;
        this.schedule_payment = schedule_payment;
        this.schedule_comment = schedule_comment;
        this.payment_type = payment_type;
        this.total_cashback = total_cashback;
        // The list is stored by reference, so adding or removing products in the caller's list
        // afterwards also changes this order's products.
        this.listProducts = listProducts;
        this.delivery_charge = delivery_charge;
        this.promotion_id = promotion_id;
    }
    public float getBring_change_money() {
        return bring_change_money;
    }

    public float getCash_back_money() {
        return cash_back_money;
    }

    public int getDelivery_address_id() {
        return delivery_address_id;
    }

    public int getDelivery_charge() {
        return delivery_charge;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getIs_redeem() {
        return is_redeem;
    }

    /**
     * Returns the stored list itself, so callers can change the order's products through it.
     */
    public ArrayList<ProductOfOrderModel> getListProducts() {
        return listProducts;
    }

    public int getMin_pick_up() {
        return min_pick_up;
    }

    public String getNote() {
        return note;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public String getPromotion_code() {
        return promotion_code;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public int getRelated_order_id() {
        return related_order_id;
    }

    public float getReward_money() {
        return reward_money;
    }

    public String getSchedule_comment() {
        return schedule_comment;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public int getSchedule_frequency() {
        return schedule_frequency;
    }

    public int getSchedule_payment() {
        return schedule_payment;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public int getStatus() {
        return status;
    }

    public float getTip_money() {
        return tip_money;
    }

    public float getTotal_cashback() {
        return total_cashback;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setBring_change_money(float bring_change_money) {
        this.bring_change_money = bring_change_money;
    }

    public void setCash_back_money(float cash_back_money) {
        this.cash_back_money = cash_back_money;
    }

    public void setDelivery_address_id(int delivery_address_id) {
        this.delivery_address_id = delivery_address_id;
    }

    public void setDelivery_charge(int delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    public void setIs_redeem(int is_redeem) {
        this.is_redeem = is_redeem;
    }

    public void setListProducts(ArrayList<ProductOfOrderModel> listProducts) {
        this.listProducts = listProducts;
    }

    public void setMin_pick_up(int min_pick_up) {
        this.min_pick_up = min_pick_up;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setPromotion_code(String promotion_code) {
        this.promotion_code = promotion_code;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setRelated_order_id(int related_order_id) {
        this.related_order_id = related_order_id;
    }

    public void setReward_money(float reward_money) {
        this.reward_money = reward_money;
    }

    public void setSchedule_comment(String schedule_comment) {
        this.schedule_comment = schedule_comment;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public void setSchedule_frequency(int schedule_frequency) {
        this.schedule_frequency = schedule_frequency;
    }

    public void setSchedule_payment(int schedule_payment) {
        this.schedule_payment = schedule_payment;
    }

    public void setSchedule_time(String schedule_time) {
        this.schedule_time = schedule_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip_money(float tip_money) {
        this.tip_money = tip_money;
    }

    public void setTotal_cashback(float total_cashback) {
        this.total_cashback = total_cashback;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    /**
     * Same as the first constructor with promotion_code added at the end; related_order_id stays
     * 0.
     */
    public DataOrderModel( int grocery_id, int order_type, int min_pick_up, float total_money, String note, int status, int delivery_address_id, float tip_money, int is_redeem, float bring_change_money, float reward_money, float cash_back_money, String schedule_date, String schedule_time, int schedule_frequency, int schedule_payment, String schedule_comment, int payment_type, float total_cashback, ArrayList<ProductOfOrderModel> listProducts, int promotion_id, int delivery_charge, String promotion_code) {
        this.grocery_id = grocery_id;
        this.order_type = order_type;
        this.min_pick_up = min_pick_up;
        this.total_money = total_money;
        this.note = note;
        this.status = status;
        this.delivery_address_id = delivery_address_id;
        this.tip_money = tip_money;
        this.is_redeem = is_redeem;
        this.bring_change_money = bring_change_money;
        this.reward_money = reward_money;
        this.cash_back_money = cash_back_money;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
        this.schedule_frequency = schedule_frequency;
        this.schedule_payment = schedule_payment;
        this.schedule_comment = schedule_comment;
        this.payment_type = payment_type;
        this.total_cashback = total_cashback;
        this.listProducts = listProducts;
        this.delivery_charge = delivery_charge;
        this.promotion_id = promotion_id;
        this.promotion_code = promotion_code;
    }

    /**
     * Adds related_order_id after promotion_code and is the only constructor that sets all
     * twenty-four fields; the same promotion_id before delivery_charge order applies.
     */
    public DataOrderModel( int grocery_id, int order_type, int min_pick_up, float total_money, String note, int status, int delivery_address_id, float tip_money, int is_redeem, float bring_change_money, float reward_money, float cash_back_money, String schedule_date, String schedule_time, int schedule_frequency, int schedule_payment, String schedule_comment, int payment_type, float total_cashback, ArrayList<ProductOfOrderModel> listProducts, int promotion_id, int delivery_charge, String promotion_code, int related_order_id) {
        this.grocery_id = grocery_id;
        this.order_type = order_type;
        this.min_pick_up = min_pick_up;
        this.total_money = total_money;
        this.note = note;
        this.status = status;
        this.delivery_address_id = delivery_address_id;
        this.tip_money = tip_money;
        this.is_redeem = is_redeem;
        this.bring_change_money = bring_change_money;
        this.reward_money = reward_money;
        this.cash_back_money = cash_back_money;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
        this.schedule_frequency = schedule_frequency;
        this.schedule_payment = schedule_payment;
        this.schedule_comment = schedule_comment;
        this.payment_type = payment_type;
        this.total_cashback = total_cashback;
        this.listProducts = listProducts;
        this.delivery_charge = delivery_charge;
        this.promotion_id = promotion_id;
        this.promotion_code = promotion_code;
        this.related_order_id = related_order_id;
    }
}
