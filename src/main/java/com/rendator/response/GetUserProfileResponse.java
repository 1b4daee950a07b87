/*
 * Profile reply: the "result" object maps onto one AccountModel, null when the key is absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.AccountModel;

import java.io.Serializable;

public class GetUserProfileResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public AccountModel result;
}
