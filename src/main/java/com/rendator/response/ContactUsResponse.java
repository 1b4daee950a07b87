/*
 * Reply built by ApiClientService.postContactUs; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class ContactUsResponse extends BaseResponse2 implements Serializable {
}
