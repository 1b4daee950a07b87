/*
 * Reply built by HttpApiClient.updateProfile; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class UpdateUserProfileResponse extends BaseResponse2 implements Serializable {
}
