/*
 * Reply built by HttpApiClient.submitSuggestion; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class SuggestionProductResponse extends BaseResponse2 implements Serializable {
}
