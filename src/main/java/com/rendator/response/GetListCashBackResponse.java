/*
 * Cash-back reply: the "result" key holds one ListCashBackModel object, not an array; null if
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.ListCashBackModel;

import java.io.Serializable;

public class GetListCashBackResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ListCashBackModel result;
}
