/*
 * Holds a user id, an API token, an order id and a list of ProductOfOrderModel entries, with plain
 * accessors. It does not extend BaseRequest, so it carries no app_id, device_type or sign.
 */
package com.rendator.request;

import com.rendator.model.ProductOfOrderModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplaceOrderRequest implements Serializable {

	private int UserID;
	private String ApiToken;
	private int order_id;
	private ArrayList<ProductOfOrderModel> listProducts;
	
	public ReplaceOrderRequest(int userID, String apiToken, int order_id,
			ArrayList<ProductOfOrderModel> listProducts) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.order_id = order_id;
		// Keeps the caller's list itself, not a copy, so later changes to that list show up here
		// and getListProducts returns the same object; a null list stays null.
		this.listProducts = listProducts;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public ArrayList<ProductOfOrderModel> getListProducts() {
		return listProducts;
	}
	public int getOrder_id() {
		return order_id;
	}
	public int getUserID() {
		return UserID;
	}

	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setListProducts(ArrayList<ProductOfOrderModel> listProducts) {
		this.listProducts = listProducts;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
}
