package com.rendator.network;

import com.rendator.api.ApiClient;
import com.rendator.request.DeleteOrderRequest;
import com.rendator.response.DeleteOrderResponse;

import java.io.IOException;

/**
 * Deletes orders and waits for the reply, for AsyncTasks.
 */
public class RequestSender {

    /**
     * Blocks until the reply arrives; run it off the main thread. Failures come as IOException.
     */
    public DeleteOrderResponse deleteOrder(DeleteOrderRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().deleteOrder(request), DeleteOrderResponse.class);
    }
}
