/*
 * Order list reply: Gson fills result from the "result" array with MyOrderModel items, null if
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.MyOrderModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllOrderResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<MyOrderModel> result;
}
