/*
 * Base of the JSON responses: Gson fills code and message from the body, and BaseCallback reports
 * success, error or failure to a caller.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public interface BaseCallback {
        void onSuccess(String message);
        void onError(int code, String message);
        void onFailure(int code, String message);
    }
}
