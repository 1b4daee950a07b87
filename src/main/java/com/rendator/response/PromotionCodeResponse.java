package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.PromotionModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionCodeResponse extends BaseResponse2 implements Serializable {
    /**
     * Null, not empty, when the reply has no result key.
     */
    @SerializedName("result")
    public ArrayList<PromotionModel> result;
}
