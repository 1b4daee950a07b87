package com.rendator.api2;

import c.b.i;

import com.rendator.response.CartResponse;
import com.rendator.request.CreateOrderRequest;

import h.s.a_2;
import h.s.m;

/**
 * Every order created through this interface answers with a CartResponse.
 */
public interface OrderApi {
    @m("order/createOrder")
    i<h.m<CartResponse>> createOrder(@a_2 CreateOrderRequest request);
}
