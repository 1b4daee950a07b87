package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmQuery: a query over one stored class, made by
 * Realm.where(Class).
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Every stored object of the class. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.rows(clazz));
    }
}
