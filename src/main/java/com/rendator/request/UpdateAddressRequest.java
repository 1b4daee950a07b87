/*
 * Holds the same address fields as CreateAddressRequest plus a delivery_address_id, all set by the
 * constructor with no accessors, and base fields left unset by super().
 */
package com.rendator.request;

public class UpdateAddressRequest extends BaseRequest {

	private int UserID;
	private String ApiToken;
	private int delivery_address_id;
	private String phone_number;
	private String apartment;
	private String email;
	private String name;
	private String instruction;
	private int building_id;

	public UpdateAddressRequest(int userID, String apiToken, int delivery_address_id, String phone_number,
			String apartment, String email, String name, String instruction, int building_id) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		// delivery_address_id comes right after the token and building_id last, so the order
		// matches CreateAddressRequest apart from this extra id.
		this.delivery_address_id = delivery_address_id;
		this.phone_number = phone_number;
		this.apartment = apartment;
		this.email = email;
		this.name = name;
		this.instruction = instruction;
		this.building_id = building_id;
	}
}
