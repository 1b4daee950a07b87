/*
 * Grocery list reply: the "result" array becomes GroceryModel items, and result is null when
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.GroceryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetListGroceryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<GroceryModel> result;
}
