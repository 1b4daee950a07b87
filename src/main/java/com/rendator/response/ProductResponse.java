package com.rendator.response;

import b.e.b.x.c_2;

import com.rendator.model.ProductRealmModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "result" key is mapped to products.
 */
public class ProductResponse extends BaseResponse2 implements Serializable {
    @c_2("result")
    public ArrayList<ProductRealmModel> products;

    public interface ProductCallback {
        void onSuccess(ArrayList<ProductRealmModel> products, int code, String message);
        void onError(int code, String message);
    }
}
