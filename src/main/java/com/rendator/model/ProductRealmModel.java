/*
 * Realm-persisted product row with public id, name, barcode and sub-category fields; each
 * realmGet$ method returns its matching field, and id has none.
 */
package com.rendator.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProductRealmModel extends RealmObject implements Serializable {

    public int id;

    public String name;

    public String universal_barcode;

    public int sub_category_id;

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$universal_barcode() {
        return this.universal_barcode;
    }

    public int realmGet$sub_category_id() {
        return this.sub_category_id;
    }
}
