/*
 * Maps one persisted article record onto a database row and moves data between that row and plain
 * Java objects, JSON and other Realm instances. Instance getters and setters read and write row
 * columns through column keys held in FrameworkAgreementSmartArticleColumnInfo, and they check the
 * owning Realm before each access. The static methods build the expected schema, create or update
 * rows from a JSONObject or a streaming JsonReader, copy unmanaged objects in, insert by primary
 * key, and produce detached copies. Proxies get their Realm, row and column keys from a per-thread
 * BaseRealm.objectContext, which callers set just before constructing a proxy and clear right
 * after. The copy, insert and detach methods share an identity cache so that the linked
 * ExpenseType and any repeated object are handled once per call chain.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribetro.fieldlyandroid2.models.ExpenseType;
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticle;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of a FrameworkAgreementSmartArticle row: it extends the model class so it can stand
 * in for it anywhere, and it overrides each field accessor to go to the row instead of Java
 * fields, while the static helpers handle creation, copying and insertion for this table.
 */
public class com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy
        extends FrameworkAgreementSmartArticle
        implements RealmObjectProxy, com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface {

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo, so
     * every caller compares against the same twelve-property description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys of this object's table, taken from the object context during injection; every
     * accessor indexes the row through these, so they must be set before any getter or setter
     * runs.
     */
    private FrameworkAgreementSmartArticleColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the accept-default-value flag and the excluded field names; it
     * stays null until realm$injectObjectContext fills it.
     */
    private ProxyState<FrameworkAgreementSmartArticle> proxyState;

    /**
     * Constructs a proxy over whatever row the current thread's object context names; the
     * accessors below test isUnderConstruction, so ending construction here switches them from the
     * default-value path to the normal validated path.
     */
    @SuppressWarnings("generated")
    com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy. The null check makes a second call a
     * no-op, so the state captured the first time is kept for the proxy's whole life.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread and only valid between the caller's set and clear calls (see
        // newProxyInstance and copyOrUpdate), so injection has to happen while a proxy is being
        // constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FrameworkAgreementSmartArticleColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<FrameworkAgreementSmartArticle>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this flag is false, any setter call made during construction is dropped, so field
        // initializers in the model class cannot overwrite values already stored in an existing
        // row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The excluded names are read only by realmSet$expenseType, which skips writing a default
        // link for any field listed here.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm is still valid before touching the row. The column holds a 64-bit
     * integer and the cast keeps only its low 32 bits, so a value written through this int field
     * reads back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * The primary key can only come from object creation. During construction a default id is
     * silently ignored; afterwards every call fails, once the validity check has passed.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the primary key
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Reads the required title straight from the row, with no caching in this proxy.
     */
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleColKey);
    }

    /**
     * Has two paths. While the proxy is under construction and defaults are accepted, the value
     * goes through the Table with the default-value flag set. Otherwise it goes through the Row
     * once the Realm is checked. Both paths reject null because title is a required column.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            // The trailing true marks the write as a default value rather than an explicit change
            // made by user code.
            row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
    }

    /**
     * Returns null when the optional description column holds null.
     */
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Same two-path pattern as the title setter, but null is allowed and clears the column through
     * setNull instead of raising an error.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null during construction is written as an explicit null default, so a model
                // initializer that sets null still leaves a null cell.
                row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionColKey, value);
    }

    /**
     * Reads the required unit column.
     */
    public String realmGet$unit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unitColKey);
    }

    /**
     * Mirrors the title setter: unit is required, so null is refused with IllegalArgumentException
     * both during construction and afterwards.
     */
    public void realmSet$unit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'unit' to null.");
            }
            row.getTable().setString(columnInfo.unitColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'unit' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.unitColKey, value);
    }

    /**
     * Optional string column; null comes back when nothing is stored.
     */
    public String realmGet$depthUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.depthUnitColKey);
    }

    /**
     * Nullable setter: during construction it honours the accept-default flag, and after
     * construction it validates the Realm first so a closed Realm fails before any write.
     */
    public void realmSet$depthUnit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.depthUnitColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.depthUnitColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.depthUnitColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.depthUnitColKey, value);
    }

    /**
     * Optional string column read directly from the row.
     */
    public String realmGet$diameterUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.diameterUnitColKey);
    }

    /**
     * Follows the same pattern as the other optional strings: null clears the cell, and any other
     * value replaces it.
     */
    public void realmSet$diameterUnit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.diameterUnitColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.diameterUnitColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.diameterUnitColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.diameterUnitColKey, value);
    }

    /**
     * Optional string column; the getter does no conversion.
     */
    public String realmGet$lengthUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lengthUnitColKey);
    }

    /**
     * Construction-time writes go to the table with the default flag; later writes go through the
     * row after checkIfValid.
     */
    public void realmSet$lengthUnit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lengthUnitColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.lengthUnitColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lengthUnitColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lengthUnitColKey, value);
    }

    /**
     * Optional string column read from the row.
     */
    public String realmGet$areaUnit() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.areaUnitColKey);
    }

    /**
     * Same nullable-string pattern; a null value clears the cell and does not throw.
     */
    public void realmSet$areaUnit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.areaUnitColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.areaUnitColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.areaUnitColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.areaUnitColKey, value);
    }

    /**
     * A link column stores a row key, not an object, so a null link returns null. Otherwise a
     * fresh ExpenseType proxy is built for the linked key, with defaults ignored and nothing
     * excluded.
     */
    public ExpenseType realmGet$expenseType() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.expenseTypeColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ExpenseType.class, proxyState.getRow$realm().getLink(columnInfo.expenseTypeColKey), false, Collections.<String>emptyList());
    }

    /**
     * The Realm is cast to Realm because unmanaged link targets may need copyToRealm, which is
     * called on that type.
     */
    public void realmSet$expenseType(ExpenseType value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in excludeFields are filled in later by the caller
            // (createOrUpdateUsingJsonObject adds expenseType when the JSON carries it), so the
            // model's default link is not written first.
            if (proxyState.getExcludeFields$realm().contains("expenseType")) {
                return;
            }
            // A link can only point at a row, so an unmanaged ExpenseType is copied into this
            // Realm first and the managed copy is linked instead.
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.expenseTypeColKey);
                return;
            }

            // checkValidObject runs before the link is written so that an object from another
            // Realm or an invalid object is refused before the row changes.
            proxyState.checkValidObject(value);

            // Links by the target's object key, with the default-value flag set because this
            // happens during construction.
            row.getTable().setLink(columnInfo.expenseTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Outside construction, a null value only clears the link; the previously linked
        // ExpenseType row itself is left in place.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.expenseTypeColKey);
            return;
        }
        proxyState.checkValidObject(value);
        // The normal path has no copyToRealm step, so the value passed here must already be
        // managed to pass checkValidObject.
        proxyState.getRow$realm().setLink(columnInfo.expenseTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * The null test comes first because getFloat returns a primitive and cannot express an empty
     * cell; a stored value is then boxed as a Float.
     */
    public Float realmGet$intervalRangeMin() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.intervalRangeMinColKey)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.intervalRangeMinColKey);
    }

    /**
     * Nullable float setter: null becomes setNull, and any other value is unboxed and written as a
     * float, first as a default during construction and later as a normal write.
     */
    public void realmSet$intervalRangeMin(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.intervalRangeMinColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setFloat(columnInfo.intervalRangeMinColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.intervalRangeMinColKey);
            return;
        }
        proxyState.getRow$realm().setFloat(columnInfo.intervalRangeMinColKey, value);
    }

    /**
     * Same null-aware read as intervalRangeMin, applied to the upper bound column.
     */
    public Float realmGet$intervalRangeMax() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.intervalRangeMaxColKey)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.intervalRangeMaxColKey);
    }

    /**
     * Mirrors the intervalRangeMin setter for the maximum column; neither setter compares the two
     * bounds.
     */
    public void realmSet$intervalRangeMax(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.intervalRangeMaxColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setFloat(columnInfo.intervalRangeMaxColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.intervalRangeMaxColKey);
            return;
        }
        proxyState.getRow$realm().setFloat(columnInfo.intervalRangeMaxColKey, value);
    }

    /**
     * Optional string column, returned exactly as stored.
     */
    public String realmGet$materialTypesList() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.materialTypesListColKey);
    }

    /**
     * Nullable string setter using the same construction and normal paths as the other optional
     * text fields.
     */
    public void realmSet$materialTypesList(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.materialTypesListColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.materialTypesListColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.materialTypesListColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.materialTypesListColKey, value);
    }

    /**
     * Describes the twelve persisted properties; the count passed to the builder matches the calls
     * below. Each call passes the primary-key, indexed and required flags in that order, so id is
     * the required primary key, title and unit are required, and the remaining columns are
     * nullable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FrameworkAgreementSmartArticle", false, 12, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("unit", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("depthUnit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("diameterUnit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lengthUnit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("areaUnit", RealmFieldType.STRING, false, false, false);
        // expenseType is declared as an OBJECT link to the ExpenseType class rather than as a
        // value column.
        builder.addPersistedLinkProperty("expenseType", RealmFieldType.OBJECT, "ExpenseType");
        builder.addPersistedProperty("intervalRangeMin", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("intervalRangeMax", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("materialTypesList", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared schema built at class load; nothing is rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the schema actually open at runtime, so the keys match the
     * file on disk and not fixed positions.
     */
    public static FrameworkAgreementSmartArticleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FrameworkAgreementSmartArticleColumnInfo(schemaInfo);
    }

    /**
     * Creates or updates a row from a JSONObject. With update set and an existing id, the existing
     * row is wrapped and changed. Otherwise a new row is created with the JSON id. After that,
     * only keys present in the JSON are applied. Example: with update true and row 5 already
     * stored, {"id":5,"title":"A"} changes only the title and leaves unit and every other column
     * as they were.
     */
    @SuppressWarnings("cast")
    public static FrameworkAgreementSmartArticle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Only expenseType can be added to this list, so a capacity of one is enough.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
            FrameworkAgreementSmartArticleColumnInfo columnInfo = (FrameworkAgreementSmartArticleColumnInfo) realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowKey = Table.NO_MATCH;
            // A null or missing id skips the lookup; rowKey stays NO_MATCH and the code falls
            // through to creating a new object.
            if (!json.isNull("id")) {
                rowKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowKey != Table.NO_MATCH) {
                // The context is set just long enough to construct a proxy over the found row,
                // with defaults turned off so existing values survive construction.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowKey), realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy();
                } finally {
                    // Cleared in finally so that a failing constructor cannot leave a stale row in
                    // this thread's context for the next proxy that gets built.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // When the JSON supplies expenseType, it is excluded from defaults during creation
            // because the JSON value below will set it.
            if (json.has("expenseType")) {
                excludeFields.add("expenseType");
            }
            // The id key must be present; a JSON null id passes null as the primary key to
            // createObjectInternal, and a number is read with getInt.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy) realm.createObjectInternal(FrameworkAgreementSmartArticle.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy) realm.createObjectInternal(FrameworkAgreementSmartArticle.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // The setters are called through the interface, so each goes to the proxy's row-backed
        // accessor with its null and construction rules.
        final com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) obj;
        if (json.has("title")) {
            if (json.isNull("title")) {
                // A JSON null for title reaches a setter that rejects null, so it ends in
                // IllegalArgumentException rather than clearing the column.
                objProxy.realmSet$title(null);
            } else {
                objProxy.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("unit")) {
            if (json.isNull("unit")) {
                // As with title, a null unit is refused by the setter because the column is
                // required.
                objProxy.realmSet$unit(null);
            } else {
                objProxy.realmSet$unit((String) json.getString("unit"));
            }
        }
        if (json.has("depthUnit")) {
            if (json.isNull("depthUnit")) {
                objProxy.realmSet$depthUnit(null);
            } else {
                objProxy.realmSet$depthUnit((String) json.getString("depthUnit"));
            }
        }
        if (json.has("diameterUnit")) {
            if (json.isNull("diameterUnit")) {
                objProxy.realmSet$diameterUnit(null);
            } else {
                objProxy.realmSet$diameterUnit((String) json.getString("diameterUnit"));
            }
        }
        if (json.has("lengthUnit")) {
            if (json.isNull("lengthUnit")) {
                objProxy.realmSet$lengthUnit(null);
            } else {
                objProxy.realmSet$lengthUnit((String) json.getString("lengthUnit"));
            }
        }
        if (json.has("areaUnit")) {
            if (json.isNull("areaUnit")) {
                objProxy.realmSet$areaUnit(null);
            } else {
                objProxy.realmSet$areaUnit((String) json.getString("areaUnit"));
            }
        }
        if (json.has("expenseType")) {
            if (json.isNull("expenseType")) {
                objProxy.realmSet$expenseType(null);
            } else {
                // The nested object goes through ExpenseType's own JSON handler with the same
                // update flag, and the managed result is linked here.
                ExpenseType expenseTypeObj = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("expenseType"), update);
                objProxy.realmSet$expenseType(expenseTypeObj);
            }
        }
        if (json.has("intervalRangeMin")) {
            if (json.isNull("intervalRangeMin")) {
                objProxy.realmSet$intervalRangeMin(null);
            } else {
                // JSON numbers are read as double and narrowed to float, so a value such as 0.1 is
                // stored as the nearest float.
                objProxy.realmSet$intervalRangeMin((float) json.getDouble("intervalRangeMin"));
            }
        }
        if (json.has("intervalRangeMax")) {
            if (json.isNull("intervalRangeMax")) {
                objProxy.realmSet$intervalRangeMax(null);
            } else {
                objProxy.realmSet$intervalRangeMax((float) json.getDouble("intervalRangeMax"));
            }
        }
        // Like every optional key here, an absent materialTypesList leaves the stored value
        // untouched, while an explicit null clears it.
        if (json.has("materialTypesList")) {
            if (json.isNull("materialTypesList")) {
                objProxy.realmSet$materialTypesList(null);
            } else {
                objProxy.realmSet$materialTypesList((String) json.getString("materialTypesList"));
            }
        }
        return obj;
    }

    /**
     * Parses one JSON object from a stream into a plain in-memory model, then copies it into the
     * Realm in one step. Unknown keys are skipped. The id must appear and must not be null. There
     * is no update mode here; the whole object goes through copyToRealm.
     */
    @SuppressWarnings("cast")
    public static FrameworkAgreementSmartArticle createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is a plain model instance, not a proxy, so the values below stay in memory until
        // copyToRealm runs at the end.
        FrameworkAgreementSmartArticle obj = new FrameworkAgreementSmartArticle();
        final com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id is consumed with skipValue and then rejected at once; a number is read
                // with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // The flag records that an id key was seen, so the check after endObject can tell
                // a missing key apart from a present one.
                jsonHasPrimaryKey = true;
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$title((String) reader.nextString());
                } else {
                    reader.skipValue();
                    // The null value has already been consumed by skipValue, so the reader is
                    // positioned at the next name before the setter runs.
                    objProxy.realmSet$title(null);
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                }
            } else if (name.equals("unit")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$unit((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$unit(null);
                }
            } else if (name.equals("depthUnit")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$depthUnit((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$depthUnit(null);
                }
            } else if (name.equals("diameterUnit")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$diameterUnit((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$diameterUnit(null);
                }
            } else if (name.equals("lengthUnit")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lengthUnit((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lengthUnit(null);
                }
            } else if (name.equals("areaUnit")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$areaUnit((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$areaUnit(null);
                }
            } else if (name.equals("expenseType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$expenseType(null);
                } else {
                    // The nested object is read from the same reader, which leaves the stream just
                    // after the ExpenseType's closing brace.
                    ExpenseType expenseTypeObj = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$expenseType(expenseTypeObj);
                }
            } else if (name.equals("intervalRangeMin")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble is narrowed to float, the same as in the JSONObject path.
                    objProxy.realmSet$intervalRangeMin((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$intervalRangeMin(null);
                }
            } else if (name.equals("intervalRangeMax")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$intervalRangeMax((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$intervalRangeMax(null);
                }
            } else if (name.equals("materialTypesList")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$materialTypesList((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$materialTypesList(null);
                }
            } else {
                // Names this parser does not know are skipped whole, including nested objects or
                // arrays, so extra fields in the input are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // This check can only run after endObject, because the id key may appear anywhere in the
        // object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The result is the managed copy returned by copyToRealm, not the temporary obj built
        // above.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread's object context, constructing
     * the proxy and clearing the context again.
     */
    static com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class), false, Collections.<String>emptyList());
        io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy obj = new io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy();
        // Cleared right after construction so the context does not carry over to any other object
        // built on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed object for the given one. A live proxy from the same Realm file comes back
     * unchanged, and one from another thread is refused. With update set, an existing row with the
     * same id is overwritten through update; otherwise a new row is built by copy. Example: update
     * true and id 7 not in the table turns canUpdate false, so copy inserts a new row.
     */
    public static FrameworkAgreementSmartArticle copyOrUpdate(Realm realm, FrameworkAgreementSmartArticleColumnInfo columnInfo, FrameworkAgreementSmartArticle object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this block and are copied like unmanaged ones, since a frozen object
        // cannot be returned as a live result.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already in the same file needs no copy, so it is returned as is.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart for the whole call chain,
        // so repeated or cyclic references reuse one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FrameworkAgreementSmartArticle) cachedRealmObject;
        }

        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowKey = table.findFirstLong(pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
            if (rowKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy();
                    // Caching before update runs means nested references that lead back to this
                    // object find the row instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row from an unmanaged source. Every scalar goes into one OsObjectBuilder and
     * the row is created in one step, with flags passed to the builder. Links are set only after
     * the row exists and is cached.
     */
    public static FrameworkAgreementSmartArticle copy(Realm realm, FrameworkAgreementSmartArticleColumnInfo columnInfo, FrameworkAgreementSmartArticle newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied earlier in this chain returns its existing copy, which keeps one
        // row per source object.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FrameworkAgreementSmartArticle) cachedRealmObject;
        }

        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface unmanagedSource = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) newObject;

        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, unmanagedSource.realmGet$id());
        builder.addString(columnInfo.titleColKey, unmanagedSource.realmGet$title());
        builder.addString(columnInfo.descriptionColKey, unmanagedSource.realmGet$description());
        builder.addString(columnInfo.unitColKey, unmanagedSource.realmGet$unit());
        builder.addString(columnInfo.depthUnitColKey, unmanagedSource.realmGet$depthUnit());
        builder.addString(columnInfo.diameterUnitColKey, unmanagedSource.realmGet$diameterUnit());
        builder.addString(columnInfo.lengthUnitColKey, unmanagedSource.realmGet$lengthUnit());
        builder.addString(columnInfo.areaUnitColKey, unmanagedSource.realmGet$areaUnit());
        builder.addFloat(columnInfo.intervalRangeMinColKey, unmanagedSource.realmGet$intervalRangeMin());
        builder.addFloat(columnInfo.intervalRangeMaxColKey, unmanagedSource.realmGet$intervalRangeMax());
        builder.addString(columnInfo.materialTypesListColKey, unmanagedSource.realmGet$materialTypesList());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy is built with defaults off, so it wraps the new row without changing any of
        // the values just written.
        io.realm.com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        ExpenseType expenseTypeObj = unmanagedSource.realmGet$expenseType();
        if (expenseTypeObj == null) {
            realmObjectCopy.realmSet$expenseType(null);
        } else {
            // A linked ExpenseType already handled in this chain is reused; otherwise it goes
            // through ExpenseType's copyOrUpdate with the same update flag, cache and flags.
            ExpenseType cacheexpenseType = (ExpenseType) cache.get(expenseTypeObj);
            if (cacheexpenseType != null) {
                realmObjectCopy.realmSet$expenseType(cacheexpenseType);
            } else {
                realmObjectCopy.realmSet$expenseType(com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.ExpenseTypeColumnInfo) realm.getSchema().getColumnInfo(ExpenseType.class), expenseTypeObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Inserts one object and returns its row key. A live proxy from the same file returns its
     * existing key. Otherwise a new row is created with the object's id, and only non-null values
     * are written, so null fields keep the new row's column defaults. The link target is inserted
     * first if the cache has no key for it.
     */
    public static long insert(Realm realm, FrameworkAgreementSmartArticle object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        long tableNativePtr = table.getNativePtr();
        FrameworkAgreementSmartArticleColumnInfo columnInfo = (FrameworkAgreementSmartArticleColumnInfo) realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowKey = Table.NO_MATCH;
        // The id is an int boxed to Integer, so the lookup by primary key runs for every object
        // passed in.
        Integer primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
        }
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
        } else {
            // An id already in the table is handed to throwDuplicatePrimaryKeyException instead of
            // being overwritten; overwriting is what insertOrUpdate does.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the link is followed, so a reference back to this object
        // resolves to the row just created.
        cache.put(object, rowKey);
        String realmGet$title = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            // The final false marks this as an explicit value, not a default.
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowKey, realmGet$title, false);
        }
        String realmGet$description = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowKey, realmGet$description, false);
        }
        String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$unit();
        if (realmGet$unit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowKey, realmGet$unit, false);
        }
        String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$depthUnit();
        if (realmGet$depthUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowKey, realmGet$depthUnit, false);
        }
        String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$diameterUnit();
        if (realmGet$diameterUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, realmGet$diameterUnit, false);
        }
        String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$lengthUnit();
        if (realmGet$lengthUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, realmGet$lengthUnit, false);
        }
        String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$areaUnit();
        if (realmGet$areaUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowKey, realmGet$areaUnit, false);
        }

        ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$expenseType();
        if (expenseTypeObj != null) {
            // A cached key means this ExpenseType was already inserted in the batch, so it is
            // linked again instead of being inserted twice.
            Long cacheexpenseType = cache.get(expenseTypeObj);
            if (cacheexpenseType == null) {
                cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insert(realm, expenseTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowKey, cacheexpenseType, false);
        }
        Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMin();
        if (realmGet$intervalRangeMin != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, realmGet$intervalRangeMin, false);
        }
        Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMax();
        if (realmGet$intervalRangeMax != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, realmGet$intervalRangeMax, false);
        }
        String realmGet$materialTypesList = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$materialTypesList();
        if (realmGet$materialTypesList != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, realmGet$materialTypesList, false);
        }
        return rowKey;
    }

    /**
     * Bulk form of insert. The table, its native pointer and the column info are resolved once,
     * outside the loop, and then each object goes through the same steps as the single-object
     * version.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        long tableNativePtr = table.getNativePtr();
        FrameworkAgreementSmartArticleColumnInfo columnInfo = (FrameworkAgreementSmartArticleColumnInfo) realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class);
        long pkColumnKey = columnInfo.idColKey;
        FrameworkAgreementSmartArticle object = null;
        while (objects.hasNext()) {
            object = (FrameworkAgreementSmartArticle) objects.next();
            // Objects already in the cache are skipped, so an instance that appears twice in the
            // iterator, or that was inserted as a link target, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                        // Proxies from this file are only recorded in the cache, so later links to
                        // them can use their existing keys.
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowKey = Table.NO_MATCH;
                Integer primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
                }
                if (rowKey == Table.NO_MATCH) {
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
                } else {
                    // As in single insert, an id that is already present goes to
                    // throwDuplicatePrimaryKeyException.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowKey);
                String realmGet$title = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowKey, realmGet$title, false);
                }
                String realmGet$description = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowKey, realmGet$description, false);
                }
                String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$unit();
                if (realmGet$unit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowKey, realmGet$unit, false);
                }
                String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$depthUnit();
                if (realmGet$depthUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowKey, realmGet$depthUnit, false);
                }
                String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$diameterUnit();
                if (realmGet$diameterUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, realmGet$diameterUnit, false);
                }
                String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$lengthUnit();
                if (realmGet$lengthUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, realmGet$lengthUnit, false);
                }
                String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$areaUnit();
                if (realmGet$areaUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowKey, realmGet$areaUnit, false);
                }

                ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$expenseType();
                if (expenseTypeObj != null) {
                    Long cacheexpenseType = cache.get(expenseTypeObj);
                    if (cacheexpenseType == null) {
                        cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insert(realm, expenseTypeObj, cache);
                    }
                    // The link is written through the Table object here, while the single-object
                    // insert uses the static native call; both write the cached or newly inserted
                    // key.
                    table.setLink(columnInfo.expenseTypeColKey, rowKey, cacheexpenseType, false);
                }
                Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMin();
                if (realmGet$intervalRangeMin != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, realmGet$intervalRangeMin, false);
                }
                Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMax();
                if (realmGet$intervalRangeMax != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, realmGet$intervalRangeMax, false);
                }
                String realmGet$materialTypesList = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$materialTypesList();
                if (realmGet$materialTypesList != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, realmGet$materialTypesList, false);
                }
            }
        }
    }

    /**
     * Like insert, except that an existing row with the same id is reused and every column is
     * written, with nulls stored as null and an absent link cleared. Example: row 3 holds
     * depthUnit "m" and the object has depthUnit null, so after this call the cell is null,
     * whereas insert would have refused the duplicate id.
     */
    public static long insertOrUpdate(Realm realm, FrameworkAgreementSmartArticle object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        long tableNativePtr = table.getNativePtr();
        FrameworkAgreementSmartArticleColumnInfo columnInfo = (FrameworkAgreementSmartArticleColumnInfo) realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowKey = Table.NO_MATCH;
        Integer primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
        }
        // Creation happens only when no row has the id; a found row is reused, not rejected.
        if (rowKey == Table.NO_MATCH) {
            rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowKey);
        String realmGet$title = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowKey, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowKey, false);
        }
        String realmGet$description = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowKey, realmGet$description, false);
        } else {
            // Writing null explicitly is what lets an update clear an old value; insert skips
            // nulls because a new row has nothing to clear.
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowKey, false);
        }
        String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$unit();
        if (realmGet$unit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowKey, realmGet$unit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.unitColKey, rowKey, false);
        }
        String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$depthUnit();
        if (realmGet$depthUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowKey, realmGet$depthUnit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depthUnitColKey, rowKey, false);
        }
        String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$diameterUnit();
        if (realmGet$diameterUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, realmGet$diameterUnit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, false);
        }
        String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$lengthUnit();
        if (realmGet$lengthUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, realmGet$lengthUnit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, false);
        }
        String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$areaUnit();
        if (realmGet$areaUnit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowKey, realmGet$areaUnit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.areaUnitColKey, rowKey, false);
        }

        ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$expenseType();
        if (expenseTypeObj != null) {
            Long cacheexpenseType = cache.get(expenseTypeObj);
            if (cacheexpenseType == null) {
                // The nested target goes through ExpenseType's insertOrUpdate, so an existing
                // ExpenseType with the same key is updated rather than duplicated.
                cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insertOrUpdate(realm, expenseTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowKey, cacheexpenseType, false);
        } else {
            // With no source link, any link already stored on the reused row is cleared.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.expenseTypeColKey, rowKey);
        }
        Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMin();
        if (realmGet$intervalRangeMin != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, realmGet$intervalRangeMin, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, false);
        }
        Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMax();
        if (realmGet$intervalRangeMax != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, realmGet$intervalRangeMax, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, false);
        }
        String realmGet$materialTypesList = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$materialTypesList();
        if (realmGet$materialTypesList != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, realmGet$materialTypesList, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, false);
        }
        return rowKey;
    }

    /**
     * Bulk insertOrUpdate with the same per-object steps; the cache check keeps an object that
     * appears more than once from being written again in the same batch.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        long tableNativePtr = table.getNativePtr();
        FrameworkAgreementSmartArticleColumnInfo columnInfo = (FrameworkAgreementSmartArticleColumnInfo) realm.getSchema().getColumnInfo(FrameworkAgreementSmartArticle.class);
        long pkColumnKey = columnInfo.idColKey;
        FrameworkAgreementSmartArticle object = null;
        while (objects.hasNext()) {
            object = (FrameworkAgreementSmartArticle) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                    // A live proxy from this file is only recorded in the cache, and the loop
                    // moves on to the next object.
                    if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowKey = Table.NO_MATCH;
                Integer primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
                }
                if (rowKey == Table.NO_MATCH) {
                    // A row is created only for ids not already present; otherwise the existing
                    // row key found above is overwritten column by column.
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowKey);
                String realmGet$title = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowKey, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowKey, false);
                }
                String realmGet$description = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowKey, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowKey, false);
                }
                String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$unit();
                if (realmGet$unit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowKey, realmGet$unit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitColKey, rowKey, false);
                }
                String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$depthUnit();
                if (realmGet$depthUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowKey, realmGet$depthUnit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.depthUnitColKey, rowKey, false);
                }
                String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$diameterUnit();
                if (realmGet$diameterUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, realmGet$diameterUnit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.diameterUnitColKey, rowKey, false);
                }
                String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$lengthUnit();
                if (realmGet$lengthUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, realmGet$lengthUnit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lengthUnitColKey, rowKey, false);
                }
                String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$areaUnit();
                if (realmGet$areaUnit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowKey, realmGet$areaUnit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.areaUnitColKey, rowKey, false);
                }

                ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) object).realmGet$expenseType();
                if (expenseTypeObj != null) {
                    Long cacheexpenseType = cache.get(expenseTypeObj);
                    if (cacheexpenseType == null) {
                        cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insertOrUpdate(realm, expenseTypeObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowKey, cacheexpenseType, false);
                } else {
                    // Clears a stale link on a reused row when the incoming object has no
                    // ExpenseType.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.expenseTypeColKey, rowKey);
                }
                Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMin();
                if (realmGet$intervalRangeMin != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, realmGet$intervalRangeMin, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMinColKey, rowKey, false);
                }
                Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$intervalRangeMax();
                if (realmGet$intervalRangeMax != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, realmGet$intervalRangeMax, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowKey, false);
                }
                String realmGet$materialTypesList = ((com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface)object).realmGet$materialTypesList();
                if (realmGet$materialTypesList != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, realmGet$materialTypesList, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.materialTypesListColKey, rowKey, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links to maxDepth levels. Objects
     * beyond the limit, and null inputs, return null. The cache records the shallowest depth at
     * which each object was filled. Example: an object cached at depth 2 and met again at depth 3
     * is returned as is; met again at depth 1, it is refilled and its minDepth becomes 1 so its
     * links get one more level.
     */
    public static FrameworkAgreementSmartArticle createDetachedCopy(FrameworkAgreementSmartArticle realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FrameworkAgreementSmartArticle unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FrameworkAgreementSmartArticle();
            // The new copy is cached before its fields are filled, so a cycle that leads back here
            // returns this instance instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (FrameworkAgreementSmartArticle) cachedObject.object;
            }
            unmanagedObject = (FrameworkAgreementSmartArticle) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface unmanagedCopy = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) unmanagedObject;
        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface realmSource = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) realmObject;
        // These setters belong to the plain model object, so the values are plain Java copies
        // detached from the Realm.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$unit(realmSource.realmGet$unit());
        unmanagedCopy.realmSet$depthUnit(realmSource.realmGet$depthUnit());
        unmanagedCopy.realmSet$diameterUnit(realmSource.realmGet$diameterUnit());
        unmanagedCopy.realmSet$lengthUnit(realmSource.realmGet$lengthUnit());
        unmanagedCopy.realmSet$areaUnit(realmSource.realmGet$areaUnit());

        // Deep copy of expenseType
        unmanagedCopy.realmSet$expenseType(com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createDetachedCopy(realmSource.realmGet$expenseType(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$intervalRangeMin(realmSource.realmGet$intervalRangeMin());
        unmanagedCopy.realmSet$intervalRangeMax(realmSource.realmGet$intervalRangeMax());
        unmanagedCopy.realmSet$materialTypesList(realmSource.realmGet$materialTypesList());

        return unmanagedObject;
    }

    /**
     * Overwrites an existing row with every value from newObject, nulls included. The builder
     * writes the values in one updateExistingTopLevelObject call, which locates the row by the id
     * added first. The link target is resolved through the cache or through copyOrUpdate with
     * update fixed to true. The managed realmObject passed in is returned.
     */
    static FrameworkAgreementSmartArticle update(Realm realm, FrameworkAgreementSmartArticleColumnInfo columnInfo, FrameworkAgreementSmartArticle realmObject, FrameworkAgreementSmartArticle newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface realmObjectTarget = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) realmObject;
        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface) newObject;
        Table table = realm.getTable(FrameworkAgreementSmartArticle.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addString(columnInfo.unitColKey, realmObjectSource.realmGet$unit());
        builder.addString(columnInfo.depthUnitColKey, realmObjectSource.realmGet$depthUnit());
        builder.addString(columnInfo.diameterUnitColKey, realmObjectSource.realmGet$diameterUnit());
        builder.addString(columnInfo.lengthUnitColKey, realmObjectSource.realmGet$lengthUnit());
        builder.addString(columnInfo.areaUnitColKey, realmObjectSource.realmGet$areaUnit());

        ExpenseType expenseTypeObj = realmObjectSource.realmGet$expenseType();
        if (expenseTypeObj == null) {
            // A null source link is added as an explicit null so that the update clears any link
            // already stored.
            builder.addNull(columnInfo.expenseTypeColKey);
        } else {
            ExpenseType cacheexpenseType = (ExpenseType) cache.get(expenseTypeObj);
            if (cacheexpenseType != null) {
                builder.addObject(columnInfo.expenseTypeColKey, cacheexpenseType);
            } else {
                builder.addObject(columnInfo.expenseTypeColKey, com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.ExpenseTypeColumnInfo) realm.getSchema().getColumnInfo(ExpenseType.class), expenseTypeObj, true, cache, flags));
            }
        }
        builder.addFloat(columnInfo.intervalRangeMinColKey, realmObjectSource.realmGet$intervalRangeMin());
        builder.addFloat(columnInfo.intervalRangeMaxColKey, realmObjectSource.realmGet$intervalRangeMax());
        builder.addString(columnInfo.materialTypesListColKey, realmObjectSource.realmGet$materialTypesList());
        // Nothing is written to the row until this call; everything added above is applied
        // together here.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Builds a one-line dump of the stored values, for example FrameworkAgreementSmartArticle =
     * proxy[{id:5},{title:A},...]. An invalid object returns a fixed string and reads no columns.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FrameworkAgreementSmartArticle = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unit:");
        stringBuilder.append(realmGet$unit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{depthUnit:");
        stringBuilder.append(realmGet$depthUnit() != null ? realmGet$depthUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diameterUnit:");
        stringBuilder.append(realmGet$diameterUnit() != null ? realmGet$diameterUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lengthUnit:");
        stringBuilder.append(realmGet$lengthUnit() != null ? realmGet$lengthUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{areaUnit:");
        stringBuilder.append(realmGet$areaUnit() != null ? realmGet$areaUnit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expenseType:");
        // Only the type name is printed for the link, so the output does not depend on the linked
        // object's own fields.
        stringBuilder.append(realmGet$expenseType() != null ? "ExpenseType" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{intervalRangeMin:");
        stringBuilder.append(realmGet$intervalRangeMin() != null ? realmGet$intervalRangeMin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{intervalRangeMax:");
        stringBuilder.append(realmGet$intervalRangeMax() != null ? realmGet$intervalRangeMax() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{materialTypesList:");
        stringBuilder.append(realmGet$materialTypesList() != null ? realmGet$materialTypesList() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the object key with the usual 17 and 31
     * multipliers. The 64-bit key is folded into an int by XOR-ing its high and low halves, so
     * keys 1 and 2^32 + 1 give the same term.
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
     * Two proxies are equal only if they share the Realm file path, the frozen state, the snapshot
     * version, the table name and the object key. Proxies of the same row read at different
     * versions therefore differ even though their hash codes match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy aFrameworkAgreementSmartArticle = (com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxy)o;

        BaseRealm otherRealm = aFrameworkAgreementSmartArticle.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path = thisRealm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Comparing version IDs keeps a frozen snapshot from being treated as equal to a live view
        // of the same row at another version.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFrameworkAgreementSmartArticle.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aFrameworkAgreementSmartArticle.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Internal class name for this model, the same as the name used in the schema and in
     * ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "FrameworkAgreementSmartArticle";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "FrameworkAgreementSmartArticle";
    }

    /**
     * Holds the runtime column key for each of the twelve properties; the accessors and static
     * helpers read these fields instead of looking columns up by name.
     */
    static final class FrameworkAgreementSmartArticleColumnInfo extends ColumnInfo {
        long idColKey;
        long titleColKey;
        long descriptionColKey;
        long unitColKey;
        long depthUnitColKey;
        long diameterUnitColKey;
        long lengthUnitColKey;
        long areaUnitColKey;
        long expenseTypeColKey;
        long intervalRangeMinColKey;
        long intervalRangeMaxColKey;
        long materialTypesListColKey;

        FrameworkAgreementSmartArticleColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity passed to the superclass matches the twelve addColumnDetails calls
            // below.
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FrameworkAgreementSmartArticle");
            // Each call maps the Java field name to the internal column name, which are the same
            // here, and returns the key found in the open schema.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.unitColKey = addColumnDetails("unit", "unit", objectSchemaInfo);
            this.depthUnitColKey = addColumnDetails("depthUnit", "depthUnit", objectSchemaInfo);
            this.diameterUnitColKey = addColumnDetails("diameterUnit", "diameterUnit", objectSchemaInfo);
            this.lengthUnitColKey = addColumnDetails("lengthUnit", "lengthUnit", objectSchemaInfo);
            this.areaUnitColKey = addColumnDetails("areaUnit", "areaUnit", objectSchemaInfo);
            this.expenseTypeColKey = addColumnDetails("expenseType", "expenseType", objectSchemaInfo);
            this.intervalRangeMinColKey = addColumnDetails("intervalRangeMin", "intervalRangeMin", objectSchemaInfo);
            this.intervalRangeMaxColKey = addColumnDetails("intervalRangeMax", "intervalRangeMax", objectSchemaInfo);
            this.materialTypesListColKey = addColumnDetails("materialTypesList", "materialTypesList", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the superclass handles the mutable flag and the
         * helper below copies the keys.
         */
        FrameworkAgreementSmartArticleColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FrameworkAgreementSmartArticleColumnInfo(this, mutable);
        }

        /**
         * Copies every key field from one instance to another; a new property needs a line here as
         * well as in the constructor and in the schema builder.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FrameworkAgreementSmartArticleColumnInfo src = (FrameworkAgreementSmartArticleColumnInfo) rawSrc;
            final FrameworkAgreementSmartArticleColumnInfo dst = (FrameworkAgreementSmartArticleColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.titleColKey = src.titleColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.unitColKey = src.unitColKey;
            dst.depthUnitColKey = src.depthUnitColKey;
            dst.diameterUnitColKey = src.diameterUnitColKey;
            dst.lengthUnitColKey = src.lengthUnitColKey;
            dst.areaUnitColKey = src.areaUnitColKey;
            dst.expenseTypeColKey = src.expenseTypeColKey;
            dst.intervalRangeMinColKey = src.intervalRangeMinColKey;
            dst.intervalRangeMaxColKey = src.intervalRangeMaxColKey;
            dst.materialTypesListColKey = src.materialTypesListColKey;
        }
    }
}
