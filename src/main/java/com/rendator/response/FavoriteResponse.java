/*
 * Favorites reply: Gson fills result from the "result" array as CategoryModel items, or null if
 * the key is absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.CategoryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<CategoryModel> result;
}
