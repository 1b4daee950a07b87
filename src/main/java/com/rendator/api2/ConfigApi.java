/*
 * Retrofit interface that fetches the configuration for one grocery, sending its id as the
 * grocery_id query parameter.
 */
package com.rendator.api2;

import io.reactivex.Observable;

import com.rendator.response.ConfigResponse;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigApi {
    @GET("config/getConfig")
    Observable<Response<ConfigResponse>> getConfig(@Query("grocery_id") int grocery_id);
}
