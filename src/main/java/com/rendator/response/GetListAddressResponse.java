/*
 * Address list reply: Gson reads the "result" array into AddressModel items, null if the key is
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.AddressModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetListAddressResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<AddressModel> result;
}
