/*
 * Serializable holder of the same five delivery fields, with a constructor and accessors for three
 * of them; flat_no and delivery_time are reached only as public fields.
 */
package com.rendator.model;

import java.io.Serializable;

public class InfoModel implements Serializable {
    public String addressReceive;
    public String nameDeliverBoy;
    public String phoneGrocery;
    public String flat_no;
    public String delivery_time;
    /**
     * Parameter order is phone, courier name, address, the reverse of the field declarations;
     * flat_no and delivery_time start null.
     */
    public InfoModel(String phoneGrocery, String nameDeliverBoy, String addressReceive) {
        this.phoneGrocery = phoneGrocery;
        this.nameDeliverBoy = nameDeliverBoy;
        this.addressReceive = addressReceive;
    }
    public String getAddressReceive() {
        return addressReceive;
    }


    public String getNameDeliverBoy() {
        return nameDeliverBoy;
    }

    public String getPhoneGrocery() {
        return phoneGrocery;
    }

    public void setAddressReceive(String addressReceive) {
        this.addressReceive = addressReceive;
    }

    public void setNameDeliverBoy(String nameDeliverBoy) {
        this.nameDeliverBoy = nameDeliverBoy;
    }

    public void setPhoneGrocery(String phoneGrocery) {
        this.phoneGrocery = phoneGrocery;
    }
}
