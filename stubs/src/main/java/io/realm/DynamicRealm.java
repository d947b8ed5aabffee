// Stand-in for Realm's io.realm.DynamicRealm: access to an in-memory store by class and field names, without model
// classes. Migrations get one; DynamicRealm.getInstance opens a store this way without migrating it (e.g. to build
// a store at an old schema version).
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {
    private final RealmStore store;
    private final RealmSchema schema;
    private boolean writing;

    DynamicRealm(RealmStore store) {
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    /** Opens the store; a new store gets the configuration's schema version, an existing one keeps its own. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.open(configuration, true));
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        synchronized (store) {
            store.toDynamic();
            if (!store.schemas.containsKey(className)) {
                throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
            }
        }
        return new RealmQuery<>(store, className, null);
    }

    public DynamicRealmObject createObject(String className) {
        return create(className, false, null);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return create(className, true, primaryKeyValue);
    }

    private DynamicRealmObject create(String className, boolean withKey, Object key) {
        synchronized (store) {
            store.checkWrite();
            store.toDynamic();
            RealmObjectSchema schema = store.schemas.get(className);
            if (schema == null) {
                throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
            }
            if ((schema.primaryKey != null) != withKey) {
                throw new IllegalArgumentException(withKey ? className + " has no primary key defined."
                        : className + " has a primary key, use createObject(String, Object) instead.");
            }
            DynamicRealmObject object = new DynamicRealmObject(store, className);
            schema.fields.forEach((name, def) -> object.values.put(name, def.initial()));
            if (withKey) {
                Object stored = RealmObjectSchema.canon(schema.fields.get(schema.primaryKey).type, key);
                for (Object row : store.tables.get(className)) {
                    if (RealmStore.same(((DynamicRealmObject) row).values.get(schema.primaryKey), stored)) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                }
                object.values.put(schema.primaryKey, stored);
            }
            store.tables.get(className).add(object);
            store.modCount++;
            return object;
        }
    }

    public void beginTransaction() {
        store.beginWrite();
        writing = true;
    }

    public void commitTransaction() {
        store.endWrite();
        writing = false;
    }

    /**
     * Unlike Realm, this stub never marks the instance as closed, so calls after close() keep
     * working; Realm throws IllegalStateException on a closed instance.
     */
    @Override
    public void close() {
        if (writing && store.inWrite()) {
            store.endWrite();
        }
        writing = false;
    }
}
