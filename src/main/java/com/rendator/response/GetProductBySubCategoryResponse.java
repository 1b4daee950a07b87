/*
 * Product list reply: Gson reads each "result" element as a ProductModel; the list is null if the
 * key is absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.ProductModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetProductBySubCategoryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<ProductModel> result;
}
