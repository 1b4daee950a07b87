/*
 * Public-field holder for a delivery's address, courier name, grocery phone, flat number and
 * delivery time.
 */
package com.rendator.model;

public class InfoDeliveryOrder {
    public String addressReceive;
    public String nameDeliverBoy;
    public String phoneGrocery;
    public String flat_no;
    public String delivery_time;
}
