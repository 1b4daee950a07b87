package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmResults: the stored objects a query matched, in insertion
 * order, as they were when the query ran.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        // This is a fixed snapshot, unlike Realm's results, which update live.
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    public E last() {
        return rows.get(rows.size() - 1);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
