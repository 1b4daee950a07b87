/*
 * Coupon reply: the "result" object maps onto one CouponModel, or null when absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.CouponModel;

import java.io.Serializable;

public class GetCounponResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public CouponModel result;
}
