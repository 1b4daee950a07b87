package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * result is the address of the uploaded photo.
 */
public class UploadImageResponse extends BaseResponse2 implements Serializable {
    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    public String result;
}
