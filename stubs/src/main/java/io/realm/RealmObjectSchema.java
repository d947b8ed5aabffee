// Stand-in for Realm's io.realm.RealmObjectSchema: the stored schema of one class in the in-memory store (its fields
// with type, required flag and link target, and its primary key). The editing methods used by migrations change the
// stored rows too: an added field gets its default in every row, a removed field is dropped, a renamed field keeps its
// values, and transform visits every row as a DynamicRealmObject.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RealmObjectSchema {
    enum FieldType { INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST }

    static final class FieldDef {
        final FieldType type;
        boolean required;
        /** The linked class for OBJECT and LIST-of-objects fields. */
        String target;
        /** The element type of a LIST of values. */
        final FieldType elementType;

        FieldDef(FieldType type, boolean required, String target, FieldType elementType) {
            this.type = type;
            this.required = required;
            this.target = target;
            this.elementType = elementType;
        }

        Object initial() {
            return type == FieldType.LIST ? new RealmList<>() : required ? defaultFor(type) : null;
        }

        boolean sameType(FieldDef other) {
            return type == other.type && Objects.equals(target, other.target) && elementType == other.elementType;
        }

        @Override
        public String toString() {
            return type + (target != null ? "<" + target + ">" : elementType != null ? "<" + elementType + ">" : "");
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    final RealmStore store;
    String className;
    final LinkedHashMap<String, FieldDef> fields = new LinkedHashMap<>();
    String primaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    static FieldType typeOf(Class<?> type) {
        if (type == String.class) {
            return FieldType.STRING;
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return FieldType.INTEGER;
        } else if (type == boolean.class || type == Boolean.class) {
            return FieldType.BOOLEAN;
        } else if (type == float.class || type == Float.class) {
            return FieldType.FLOAT;
        } else if (type == double.class || type == Double.class) {
            return FieldType.DOUBLE;
        } else if (type == Date.class) {
            return FieldType.DATE;
        } else if (type == byte[].class) {
            return FieldType.BINARY;
        }
        return null;
    }

    static Object defaultFor(FieldType type) {
        switch (type) {
            case INTEGER: return 0L;
            case BOOLEAN: return false;
            case STRING: return "";
            case FLOAT: return 0f;
            case DOUBLE: return 0d;
            case DATE: return new Date(0);
            case BINARY: return new byte[0];
            default: return null;
        }
    }

    /** The stored form of a value: integers as Long, FLOAT as Float, DOUBLE as Double. */
    static Object canon(FieldType type, Object value) {
        if (!(value instanceof Number) || type == null) {
            return value;
        }
        switch (type) {
            case INTEGER: return ((Number) value).longValue();
            case FLOAT: return ((Number) value).floatValue();
            case DOUBLE: return ((Number) value).doubleValue();
            default: return value;
        }
    }

    /** What differs between this stored schema and the one a model class implies, or null. */
    String difference(RealmObjectSchema model) {
        List<String> errors = new ArrayList<>();
        for (String name : fields.keySet()) {
            if (!model.fields.containsKey(name)) {
                errors.add("field '" + name + "' is stored but not in the model");
            }
        }
        for (Map.Entry<String, FieldDef> field : model.fields.entrySet()) {
            FieldDef stored = fields.get(field.getKey());
            if (stored == null) {
                errors.add("field '" + field.getKey() + "' is in the model but not stored");
            } else if (!stored.sameType(field.getValue())) {
                errors.add("field '" + field.getKey() + "' is stored as " + stored + " but is " + field.getValue() + " in the model");
            }
        }
        if (!Objects.equals(primaryKey, model.primaryKey)) {
            errors.add("the primary key is '" + primaryKey + "' but '" + model.primaryKey + "' in the model");
        }
        return errors.isEmpty() ? null : String.join("; ", errors);
    }

    FieldDef def(String fieldName) {
        FieldDef def = fields.get(fieldName);
        if (def == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return def;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<DynamicRealmObject> rows() {
        store.toDynamic();
        return (List) store.tables.computeIfAbsent(className, name -> new ArrayList<>());
    }

    private RealmObjectSchema add(String fieldName, FieldDef def) {
        synchronized (store) {
            if (fields.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            fields.put(fieldName, def);
            for (DynamicRealmObject row : rows()) {
                row.values.put(fieldName, def.initial());
            }
            store.modCount++;
        }
        return this;
    }

    public String getClassName() {
        return className;
    }

    /** A value field; primitive classes (e.g. Kotlin's Int::class.java) and REQUIRED make it required. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        FieldType type = typeOf(fieldType);
        if (type == null) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        boolean required = fieldType.isPrimitive();
        boolean primaryKey = false;
        // Only REQUIRED and PRIMARY_KEY change the schema here, so FieldAttribute.INDEXED is
        // accepted but ignored; Realm builds a search index for that field.
        for (FieldAttribute attribute : attributes) {
            required |= attribute == FieldAttribute.REQUIRED;
            primaryKey |= attribute == FieldAttribute.PRIMARY_KEY;
        }
        add(fieldName, new FieldDef(type, required, null, null));
        return primaryKey ? addPrimaryKey(fieldName) : this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldDef(FieldType.OBJECT, false, Objects.requireNonNull(objectSchema, "objectSchema").className, null));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldDef(FieldType.LIST, false, Objects.requireNonNull(objectSchema, "objectSchema").className, null));
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        FieldType element = typeOf(primitiveType);
        if (element == null) {
            throw new IllegalArgumentException("RealmList does not support lists with this type: " + primitiveType);
        }
        return add(fieldName, new FieldDef(FieldType.LIST, false, null, element));
    }

    public RealmObjectSchema removeField(String fieldName) {
        synchronized (store) {
            def(fieldName);
            fields.remove(fieldName);
            if (fieldName.equals(primaryKey)) {
                primaryKey = null;
            }
            for (DynamicRealmObject row : rows()) {
                row.values.remove(fieldName);
            }
            store.modCount++;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        synchronized (store) {
            def(currentFieldName);
            if (fields.containsKey(newFieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
            }
            Map<String, FieldDef> renamed = new LinkedHashMap<>();
            fields.forEach((name, def) -> renamed.put(name.equals(currentFieldName) ? newFieldName : name, def));
            fields.clear();
            fields.putAll(renamed);
            if (currentFieldName.equals(primaryKey)) {
                primaryKey = newFieldName;
            }
            for (DynamicRealmObject row : rows()) {
                row.values.put(newFieldName, row.values.remove(currentFieldName));
            }
            store.modCount++;
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        synchronized (store) {
            FieldDef def = def(fieldName);
            if (primaryKey != null) {
                throw new IllegalStateException("Field '" + primaryKey + "' has been already defined as primary key.");
            }
            if (def.type != FieldType.INTEGER && def.type != FieldType.STRING) {
                throw new IllegalArgumentException("Field '" + fieldName + "' cannot be a primary key: its type is " + def.type);
            }
            Set<Object> seen = new HashSet<>();
            for (DynamicRealmObject row : rows()) {
                if (!seen.add(RealmStore.key(row.values.get(fieldName)))) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' has duplicate values and cannot be a primary key.");
                }
            }
            primaryKey = fieldName;
        }
        return this;
    }

    /** Making a field required turns its stored nulls into the type's default value. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        synchronized (store) {
            FieldDef def = def(fieldName);
            if (def.type == FieldType.OBJECT || def.type == FieldType.LIST) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is a link or list and cannot be made "
                        + (required ? "required." : "nullable."));
            }
            if (def.required == required) {
                throw new IllegalStateException("Field is already " + (required ? "required" : "nullable") + ": " + fieldName);
            }
            def.required = required;
            if (required) {
                for (DynamicRealmObject row : rows()) {
                    if (row.values.get(fieldName) == null) {
                        row.values.put(fieldName, defaultFor(def.type));
                    }
                }
            }
            store.modCount++;
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    public boolean isNullable(String fieldName) {
        synchronized (store) {
            return !def(fieldName).required;
        }
    }

    public boolean hasField(String fieldName) {
        synchronized (store) {
            return fields.containsKey(fieldName);
        }
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }

    /** Calls the function for every stored object of this class (inside the migration's write transaction). */
    public RealmObjectSchema transform(Function function) {
        synchronized (store) {
            for (DynamicRealmObject row : new ArrayList<>(rows())) {
                function.apply(row);
            }
        }
        return this;
    }
}
