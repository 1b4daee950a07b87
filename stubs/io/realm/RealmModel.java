package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmModel: the marker type of every class the store keeps.
 */
public interface RealmModel {
}
