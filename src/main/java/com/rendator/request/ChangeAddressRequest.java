/*
 * Holds a user id, an API token and a delivery address id on top of BaseRequest, read and replaced
 * through unchecked getters and setters. Because the constructor calls the empty super(), no app
 * id or signature is set.
 */
package com.rendator.request;

public class ChangeAddressRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	private int delivery_address_id;
	
	public ChangeAddressRequest(int userID, String apiToken,
			int delivery_address_id) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.delivery_address_id = delivery_address_id;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getDelivery_address_id() {
		return delivery_address_id;
	}
	public int getUserID() {
		return UserID;
	}
	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setDelivery_address_id(int delivery_address_id) {
		this.delivery_address_id = delivery_address_id;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	
}
