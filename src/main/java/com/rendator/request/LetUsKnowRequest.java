/*
 * Holds an address with coordinates, city and area names, and a name, mobile and email, in public
 * fields.
 */
package com.rendator.request;

public class LetUsKnowRequest extends BaseRequest {

    public String address;
    public double longitude;
    public double latitude;
    public String city_name;
    public String area_name;
    public String name;
    public String mobile;
    public String email;


    /**
     * With no explicit super call Java runs BaseRequest(), so app_id and sign stay null; longitude
     * comes before latitude and both are double, so a swapped pair compiles unnoticed.
     */
    public LetUsKnowRequest(String address, double longitude, double latitude, String city_name, String area_name, String name, String mobile, String email) {
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city_name = city_name;
        this.area_name = area_name;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
    }
}
