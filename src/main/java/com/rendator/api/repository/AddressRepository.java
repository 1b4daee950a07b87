package com.rendator.api.repository;

import com.rendator.api.ApiClient;
import com.rendator.api2.AddressApi;
import com.rendator.model.CreateAddressDelivery;
import com.rendator.request.ChangeAddressRequest;
import com.rendator.response.BaseResponse2;
import com.rendator.response.GroceryResponse;

/**
 * Address requests of AddressApi. Code 200 in the reply goes to onSuccess, any other code to
 * onError; a request that gets no reply reaches onError (onFailure for BaseCallback) with code -1.
 */
public class AddressRepository {

    /**
     * Makes the address the user's main one; the reply is the grocery that serves it.
     */
    public void changeAddress(ChangeAddressRequest request, GroceryResponse.GroceryCallback callback) {
        // Lambdas run on the main thread. An exception thrown from onSuccess reaches the error
        // lambda and comes back as onError with code -1.
        ApiClient.subscribe(ApiClient.create(AddressApi.class).chooseAddress(request), GroceryResponse.class,
                response -> onGrocery(response, callback), error -> callback.onError(-1, error.getMessage()));
    }

    /**
     * The grocery building that serves the points "latitude longitude".
     */
    public void getBuildingByLocation(String points, GroceryResponse.GroceryCallback callback) {
        ApiClient.subscribe(ApiClient.create(AddressApi.class).autoSearchGrocery(points), GroceryResponse.class,
                response -> onGrocery(response, callback), error -> callback.onError(-1, error.getMessage()));
    }

    public void createAddressDelivery(CreateAddressDelivery request, BaseResponse2.BaseCallback callback) {
        // Create and update both send CreateAddressDelivery. For BaseCallback, a missing reply
        // goes to onFailure and a non-200 code goes to onError.
        ApiClient.subscribe(ApiClient.create(AddressApi.class).createAddress(request), BaseResponse2.class,
                response -> onSaved(response, callback), error -> callback.onFailure(-1, error.getMessage()));
    }

    public void updateAddressDelivery(CreateAddressDelivery request, BaseResponse2.BaseCallback callback) {
        ApiClient.subscribe(ApiClient.create(AddressApi.class).updateAddress(request), BaseResponse2.class,
                response -> onSaved(response, callback), error -> callback.onFailure(-1, error.getMessage()));
    }

    private static void onGrocery(GroceryResponse response, GroceryResponse.GroceryCallback callback) {
        // Only exactly 200 is success. Example: a 201, or a 204 with no body, goes to onError.
        if (response.code == 200) {
            callback.onSuccess(response.result, response.code, response.message);
        } else {
            callback.onError(response.code, response.message);
        }
    }

    private static void onSaved(BaseResponse2 response, BaseResponse2.BaseCallback callback) {
        if (response.code == 200) {
            callback.onSuccess(response.message);
        } else {
            callback.onError(response.code, response.message);
        }
    }
}
