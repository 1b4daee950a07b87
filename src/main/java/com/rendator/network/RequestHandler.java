/*
 * Holds no state: each method takes the endpoint's call from ApiClient.getApiService(), hands it
 * with the reply class to ApiClient.execute and returns the reply. IOException reaches the caller.
 */
package com.rendator.network;

import com.rendator.api.ApiClient;
import com.rendator.request.CreateAddressRequest;
import com.rendator.request.UpdateAddressRequest;
import com.rendator.response.CreateAddressResponse;
import com.rendator.response.UpdateAddressResponse;

import java.io.IOException;

/**
 * Address requests that wait for the reply, for AsyncTasks.
 */
public class RequestHandler {

    public CreateAddressResponse createAddress(CreateAddressRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().createAddress(request), CreateAddressResponse.class);
    }

    /**
     * Same path as createAddress; only the endpoint and the reply class differ.
     */
    public UpdateAddressResponse updateAddress(UpdateAddressRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().updateAddress(request), UpdateAddressResponse.class);
    }
}
