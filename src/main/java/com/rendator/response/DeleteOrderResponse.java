/*
 * Reply built by RequestSender.deleteOrder; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class DeleteOrderResponse extends BaseResponse2 implements Serializable {
}
