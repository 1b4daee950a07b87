/*
 * Holds only a user id and an API token on top of BaseRequest, with plain accessors; super()
 * leaves the base app_id, device_type and sign unset.
 */
package com.rendator.request;

public class DeleteAllNotificationRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	
	public DeleteAllNotificationRequest(int userID, String apiToken) {
		super();
		UserID = userID;
		ApiToken = apiToken;
	}
	public String getApiToken() {
		return ApiToken;
	}
	public int getUserID() {
		return UserID;
	}
	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	
}
