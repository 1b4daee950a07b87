package com.rendator.api2;

import c.b.i;

import com.rendator.model.CreateAddressDelivery;
import com.rendator.response.BaseResponse2;
import com.rendator.response.GroceryResponse;
import com.rendator.request.ChangeAddressRequest;

import h.s.a_2;
import h.s.e_2;
import h.s.m;
import h.s.r;

/**
 * Each method returns i wrapping h.m of a response type, and the string in each annotation is the
 * path relative to the service base.
 */
public interface AddressApi {
    @m("users/updateAddress")
    i<h.m<BaseResponse2>> updateAddress(@a_2 CreateAddressDelivery param);

    @m("users/chooseAddress")
    i<h.m<GroceryResponse>> chooseAddress(@a_2 ChangeAddressRequest param);

    /**
     * The search text goes out as the "points" query parameter, not as "description".
     */
    @e_2("location/autoSearchGrocery")
    i<h.m<GroceryResponse>> autoSearchGrocery(@r("points") String description);

    /**
     * createAddress and updateAddress send the same CreateAddressDelivery body and differ only in
     * path.
     */
    @m("users/createAddress")
    i<h.m<BaseResponse2>> createAddress(@a_2 CreateAddressDelivery param);
}
