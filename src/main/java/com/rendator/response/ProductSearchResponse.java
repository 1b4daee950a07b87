/*
 * Search response whose result Gson fills with ProductSearchModel items, passed on by
 * ProductSearchCallback.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.ProductSearchModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductSearchResponse extends BaseResponse2 implements Serializable {
    /**
     * Gson matches the JSON key result, not the field name products.
     */
    @SerializedName("result")
    public ArrayList<ProductSearchModel> products;

    public interface ProductSearchCallback {
        void onSuccess(ArrayList<ProductSearchModel> products, int code, String message);
        void onError(int code, String message);
    }
}
