/*
 * Holds a user id, an API token and four ints, type, grocery_id, order_id and typeDelete, on top
 * of BaseRequest, each with a plain getter and setter. The empty super() leaves the base app_id,
 * device_type and sign unset.
 */
package com.rendator.request;

public class DeleteOrderRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	private int type;
	private int grocery_id;
	private int order_id;
	private int typeDelete;
	
	/**
	 * The four int parameters after the token share a type, so order matters: (5, token, 1, 7, 42,
	 * 2) sets type 1, grocery_id 7, order_id 42 and typeDelete 2.
	 */
	public DeleteOrderRequest(int userID, String apiToken, int type,
			int grocery_id, int order_id, int typeDelete) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.type = type;
		this.grocery_id = grocery_id;
		this.order_id = order_id;
		this.typeDelete = typeDelete;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getGrocery_id() {
		return grocery_id;
	}
	public int getOrder_id() {
		return order_id;
	}
	public int getType() {
		return type;
	}
	public int getTypeDelete() {
		return typeDelete;
	}
	public int getUserID() {
		return UserID;
	}
	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setGrocery_id(int grocery_id) {
		this.grocery_id = grocery_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTypeDelete(int typeDelete) {
		this.typeDelete = typeDelete;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	
	
}
