/*
 * Holds a user id, an API token, a grocery id, a report type id and free text content on top of
 * BaseRequest, each with an unchecked getter and setter.
 */
package com.rendator.request;

import java.io.Serializable;

public class ReportShopRequest extends BaseRequest implements Serializable {

	private int UserID;
	private String ApiToken;
	private int grocery_id;
	private int type_report_id;
	private String content;

	/**
	 * grocery_id and type_report_id are adjacent ints, so (1, token, 7, 3, text) gives grocery_id
	 * 7 and type_report_id 3, and a swapped pair still compiles.
	 */
	public ReportShopRequest(int userID, String apiToken, int grocery_id, int type_report_id, String content) {
		// Empty super(), so app_id, device_type and sign stay unset.
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.grocery_id = grocery_id;
		this.type_report_id = type_report_id;
		this.content = content;
	}

	public String getApiToken() {
		return ApiToken;
	}

	public String getContent() {
		return content;
	}

	public int getGrocery_id() {
		return grocery_id;
	}

	public int getType_report_id() {
		return type_report_id;
	}

	public int getUserID() {
		return UserID;
	}

	public void setApiToken(String apiToken) {
		ApiToken = apiToken;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGrocery_id(int grocery_id) {
		this.grocery_id = grocery_id;
	}

	public void setType_report_id(int type_report_id) {
		this.type_report_id = type_report_id;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

}
