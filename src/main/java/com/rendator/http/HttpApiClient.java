/*
 * Holds no state: each method takes the endpoint's call from ApiClient.getApiService() and hands
 * it, with the reply class to build, to ApiClient.execute, then returns that reply. Any
 * IOException goes straight to the caller.
 */
package com.rendator.http;

import com.rendator.api.ApiClient;
import com.rendator.request.SuggestionProductRequest;
import com.rendator.request.UpdateUserProfileRequest;
import com.rendator.response.SuggestionProductResponse;
import com.rendator.response.UpdateUserProfileResponse;

import java.io.IOException;

/**
 * Profile and suggestion requests that wait for the reply, for AsyncTasks.
 */
public class HttpApiClient {

    public UpdateUserProfileResponse updateProfile(UpdateUserProfileRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().updateProfile(request), UpdateUserProfileResponse.class);
    }

    public SuggestionProductResponse submitSuggestion(SuggestionProductRequest request) throws IOException {
        return ApiClient.execute(ApiClient.getApiService().submitSuggestion(request), SuggestionProductResponse.class);
    }
}
