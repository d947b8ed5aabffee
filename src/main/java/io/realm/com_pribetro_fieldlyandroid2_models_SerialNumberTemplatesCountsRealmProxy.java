/*
 * Binds the SerialNumberTemplatesCounts model to a Realm table of six nullable integer columns,
 * with id as primary key, by subclassing the model so each field getter and setter reads or writes
 * the current row instead of a Java field. A proxy is constructed only after a thread-local object
 * context has been filled with the Realm, row and column keys, which realm$injectObjectContext
 * copies into proxyState; newProxyInstance, copyOrUpdate and the JSON readers all follow that set,
 * construct, clear order. Static helpers describe the expected schema, resolve column keys, import
 * objects from JSON or from unmanaged instances, and build detached copies. equals and hashCode
 * identify a proxy by Realm path, table name and object key, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribetro.fieldlyandroid2.models.SerialNumberTemplatesCounts;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each managed instance of the model is an instance of this class; it keeps no field values of its
 * own and forwards every realmGet$ and realmSet$ call to the row held in proxyState, checking the
 * Realm's validity first, so reads reflect what is stored at the time of the call.
 */
@SuppressWarnings("all")
public class com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy extends SerialNumberTemplatesCounts
    implements RealmObjectProxy, com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface {

    /**
     * Caches the column key of each of the six properties so accessors address the row by key
     * instead of looking up names on every call; an instance is obtained from the Realm schema and
     * handed to each proxy through the object context.
     */
    static final class SerialNumberTemplatesCountsColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column; the row lookups in createOrUpdateUsingJsonObject,
         * copyOrUpdate, insert and insertOrUpdate all search this column.
         */
        long idColKey;
        long projectColKey;
        long workorderColKey;
        long quoteColKey;
        long clientColKey;
        long invoiceColKey;

        /**
         * Resolves each column key by name from the schema of the open Realm; super(6) sizes the
         * base for exactly six columns, so adding a property means raising this count and adding a
         * matching key field and addColumnDetails call.
         */
        SerialNumberTemplatesCountsColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SerialNumberTemplatesCounts");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.projectColKey = addColumnDetails("project", "project", objectSchemaInfo);
            this.workorderColKey = addColumnDetails("workorder", "workorder", objectSchemaInfo);
            this.quoteColKey = addColumnDetails("quote", "quote", objectSchemaInfo);
            this.clientColKey = addColumnDetails("client", "client", objectSchemaInfo);
            this.invoiceColKey = addColumnDetails("invoice", "invoice", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class records the mutable flag, then
         * copy(src, this) transfers the six keys so the new instance addresses the same columns.
         */
        SerialNumberTemplatesCountsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SerialNumberTemplatesCountsColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are instances of this column-info class; any other
            // ColumnInfo type throws ClassCastException here.
            final SerialNumberTemplatesCountsColumnInfo src = (SerialNumberTemplatesCountsColumnInfo) rawSrc;
            final SerialNumberTemplatesCountsColumnInfo dst = (SerialNumberTemplatesCountsColumnInfo) rawDst;
            // Every key field must be listed in this transfer, or a copied instance would leave
            // the missing key at Java's default of 0 instead of the real column key.
            dst.idColKey = src.idColKey;
            dst.projectColKey = src.projectColKey;
            dst.workorderColKey = src.workorderColKey;
            dst.quoteColKey = src.quoteColKey;
            dst.clientColKey = src.clientColKey;
            dst.invoiceColKey = src.invoiceColKey;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this single instance
     * rather than building a new one per call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, set by realm$injectObjectContext; every accessor reads
     * its column key from here.
     */
    private SerialNumberTemplatesCountsColumnInfo columnInfo;
    /**
     * Holds the Realm, row and construction flags of this instance; it is null until
     * realm$injectObjectContext runs, and the accessors, equals and hashCode all dereference it.
     */
    @SuppressWarnings("unused")
    private ProxyState<SerialNumberTemplatesCounts> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have filled it
     * from BaseRealm.objectContext; marking construction finished switches the setters from their
     * under-construction branch to writing straight through to the row.
     */
    com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so repeated calls are no-ops and a proxy is never
        // re-bound to a different row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that the caller filled just before constructing this
        // proxy; the column info, Realm, row, default-value flag and excluded fields all come from
        // it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SerialNumberTemplatesCountsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SerialNumberTemplatesCounts>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$id() {
        // Validity is checked before touching the row, so a read on an unusable Realm fails here
        // rather than inside the row access.
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so a null cell is returned as null before any numeric read;
        // otherwise the stored long is narrowed to int, and values within int range come back
        // unchanged, for example 7 stays 7.
        if (proxyState.getRow$realm().isNull(columnInfo.idColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    @Override
    public void realmSet$id(Integer value) {
        // The primary key is fixed once the row exists: while the proxy is under construction the
        // call is ignored, since the row was created with its key already, and afterwards it
        // always throws RealmException after the validity check.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$project() {
        // Same null-then-narrow read as realmGet$id, applied to the project column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.projectColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.projectColKey);
    }

    /**
     * Two paths: while the proxy is under construction the value is written through the row's
     * table with a trailing true flag, and only if the context accepts default values; after
     * construction the Realm is validated and the row is written directly. Null clears the cell in
     * both paths, so setting 12 on a finished proxy stores 12 and setting null stores null.
     */
    @Override
    public void realmSet$project(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are not accepted, as in newProxyInstance and the update lookups
            // that pass false, assignments made before setConstructionFinished are dropped so they
            // cannot overwrite values already stored in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // default value is used
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.projectColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.projectColKey, row.getObjectKey(), value, true);
            }
            // No return here
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.projectColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.projectColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$workorder() {
        // Same null-then-narrow read as realmGet$id, applied to the workorder column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.workorderColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.workorderColKey);
    }

    /**
     * Same construction and null rules as realmSet$project, applied to the workorder column.
     */
    @Override
    public void realmSet$workorder(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // default value is used
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.workorderColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.workorderColKey, row.getObjectKey(), value, true);
            }
            // No return here
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.workorderColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.workorderColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$quote() {
        // Same null-then-narrow read as realmGet$id, applied to the quote column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.quoteColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.quoteColKey);
    }

    /**
     * Same construction and null rules as realmSet$project, applied to the quote column.
     */
    @Override
    public void realmSet$quote(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // default value is used
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.quoteColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.quoteColKey, row.getObjectKey(), value, true);
            }
            // No return here
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.quoteColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.quoteColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$client() {
        // Same null-then-narrow read as realmGet$id, applied to the client column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.clientColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.clientColKey);
    }

    /**
     * Same construction and null rules as realmSet$project, applied to the client column.
     */
    @Override
    public void realmSet$client(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // default value is used
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.clientColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.clientColKey, row.getObjectKey(), value, true);
            }
            // No return here
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.clientColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.clientColKey, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$invoice() {
        // Same null-then-narrow read as realmGet$id, applied to the invoice column.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.invoiceColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.invoiceColKey);
    }

    /**
     * Same construction and null rules as realmSet$project, applied to the invoice column.
     */
    @Override
    public void realmSet$invoice(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // default value is used
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.invoiceColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.invoiceColKey, row.getObjectKey(), value, true);
            }
            // No return here
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.invoiceColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.invoiceColKey, value);
            }
        }
    }

    /**
     * Declares the schema this class expects: six INTEGER properties with the names used by the
     * column info, where only id carries the true flag that matches its use as the primary-key
     * column, and none is marked required, in line with the null handling in every accessor and
     * import path. The 6 passed to the builder equals the number of persisted properties added
     * below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SerialNumberTemplatesCounts", false, 6, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, false, false);
        builder.addPersistedProperty("project", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("workorder", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("quote", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("client", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("invoice", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema description cached at class load; every call yields that same instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info whose keys are resolved from the given schema, so it must be the
     * schema of the Realm in which these proxies will read their rows.
     */
    public static SerialNumberTemplatesCountsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SerialNumberTemplatesCountsColumnInfo(schemaInfo);
    }

    /**
     * This name must match the one used in the schema builder, the column-info lookup and
     * ClassNameHelper, since all of them refer to the same table.
     */
    public static String getSimpleClassName() {
        return "SerialNumberTemplatesCounts";
    }

    /**
     * Exposes the same table name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SerialNumberTemplatesCounts";
    }

    /**
     * Turns a JSONObject into a managed object. With update true it first searches the id column,
     * using findFirstNull for a JSON null id, and wraps a matching row in a proxy; otherwise, or
     * when nothing matches, it creates a row keyed by the JSON id. Only keys present in the JSON
     * are then applied: a missing key leaves the column untouched and an explicit null stores
     * null. For {"id":7,"quote":null} with update true and row 7 existing, quote becomes null and
     * the other four fields keep their values.
     */
    @SuppressWarnings("cast")
    public static SerialNumberTemplatesCounts createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded, so every property supplied in the JSON is written when a new row is
        // created.
        final List<String> excludeFields = Collections.<String> emptyList();
        SerialNumberTemplatesCounts obj = null;
        if (update) {
            Table table = realm.getTable(SerialNumberTemplatesCounts.class);
            long pkColumnKey = ((SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class)).idColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor takes its row from this thread-local context, so it is set
                // immediately before construction and cleared in finally, which keeps the row from
                // lingering for the next proxy built on this thread even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Passing false for default values means setter calls made during construction
                    // leave the existing row's stored values in place.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; the id key must be present, even as
        // null, because the new row is created with its primary key and realmSet$id refuses any
        // later change.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy) realm.createObjectInternal(SerialNumberTemplatesCounts.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy) realm.createObjectInternal(SerialNumberTemplatesCounts.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // At this point obj is a proxy of this class whose constructor has called
        // setConstructionFinished, whether it wraps an existing row or a new one, so each setter
        // below writes straight to the row.
        final com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) obj;
        // Every field follows the same three cases: key absent, skip it; value null, store null;
        // otherwise store the int value.
        if (json.has("project")) {
            if (json.isNull("project")) {
                objProxy.realmSet$project(null);
            } else {
                objProxy.realmSet$project((int) json.getInt("project"));
            }
        }
        if (json.has("workorder")) {
            if (json.isNull("workorder")) {
                objProxy.realmSet$workorder(null);
            } else {
                objProxy.realmSet$workorder((int) json.getInt("workorder"));
            }
        }
        if (json.has("quote")) {
            if (json.isNull("quote")) {
                objProxy.realmSet$quote(null);
            } else {
                objProxy.realmSet$quote((int) json.getInt("quote"));
            }
        }
        if (json.has("client")) {
            if (json.isNull("client")) {
                objProxy.realmSet$client(null);
            } else {
                objProxy.realmSet$client((int) json.getInt("client"));
            }
        }
        if (json.has("invoice")) {
            if (json.isNull("invoice")) {
                objProxy.realmSet$invoice(null);
            } else {
                objProxy.realmSet$invoice((int) json.getInt("invoice"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged model instance, then copies it into the Realm, so
     * a row is created only after the whole object has been read. Names other than the six
     * properties are consumed with skipValue so the reader stays positioned on the next name. The
     * id key must appear, even as null, or IllegalArgumentException is thrown after the object has
     * been fully consumed.
     */
    @SuppressWarnings("cast")
    public static SerialNumberTemplatesCounts createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        SerialNumberTemplatesCounts obj = new SerialNumberTemplatesCounts();
        final com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) obj;
        boolean hasId = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null token has to be consumed with skipValue before the setter runs, since
                // nextInt cannot read a null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Set for both null and numeric ids, because a null primary key still counts as a
                // supplied key.
                hasId = true;
            } else if (name.equals("project")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$project(null);
                } else {
                    objProxy.realmSet$project((int) reader.nextInt());
                }
            } else if (name.equals("workorder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$workorder(null);
                } else {
                    objProxy.realmSet$workorder((int) reader.nextInt());
                }
            } else if (name.equals("quote")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$quote(null);
                } else {
                    objProxy.realmSet$quote((int) reader.nextInt());
                }
            } else if (name.equals("client")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$client(null);
                } else {
                    objProxy.realmSet$client((int) reader.nextInt());
                }
            } else if (name.equals("invoice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$invoice(null);
                } else {
                    objProxy.realmSet$invoice((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!hasId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm writes a new row from the unmanaged instance and returns the managed object,
        // which is what the caller receives.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy by filling the thread-local context, constructing, then
     * clearing it; default values are not accepted, so setter calls made during construction leave
     * the row's stored values in place. copy calls this right after writing the new row.
     */
    static com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class), false, Collections.<String> emptyList());
        io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy obj = new io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given model, reusing the input when it already belongs to a
     * Realm at the same path, and otherwise either overwriting the row with the same id through
     * update or inserting a new row through copy. The cache maps source objects to their managed
     * result within one import. With update true and id 7 present, row 7 is wrapped, cached and
     * passed to update; with id 9 absent, canUpdate drops to false and copy inserts row 9.
     */
    public static SerialNumberTemplatesCounts copyOrUpdate(Realm realm, SerialNumberTemplatesCountsColumnInfo columnInfo, SerialNumberTemplatesCounts object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects and objects with no Realm fall through to the copy path; a live managed
        // object is only accepted from a Realm instance on the same thread.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file: the object is already managed here, so it is returned as
            // is.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this import returns its earlier result, so repeated
        // references yield one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SerialNumberTemplatesCounts) cachedRealmObject;
        }

        SerialNumberTemplatesCounts realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SerialNumberTemplatesCounts.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            Number value = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id();
            // A null id searches for the row whose key is null, mirroring how a null key is
            // stored.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstLong(pkColumnKey, value.longValue());
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy();
                    // Cached before update runs so later references to the same source in this
                    // import resolve to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is true only when an update was requested and a row with the same id was
        // found.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row holding all six values of newObject, including its id, and returns a proxy
     * on it. The OsObjectBuilder collects the values, with the import flags passed in, and
     * createNewObject writes them in one step; the result is cached under newObject so a second
     * copy of the same source within one operation returns this proxy instead of a second row.
     */
    public static SerialNumberTemplatesCounts copy(Realm realm, SerialNumberTemplatesCountsColumnInfo columnInfo, SerialNumberTemplatesCounts newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SerialNumberTemplatesCounts) cachedRealmObject;
        }

        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) newObject;

        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.projectColKey, realmObjectSource.realmGet$project());
        builder.addInteger(columnInfo.workorderColKey, realmObjectSource.realmGet$workorder());
        builder.addInteger(columnInfo.quoteColKey, realmObjectSource.realmGet$quote());
        builder.addInteger(columnInfo.clientColKey, realmObjectSource.realmGet$client());
        builder.addInteger(columnInfo.invoiceColKey, realmObjectSource.realmGet$invoice());

        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object through the native table calls without building a proxy and returns the
     * row's object key. An object already managed by a Realm at the same path is not written
     * again; its existing key is returned. Otherwise the id is looked up first: a free key creates
     * a row, while a taken key throws a duplicate-primary-key exception, so this method never
     * overwrites a row.
     */
    public static long insert(Realm realm, SerialNumberTemplatesCounts object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        // The native table pointer is fetched once and reused for the lookup and every field write
        // below.
        long tableNativePtr = table.getNativePtr();
        SerialNumberTemplatesCountsColumnInfo columnInfo = (SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Number primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
        } else {
            // Any match on the id, including a second object with a null id, ends here, since
            // insert never reuses a row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded so the bulk insert and other callers sharing this map treat the object as
        // already written.
        cache.put(object, rowIndex);
        // Only non-null fields are written: the row was just created, so a null field is left as
        // the new row holds it without an explicit write.
        Number realmGet$project = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$project();
        if (realmGet$project != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.projectColKey, rowIndex, realmGet$project.longValue(), false);
        }
        Number realmGet$workorder = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$workorder();
        if (realmGet$workorder != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.workorderColKey, rowIndex, realmGet$workorder.longValue(), false);
        }
        Number realmGet$quote = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$quote();
        if (realmGet$quote != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quoteColKey, rowIndex, realmGet$quote.longValue(), false);
        }
        Number realmGet$client = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$client();
        if (realmGet$client != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.clientColKey, rowIndex, realmGet$client.longValue(), false);
        }
        Number realmGet$invoice = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$invoice();
        if (realmGet$invoice != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.invoiceColKey, rowIndex, realmGet$invoice.longValue(), false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer, column info and primary-key column are
     * resolved once, then each object from the iterator is written with the same rules. Objects
     * already in the cache are skipped, and objects already managed by this Realm file only have
     * their existing key recorded. An empty iterator writes nothing.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        long tableNativePtr = table.getNativePtr();
        SerialNumberTemplatesCountsColumnInfo columnInfo = (SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class);
        long pkColumnKey = columnInfo.idColKey;
        SerialNumberTemplatesCounts object = null;
        while (objects.hasNext()) {
            object = (SerialNumberTemplatesCounts) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            // The object is known to be managed here, so its existing key is cached and no row is
            // written for it.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Number primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
            } else {
                // As in the single insert, a taken id throws, which ends the loop with the rows
                // for earlier objects already written.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Number realmGet$project = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$project();
            if (realmGet$project != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.projectColKey, rowIndex, realmGet$project.longValue(), false);
            }
            Number realmGet$workorder = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$workorder();
            if (realmGet$workorder != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.workorderColKey, rowIndex, realmGet$workorder.longValue(), false);
            }
            Number realmGet$quote = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$quote();
            if (realmGet$quote != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quoteColKey, rowIndex, realmGet$quote.longValue(), false);
            }
            Number realmGet$client = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$client();
            if (realmGet$client != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.clientColKey, rowIndex, realmGet$client.longValue(), false);
            }
            Number realmGet$invoice = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$invoice();
            if (realmGet$invoice != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.invoiceColKey, rowIndex, realmGet$invoice.longValue(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of
     * rejected, so calling it twice with the same unmanaged object still leaves a single row.
     */
    public static long insertOrUpdate(Realm realm, SerialNumberTemplatesCounts object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        long tableNativePtr = table.getNativePtr();
        SerialNumberTemplatesCountsColumnInfo columnInfo = (SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        Number primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id());
        }
        cache.put(object, rowIndex);
        // Unlike insert, null fields are written as explicit nulls because the row may be an
        // existing one holding older values: if row 7 stores quote 3 and the object's quote is
        // null, quote becomes null.
        Number realmGet$project = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$project();
        if (realmGet$project != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.projectColKey, rowIndex, realmGet$project.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.projectColKey, rowIndex, false);
        }
        Number realmGet$workorder = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$workorder();
        if (realmGet$workorder != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.workorderColKey, rowIndex, realmGet$workorder.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.workorderColKey, rowIndex, false);
        }
        Number realmGet$quote = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$quote();
        if (realmGet$quote != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.quoteColKey, rowIndex, realmGet$quote.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.quoteColKey, rowIndex, false);
        }
        Number realmGet$client = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$client();
        if (realmGet$client != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.clientColKey, rowIndex, realmGet$client.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.clientColKey, rowIndex, false);
        }
        Number realmGet$invoice = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$invoice();
        if (realmGet$invoice != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.invoiceColKey, rowIndex, realmGet$invoice.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.invoiceColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same lookup, reuse and explicit-null rules; the table,
     * pointer, column info and key column are resolved once before the loop, and cached or
     * already-managed objects are skipped as in the bulk insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        long tableNativePtr = table.getNativePtr();
        SerialNumberTemplatesCountsColumnInfo columnInfo = (SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class);
        long pkColumnKey = columnInfo.idColKey;
        SerialNumberTemplatesCounts object = null;
        while (objects.hasNext()) {
            object = (SerialNumberTemplatesCounts) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Number primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$id();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            Number realmGet$project = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$project();
            if (realmGet$project != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.projectColKey, rowIndex, realmGet$project.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.projectColKey, rowIndex, false);
            }
            Number realmGet$workorder = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$workorder();
            if (realmGet$workorder != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.workorderColKey, rowIndex, realmGet$workorder.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.workorderColKey, rowIndex, false);
            }
            Number realmGet$quote = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$quote();
            if (realmGet$quote != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.quoteColKey, rowIndex, realmGet$quote.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.quoteColKey, rowIndex, false);
            }
            Number realmGet$client = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$client();
            if (realmGet$client != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.clientColKey, rowIndex, realmGet$client.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.clientColKey, rowIndex, false);
            }
            Number realmGet$invoice = ((com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface)object).realmGet$invoice();
            if (realmGet$invoice != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.invoiceColKey, rowIndex, realmGet$invoice.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.invoiceColKey, rowIndex, false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object carrying all six values. Beyond maxDepth, or
     * for a null input, the result is null: currentDepth 1 with maxDepth 0 returns null. The
     * cache, keyed by source, reuses a copy already made at the same or a shallower depth, and
     * refills it when the object is met again at a shallower one: cached at depth 2 and met at
     * depth 1, the copy is refilled and minDepth becomes 1.
     */
    public static SerialNumberTemplatesCounts createDetachedCopy(SerialNumberTemplatesCounts realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SerialNumberTemplatesCounts unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SerialNumberTemplatesCounts();
            // Cached before the fields are filled, recording the depth at which this source was
            // first copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (SerialNumberTemplatesCounts)cachedObject.object;
            }
            unmanagedObject = (SerialNumberTemplatesCounts) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface unmanagedCopy = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) unmanagedObject;
        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface realmSource = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$project(realmSource.realmGet$project());
        unmanagedCopy.realmSet$workorder(realmSource.realmGet$workorder());
        unmanagedCopy.realmSet$quote(realmSource.realmGet$quote());
        unmanagedCopy.realmSet$client(realmSource.realmGet$client());
        unmanagedCopy.realmSet$invoice(realmSource.realmGet$invoice());

        return unmanagedObject;
    }

    static SerialNumberTemplatesCounts update(Realm realm, SerialNumberTemplatesCountsColumnInfo columnInfo, SerialNumberTemplatesCounts realmObject, SerialNumberTemplatesCounts newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface realmObjectTarget = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) realmObject;
        com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface) newObject;
        Table table = realm.getTable(SerialNumberTemplatesCounts.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The builder is given id along with the five other values; copyOrUpdate calls this only
        // after finding a row with that same id, so the key written equals the one stored.
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.projectColKey, realmObjectSource.realmGet$project());
        builder.addInteger(columnInfo.workorderColKey, realmObjectSource.realmGet$workorder());
        builder.addInteger(columnInfo.quoteColKey, realmObjectSource.realmGet$quote());
        builder.addInteger(columnInfo.clientColKey, realmObjectSource.realmGet$client());
        builder.addInteger(columnInfo.invoiceColKey, realmObjectSource.realmGet$invoice());
        // Overwrites the existing row with the collected values, and the method then returns
        // realmObject, the managed proxy, not newObject.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Every field is read through the accessors, so validity is checked first and an invalid
        // object prints "Invalid object" instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // A row with id 7 and only quote set to 3 prints SerialNumberTemplatesCounts =
        // proxy[{id:7},{project:null},{workorder:null},{quote:3},{client:null},{invoice:null}].
        StringBuilder stringBuilder = new StringBuilder("SerialNumberTemplatesCounts = proxy[");
        {
            stringBuilder.append("{");
            stringBuilder.append("id:");
            stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("project:");
            stringBuilder.append(realmGet$project() != null ? realmGet$project() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("workorder:");
            stringBuilder.append(realmGet$workorder() != null ? realmGet$workorder() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("quote:");
            stringBuilder.append(realmGet$quote() != null ? realmGet$quote() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("client:");
            stringBuilder.append(realmGet$client() != null ? realmGet$client() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{");
            stringBuilder.append("invoice:");
            stringBuilder.append(realmGet$invoice() != null ? realmGet$invoice() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding to the static helpers; copyOrUpdate, insert and insertOrUpdate read the
     * Realm and row through it to decide whether an object is already managed.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived from Realm path, table name and object key, all of which equals also compares, so
     * equal proxies hash alike while field values play no part and can change without altering the
     * hash. Starting at 17, each part is folded in with a multiplier of 31, and the long key is
     * reduced to int by XOR of its high and low halves, so key 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of this exact class and point at the same object
     * key in the same table, in Realm instances at the same path with the same frozen state and
     * the same version; two frozen copies of one row taken at different versions are therefore not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy aSerialNumberTemplatesCounts = (io.realm.com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aSerialNumberTemplatesCounts.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe comparison in which two null paths count as equal; the table-name check below
        // follows the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Objects from the same file but seen at different versions of the Realm are treated as
        // different objects.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSerialNumberTemplatesCounts.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aSerialNumberTemplatesCounts.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
