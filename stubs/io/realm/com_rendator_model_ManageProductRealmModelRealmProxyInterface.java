package io.realm;

import com.rendator.model.ProductRealmModel;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * com.rendator.model.ManageProductRealmModel (one realmGet$/realmSet$ pair per stored field).
 */
public interface com_rendator_model_ManageProductRealmModelRealmProxyInterface {

    String realmGet$dateTime();

    RealmList<ProductRealmModel> realmGet$lstProduct();

    void realmSet$dateTime(String value);

    void realmSet$lstProduct(RealmList<ProductRealmModel> value);
}
