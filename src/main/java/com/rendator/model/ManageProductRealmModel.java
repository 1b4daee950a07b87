/*
 * Stores a date-time string together with a list of products as a Realm object. The public getters
 * and setters go through the realmGet$ and realmSet$ methods, which here read and write the plain
 * fields; a Realm proxy subclass can override those methods so that the same getters reach
 * database-managed data instead.
 */
package com.rendator.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_rendator_model_ManageProductRealmModelRealmProxyInterface;
import io.realm.RealmList;

import java.io.Serializable;

public class ManageProductRealmModel extends RealmObject implements Serializable, com_rendator_model_ManageProductRealmModelRealmProxyInterface {
    private  String dateTime;
    /**
     * Kept as a RealmList, the list type Realm uses for to-many links; it is null until
     * setLstProduct runs.
     */
    private  RealmList<ProductRealmModel> lstProduct;

    public ManageProductRealmModel() {
        // lets a Realm proxy subclass initialise itself
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDateTime() {
        return realmGet$dateTime();
    }

    public RealmList<ProductRealmModel> getLstProduct() {
        return realmGet$lstProduct();
    }

    public void setDateTime(String dateTime) {
        realmSet$dateTime(dateTime);
    }

    public void setLstProduct(RealmList<ProductRealmModel> lstProduct) {
        realmSet$lstProduct(lstProduct);
    }

    @Override
    public String realmGet$dateTime() {
        return this.dateTime;
    }

    /**
     * Raw RealmList type matches the interface signature; getLstProduct hands it back as
     * RealmList<ProductRealmModel> without any check.
     */
    @Override
    public RealmList realmGet$lstProduct() {
        return this.lstProduct;
    }

    @Override
    public void realmSet$dateTime(String str) {
        this.dateTime = str;
    }

    @Override
    public void realmSet$lstProduct(RealmList xVar) {
        this.lstProduct = xVar;
    }
}
