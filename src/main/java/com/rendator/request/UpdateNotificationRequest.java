/*
 * Holds a user id, an API token and three int settings, product_offer, splash_sale and
 * new_stock_avaiable, on top of BaseRequest, each with a getter and setter. None of the three is
 * range-checked, so any int passed in is kept, and super() leaves the base fields unset.
 */
package com.rendator.request;

public class UpdateNotificationRequest extends BaseRequest{
	
	private int UserID;
	private String ApiToken;
	private int product_offer;
	private int splash_sale;
	private int new_stock_avaiable;
	
	/**
	 * The three settings are positional ints: (9, token, 1, 0, 1) sets product_offer 1,
	 * splash_sale 0 and new_stock_avaiable 1.
	 */
	public UpdateNotificationRequest(int userID, String apiToken,
			int product_offer, int splash_sale, int new_stock_avaiable) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.product_offer = product_offer;
		this.splash_sale = splash_sale;
		this.new_stock_avaiable = new_stock_avaiable;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getNew_stock_avaiable() {
		return new_stock_avaiable;
	}
	public int getProduct_offer() {
		return product_offer;
	}
	public int getSplash_sale() {
		return splash_sale;
	}
	public int getUserID() {
		return UserID;
	}
	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setNew_stock_avaiable(int new_stock_avaiable) {
		this.new_stock_avaiable = new_stock_avaiable;
	}
	public void setProduct_offer(int product_offer) {
		this.product_offer = product_offer;
	}
	public void setSplash_sale(int splash_sale) {
		this.splash_sale = splash_sale;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}

}
