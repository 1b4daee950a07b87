/*
 * Reply built by WebService.cancelOrder; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class CancelOrderResponse extends BaseResponse2 implements Serializable {
}
