package com.rendator.network;

import com.rendator.api.ApiClient;
import com.rendator.request.UpdateNotificationRequest;
import com.rendator.response.UpdateNotificationResponse;

import java.io.IOException;

/**
 * Saves the notification settings and waits for the reply, for AsyncTasks.
 */
public class RequestHelper {

    /**
     * Blocks until the reply arrives, so run it off the main thread. Failures come as IOException.
     */
    public UpdateNotificationResponse updateNotification(UpdateNotificationRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().updateNotification(request), UpdateNotificationResponse.class);
    }
}
