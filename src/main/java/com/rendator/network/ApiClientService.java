package com.rendator.network;

import com.rendator.api.ApiClient;
import com.rendator.request.ContactUsRequest;
import com.rendator.response.ContactUsResponse;

import java.io.IOException;

/**
 * Sends the contact form and waits for the reply, for AsyncTasks.
 */
public class ApiClientService {

    /**
     * Blocks until the reply arrives, so run it off the main thread. Failures come as IOException.
     */
    public ContactUsResponse postContactUs(ContactUsRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().postContactUs(request), ContactUsResponse.class);
    }
}
