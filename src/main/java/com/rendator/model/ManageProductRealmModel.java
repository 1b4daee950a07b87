package com.rendator.model;

import io.realm.b0;
import io.realm.internal.o;
import io.realm.j0;
import io.realm.x;

import java.io.Serializable;

/**
 * A Realm-managed object: its getters and setters go through the realmGet$ and realmSet$ accessors
 * so that a proxy subclass can override them to read and write stored data instead of these
 * fields.
 */
public class ManageProductRealmModel extends b0 implements Serializable, j0 {
    private  String dateTime;
    private  x<ProductRealmModel> lstProduct;

    public ManageProductRealmModel() {
        // lets a Realm proxy subclass initialise itself
        if (this instanceof o) {
            ((o) this).b();
        }
    }

    /**
     * Calls the accessor instead of the field so a proxy instance returns the stored value.
     */
    public String getDateTime() {
        return realmGet$dateTime();
    }

    public x<ProductRealmModel> getLstProduct() {
        return realmGet$lstProduct();
    }

    public void setDateTime(String dateTime) {
        realmSet$dateTime(dateTime);
    }

    public void setLstProduct(x<ProductRealmModel> lstProduct) {
        realmSet$lstProduct(lstProduct);
    }

    /**
     * On an object that is not managed these accessors read the plain fields; on a proxy they are
     * overridden, so a direct field read would miss stored data.
     */
    @Override
    public String realmGet$dateTime() {
        return this.dateTime;
    }

    @Override
    public x realmGet$lstProduct() {
        return this.lstProduct;
    }

    @Override
    public void realmSet$dateTime(String str) {
        this.dateTime = str;
    }

    @Override
    public void realmSet$lstProduct(x xVar) {
        this.lstProduct = xVar;
    }
}
