package com.rendator.api.repository;

import com.rendator.api.ApiClient;
import com.rendator.api2.ConfigApi;
import com.rendator.response.ConfigResponse;

/**
 * Fetches the settings of a grocery through ConfigApi.
 */
public class UserProfileRepository {

    /**
     * Code 200 hands the settings to onSuccess; any other code, or no reply (code -1), goes to
     * onError.
     */
    public void fetchUserProfile(int groceryId, ConfigResponse.ConfigCallback callback) {
        // Only groceryId is sent, with no user id or token. An exception thrown from onSuccess
        // comes back as onError with code -1.
        ApiClient.subscribe(ApiClient.create(ConfigApi.class).getConfig(groceryId), ConfigResponse.class, response -> {
            if (response.code == 200) {
                callback.onSuccess(response.result, response.code, response.message);
            } else {
                callback.onError(response.code, response.message);
            }
        }, error -> callback.onError(-1, error.getMessage()));
    }
}
