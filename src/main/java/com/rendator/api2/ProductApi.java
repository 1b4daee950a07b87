/*
 * Retrofit interface for product calls: a paged category listing, a text search, and fetching and
 * submitting replacement products for an order. Each call returns an Observable of the Retrofit
 * Response, so callers see the HTTP status as well as the parsed body.
 */
package com.rendator.api2;

import io.reactivex.Observable;

import com.rendator.response.BaseResponse2;
import com.rendator.response.MissingProductResponse;
import com.rendator.response.ProductResponse;
import com.rendator.response.ProductSearchResponse;
import com.rendator.request.ReplaceOrderRequest;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductApi {
    @GET("order/getAllProductInCategory")
    Observable<Response<ProductResponse>> getAllProductInCategory(@Query("grocery_id") int grocery_id,
            @Query("is_update") int is_update,
            @Query("updated_time") String updated_time,
            @Query("page_size") int pageSize,
            @Query("page_number") int currentPage);

    /**
     * Both ids are primitive ints, so a value is always sent, 0 included.
     */
    @GET("order/getSearchProductsForGM")
    Observable<Response<ProductSearchResponse>> getSearchProductsForGM(@Query("grocery_id") int groceryId,
            @Query("text_search") String textSearch,
            @Query("sub_category_id") int sub_category_id);

    /**
     * Unlike the other calls, this one sends the user id and token as query parameters named
     * UserID and ApiToken.
     */
    @GET("order/getReplacementProducts")
    Observable<Response<MissingProductResponse>> getReplacementProducts(@Query("UserID") int user_id,
            @Query("ApiToken") String token,
            @Query("grocery_id") int grocery_id,
            @Query("order_id") int order_id);

    @retrofit2.http.POST("order/sendReplacementProducts")
    Observable<Response<BaseResponse2>> sendReplacementProducts(@Body ReplaceOrderRequest request);
}
