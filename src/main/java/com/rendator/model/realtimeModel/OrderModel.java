/*
 * Serializable holder of an order's public fields, with total_money a double and every other
 * number an int.
 */
package com.rendator.model.realtimeModel;

import java.io.Serializable;

public class OrderModel implements Serializable {

	public int delivery_charge;
	public int order_type;
	public double total_money;
	public int status;
	public int promotion_id;
	public String note;
	public int user_id;

}
