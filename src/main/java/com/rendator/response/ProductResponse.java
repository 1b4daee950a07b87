/*
 * Product list response whose result Gson fills with ProductRealmModel items, passed on by
 * ProductCallback.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.ProductRealmModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductResponse extends BaseResponse2 implements Serializable {
    /**
     * Gson matches the JSON key result, not the field name products.
     */
    @SerializedName("result")
    public ArrayList<ProductRealmModel> products;

    public interface ProductCallback {
        void onSuccess(ArrayList<ProductRealmModel> products, int code, String message);
        void onError(int code, String message);
    }
}
