// Stand-in for Realm's io.realm.DynamicRealmObject: a stored object addressed by field name instead of through a
// model class. In the in-memory store it is the row itself while the store is accessed dynamically (migrations,
// DynamicRealm); values are kept in their stored form (integers as Long).
package io.realm;

import java.util.LinkedHashMap;

public class DynamicRealmObject extends RealmObject {
    String className;
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(RealmStore store, String className) {
        this.realmStore = store;
        this.className = className;
    }

    public String getType() {
        return className;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        synchronized (realmStore) {
            return (E) realmStore.read(this, fieldName);
        }
    }

    public boolean isNull(String fieldName) {
        return get(fieldName) == null;
    }

    public String getString(String fieldName) {
        return get(fieldName);
    }

    /** Number getters return 0 when the field holds null. */
    public int getInt(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.intValue();
    }

    public float getFloat(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0f : value.floatValue();
    }

    public void set(String fieldName, Object value) {
        synchronized (realmStore) {
            realmStore.checkWrite();
            RealmObjectSchema.FieldDef def = realmStore.schemas.get(className).def(fieldName);
            if (value == null && def.required) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
            }
            if (def.type == RealmObjectSchema.FieldType.OBJECT && value != null && !(value instanceof DynamicRealmObject)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' links to a '" + def.target + "' object.");
            }
            values.put(fieldName, value == null ? def.initial() : RealmObjectSchema.canon(def.type, value));
            realmStore.modCount++;
        }
    }

    public void setFloat(String fieldName, float value) {
        set(fieldName, value);
    }

    @Override
    public String toString() {
        return className + values;
    }
}
