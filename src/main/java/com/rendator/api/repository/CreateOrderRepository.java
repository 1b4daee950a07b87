package com.rendator.api.repository;

import android.content.Context;

import com.rendator.api.ApiClient;
import com.rendator.api2.OrderApi;
import com.rendator.request.CreateOrderRequest;
import com.rendator.response.CartResponse;

/**
 * Places an order through OrderApi.
 */
public class CreateOrderRepository {

    /**
     * Code 200 goes to onSuccess; 405, and 406 carrying promotion_errors, to onPromotionError; 404
     * (the items out of stock) and any other 406 to onRefresh; any other code, or no reply (code
     * -1), to onError.
     */
    public void createOrder(Context context, CreateOrderRequest request, CartResponse.CartCallback callback) {
        ApiClient.subscribe(ApiClient.create(OrderApi.class).createOrder(request), CartResponse.class, response -> {
            if (response.code == 200) {
                callback.onSuccess(response.result, response.code, response.message);
            } else if (response.code == 405 || (response.code == 406 && response.promotionErrors != null)) {
                callback.onPromotionError(response.promotionErrors, response.code, response.message);
            } else if (response.code == 404 || response.code == 406) {
                // result may be null here, for example when readBody built a bare reply for a 404
                // with no body.
                callback.onRefresh(response.result, response.code, response.message);
            } else {
                callback.onError(response.code, response.message);
            }
        }, error -> callback.onError(-1, error.getMessage()));
    }
}
