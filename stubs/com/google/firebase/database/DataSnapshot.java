// Stand-in for the Firebase Realtime Database client's DataSnapshot (com.google.firebase.database):
// the data at one path of FirebaseDatabase's in-memory tree when an event was raised. getValue()
// gives plain Java values as the client does (Map, List, Long, Double, String, Boolean); the typed
// forms convert numbers as the client does and map objects onto the app's classes by field name (Gson).
package com.google.firebase.database;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    static final Gson GSON = new Gson();

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        List<String> keys = FirebaseDatabase.parsePath(path);
        return new DataSnapshot(keys.isEmpty() ? key : FirebaseDatabase.lastKey(keys), FirebaseDatabase.at(node, keys));
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.at(node, FirebaseDatabase.parsePath(path)) != null;
    }

    public Object getValue() {
        return plain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        Object value = plain(node);
        if (value == null || valueType.isInstance(value)) return (T) value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Integer.class) {
                if (number.doubleValue() < Integer.MIN_VALUE || number.doubleValue() > Integer.MAX_VALUE) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + number);
                }
                return (T) Integer.valueOf(number.intValue());
            }
            if (valueType == Long.class) return (T) Long.valueOf(number.longValue());
            if (valueType == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (valueType == Float.class) return (T) Float.valueOf(number.floatValue());
        }
        if (!(node instanceof Map) || valueType == String.class || valueType == Boolean.class
                || Number.class.isAssignableFrom(valueType)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                    + " to " + valueType.getSimpleName());
        }
        try {
            // Gson fills declared fields directly and ignores setters and @PropertyName, which the
            // real client uses.
            return GSON.fromJson(GSON.toJsonTree(node), valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Can't convert object to type " + valueType.getName() + ": " + e.getMessage());
        }
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        if (node == null) return null;
        ParameterizedType type = (ParameterizedType) typeIndicator.getClass().getGenericSuperclass();
        try {
            // The raw map is converted rather than plain(node), so asking for a List over index
            // keys fails here, unlike the client.
            return GSON.fromJson(GSON.toJsonTree(node), type.getActualTypeArguments()[0]);
        } catch (RuntimeException e) {
            throw new DatabaseException("Can't convert object to type " + type.getActualTypeArguments()[0] + ": " + e.getMessage());
        }
    }

    // A map whose keys are all whole numbers filling more than half of 0..max is read as a List,
    // as the client does.
    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object childKey : map.keySet()) {
            Integer index = FirebaseDatabase.index((String) childKey);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) result.put((String) entry.getKey(), plain(entry.getValue()));
        return result;
    }
}
