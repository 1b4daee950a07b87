package com.rendator.api2;

import io.reactivex.Observable;

import com.rendator.model.CreateAddressDelivery;
import com.rendator.response.BaseResponse2;
import com.rendator.response.GroceryResponse;
import com.rendator.request.ChangeAddressRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method returns an Observable wrapping the Response of a response type, and the string in each annotation is the
 * path relative to the service base.
 */
public interface AddressApi {
    @POST("users/updateAddress")
    Observable<retrofit2.Response<BaseResponse2>> updateAddress(@Body CreateAddressDelivery param);

    @POST("users/chooseAddress")
    Observable<retrofit2.Response<GroceryResponse>> chooseAddress(@Body ChangeAddressRequest param);

    /**
     * The search text goes out as the "points" query parameter, not as "description".
     */
    @GET("location/autoSearchGrocery")
    Observable<retrofit2.Response<GroceryResponse>> autoSearchGrocery(@Query("points") String description);

    /**
     * createAddress and updateAddress send the same CreateAddressDelivery body and differ only in
     * path.
     */
    @POST("users/createAddress")
    Observable<retrofit2.Response<BaseResponse2>> createAddress(@Body CreateAddressDelivery param);
}
