/*
 * Holds no state: each method takes the endpoint's call from ApiClient.getApiService(), passes it
 * to ApiClient.execute with the reply class to build, and returns that reply. No IOException is
 * caught here.
 */
package com.rendator.network;

import com.rendator.api.ApiClient;
import com.rendator.request.DeleteAllNotificationRequest;
import com.rendator.request.ReportShopRequest;
import com.rendator.response.DeleteAllNotificationResponse;
import com.rendator.response.ReportShopResponse;

import java.io.IOException;

/**
 * Report and notification requests that wait for the reply, for AsyncTasks.
 */
public class ApiRequester {

    /**
     * The reply class adds no fields to BaseResponse2, so the outcome is read from those alone.
     */
    public ReportShopResponse reportShop(ReportShopRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().reportShop(request), ReportShopResponse.class);
    }

    public DeleteAllNotificationResponse deleteAllNotifications(DeleteAllNotificationRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().deleteAllNotifications(request), DeleteAllNotificationResponse.class);
    }
}
