package com.rendator.api.repository;

import com.rendator.api.ApiClient;
import com.rendator.api2.ProductApi;
import com.rendator.request.ReplaceOrderRequest;
import com.rendator.response.BaseResponse2;
import com.rendator.response.MissingProductResponse;
import com.rendator.response.ProductResponse;
import com.rendator.response.ProductSearchResponse;

/**
 * Product and replacement requests of ProductApi. Code 200 in the reply goes to onSuccess, any
 * other code to onError; a request that gets no reply reaches onError (onFailure for BaseCallback)
 * with code -1.
 */
public class OrderRepository {

    /**
     * Searches the grocery's products by name within a sub-category.
     */
    public void getOrderDetails(int groceryId, String name, int subCategoryId, ProductSearchResponse.ProductSearchCallback callback) {
        ApiClient.subscribe(ApiClient.create(ProductApi.class).getSearchProductsForGM(groceryId, name, subCategoryId),
                ProductSearchResponse.class, response -> {
                    // A 200 whose reply lacks the list passes null to onSuccess, since Gson leaves
                    // absent fields null.
                    if (response.code == 200) {
                        callback.onSuccess(response.products, response.code, response.message);
                    } else {
                        callback.onError(response.code, response.message);
                    }
                }, error -> callback.onError(-1, error.getMessage()));
    }

    /**
     * The grocery's products page by page; type is sent as is_update and dateTime as updated_time.
     */
    public void getOrderHistory(int groceryId, int type, String dateTime, int pageSize, int pageNumber, ProductResponse.ProductCallback callback) {
        // Arguments go pageSize before pageNumber, the reverse of ApiService's page_number,
        // page_size order. Swapping them misreads the page.
        ApiClient.subscribe(ApiClient.create(ProductApi.class).getAllProductInCategory(groceryId, type, dateTime, pageSize, pageNumber),
                ProductResponse.class, response -> {
                    if (response.code == 200) {
                        callback.onSuccess(response.products, response.code, response.message);
                    } else {
                        callback.onError(response.code, response.message);
                    }
                }, error -> callback.onError(-1, error.getMessage()));
    }

    /**
     * The missing products of an order, with the replacements offered for each.
     */
    public void getOrderListPaged(int userId, String apiToken, int groceryId, int orderId, MissingProductResponse.MissingProductCallback callback) {
        // This is the only call in this class that sends the user's id and token.
        ApiClient.subscribe(ApiClient.create(ProductApi.class).getReplacementProducts(userId, apiToken, groceryId, orderId),
                MissingProductResponse.class, response -> {
                    if (response.code == 200) {
                        callback.onSuccess(response.missingProducts, response.code, response.message);
                    } else {
                        callback.onError(response.code, response.message);
                    }
                }, error -> callback.onError(-1, error.getMessage()));
    }

    public void replaceOrder(ReplaceOrderRequest request, BaseResponse2.BaseCallback callback) {
        // A missing reply goes to onFailure and a non-200 code goes to onError. Callers need both.
        ApiClient.subscribe(ApiClient.create(ProductApi.class).sendReplacementProducts(request),
                BaseResponse2.class, response -> {
                    if (response.code == 200) {
                        callback.onSuccess(response.message);
                    } else {
                        callback.onError(response.code, response.message);
                    }
                }, error -> callback.onFailure(-1, error.getMessage()));
    }
}
