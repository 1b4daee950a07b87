/*
 * Search reply: Gson puts the "result" object into one SearchGroceryModel, left null when the key
 * is missing.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.SearchGroceryModel;

import java.io.Serializable;

public class AutoSearchGroceryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public SearchGroceryModel result;
}
