package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm's io.realm.Realm: the default Realm as an in-memory object store shared by
 * every instance in the process, one table per model class. copyToRealm stores a copy of an object
 * and of the objects its fields and RealmLists hold; copyFromRealm hands back detached copies.
 * Writes run inside a write transaction, which is rolled back if it throws.
 */
public class Realm implements Closeable {

    private static Context applicationContext;
    private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private boolean closed;
    /** The tables as they were when this instance's write transaction began; null outside one. */
    private Map<Class<?>, List<RealmModel>> transactionStart;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new instance and no thread is checked; Realm reuses a
        // reference-counted instance per thread and throws on use from another thread.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> rows(Class<E> clazz) {
        checkOpen();
        synchronized (TABLES) {
            List<RealmModel> table = TABLES.get(clazz);
            // The copy makes query results a fixed snapshot, unlike Realm's results, which update
            // themselves when the data changes.
            return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (transactionStart != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    private void beginTransaction() {
        checkOpen();
        if (transactionStart != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        synchronized (TABLES) {
            transactionStart = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : TABLES.entrySet()) {
                transactionStart.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    private void commitTransaction() {
        checkOpen();
        transactionStart = null;
        WRITE_LOCK.unlock();
    }

    private void cancelTransaction() {
        synchronized (TABLES) {
            TABLES.clear();
            TABLES.putAll(transactionStart);
        }
        transactionStart = null;
        WRITE_LOCK.unlock();
    }

    /** Stores a copy of the object (and of the objects it links to) and returns the stored copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        if (transactionStart == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (TABLES) {
            // No primary key is checked, so the same object can be stored twice, where Realm
            // throws for a duplicate primary key.
            return (E) copyValue(object, true, new IdentityHashMap<Object, Object>());
        }
    }

    /** Detached copies of the given stored objects, readable after this instance is closed. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        // Any object is copied, stored or not, where Realm throws for an object it does not
        // manage.
        checkOpen();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            copies.add((E) copyValue(object, false, done));
        }
        return copies;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (transactionStart != null) {
            cancelTransaction();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @SuppressWarnings("unchecked")
    private Object copyValue(Object value, boolean store, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<Object>) value) {
                list.add(copyValue(item, store, done));
            }
            return list;
        }
        if (!(value instanceof RealmModel)) {
            return value;
        }
        Object existing = done.get(value);
        if (existing != null) {
            return existing;
        }
        try {
            Constructor<?> constructor = value.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmModel copy = (RealmModel) constructor.newInstance();
            done.put(value, copy);
            for (Class<?> c = value.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, copyValue(field.get(value), store, done));
                }
            }
            if (store) {
                List<RealmModel> table = TABLES.get(copy.getClass());
                if (table == null) {
                    table = new ArrayList<>();
                    TABLES.put(copy.getClass(), table);
                }
                table.add(copy);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + value.getClass().getName(), e);
        }
    }
}
