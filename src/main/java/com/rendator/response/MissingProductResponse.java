/*
 * Response listing the products missing from an order, handed to a MissingProductCallback with
 * code and message.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.MissingProductModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MissingProductResponse extends BaseResponse2 implements Serializable {
    /**
     * Gson matches the JSON key result, not the field name missingProducts.
     */
    @SerializedName("result")
    public ArrayList<MissingProductModel> missingProducts;

    public interface MissingProductCallback {
        void onSuccess(ArrayList<MissingProductModel> missingProducts, int code, String message);
        void onError(int code, String message);
    }
}
