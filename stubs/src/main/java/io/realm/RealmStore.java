// Stand-in for Realm's native storage core (what io.realm keeps in its database file): one in-memory store per
// configuration name. It holds the stored schema (per class: fields with type, required flag, link target, primary
// key; see RealmObjectSchema), the schema version and the rows of every class. A row is either an instance of the
// app's model class (typed access through Realm) or a DynamicRealmObject (access through DynamicRealm, e.g. in a
// migration); the store converts all rows to the form the current access needs. Everything is guarded by the store's
// monitor; one thread at a time holds the write transaction.
package io.realm;

import io.realm.RealmObjectSchema.FieldDef;
import io.realm.RealmObjectSchema.FieldType;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final LinkedHashMap<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    final Map<String, List<Object>> tables = new HashMap<>();
    /** Classes whose rows are all model instances. */
    private final Set<String> typed = new HashSet<>();
    /** DynamicRealmObject row -> the model instance that replaced it, so links convert consistently. */
    private final Map<Object, Object> typedOf = new IdentityHashMap<>();
    private long version = -1;
    /** Bumped on every change, so RealmResults know when to run their query again. */
    long modCount;
    private Thread writer;

    /**
     * The stored schema is not checked against the model classes here. That happens on the first
     * typed access to each class (ensureTyped), so a mismatch shows up from a later query or copy
     * rather than when the Realm is opened, as it would in Realm.
     */
    static RealmStore open(RealmConfiguration config, boolean dynamic) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(config.name, name -> new RealmStore());
        }
        synchronized (store) {
            if (store.version < 0) {
                store.version = config.schemaVersion;
            } else if (!dynamic && store.version != config.schemaVersion) {
                if (store.version > config.schemaVersion) {
                    throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                            + " is less than last set version " + store.version + ".");
                }
                // deleteRealmIfMigrationNeeded acts only on a schema-version change in this stub.
                // Realm also clears the file when the models differ from the stored schema at an
                // unchanged version; here that case still throws in ensureTyped.
                if (config.deleteRealmIfMigrationNeeded) {
                    store.reset();
                    store.version = config.schemaVersion;
                } else if (config.migration == null) {
                    // Realm throws RealmMigrationNeededException in this situation, so code that
                    // catches that type will not catch this IllegalStateException.
                    throw new IllegalStateException("Migration is required: the stored schema version is " + store.version
                            + ", the configuration's is " + config.schemaVersion + ", and no RealmMigration was set.");
                } else {
                    store.beginWrite();
                    try {
                        store.toDynamic();
                        config.migration.migrate(new DynamicRealm(store), store.version, config.schemaVersion);
                        store.version = config.schemaVersion;
                    } finally {
                        store.endWrite();
                    }
                }
            }
        }
        return store;
    }

    static void delete(String name) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(name);
        }
        if (store != null) {
            store.reset();
        }
    }

    private synchronized void reset() {
        tables.values().forEach(RealmStore::forget);
        schemas.clear();
        tables.clear();
        typed.clear();
        typedOf.clear();
        version = -1;
        modCount++;
    }

    // ---- write transaction

    synchronized void beginWrite() {
        Thread me = Thread.currentThread();
        if (writer == me) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction", e);
            }
        }
        writer = me;
    }

    synchronized void endWrite() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        writer = null;
        modCount++;
        notifyAll();
    }

    synchronized boolean inWrite() {
        return writer == Thread.currentThread();
    }

    void checkWrite() {
        if (!inWrite()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- switching rows between model instances and DynamicRealmObjects

    /** Makes the rows of this class (and of every class it links to) model instances, checking the stored schema. */
    synchronized void ensureTyped(Class<?> type) {
        if (typed.contains(type.getSimpleName())) {
            return;
        }
        Map<String, Model> closure = new LinkedHashMap<>();
        Deque<Class<?>> todo = new ArrayDeque<>(Collections.singleton(type));
        while (!todo.isEmpty()) {
            Model model = Model.of(todo.pop());
            if (!typed.contains(model.name) && closure.put(model.name, model) == null) {
                todo.addAll(model.links());
            }
        }
        for (Model model : closure.values()) {
            RealmObjectSchema derived = model.schema(this);
            RealmObjectSchema stored = schemas.get(model.name);
            if (stored == null) {
                schemas.put(model.name, derived);
                tables.putIfAbsent(model.name, new ArrayList<>());
            } else {
                String difference = stored.difference(derived);
                if (difference != null) {
                    // Realm reports a model and stored-schema mismatch as
                    // RealmMigrationNeededException. This stub throws a plain
                    // IllegalStateException, and does so even when deleteRealmIfMigrationNeeded is
                    // set.
                    throw new IllegalStateException("Migration is required for class '" + model.name + "': " + difference);
                }
            }
        }
        typed.addAll(closure.keySet());
        // Instances first (their constructors may query the store, which then still sees the old rows), then fields.
        Map<String, List<Object>> converted = new HashMap<>();
        for (Model model : closure.values()) {
            List<Object> rows = new ArrayList<>();
            for (Object row : tables.get(model.name)) {
                if (row instanceof DynamicRealmObject) {
                    Object instance = model.newInstance();
                    manage(instance);
                    typedOf.put(row, instance);
                    row = instance;
                }
                rows.add(row);
            }
            converted.put(model.name, rows);
        }
        for (Model model : closure.values()) {
            for (Object row : tables.get(model.name)) {
                if (row instanceof DynamicRealmObject) {
                    Object instance = typedOf.get(row);
                    for (Field field : model.fields.values()) {
                        Model.write(field, instance, toTyped(field, ((DynamicRealmObject) row).values.get(field.getName())));
                    }
                    ((DynamicRealmObject) row).realmRemoved = true;
                }
            }
        }
        tables.putAll(converted);
        modCount++;
    }

    private Object toTyped(Field field, Object value) {
        if (value instanceof DynamicRealmObject) {
            return typedOf.get(value);
        }
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add(element instanceof DynamicRealmObject ? typedOf.get(element) : Model.coerce(Model.element(field), element));
            }
            return list;
        }
        return value;
    }

    /** Makes every row a DynamicRealmObject; model instances handed out before become invalid. */
    synchronized void toDynamic() {
        // In Realm, typed and dynamic Realms on one file coexist. Here any dynamic access,
        // including a DynamicRealm query or a schema edit, converts every row, and model objects
        // handed out earlier stop being valid.
        if (typed.isEmpty()) {
            return;
        }
        Map<Object, DynamicRealmObject> dynamic = new IdentityHashMap<>();
        for (Map.Entry<String, List<Object>> table : tables.entrySet()) {
            for (Object row : table.getValue()) {
                if (!(row instanceof DynamicRealmObject)) {
                    dynamic.put(row, new DynamicRealmObject(this, table.getKey()));
                }
            }
        }
        for (Map.Entry<String, List<Object>> table : tables.entrySet()) {
            RealmObjectSchema schema = schemas.get(table.getKey());
            List<Object> rows = table.getValue();
            for (int i = 0; i < rows.size(); i++) {
                DynamicRealmObject converted = dynamic.get(rows.get(i));
                if (converted == null) {
                    continue;
                }
                for (Map.Entry<String, FieldDef> field : schema.fields.entrySet()) {
                    FieldDef def = field.getValue();
                    Object value = read(rows.get(i), field.getKey());
                    if (def.type == FieldType.LIST) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object element : value == null ? Collections.emptyList() : (List<?>) value) {
                            Object stored = def.target != null ? dynamic.get(element) : RealmObjectSchema.canon(def.elementType, element);
                            if (stored != null || def.target == null) {
                                list.add(stored);
                            }
                        }
                        value = list;
                    } else {
                        value = def.type == FieldType.OBJECT ? dynamic.get(value) : RealmObjectSchema.canon(def.type, value);
                    }
                    converted.values.put(field.getKey(), value);
                }
                ((RealmObject) rows.get(i)).realmRemoved = true;
                rows.set(i, converted);
            }
        }
        typed.clear();
        typedOf.clear();
        modCount++;
    }

    // ---- storing, copying out, deleting

    private boolean isManagedHere(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == this && !((RealmObject) object).realmRemoved;
    }

    /**
     * A managed object here is a plain instance with no thread confinement and no
     * write-transaction check on its setters. Realm throws IllegalStateException when a managed
     * object is changed outside a transaction or used from another thread.
     */
    private void manage(Object object) {
        ((RealmObject) object).realmStore = this;
        ((RealmObject) object).realmRemoved = false;
    }

    /** Stores an unmanaged object (deeply), updating the stored object with the same primary key when there is one. */
    @SuppressWarnings("unchecked")
    synchronized Object copyOrUpdate(Object object, Map<Object, Object> copies) {
        // There is no checkWrite() here, so objects can be stored outside a write transaction,
        // where Realm throws IllegalStateException. A class without @PrimaryKey is simply
        // inserted, whereas Realm's copyToRealmOrUpdate rejects such a class with
        // IllegalArgumentException.
        if (object == null || isManagedHere(object)) {
            return object;
        }
        Object done = copies.get(object);
        if (done != null) {
            return done;
        }
        Model model = Model.of(object.getClass());
        ensureTyped(model.type);
        Object target = null;
        if (model.primaryKey != null) {
            Object key = Model.read(model.primaryKey, object);
            for (Object row : tables.get(model.name)) {
                if (same(Model.read(model.primaryKey, row), key)) {
                    target = row;
                    break;
                }
            }
        }
        if (target == null) {
            target = model.newInstance();
            manage(target);
            tables.get(model.name).add(target);
        }
        copies.put(object, target);
        for (Field field : model.fields.values()) {
            Object value = Model.read(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                List<Object> elements = new ArrayList<>();
                for (Object element : value == null ? Collections.emptyList() : (List<?>) value) {
                    elements.add(element instanceof RealmObject ? copyOrUpdate(element, copies) : element);
                }
                // A managed object keeps its list instance, as a Realm-managed list stays the same live list.
                RealmList<Object> list = (RealmList<Object>) Model.read(field, target);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                list.addAll(elements);
                value = list;
            } else if (value instanceof RealmObject) {
                value = copyOrUpdate(value, copies);
            }
            Model.write(field, target, value);
        }
        modCount++;
        return target;
    }

    /** A detached deep copy of a stored object graph. */
    synchronized Object detach(Object object, Map<Object, Object> copies) {
        if (!(object instanceof RealmObject)) {
            return object;
        }
        Object done = copies.get(object);
        if (done != null) {
            return done;
        }
        Model model = Model.of(object.getClass());
        Object copy = model.newInstance();
        copies.put(object, copy);
        for (Field field : model.fields.values()) {
            Object value = Model.read(field, object);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : value == null ? Collections.emptyList() : (List<?>) value) {
                    list.add(detach(element, copies));
                }
                value = list;
            } else {
                value = detach(value, copies);
            }
            Model.write(field, copy, value);
        }
        return copy;
    }

    /** Deletes stored objects and clears the links and list entries that pointed at them. */
    synchronized void delete(Collection<?> rows) {
        checkWrite();
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object row : rows) {
            if (isManagedHere(row)) {
                dead.add(row);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        tables.values().forEach(table -> table.removeIf(dead::contains));
        forget(dead);
        for (Map.Entry<String, List<Object>> table : tables.entrySet()) {
            RealmObjectSchema schema = schemas.get(table.getKey());
            for (Map.Entry<String, FieldDef> field : schema == null ? Collections.<String, FieldDef>emptyMap().entrySet() : schema.fields.entrySet()) {
                if (field.getValue().target == null) {
                    continue;
                }
                for (Object row : table.getValue()) {
                    Object value = read(row, field.getKey());
                    if (value instanceof List) {
                        ((List<?>) value).removeIf(dead::contains);
                    } else if (value != null && dead.contains(value)) {
                        if (row instanceof DynamicRealmObject) {
                            ((DynamicRealmObject) row).values.put(field.getKey(), null);
                        } else {
                            Model.write(Model.of(row.getClass()).fields.get(field.getKey()), row, null);
                        }
                    }
                }
            }
        }
        modCount++;
    }

    synchronized void deleteAll() {
        checkWrite();
        tables.values().forEach(rows -> {
            forget(rows);
            rows.clear();
        });
        modCount++;
    }

    /** Marks rows as no longer stored (RealmObject.isValid() becomes false). */
    static void forget(Collection<?> rows) {
        rows.forEach(row -> ((RealmObject) row).realmRemoved = true);
    }

    // ---- queries

    /** The definition of a (possibly dotted, e.g. "client.id") field path; throws for an unknown field. */
    synchronized FieldDef resolve(String className, String path) {
        String owner = className;
        FieldDef def = null;
        for (String name : path.split("\\.")) {
            if (def != null) {
                if (def.target == null) {
                    throw new IllegalArgumentException("Invalid query: '" + path + "' goes through '" + owner + "', which is not a link.");
                }
                owner = def.target;
            }
            RealmObjectSchema schema = schemas.get(owner);
            def = schema == null ? null : schema.fields.get(name);
            if (def == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + owner + "'.");
            }
        }
        return def;
    }

    synchronized List<Object> select(String className, Class<?> type, Predicate<Object> filter, List<UnaryOperator<List<Object>>> steps) {
        if (type != null) {
            ensureTyped(type);
        } else {
            toDynamic();
        }
        List<Object> rows = new ArrayList<>();
        for (Object row : tables.getOrDefault(className, Collections.emptyList())) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        for (UnaryOperator<List<Object>> step : steps) {
            rows = step.apply(rows);
        }
        return rows;
    }

    /** Sum (sum = true) or maximum of a numeric field over rows: Long for integer fields, Double otherwise. */
    synchronized Number aggregate(List<?> rows, String className, String path, boolean sum) {
        FieldType type = resolve(className, path).type;
        if (type != FieldType.INTEGER && type != FieldType.FLOAT && type != FieldType.DOUBLE) {
            throw new IllegalArgumentException("Field '" + path + "' is not a number.");
        }
        String[] names = path.split("\\.");
        boolean integral = type == FieldType.INTEGER;
        long whole = 0;
        double real = 0;
        boolean any = false;
        for (Object row : rows) {
            Object value = value(row, names);
            if (!(value instanceof Number)) {
                continue;
            }
            Number number = (Number) value;
            if (sum) {
                whole += number.longValue();
                real += number.doubleValue();
            } else if (!any || (integral ? number.longValue() > whole : number.doubleValue() > real)) {
                whole = number.longValue();
                real = number.doubleValue();
            }
            any = true;
        }
        if (!sum && !any) {
            return null;
        }
        return integral ? (Number) whole : (Number) real;
    }

    Object read(Object row, String name) {
        if (row instanceof DynamicRealmObject) {
            DynamicRealmObject object = (DynamicRealmObject) row;
            if (!object.values.containsKey(name)) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in class '" + object.className + "'.");
            }
            return object.values.get(name);
        }
        return Model.of(row.getClass()).get(row, name);
    }

    /** The values at the end of a field path; a list on the way contributes every element (Realm's "any"). */
    private void collect(Object row, String[] path, int index, List<Object> out) {
        Object value = read(row, path[index]);
        if (index == path.length - 1 || value == null) {
            if (value instanceof List) {
                out.addAll((List<?>) value);
            } else {
                out.add(value);
            }
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                collect(element, path, index + 1, out);
            }
        } else {
            collect(value, path, index + 1, out);
        }
    }

    boolean any(Object row, String[] path, Predicate<Object> test) {
        List<Object> values = new ArrayList<>(1);
        collect(row, path, 0, values);
        for (Object value : values) {
            if (test.test(value)) {
                return true;
            }
        }
        return false;
    }

    Object value(Object row, String[] path) {
        List<Object> values = new ArrayList<>(1);
        collect(row, path, 0, values);
        return values.isEmpty() ? null : values.get(0);
    }

    static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    /** Realm's ordering: null first, numbers by value whatever their boxed type, otherwise natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            return floating(x) || floating(y) ? Double.compare(x.doubleValue(), y.doubleValue()) : Long.compare(x.longValue(), y.longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    /** A value usable as a hash key so that equal numbers of different boxed types collide. */
    static Object key(Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        return floating(number) ? (Object) number.doubleValue() : (Object) number.longValue();
    }

    private static boolean floating(Number number) {
        return number instanceof Float || number instanceof Double;
    }

    /** What the store knows of a model class: its persisted fields (by reflection), primary key and constructor. */
    static final class Model {
        private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

        final Class<?> type;
        final String name;
        final LinkedHashMap<String, Field> fields = new LinkedHashMap<>();
        Field primaryKey;

        static Model of(Class<?> type) {
            return MODELS.computeIfAbsent(type, Model::new);
        }

        private Model(Class<?> type) {
            this.type = type;
            name = type.getSimpleName();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = type; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            for (Class<?> k : chain) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        /** Model classes reached through link and list fields. */
        List<Class<?>> links() {
            List<Class<?>> links = new ArrayList<>();
            for (Field field : fields.values()) {
                Class<?> target = RealmList.class.isAssignableFrom(field.getType()) ? element(field) : field.getType();
                if (RealmObject.class.isAssignableFrom(target)) {
                    links.add(target);
                }
            }
            return links;
        }

        /** The schema this class implies (primitives required, everything else nullable). */
        RealmObjectSchema schema(RealmStore store) {
            RealmObjectSchema schema = new RealmObjectSchema(store, name);
            for (Field field : fields.values()) {
                Class<?> type = field.getType();
                FieldDef def;
                if (RealmList.class.isAssignableFrom(type)) {
                    Class<?> element = element(field);
                    def = RealmObject.class.isAssignableFrom(element)
                            ? new FieldDef(FieldType.LIST, false, element.getSimpleName(), null)
                            : new FieldDef(FieldType.LIST, false, null, RealmObjectSchema.typeOf(element));
                } else if (RealmObject.class.isAssignableFrom(type)) {
                    def = new FieldDef(FieldType.OBJECT, false, type.getSimpleName(), null);
                } else {
                    FieldType stored = RealmObjectSchema.typeOf(type);
                    if (stored == null) {
                        throw new IllegalArgumentException("Field '" + field.getName() + "' of '" + name
                                + "' has a type Realm cannot store: " + type.getName());
                    }
                    // Only Java primitives are marked required, so a field with Realm's @Required
                    // annotation is treated as nullable here. A stored schema that marks it
                    // required, for example one built in a migration, is then reported as a
                    // mismatch.
                    def = new FieldDef(stored, type.isPrimitive(), null, null);
                }
                schema.fields.put(field.getName(), def);
            }
            schema.primaryKey = primaryKey == null ? null : primaryKey.getName();
            return schema;
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Realm model " + type.getName() + " needs a no-argument constructor", e);
            }
        }

        Object get(Object row, String name) {
            Field field = fields.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in class '" + this.name + "'.");
            }
            return read(field, row);
        }

        static Object read(Field field, Object row) {
            try {
                return field.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void write(Field field, Object row, Object value) {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.set(row, coerce(field.getType(), value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static Class<?> element(Field field) {
            Type type = field.getGenericType();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
            return Object.class;
        }

        /** Numbers as stored (Long, Float, Double) converted to the Java field's own number type. */
        static Object coerce(Class<?> type, Object value) {
            Number n = value instanceof Number ? (Number) value : null;
            if (n == null) return value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            return value;
        }
    }
}
