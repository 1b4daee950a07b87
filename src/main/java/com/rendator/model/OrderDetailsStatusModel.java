/*
 * Holds one order's status as a plain mutable record: ids, float money amounts, int-coded flags
 * and types, String timestamps, and two lists of attached InfoModel and ListOrderModel entries.
 * The constructor fills 32 of the 42 fields. The other ten keep Java defaults, null or 0, until
 * their setters run: the assigned, delivered, received and out-for-delivery times, the delivery
 * charge, the final bill amount, the forgot and related order ids, is_onmyway and the promotion
 * discount. Getters and setters only read and write fields with no checks, so callers own any
 * range or consistency rules.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes older serialized instances unreadable. A non-null list field
 * serializes only if each of its elements is Serializable.
 */
public class OrderDetailsStatusModel implements Serializable {
	/**
	 * Timestamp fields like this one are plain Strings stored as given; nothing in this class
	 * parses or checks their format.
	 */
	private String assigned_to_delivery_boy_time;
	/**
	 * Money amounts here are float, so a value such as 0.1 is stored approximately and sums of
	 * several amounts can differ in the last decimals.
	 */
	private float bring_change_money;
	private float cash_back_money;
	private String created_at;
	private String deliveried_time;
	private int delivery_address_id;
	private int delivery_boy_id;
	private float delivery_charge;
	private String delivery_time;
	/**
	 * Unlike the float amounts around it, this is an int, so a caller holding a float total must
	 * cast it and loses the fractional part, e.g. 12.75f becomes 12.
	 */
	private int final_bill_amount;
	private int forgot_order_id;
	private int grocery_id;
	private int id;
	/**
	 * Stored and returned by reference with no copy, so edits made through getInfo change this
	 * object's list; it is null if null was passed or set.
	 */
	private ArrayList<InfoModel> info;
	/**
	 * The is_ fields are int, not boolean, and no range is enforced, so any int value is kept
	 * exactly as given.
	 */
	private int is_confirm;
	private int is_delete;
	private int is_onmyway;
	private int is_redeem;
	private ArrayList<ListOrderModel> listProduct;
	private int min_pick_up;
	private String note;
	private int order_copy_id;
	private String order_received_time;
	private int order_type;
	private String out_for_delivery_time;
	private int payment_type;
	private float promotion_discount;
	private String reject_comment;
	private int reject_type;
	private int related_order_id;
	private float reward_money;
	private String schedule_comment;
	private String schedule_date;
	private int schedule_frequency;
	private int schedule_payment;
	private String schedule_time;
	private int status;
	private String time_assign;
	private float tip_money;
	private float total_money;
	private String updated_at;
	private int user_id;

	/**
	 * Assigns each argument to its field and nothing else. The parameters are positional, with
	 * many adjacent ints of the same type, so swapping two such as user_id and grocery_id still
	 * compiles and silently stores wrong values.
	 */
	public OrderDetailsStatusModel(int id, int user_id, int grocery_id,
			int order_type, int min_pick_up, float total_money, String note,
			int status, int is_delete, int delivery_address_id,
			float tip_money, int is_redeem, float bring_change_money,
			float reward_money, float cash_back_money, String schedule_date,
			String schedule_time, int schedule_frequency,
			int schedule_payment, String schedule_comment, String created_at,
			String updated_at, String delivery_time, int delivery_boy_id,
			int reject_type, String reject_comment, int is_confirm,
			int order_copy_id, String time_assign, int payment_type,
			ArrayList<InfoModel> info, ArrayList<ListOrderModel> listProduct) {
		super();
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
		this.time_assign = time_assign;
		this.payment_type = payment_type;
		// Both lists are kept by reference, so later edits by the caller to the passed lists show
		// up in this object, and the reverse.
		this.info = info;
		this.listProduct = listProduct;
	}

	/**
	 * Returns null unless setAssigned_to_delivery_boy_time was called, because the constructor
	 * never sets this field.
	 */
	public String getAssigned_to_delivery_boy_time() {
		return assigned_to_delivery_boy_time;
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

	/**
	 * Null until setDeliveried_time runs; the constructor leaves it unset.
	 */
	public String getDeliveried_time() {
		return deliveried_time;
	}

	public int getDelivery_address_id() {
		return delivery_address_id;
	}

	public int getDelivery_boy_id() {
		return delivery_boy_id;
	}

	/**
	 * Returns 0.0f unless setDelivery_charge was called, since the constructor does not set it.
	 */
	public float getDelivery_charge() {
		return delivery_charge;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	/**
	 * Returns 0 until setFinal_bill_amount is called; the constructor never fills it.
	 */
	public int getFinal_bill_amount() {
		return final_bill_amount;
	}

	public int getForgot_order_id() {
		return forgot_order_id;
	}

	public int getGrocery_id() {
		return grocery_id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the live list, not a copy, and may be null.
	 */
	public ArrayList<InfoModel> getInfo() {
		return info;
	}

	public int getIs_confirm() {
		return is_confirm;
	}

	public int getIs_delete() {
		return is_delete;
	}

	/**
	 * Returns 0 unless setIs_onmyway was called; the constructor leaves it at the default.
	 */
	public int getIs_onmyway() {
		return is_onmyway;
	}

	public int getIs_redeem() {
		return is_redeem;
	}

	/**
	 * Returns the same list object that was passed in or set, so adding or removing items through
	 * it changes this order's product list.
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

	public String getOrder_received_time() {
		return order_received_time;
	}

	public int getOrder_type() {
		return order_type;
	}

	public String getOut_for_delivery_time() {
		return out_for_delivery_time;
	}

	public int getPayment_type() {
		return payment_type;
	}

	/**
	 * Returns 0.0f unless setPromotion_discount was called; no constructor argument covers it.
	 */
	public float getPromotion_discount() {
		return promotion_discount;
	}

	public String getReject_comment() {
		return reject_comment;
	}

	public int getReject_type() {
		return reject_type;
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

	public String getTime_assign() {
		return time_assign;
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

	public void setAssigned_to_delivery_boy_time(
			String assigned_to_delivery_boy_time) {
		this.assigned_to_delivery_boy_time = assigned_to_delivery_boy_time;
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

	public void setDeliveried_time(String deliveried_time) {
		this.deliveried_time = deliveried_time;
	}

	public void setDelivery_address_id(int delivery_address_id) {
		this.delivery_address_id = delivery_address_id;
	}

	public void setDelivery_boy_id(int delivery_boy_id) {
		this.delivery_boy_id = delivery_boy_id;
	}

	public void setDelivery_charge(float delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public void setFinal_bill_amount(int final_bill_amount) {
		this.final_bill_amount = final_bill_amount;
	}

	public void setForgot_order_id(int forgot_order_id) {
		this.forgot_order_id = forgot_order_id;
	}

	public void setGrocery_id(int grocery_id) {
		this.grocery_id = grocery_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Replaces only the reference; the previous list is left untouched, so other holders of it
	 * keep its contents.
	 */
	public void setInfo(ArrayList<InfoModel> info) {
		this.info = info;
	}

	public void setIs_confirm(int is_confirm) {
		this.is_confirm = is_confirm;
	}

	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}

	public void setIs_onmyway(int is_onmyway) {
		this.is_onmyway = is_onmyway;
	}

	public void setIs_redeem(int is_redeem) {
		this.is_redeem = is_redeem;
	}

	/**
	 * Same reference rule as setInfo: the new list is stored as is and the old one is not cleared.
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

	public void setOrder_received_time(String order_received_time) {
		this.order_received_time = order_received_time;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public void setOut_for_delivery_time(String out_for_delivery_time) {
		this.out_for_delivery_time = out_for_delivery_time;
	}

	public void setPayment_type(int payment_type) {
		this.payment_type = payment_type;
	}

	public void setPromotion_discount(float promotion_discount) {
		this.promotion_discount = promotion_discount;
	}

	public void setReject_comment(String reject_comment) {
		this.reject_comment = reject_comment;
	}

	public void setReject_type(int reject_type) {
		this.reject_type = reject_type;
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

	public void setTime_assign(String time_assign) {
		this.time_assign = time_assign;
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
