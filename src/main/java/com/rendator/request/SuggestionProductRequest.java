/*
 * Holds a user id, an API token and lsSuggestionProduct as one String, set only by the constructor
 * with no accessors.
 */
package com.rendator.request;

public class SuggestionProductRequest extends BaseRequest{


	private int UserID;
	private String ApiToken;
	private String lsSuggestionProduct;
	
	public SuggestionProductRequest(int userID, String apiToken,
			String lsSuggestionProduct) {
		super();
		UserID = userID;
		ApiToken = apiToken;
		this.lsSuggestionProduct = lsSuggestionProduct;
	}

	

	
}
