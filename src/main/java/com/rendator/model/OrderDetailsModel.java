/*
 * Holds a full order: the same scalar order data as MyOrderModel except delivery_charge and
 * promotion_discount, plus three lists. The lists are products as ListOrderModel, combo offers as
 * ComboOfferModel and delivery info as InfoDeliveryOrder. The constructor fills the scalar fields
 * and listProduct, while info and listComboOffer stay null until setInfo or setListComboOffer is
 * called. Getters return stored values and list references directly, and setters replace them
 * without checks or copies.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an order walks all three lists, so every element of info, listComboOffer and
 * listProduct must be Serializable or writing throws NotSerializableException. With no
 * serialVersionUID declared, changing fields also breaks reading older serialized data.
 */
public class OrderDetailsModel implements Serializable {
    private int id;
    private int user_id;
    private int grocery_id;
    private int order_type;
    private int min_pick_up;
    /**
     * Money fields are floats stored as given, and no totals are recomputed. total_money therefore
     * need not equal any sum of the list items or of tip_money and the other amounts.
     */
    private float total_money;
    private String note;
    private int status;
    private int is_delete;
    private int delivery_address_id;
    private float tip_money;
    private int is_redeem;
    private float bring_change_money;
    private float reward_money;
    private float cash_back_money;
    /**
     * schedule_date, schedule_time, created_at, updated_at and delivery_time are Strings kept
     * exactly as supplied and are never parsed here.
     */
    private String schedule_date;
    private String schedule_time;
    private int schedule_frequency;
    private int schedule_payment;
    private String schedule_comment;
    private String created_at;
    private String updated_at;
    private String delivery_time;
    private int delivery_boy_id;
    private int reject_type;
    private String reject_comment;
    private int is_confirm;
    private int order_copy_id;
    private String addressReceive;
    /**
     * info is not a constructor parameter, so it is null on a freshly constructed order. Iterating
     * getInfo() before setInfo runs throws a NullPointerException.
     */
    private ArrayList<InfoDeliveryOrder> info;
    /**
     * listComboOffer and listProduct are package-private, so classes in com.rendator.model can
     * replace them without going through the setters.
     */
    ArrayList<ComboOfferModel> listComboOffer;
    ArrayList<ListOrderModel> listProduct;

    /**
     * There are thirty positional parameters, many sharing a type, such as the int run user_id,
     * grocery_id, order_type, min_pick_up. An argument in the wrong slot compiles and lands in the
     * wrong field, and listProduct must come last.
     */
    public OrderDetailsModel(int id, int user_id, int grocery_id, int order_type, int min_pick_up,
                             float total_money, String note, int status, int is_delete,
                             int delivery_address_id, float tip_money, int is_redeem,
                             float bring_change_money, float reward_money, float cash_back_money,
                             String schedule_date, String schedule_time, int schedule_frequency,
                             int schedule_payment, String schedule_comment, String created_at,
                             String updated_at,  String delivery_time, int delivery_boy_id,
                             int reject_type, String reject_comment, int is_confirm,
                             int order_copy_id, String addressReceive,
                             ArrayList<ListOrderModel> listProduct) {
        this.id = id;
        this.user_id = user_id;
        this.grocery_id = grocery_id;
        this.order_type = order_type;
        this.min_pick_up = min_pick_up;
        this.total_money = total_money;
        this.note = note;
        this.status = status;
        this.is_delete = is_delete;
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
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.delivery_time = delivery_time;
        this.delivery_boy_id = delivery_boy_id;
        this.reject_type = reject_type;
        this.reject_comment = reject_comment;
        this.is_confirm = is_confirm;
        this.order_copy_id = order_copy_id;
        this.addressReceive = addressReceive;
        // Stores the caller's list reference, not a copy. A null argument leaves listProduct null,
        // and later edits to the passed list appear in this order.
        this.listProduct = listProduct;
    }
    public String getAddressReceive() {
        return addressReceive;
    }

    public float getBring_change_money() {
        return bring_change_money;
    }

    public float getCash_back_money() {
        return cash_back_money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDelivery_address_id() {
        return delivery_address_id;
    }

    public int getDelivery_boy_id() {
        return delivery_boy_id;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null on a constructor-built instance until setInfo is called.
     */
    public ArrayList<InfoDeliveryOrder> getInfo() {
        return info;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_redeem() {
        return is_redeem;
    }

    /**
     * Returns null for a constructor-built order unless setListComboOffer or a same-package write
     * has assigned the field.
     */
    public ArrayList<ComboOfferModel> getListComboOffer() {
        return listComboOffer;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this order's
     * products.
     */
    public ArrayList<ListOrderModel> getListProduct() {
        return listProduct;
    }

    public int getMin_pick_up() {
        return min_pick_up;
    }

    public String getNote() {
        return note;
    }

    public int getOrder_copy_id() {
        return order_copy_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getReject_comment() {
        return reject_comment;
    }

    public int getReject_type() {
        return reject_type;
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

    public float getTotal_money() {
        return total_money;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAddressReceive(String addressReceive) {
        this.addressReceive = addressReceive;
    }

    public void setBring_change_money(float bring_change_money) {
        this.bring_change_money = bring_change_money;
    }

    public void setCash_back_money(float cash_back_money) {
        this.cash_back_money = cash_back_money;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDelivery_address_id(int delivery_address_id) {
        this.delivery_address_id = delivery_address_id;
    }

    public void setDelivery_boy_id(int delivery_boy_id) {
        this.delivery_boy_id = delivery_boy_id;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    /**
     * equals and hashCode are not overridden, so setId does not affect how instances compare. Two
     * orders with the same id are still distinct in sets and as map keys.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces the list reference outright and drops the previous one. Passing null makes getInfo
     * return null again.
     */
    public void setInfo(ArrayList<InfoDeliveryOrder> info) {
        this.info = info;
    }

    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_redeem(int is_redeem) {
        this.is_redeem = is_redeem;
    }

    public void setListComboOffer(ArrayList<ComboOfferModel> listComboOffer) {
        this.listComboOffer = listComboOffer;
    }

    /**
     * Swaps in a new product list. The old list is no longer referenced by this order but stays
     * usable by anyone else holding it.
     */
    public void setListProduct(ArrayList<ListOrderModel> listProduct) {
        this.listProduct = listProduct;
    }

    public void setMin_pick_up(int min_pick_up) {
        this.min_pick_up = min_pick_up;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder_copy_id(int order_copy_id) {
        this.order_copy_id = order_copy_id;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setReject_comment(String reject_comment) {
        this.reject_comment = reject_comment;
    }

    public void setReject_type(int reject_type) {
        this.reject_type = reject_type;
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

    /**
     * status is overwritten as given, and no transition rules are enforced here, so any int can
     * follow any other.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip_money(float tip_money) {
        this.tip_money = tip_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
