package com.rendator.api2;

import c.b.i;

import com.rendator.response.ConfigResponse;

import h.m;
import h.s.e_2;
import h.s.r;

/**
 * The grocery_id query value picks which store's settings come back.
 */
public interface ConfigApi {
    @e_2("config/getConfig")
    i<m<ConfigResponse>> getConfig(@r("grocery_id") int grocery_id);
}
