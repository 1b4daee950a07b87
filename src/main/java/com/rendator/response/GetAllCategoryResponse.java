/*
 * Category reply: Gson maps the "result" object onto one AllCategoryModel, null if the key is
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.AllCategoryModel;

import java.io.Serializable;

public class GetAllCategoryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public AllCategoryModel result;
}
