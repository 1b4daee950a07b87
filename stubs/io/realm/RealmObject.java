package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: the base class of the app's stored models. It holds no
 * fields, so Gson sees only the model's own fields.
 */
public abstract class RealmObject implements RealmModel {
}
