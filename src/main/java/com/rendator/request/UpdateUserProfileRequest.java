/*
 * Holds a user id, an API token, an email and a name, set only by the constructor with no
 * accessors; email precedes name, both Strings, and base fields stay unset.
 */
package com.rendator.request;

public class UpdateUserProfileRequest extends BaseRequest{

	private int UserID;
	private String ApiToken;
	private String email;
	private String name;
	
	public UpdateUserProfileRequest(int userID, String apiToken, String email, String name) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.email = email;
		this.name = name;
	}
	
	
	
}
