/*
 * Reply built by RequestHandler.createAddress; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class CreateAddressResponse extends BaseResponse2 implements Serializable {
}
