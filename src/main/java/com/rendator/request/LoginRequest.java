/*
 * Holds a phone number, a token_firebase value, coordinates and a building id, and builds its base
 * fields through BaseRequest's path constructor.
 */
package com.rendator.request;

public class LoginRequest extends BaseRequest {
	public String phone_number;
	public String token_firebase;
	private float longitude;
	private float latitude;
	private float manage_grocery_building_id;
	
	public static final String PATH_URL ="/api/users/loginAndRegisterPhone";
	public LoginRequest(String phone_number, String token_firebase, float longitude, float latitude,
			float manage_grocery_building_id) {
		// super(PATH_URL) runs before any field here is set, so sign comes from the key and this
		// path alone; changing PATH_URL changes sign.
		super(PATH_URL);
		this.phone_number = phone_number;
		this.token_firebase = token_firebase;
		this.longitude = longitude;
		this.latitude = latitude;
		this.manage_grocery_building_id = manage_grocery_building_id;
	}
}
