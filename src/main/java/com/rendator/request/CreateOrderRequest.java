/*
 * Holds a user id, an API token and a DataOrderModel payload, with plain getters and setters. It
 * does not extend BaseRequest, so it has no app_id, device_type or sign, and implements
 * Serializable directly.
 */
package com.rendator.request;

import com.rendator.model.DataOrderModel;

import java.io.Serializable;

public class CreateOrderRequest implements Serializable {

	private int UserID;
	private String ApiToken;
	private DataOrderModel data;

	public CreateOrderRequest(int userID, String apiToken,
			DataOrderModel data) {
		// This super() reaches Object, not BaseRequest.
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.data = data;
	}

	public String getApiToken() {
		return ApiToken;
	}

	public DataOrderModel getData() {
		return data;
	}

	public int getUserID() {
		return UserID;
	}

	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}

	public void setData(DataOrderModel data) {
		this.data = data;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

}
