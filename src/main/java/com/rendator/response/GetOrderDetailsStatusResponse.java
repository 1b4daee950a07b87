/*
 * Order status reply: the "result" object becomes one OrderDetailsStatusModel, null if the key is
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.OrderDetailsStatusModel;

import java.io.Serializable;

public class GetOrderDetailsStatusResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public OrderDetailsStatusModel result;
}
