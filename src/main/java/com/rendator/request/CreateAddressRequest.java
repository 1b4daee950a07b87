/*
 * Holds a user id, an API token, address details and a building id, all set by the one constructor
 * with no accessors, and base fields left unset by super().
 */
package com.rendator.request;

public class CreateAddressRequest extends BaseRequest {
	private int UserID;
	private String ApiToken;
	private String phone_number;
	private String apartment;
	private String email;
	private String name;
	private String instruction;
	private int building_id;

	// for Building
	public CreateAddressRequest(int UserID, String ApiToken, String phone_number, String apartment, String email,
			String name, String instruction, int building_id) {
		super();
		// phone_number, apartment, email, name and instruction are five Strings in a row, so a
		// call with two of them swapped still compiles.
		this.UserID = UserID;
		this.ApiToken = ApiToken;
		this.phone_number = phone_number;
		this.apartment = apartment;
		this.email = email;
		this.name = name;
		this.instruction = instruction;
		this.building_id = building_id;
	}

}
