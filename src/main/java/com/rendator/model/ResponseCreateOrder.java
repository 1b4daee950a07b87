/*
 * Four public fields; product_id is a String here, unlike the int ids elsewhere.
 */
package com.rendator.model;

public class ResponseCreateOrder {

    public int id;
    public String content;
    public String type;
    public String product_id;

}
