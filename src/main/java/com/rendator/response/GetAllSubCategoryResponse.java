/*
 * Sub-category reply: each "result" element becomes a SubCategoryModel with its brands list;
 * result stays null if the key is absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.SubCategoryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllSubCategoryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<SubCategoryModel> result;
}
