/*
 * Reply built by RequestHandler.updateAddress; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class UpdateAddressResponse extends BaseResponse2 implements Serializable {
}
