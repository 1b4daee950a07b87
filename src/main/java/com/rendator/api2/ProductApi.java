package com.rendator.api2;

import c.b.i;

import com.rendator.response.BaseResponse2;
import com.rendator.response.MissingProductResponse;
import com.rendator.response.ProductResponse;
import com.rendator.response.ProductSearchResponse;
import com.rendator.request.ReplaceOrderRequest;

import h.m;
import h.s.a_2;
import h.s.e_2;
import h.s.r;

public interface ProductApi {
    /**
     * pageSize and currentPage map to page_size and page_number, so renaming the Java parameters
     * changes nothing on the wire.
     */
    @e_2("order/getAllProductInCategory")
    i<m<ProductResponse>> getAllProductInCategory(@r("grocery_id") int grocery_id,
            @r("is_update") int is_update,
            @r("updated_time") String updated_time,
            @r("page_size") int pageSize,
            @r("page_number") int currentPage);

    @e_2("order/getSearchProductsForGM")
    i<m<ProductSearchResponse>> getSearchProductsForGM(@r("grocery_id") int groceryId,
            @r("text_search") String textSearch,
            @r("sub_category_id") int sub_category_id);

    /**
     * The user id and token travel as the UserID and ApiToken query parameters, and their
     * capitalisation must match those keys exactly.
     */
    @e_2("order/getReplacementProducts")
    i<m<MissingProductResponse>> getReplacementProducts(@r("UserID") int user_id,
            @r("ApiToken") String token,
            @r("grocery_id") int grocery_id,
            @r("order_id") int order_id);

    /**
     * This is written as h.s.m because the plain name m is imported as h.m, the response wrapper.
     */
    @h.s.m("order/sendReplacementProducts")
    i<m<BaseResponse2>> sendReplacementProducts(@a_2 ReplaceOrderRequest request);
}
