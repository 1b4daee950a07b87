/*
 * Combo offer reply: Gson reads the "result" array into ComboOfferModel items; an empty array
 * gives an empty list, a missing key null.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.ComboOfferModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetComboOfferResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<ComboOfferModel> result;
}
