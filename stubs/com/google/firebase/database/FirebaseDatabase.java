// Stand-in for the Firebase Realtime Database client (com.google.firebase.database.FirebaseDatabase)
// together with its server, which cannot be had here: one in-memory tree of paths per running
// application, seeded at start from firebase-seed.json (looked up on the class path, else at
// stubs/firebase-seed.json under the working directory). Writes (setValue, updateChildren) take
// effect at once, and value and child listeners get the current data when attached and every
// later change, posted to the main looper as the real client does.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    // Children are kept in the server's key order: whole-number keys first by value, then text.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    // Maps (TreeMap in key order) and leaves (String, Long, Double, Boolean); a node once stored is
    // never changed, a write copies the maps along its path, so snapshots can share them.
    private Object root;

    private static class Registration {
        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(Application application) {
        this.application = application;
        try (InputStream in = openSeed()) {
            root = fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("firebase-seed.json not found on the class path or in stubs/", e);
        }
        // The client's own .info/connected: always connected to this in-memory server.
        root = with(root, Arrays.asList(".info", "connected"), 0, true);
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json");
        return in != null ? in : new FileInputStream("stubs/firebase-seed.json");
    }

    // One database per running application, as the real client keeps one per app process.
    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    synchronized void set(List<String> path, Object value) {
        Object before = root;
        root = with(root, path, 0, toTree(value));
        dispatch(before);
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        Object before = root;
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(parsePath(entry.getKey()));
            root = with(root, childPath, 0, toTree(entry.getValue()));
        }
        dispatch(before);
    }

    synchronized void addListener(List<String> path, Object listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        fire(registration, null, at(root, path));
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    // Runs the handler on the current value and stores its result in one step, so no other write
    // comes between the read and the write.
    synchronized void transact(List<String> path, Transaction.Handler handler) {
        MutableData data = new MutableData(at(root, path));
        // The handler runs once and its Result is ignored, so committed is always true here. The
        // real client may rerun the handler and report an abort.
        handler.doTransaction(data);
        set(path, data.value);
        DataSnapshot snapshot = new DataSnapshot(lastKey(path), at(root, path));
        mainHandler.post(() -> handler.onComplete(null, true, snapshot));
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(lastKey(path), at(root, path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private void dispatch(Object rootBefore) {
        for (Registration registration : registrations) {
            Object before = at(rootBefore, registration.path);
            Object after = at(root, registration.path);
            if (!Objects.equals(before, after)) {
                fire(registration, before, after);
            }
        }
    }

    private void fire(Registration registration, Object before, Object after) {
        if (registration.listener instanceof ValueEventListener) {
            ValueEventListener listener = (ValueEventListener) registration.listener;
            DataSnapshot snapshot = new DataSnapshot(lastKey(registration.path), after);
            mainHandler.post(() -> listener.onDataChange(snapshot));
            return;
        }
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> old = children(before);
        Map<String, Object> now = children(after);
        for (Map.Entry<String, Object> entry : old.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                mainHandler.post(() -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            String previousChildName = previous;
            if (!old.containsKey(entry.getKey())) {
                mainHandler.post(() -> listener.onChildAdded(snapshot, previousChildName));
            } else if (!old.get(entry.getKey()).equals(entry.getValue())) {
                mainHandler.post(() -> listener.onChildChanged(snapshot, previousChildName));
            }
            previous = entry.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    static List<String> parsePath(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    static String lastKey(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static Integer index(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // Returns a copy of node with value put at path; empty maps are dropped, as the server keeps none.
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        copy.putAll(children(node));
        Object child = with(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // Turns a written value into stored form as the client does: whole numbers as Long, other
    // numbers as Double, maps and lists as maps (list indexes as keys), other objects by their fields.
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.floor(number) && Math.abs(number) <= Long.MAX_VALUE) return (long) number;
            return number;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        // The real client rejects a Character with an error; here it is stored as a one-letter
        // string.
        if (value instanceof Character) return value.toString();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toTree(list.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            // Gson writes declared fields, private ones included, and ignores @Exclude. The client
            // writes public getters and fields instead.
            return fromJson(DataSnapshot.GSON.toJsonTree(value));
        }
        return map.isEmpty() ? null : map;
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            try {
                return Long.parseLong(primitive.getAsString());
            } catch (NumberFormatException e) {
                return toTree(primitive.getAsDouble());
            }
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) map.put(entry.getKey(), child);
            }
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
