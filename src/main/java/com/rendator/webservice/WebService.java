package com.rendator.webservice;

import com.rendator.api.ApiClient;
import com.rendator.request.CancelOrderRequest;
import com.rendator.response.CancelOrderResponse;

import java.io.IOException;

/**
 * Cancels an order and waits for the reply, for AsyncTasks.
 */
public class WebService {

    /**
     * Blocks until the reply arrives, so run it off the main thread. Failures come as IOException.
     */
    public CancelOrderResponse cancelOrder(CancelOrderRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().cancelOrder(request), CancelOrderResponse.class);
    }
}
