/*
 * Holds a user id, an API token and an order id on top of BaseRequest, with plain getters and
 * setters. The constructor calls the no-argument super(), so the inherited app_id, device_type and
 * sign stay null, 0 and null.
 */
package com.rendator.request;

public class CancelOrderRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	private int order_id;
	
	public CancelOrderRequest(int userID, String apiToken, int order_id) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.order_id = order_id;
	}
	public String getApiToken() {
		return ApiToken;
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
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	
	
}
