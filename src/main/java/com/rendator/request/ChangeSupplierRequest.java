/*
 * Holds a user id, an API token and a manage_grocery_building_id on top of BaseRequest, with plain
 * accessors and base fields left unset by super(). Here that id is an int, while LoginRequest
 * keeps a field of the same name as a float.
 */
package com.rendator.request;

public class ChangeSupplierRequest extends BaseRequest {

	private int UserID;
	private String ApiToken;
	private int manage_grocery_building_id;


	public ChangeSupplierRequest(int userID, String apiToken, int manage_grocery_building_id) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.manage_grocery_building_id = manage_grocery_building_id;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getManage_grocery_building_id() {
		return manage_grocery_building_id;
	}
	public int getUserID() {
		return UserID;
	}

	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setManage_grocery_building_id(int manage_grocery_building_id) {
		this.manage_grocery_building_id = manage_grocery_building_id;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}


}
