/*
 * Order detail reply: the "result" object maps onto one OrderDetailsModel, null when absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.OrderDetailsModel;

import java.io.Serializable;

public class GetOrderDetailsResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public OrderDetailsModel result;
}
