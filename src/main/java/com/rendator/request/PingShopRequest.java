/*
 * Holds a user id, an API token, a grocery id and an order id on top of BaseRequest, with base
 * fields left unset by super().
 */
package com.rendator.request;

public class PingShopRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	private int grocery_id;
	private int order_id;

	
	public PingShopRequest(int userID, String apiToken, int grocery_id, int order_id) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.grocery_id = grocery_id;
		// order_id is set only here: unlike grocery_id it has no getter or setter.
		this.order_id = order_id;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getGrocery_id() {
		return grocery_id;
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

	public void setUserID(int userID) {
		UserID = userID;
	}
	
}
