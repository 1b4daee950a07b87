/*
 * Holds a user id, an API token, a first name, phone, mobile, email and comments, set only by the
 * constructor with no accessors; base fields stay unset.
 */
package com.rendator.request;

public class ContactUsRequest extends BaseRequest {

	private int UserID;
	private String ApiToken;
	private String first_name;
	private String phone;
	private String mobile;
	private String email;
	private String comments;

	public ContactUsRequest(int userID, String apiToken, String first_name, String phone, String mobile, String email,
			String comments) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.first_name = first_name;
		this.phone = phone;
		this.mobile = mobile;
		this.email = email;
		this.comments = comments;
	}
}
