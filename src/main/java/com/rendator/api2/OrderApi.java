/*
 * Retrofit interface with one POST that sends a CreateOrderRequest as the JSON body and yields the
 * cart response in an Observable.
 */
package com.rendator.api2;

import io.reactivex.Observable;

import com.rendator.response.CartResponse;
import com.rendator.request.CreateOrderRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderApi {
    @POST("order/createOrder")
    Observable<retrofit2.Response<CartResponse>> createOrder(@Body CreateOrderRequest request);
}
