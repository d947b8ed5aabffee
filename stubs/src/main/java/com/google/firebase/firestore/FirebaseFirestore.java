// Stand-in for Firebase Firestore: an in-memory document store shared in the process. Writes are
// applied at once (set replaces a document, set with SetOptions.merge() deep-merges maps), values
// are stored the way Firestore stores them (whole numbers as Long, lists as ArrayList, maps as
// HashMap, other objects by their fields), and snapshot listeners are called on the main thread:
// once when added and again whenever their document's data changes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are kept at any time and nothing here reads them, while Firestore throws once
     * the instance has been used.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(path, documents.get(path));
    }

    void write(String path, Object value, boolean merge) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) store(value);
        List<Listener> toCall;
        DocumentSnapshot snapshot;
        synchronized (this) {
            Map<String, Object> old = documents.get(path);
            Map<String, Object> updated = merge && old != null ? deepMerge(old, data) : data;
            if (updated.equals(old)) return;
            documents.put(path, updated);
            snapshot = new DocumentSnapshot(path, updated);
            toCall = new ArrayList<>(listenersOf(path));
        }
        for (Listener listener : toCall) listener.post(snapshot);
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> eventListener) {
        Listener listener = new Listener(path, eventListener);
        listenersOf(path).add(listener);
        listener.post(read(path));
        return listener;
    }

    private List<Listener> listenersOf(String path) {
        List<Listener> list = listeners.get(path);
        if (list == null) listeners.put(path, list = new ArrayList<>());
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> deepMerge(Map<String, Object> old, Map<String, Object> data) {
        Map<String, Object> result = (Map<String, Object>) store(old);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object before = result.get(entry.getKey());
            Object value = entry.getValue();
            result.put(entry.getKey(), before instanceof Map && value instanceof Map
                    ? deepMerge((Map<String, Object>) before, (Map<String, Object>) value) : value);
        }
        return result;
    }

    /** A deep copy of a value in the form Firestore keeps it. */
    static Object store(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string keys become their String.valueOf text here, whereas Firestore rejects
                // maps with non-string keys.
                map.put(String.valueOf(entry.getKey()), store(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(store(item));
            return list;
        }
        // Arrays become lists here, whereas Firestore refuses to serialize arrays.
        if (value instanceof Object[]) return store(Arrays.asList((Object[]) value));
        if (value instanceof Enum) return ((Enum<?>) value).name();
        // Dates stay java.util.Date here, while Firestore hands them back as Timestamp.
        if (value instanceof java.util.Date) return value;
        // Gson serializes every non-transient field, private ones included, while Firestore maps
        // public fields and getters instead.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        return store(primitive.getAsNumber());
    }

    private final class Listener implements ListenerRegistration {
        private final String path;
        private final EventListener<DocumentSnapshot> eventListener;
        private volatile boolean active = true;

        Listener(String path, EventListener<DocumentSnapshot> eventListener) {
            this.path = path;
            this.eventListener = eventListener;
        }

        void post(DocumentSnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) eventListener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                listenersOf(path).remove(this);
            }
        }
    }
}
