package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy, the type of the proxies Realm's
 * annotation processor generates for managed objects. The in-memory store keeps plain model
 * instances, so no object here implements it; the models' constructors only test for it.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
