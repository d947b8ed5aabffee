// Stand-in for Realm's io.realm.RealmSchema: the set of classes stored in an in-memory store, as seen from a
// DynamicRealm (migrations). Creating, renaming and removing a class change the stored rows and links with it.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The class's schema, or null when the store has no such class. */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.schemas.get(className);
        }
    }

    public boolean contains(String className) {
        synchronized (store) {
            return store.schemas.containsKey(className);
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            store.toDynamic();
            if (store.schemas.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema schema = new RealmObjectSchema(store, className);
            store.schemas.put(className, schema);
            store.tables.put(className, new ArrayList<>());
            store.modCount++;
            return schema;
        }
    }

    /** Renames a class; its objects and the links pointing at them follow. */
    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        synchronized (store) {
            store.toDynamic();
            RealmObjectSchema schema = store.schemas.get(oldClassName);
            if (schema == null) {
                throw new IllegalArgumentException("Cannot rename class because it does not exist in this Realm: " + oldClassName);
            }
            if (store.schemas.containsKey(newClassName)) {
                throw new IllegalArgumentException("Class already exists: " + newClassName);
            }
            store.schemas.remove(oldClassName);
            store.schemas.put(newClassName, schema);
            schema.className = newClassName;
            List<Object> rows = store.tables.remove(oldClassName);
            for (Object row : rows) {
                ((DynamicRealmObject) row).className = newClassName;
            }
            store.tables.put(newClassName, rows);
            for (RealmObjectSchema other : store.schemas.values()) {
                for (RealmObjectSchema.FieldDef def : other.fields.values()) {
                    if (oldClassName.equals(def.target)) {
                        def.target = newClassName;
                    }
                }
            }
            store.modCount++;
            return schema;
        }
    }

    /** Removes a class together with all of its stored objects. */
    public void remove(String className) {
        synchronized (store) {
            store.toDynamic();
            if (store.schemas.remove(className) == null) {
                throw new IllegalArgumentException("Cannot remove class because it does not exist in this Realm: " + className);
            }
            RealmStore.forget(store.tables.remove(className));
            store.modCount++;
        }
    }
}
