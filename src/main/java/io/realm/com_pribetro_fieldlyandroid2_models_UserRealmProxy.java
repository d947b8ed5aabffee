/*
 * Maps the User model onto a Realm table. Each instance is a proxy whose getters and setters read
 * and write one row, using column keys held in UserColumnInfo and per-instance ProxyState instead
 * of Java fields. Static methods move data into and out of that table.
 * createOrUpdateUsingJsonObject and createUsingJsonStream parse JSON. copyOrUpdate chooses between
 * copy (a new row) and update (the existing row with the same id). insert and insertOrUpdate write
 * rows directly through the native table pointer, and createDetachedCopy builds unmanaged copies
 * down to a depth limit. Every place here that builds a proxy first fills the shared object
 * context with realm, row and column info, then constructs the proxy, then clears the context.
 * Links to Location and SerialNumberTemplatesCounts, and lists of Department and Module, are
 * handled recursively through their own proxy classes, with one identity cache shared by the whole
 * recursion so an object reached twice maps to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribetro.fieldlyandroid2.models.Department;
import com.pribetro.fieldlyandroid2.models.Location;
import com.pribetro.fieldlyandroid2.models.Module;
import com.pribetro.fieldlyandroid2.models.SerialNumberTemplatesCounts;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends User so a proxy can stand in wherever a User is expected. Each realmGet$/realmSet$
 * accessor of the interface is overridden so that reads and writes go to the row held in
 * proxyState rather than to fields. A proxy can only be used after realm$injectObjectContext has
 * filled columnInfo and proxyState from the object context. All construction sites in this class
 * set that context immediately before calling the constructor.
 */
@SuppressWarnings("all")
public class com_pribetro_fieldlyandroid2_models_UserRealmProxy extends User
    implements RealmObjectProxy, com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface {

    /**
     * Holds one column key per persisted User property, resolved by name against the opened
     * schema, so accessors index the row by key instead of looking up names on every access. The
     * 29 keys must stay in step with the 29 properties declared in createExpectedObjectSchemaInfo
     * and with the field-by-field copy method below. Adding a property means touching all three
     * places, or the new column is never resolved or never copied.
     */
    static final class UserColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. Besides the id accessors, it is the column searched by
         * findFirstLong, findFirstNull, nativeFindFirstInt and nativeFindFirstNull in the JSON,
         * copy, insert and upsert paths.
         */
        long idColKey;
        long account_idColKey;
        long access_tokenColKey;
        long firstnameColKey;
        long lastnameColKey;
        long fullNameColKey;
        long emailColKey;
        long phoneColKey;
        long phone_2ColKey;
        /**
         * Link column key. It is read with isNullLink and getLink and written with setLink or
         * nullifyLink, never with the scalar getters and setters used for the plain columns.
         */
        long locationColKey;
        long external_contacts_activeColKey;
        long current_department_idColKey;
        /**
         * Key of an ordered list column. It is used with getModelList, the OsList constructor and
         * builder.addObjectList rather than with single-value row accessors.
         */
        long departmentsColKey;
        long active_modulesColKey;
        long coworker_reporting_activeColKey;
        long workorder_workflow_allColKey;
        /**
         * Second single-object link column, handled exactly like locationColKey: link reads, link
         * writes and nullifyLink for clearing.
         */
        long serial_number_templates_countsColKey;
        long reporting_reminder_activeColKey;
        long daily_work_hoursColKey;
        long app_upgradeColKey;
        long phone_2_visible_in_mobileColKey;
        long completed_wo_as_closed_activeColKey;
        long user_must_confirm_wo_completionColKey;
        long manage_work_items_on_mobileColKey;
        long manage_clients_on_mobileColKey;
        long project_number_as_wo_prefixColKey;
        long require_location_trackingColKey;
        long time_reporting_intervalColKey;
        long address_on_client_requiredColKey;

        UserColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 29 matches the number of addColumnDetails calls below. Each call takes
            // the Java field name and the stored property name, identical in every case here, and
            // returns the key of that column in the "User" object schema.
            super(29);
            // Looks up the "User" class in the schema that was actually opened. The property names
            // used below must match those declared in createExpectedObjectSchemaInfo, because both
            // describe the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("User");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.account_idColKey = addColumnDetails("account_id", "account_id", objectSchemaInfo);
            this.access_tokenColKey = addColumnDetails("access_token", "access_token", objectSchemaInfo);
            this.firstnameColKey = addColumnDetails("firstname", "firstname", objectSchemaInfo);
            this.lastnameColKey = addColumnDetails("lastname", "lastname", objectSchemaInfo);
            this.fullNameColKey = addColumnDetails("fullName", "fullName", objectSchemaInfo);
            this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.phoneColKey = addColumnDetails("phone", "phone", objectSchemaInfo);
            this.phone_2ColKey = addColumnDetails("phone_2", "phone_2", objectSchemaInfo);
            this.locationColKey = addColumnDetails("location", "location", objectSchemaInfo);
            this.external_contacts_activeColKey = addColumnDetails("external_contacts_active", "external_contacts_active", objectSchemaInfo);
            this.current_department_idColKey = addColumnDetails("current_department_id", "current_department_id", objectSchemaInfo);
            this.departmentsColKey = addColumnDetails("departments", "departments", objectSchemaInfo);
            this.active_modulesColKey = addColumnDetails("active_modules", "active_modules", objectSchemaInfo);
            this.coworker_reporting_activeColKey = addColumnDetails("coworker_reporting_active", "coworker_reporting_active", objectSchemaInfo);
            this.workorder_workflow_allColKey = addColumnDetails("workorder_workflow_all", "workorder_workflow_all", objectSchemaInfo);
            this.serial_number_templates_countsColKey = addColumnDetails("serial_number_templates_counts", "serial_number_templates_counts", objectSchemaInfo);
            this.reporting_reminder_activeColKey = addColumnDetails("reporting_reminder_active", "reporting_reminder_active", objectSchemaInfo);
            this.daily_work_hoursColKey = addColumnDetails("daily_work_hours", "daily_work_hours", objectSchemaInfo);
            this.app_upgradeColKey = addColumnDetails("app_upgrade", "app_upgrade", objectSchemaInfo);
            this.phone_2_visible_in_mobileColKey = addColumnDetails("phone_2_visible_in_mobile", "phone_2_visible_in_mobile", objectSchemaInfo);
            this.completed_wo_as_closed_activeColKey = addColumnDetails("completed_wo_as_closed_active", "completed_wo_as_closed_active", objectSchemaInfo);
            this.user_must_confirm_wo_completionColKey = addColumnDetails("user_must_confirm_wo_completion", "user_must_confirm_wo_completion", objectSchemaInfo);
            this.manage_work_items_on_mobileColKey = addColumnDetails("manage_work_items_on_mobile", "manage_work_items_on_mobile", objectSchemaInfo);
            this.manage_clients_on_mobileColKey = addColumnDetails("manage_clients_on_mobile", "manage_clients_on_mobile", objectSchemaInfo);
            this.project_number_as_wo_prefixColKey = addColumnDetails("project_number_as_wo_prefix", "project_number_as_wo_prefix", objectSchemaInfo);
            this.require_location_trackingColKey = addColumnDetails("require_location_tracking", "require_location_tracking", objectSchemaInfo);
            this.time_reporting_intervalColKey = addColumnDetails("time_reporting_interval", "time_reporting_interval", objectSchemaInfo);
            this.address_on_client_requiredColKey = addColumnDetails("address_on_client_required", "address_on_client_required", objectSchemaInfo);
        }

        /**
         * Copying constructor: passes src and mutable unchanged to ColumnInfo, then copies all 29
         * keys from src, so the new instance carries the same column mapping as the original.
         */
        UserColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Snapshot factory that builds a second UserColumnInfo through the copying constructor
         * above. The result has the same 29 keys and the mutability requested by the caller.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UserColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to UserColumnInfo, so passing column info that belongs to
         * another model fails with ClassCastException. Keys are assigned one by one. A key missing
         * from this list would keep whatever the destination already held, which is 0 for an
         * instance made by the copying constructor, and the accessors would then point at the
         * wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserColumnInfo src = (UserColumnInfo) rawSrc;
            final UserColumnInfo dst = (UserColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.account_idColKey = src.account_idColKey;
            dst.access_tokenColKey = src.access_tokenColKey;
            dst.firstnameColKey = src.firstnameColKey;
            dst.lastnameColKey = src.lastnameColKey;
            dst.fullNameColKey = src.fullNameColKey;
            dst.emailColKey = src.emailColKey;
            dst.phoneColKey = src.phoneColKey;
            dst.phone_2ColKey = src.phone_2ColKey;
            dst.locationColKey = src.locationColKey;
            dst.external_contacts_activeColKey = src.external_contacts_activeColKey;
            dst.current_department_idColKey = src.current_department_idColKey;
            dst.departmentsColKey = src.departmentsColKey;
            dst.active_modulesColKey = src.active_modulesColKey;
            dst.coworker_reporting_activeColKey = src.coworker_reporting_activeColKey;
            dst.workorder_workflow_allColKey = src.workorder_workflow_allColKey;
            dst.serial_number_templates_countsColKey = src.serial_number_templates_countsColKey;
            dst.reporting_reminder_activeColKey = src.reporting_reminder_activeColKey;
            dst.daily_work_hoursColKey = src.daily_work_hoursColKey;
            dst.app_upgradeColKey = src.app_upgradeColKey;
            dst.phone_2_visible_in_mobileColKey = src.phone_2_visible_in_mobileColKey;
            dst.completed_wo_as_closed_activeColKey = src.completed_wo_as_closed_activeColKey;
            dst.user_must_confirm_wo_completionColKey = src.user_must_confirm_wo_completionColKey;
            dst.manage_work_items_on_mobileColKey = src.manage_work_items_on_mobileColKey;
            dst.manage_clients_on_mobileColKey = src.manage_clients_on_mobileColKey;
            dst.project_number_as_wo_prefixColKey = src.project_number_as_wo_prefixColKey;
            dst.require_location_trackingColKey = src.require_location_trackingColKey;
            dst.time_reporting_intervalColKey = src.time_reporting_intervalColKey;
            dst.address_on_client_requiredColKey = src.address_on_client_requiredColKey;
        }
    }

    /**
     * Built once when the class is initialised and returned by getExpectedObjectSchemaInfo.
     * Because it is static final, every caller gets the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy belongs to, taken from the object context in
     * realm$injectObjectContext. Every accessor indexes the row through these keys.
     */
    private UserColumnInfo columnInfo;
    /**
     * Per-instance link to the Realm, the row, the default-value flag and the excluded field
     * names. It stays null until realm$injectObjectContext runs, and that method uses the null
     * check to tell a first call from a repeat call.
     */
    private ProxyState<User> proxyState;
    /**
     * Lazily created wrapper around the row's departments list. Once built, the same instance is
     * returned by every later realmGet$departments call on this proxy, so all callers share one
     * RealmList.
     */
    private RealmList<Department> departmentsRealmList;
    /**
     * Cached wrapper for active_modules. It is assigned only inside realmGet$active_modules, the
     * first time that getter runs, and never replaced afterwards by code in this class.
     */
    private RealmList<Module> active_modulesRealmList;

    /**
     * The body dereferences proxyState, so the realm, row and column info must already be in place
     * when it runs. realm$injectObjectContext fills them from the object context that
     * newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject set immediately before
     * calling new.
     */
    com_pribetro_fieldlyandroid2_models_UserRealmProxy() {
        // Marks the end of construction. From here on isUnderConstruction is false, so setters
        // take their normal path (validity check, then a direct row write), and realmSet$id throws
        // instead of returning quietly.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes the method idempotent. A second call returns at once, so the state captured the
        // first time, including the flags that setters read during construction, is never
        // replaced.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context that the creating code stored with objectContext.set just before
        // constructing the proxy. Every creator in this class clears that context right after the
        // constructor returns.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context carrying User column info. Every set call in this class
        // passes either realm.getSchema().getColumnInfo(User.class) or the UserColumnInfo handed
        // to copyOrUpdate.
        this.columnInfo = (UserColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<User>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These last two values govern writes made during construction. acceptDefaultValue decides
        // whether a setter called before setConstructionFinished reaches the row at all.
        // excludeFields names link and list properties whose defaults are skipped even when
        // defaults are accepted.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key. A null cell maps to null; otherwise the stored long is narrowed with
     * (int), which keeps only its low 32 bits. A stored 4294967301 (that is, 2^32 + 5) would
     * therefore come back as 5.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        // checkIfValid runs before any row access in every accessor, so a call on a proxy whose
        // Realm can no longer be used fails here, before any row read.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.idColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * The id never changes through a managed proxy. During construction the value is discarded,
     * because the row already received its key from createObjectInternal, createNewObject or
     * createRowWithPrimaryKey. After construction every call throws RealmException, even when
     * value equals the stored id.
     */
    @Override
    public void realmSet$id(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        } else {
            // Because checkIfValid comes first, a call on an unusable Realm fails with that error
            // instead of the primary-key RealmException below.
            proxyState.getRealm$realm().checkIfValid();
            // cannot change primary key
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Nullable Integer read. isNull must be tested first because getLong returns a primitive long
     * and cannot express null. A stored 12 comes back as Integer 12, and an empty cell comes back
     * as null rather than 0.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$account_id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.account_idColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.account_idColKey);
    }

    /**
     * Pattern shared by every scalar setter below. During construction the write is dropped unless
     * defaults are accepted; when accepted, it goes through the table using the row's object key.
     * After construction the Realm is validated and the row is written directly. A null Integer
     * clears the cell, so a later realmGet$account_id returns null, not 0.
     */
    @Override
    public void realmSet$account_id(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance and the lookup branches in copyOrUpdate and
            // createOrUpdateUsingJsonObject all pass acceptDefaultValue false. On proxies built
            // there, any write made during construction is dropped here and the row keeps its
            // stored value.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Construction-time writes go through row.getTable() with the row's object key and
                // a trailing true argument. Writes after construction use the Row setters, which
                // take no such argument.
                row.getTable().setNull(columnInfo.account_idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.account_idColKey, row.getObjectKey(), value, true);
            }
            // The return keeps the construction path from also running the checkIfValid and Row
            // write below, so each accepted value is written exactly once.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.account_idColKey);
        } else {
            // value is unboxed to int and widened to long for setLong, so any Integer is stored
            // exactly. Narrowing happens only on the read side.
            proxyState.getRow$realm().setLong(columnInfo.account_idColKey, value);
        }
    }

    /**
     * String getters skip the isNull test that the Integer and Boolean getters make, and return
     * getString's result unchanged.
     */
    @Override
    public String realmGet$access_token() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.access_tokenColKey);
    }

    /**
     * Same construction rules and null handling as the Integer setters, with setString in place of
     * setLong.
     */
    @Override
    public void realmSet$access_token(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.access_tokenColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.access_tokenColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction the caller must already be inside a write transaction on this Realm.
        // Neither this setter nor any other accessor here opens one.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.access_tokenColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.access_tokenColKey, value);
        }
    }

    @Override
    public String realmGet$firstname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstnameColKey);
    }

    /**
     * A value written during construction with defaults accepted lands in the row before
     * setConstructionFinished. The later Row path is used only for calls on a finished proxy.
     */
    @Override
    public void realmSet$firstname(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstnameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.firstnameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstnameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.firstnameColKey, value);
        }
    }

    @Override
    public String realmGet$lastname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lastnameColKey);
    }

    @Override
    public void realmSet$lastname(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastnameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.lastnameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastnameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.lastnameColKey, value);
        }
    }

    /**
     * fullName is stored in its own column. No code here derives it from firstname and lastname or
     * keeps it in step with them, so callers that change either name must also set fullName if the
     * two should match.
     */
    @Override
    public String realmGet$fullName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fullNameColKey);
    }

    @Override
    public void realmSet$fullName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fullNameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fullNameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fullNameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fullNameColKey, value);
        }
    }

    @Override
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.emailColKey);
    }

    @Override
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.emailColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.emailColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // The validity check sits after the construction branch. Construction-time writes
        // therefore never call checkIfValid; only calls on a finished proxy do.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.emailColKey, value);
        }
    }

    @Override
    public String realmGet$phone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phoneColKey);
    }

    @Override
    public void realmSet$phone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.phoneColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phoneColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.phoneColKey, value);
        }
    }

    /**
     * phone_2 has its own column, independent of phone and of the phone_2_visible_in_mobile flag.
     * Setting one of them never changes the others.
     */
    @Override
    public String realmGet$phone_2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phone_2ColKey);
    }

    @Override
    public void realmSet$phone_2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phone_2ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.phone_2ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phone_2ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.phone_2ColKey, value);
        }
    }

    /**
     * A null link yields null without touching the Location table. Otherwise a new Location object
     * bound to the linked row is built on every call, unlike the list getters, which cache their
     * wrapper.
     */
    @Override
    public Location realmGet$location() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.locationColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Location.class, proxyState.getRow$realm().getLink(columnInfo.locationColKey), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with two modes. During construction it honours acceptDefaultValue and
     * excludeFields, copies an unmanaged Location into the Realm, and links to that copy's row.
     * After construction the value is used as given: proxyState.checkValidObject runs on it before
     * it is cast to RealmObjectProxy to read its row key, and no copy is made.
     */
    @Override
    public void realmSet$location(Location value) {
        // Casting to Realm before either branch means that on a proxy whose BaseRealm is not a
        // Realm, this setter fails with ClassCastException before doing anything else.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Listed field names are skipped. createOrUpdateUsingJsonObject builds such a list
            // from the link and list keys present in its JSON and hands it to
            // createObjectInternal, so those fields get their value from the JSON afterwards.
            if (proxyState.getExcludeFields$realm().contains("location")) {
                return;
            }
            // An unmanaged default is copied into the Realm so the link can point at a real row.
            // From here on, value is the managed copy, not the caller's object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.locationColKey);
            } else {
                // Called after any copy above, so value is always a managed object when it reaches
                // this check.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.locationColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // nullifyLink clears only this row's link. The previously linked Location row stays in
            // its table.
            proxyState.getRow$realm().nullifyLink(columnInfo.locationColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.locationColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns a three-state Boolean: null for an unset cell, otherwise the stored flag. Callers
     * that unbox it to boolean must handle null first.
     */
    @Override
    public Boolean realmGet$external_contacts_active() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.external_contacts_activeColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.external_contacts_activeColKey);
    }

    /**
     * Follows the scalar setter pattern using setBoolean. Boolean.FALSE stores false and null
     * stores null, and the two read back differently.
     */
    @Override
    public void realmSet$external_contacts_active(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.external_contacts_activeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.external_contacts_activeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.external_contacts_activeColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.external_contacts_activeColKey, value);
        }
    }

    /**
     * Stored as a plain integer column with no link to the departments list. Nothing here checks
     * that the id matches any Department returned by realmGet$departments.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$current_department_id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.current_department_idColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.current_department_idColKey);
    }

    @Override
    public void realmSet$current_department_id(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.current_department_idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.current_department_idColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.current_department_idColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.current_department_idColKey, value);
        }
    }

    /**
     * Returns a RealmList over the row's list column, built once and cached in
     * departmentsRealmList. checkIfValid still runs on every call, including calls that return the
     * cached wrapper.
     */
    @Override
    public RealmList<Department> realmGet$departments() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (departmentsRealmList != null) {
            return departmentsRealmList;
        } else {
            // getModelList gives the OsList behind the list column. The RealmList wraps it with
            // the Department class, so elements are handed out as Department objects bound to
            // their rows.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.departmentsColKey);
            departmentsRealmList = new RealmList<Department>(Department.class, osList, proxyState.getRealm$realm());
            return departmentsRealmList;
        }
    }

    /**
     * Replaces the stored departments with value. The construction branch contains no write of its
     * own and no return after its checks pass. It only swaps value for a list of managed items and
     * then falls through to the common write below, which therefore runs both during and after
     * construction.
     */
    @Override
    public void realmSet$departments(RealmList<Department> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("departments")) {
                return;
            }
            // An unmanaged list is rebuilt item by item. Null entries and already managed items
            // are kept as they are; unmanaged items are replaced by copies made with copyToRealm.
            // Example: [managed d1, unmanaged d2] becomes [d1, managed copy of d2].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Department> original = value;
                value = new RealmList<Department>();
                for (Department item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.departmentsColKey);
        // Example: with a stored list of 3 and a value of 3, setRow overwrites positions 0, 1 and
        // 2 and removes nothing. Any other size, including value == null, takes the else branch.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, each element is set directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each element must pass checkValidObject before it is cast to RealmObjectProxy to
                // read its row key. Outside construction no copy is made, so the element is used
                // exactly as given.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Different lengths clear the stored list and then append in order. A stored list of 3
            // and a value of 2 give one removeAll followed by two addRow calls. A null value stops
            // right after removeAll, leaving the list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$departments, kept in its own field so the two list properties
     * never share a wrapper.
     */
    @Override
    public RealmList<Module> realmGet$active_modules() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (active_modulesRealmList != null) {
            return active_modulesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.active_modulesColKey);
            active_modulesRealmList = new RealmList<Module>(Module.class, osList, proxyState.getRealm$realm());
            return active_modulesRealmList;
        }
    }

    /**
     * Mirrors realmSet$departments for Module elements: the exclude-list check uses
     * "active_modules", unmanaged items are copied only during construction, and the shared write
     * below overwrites in place when lengths match.
     */
    @Override
    public void realmSet$active_modules(RealmList<Module> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("active_modules")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Module> original = value;
                value = new RealmList<Module>();
                for (Module item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.active_modulesColKey);
        // A value of size 0 against an empty stored list counts as equal lengths: the loop runs
        // zero times and the list stays empty. An empty value against a non-empty stored list goes
        // to removeAll instead.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, each element is set directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // removeAll drops only the links held by this list; the Module rows themselves stay in
            // their table.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * This and the other Boolean flags below share one shape: a null check, then getBoolean. None
     * of them falls back to false for an empty cell.
     */
    @Override
    public Boolean realmGet$coworker_reporting_active() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.coworker_reporting_activeColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.coworker_reporting_activeColKey);
    }

    @Override
    public void realmSet$coworker_reporting_active(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coworker_reporting_activeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.coworker_reporting_activeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coworker_reporting_activeColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.coworker_reporting_activeColKey, value);
        }
    }

    @Override
    public Boolean realmGet$workorder_workflow_all() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.workorder_workflow_allColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.workorder_workflow_allColKey);
    }

    @Override
    public void realmSet$workorder_workflow_all(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.workorder_workflow_allColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.workorder_workflow_allColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.workorder_workflow_allColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.workorder_workflow_allColKey, value);
        }
    }

    /**
     * Works like realmGet$location. A null link gives null; otherwise a
     * SerialNumberTemplatesCounts object is built for the linked row on each call.
     */
    @Override
    public SerialNumberTemplatesCounts realmGet$serial_number_templates_counts() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.serial_number_templates_countsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(SerialNumberTemplatesCounts.class, proxyState.getRow$realm().getLink(columnInfo.serial_number_templates_countsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with the same two modes as realmSet$location. Its exclude-list entry is the
     * property name "serial_number_templates_counts", which must match the key that
     * createOrUpdateUsingJsonObject adds.
     */
    @Override
    public void realmSet$serial_number_templates_counts(SerialNumberTemplatesCounts value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("serial_number_templates_counts")) {
                return;
            }
            // No identity cache is consulted here, unlike in copy(). Each construction-time call
            // hands its unmanaged object to copyToRealm on its own.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.serial_number_templates_countsColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.serial_number_templates_countsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.serial_number_templates_countsColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.serial_number_templates_countsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public Boolean realmGet$reporting_reminder_active() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.reporting_reminder_activeColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.reporting_reminder_activeColKey);
    }

    @Override
    public void realmSet$reporting_reminder_active(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reporting_reminder_activeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.reporting_reminder_activeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reporting_reminder_activeColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.reporting_reminder_activeColKey, value);
        }
    }

    /**
     * Same int narrowing as realmGet$id: the row holds a long, and only its low 32 bits are
     * returned.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$daily_work_hours() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.daily_work_hoursColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.daily_work_hoursColKey);
    }

    /**
     * Any Integer is accepted, including 0 and negative values. No range is checked here.
     */
    @Override
    public void realmSet$daily_work_hours(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.daily_work_hoursColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.daily_work_hoursColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.daily_work_hoursColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.daily_work_hoursColKey, value);
        }
    }

    /**
     * A plain nullable string read straight from the row. No parsing or comparison is applied
     * here.
     */
    @Override
    public String realmGet$app_upgrade() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.app_upgradeColKey);
    }

    @Override
    public void realmSet$app_upgrade(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.app_upgradeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.app_upgradeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.app_upgradeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.app_upgradeColKey, value);
        }
    }

    @Override
    public Boolean realmGet$phone_2_visible_in_mobile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.phone_2_visible_in_mobileColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.phone_2_visible_in_mobileColKey);
    }

    @Override
    public void realmSet$phone_2_visible_in_mobile(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phone_2_visible_in_mobileColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.phone_2_visible_in_mobileColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phone_2_visible_in_mobileColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.phone_2_visible_in_mobileColKey, value);
        }
    }

    @Override
    public Boolean realmGet$completed_wo_as_closed_active() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.completed_wo_as_closed_activeColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.completed_wo_as_closed_activeColKey);
    }

    @Override
    public void realmSet$completed_wo_as_closed_active(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.completed_wo_as_closed_activeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.completed_wo_as_closed_activeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.completed_wo_as_closed_activeColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.completed_wo_as_closed_activeColKey, value);
        }
    }

    @Override
    public Boolean realmGet$user_must_confirm_wo_completion() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.user_must_confirm_wo_completionColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.user_must_confirm_wo_completionColKey);
    }

    @Override
    public void realmSet$user_must_confirm_wo_completion(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.user_must_confirm_wo_completionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.user_must_confirm_wo_completionColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.user_must_confirm_wo_completionColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.user_must_confirm_wo_completionColKey, value);
        }
    }

    @Override
    public Boolean realmGet$manage_work_items_on_mobile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.manage_work_items_on_mobileColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.manage_work_items_on_mobileColKey);
    }

    @Override
    public void realmSet$manage_work_items_on_mobile(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.manage_work_items_on_mobileColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.manage_work_items_on_mobileColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.manage_work_items_on_mobileColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.manage_work_items_on_mobileColKey, value);
        }
    }

    @Override
    public Boolean realmGet$manage_clients_on_mobile() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.manage_clients_on_mobileColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.manage_clients_on_mobileColKey);
    }

    @Override
    public void realmSet$manage_clients_on_mobile(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.manage_clients_on_mobileColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.manage_clients_on_mobileColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.manage_clients_on_mobileColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.manage_clients_on_mobileColKey, value);
        }
    }

    @Override
    public Boolean realmGet$project_number_as_wo_prefix() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.project_number_as_wo_prefixColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.project_number_as_wo_prefixColKey);
    }

    @Override
    public void realmSet$project_number_as_wo_prefix(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.project_number_as_wo_prefixColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.project_number_as_wo_prefixColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.project_number_as_wo_prefixColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.project_number_as_wo_prefixColKey, value);
        }
    }

    @Override
    public Boolean realmGet$require_location_tracking() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.require_location_trackingColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.require_location_trackingColKey);
    }

    @Override
    public void realmSet$require_location_tracking(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.require_location_trackingColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.require_location_trackingColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.require_location_trackingColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.require_location_trackingColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$time_reporting_interval() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.time_reporting_intervalColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.time_reporting_intervalColKey);
    }

    /**
     * Like the other Integer properties, no unit or range is enforced: 0 and negative values are
     * stored as given, and null clears the cell.
     */
    @Override
    public void realmSet$time_reporting_interval(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.time_reporting_intervalColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.time_reporting_intervalColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.time_reporting_intervalColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.time_reporting_intervalColKey, value);
        }
    }

    @Override
    public Boolean realmGet$address_on_client_required() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.address_on_client_requiredColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.address_on_client_requiredColKey);
    }

    /**
     * This is the last of the 29 accessor pairs. Its key is the last one assigned in
     * UserColumnInfo and the last property in the expected schema, but the accessors depend only
     * on the key, not on that position.
     */
    @Override
    public void realmSet$address_on_client_required(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.address_on_client_requiredColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.address_on_client_requiredColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.address_on_client_requiredColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.address_on_client_requiredColKey, value);
        }
    }

    /**
     * Describes the table this class expects: class "User" with room for 29 persisted and 0
     * computed properties. Scalars are declared with addPersistedProperty and flags; links and
     * lists with addPersistedLinkProperty, naming the target class. Only id carries PRIMARY_KEY.
     * No property is INDEXED or REQUIRED, so every scalar column, the key included, accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("User", false, 29, 0);
        // A primary key without the REQUIRED flag means a User row may have a null id. That is why
        // every lookup elsewhere switches to a null search when the id is null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("account_id", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("access_token", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("firstname", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("lastname", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("fullName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("email", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("phone", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("phone_2", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // An OBJECT link holds at most one target row. The LIST properties declared further down
        // (departments, active_modules) hold an ordered sequence of row keys.
        builder.addPersistedLinkProperty("location", RealmFieldType.OBJECT, "Location");
        builder.addPersistedProperty("external_contacts_active", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("current_department_id", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("departments", RealmFieldType.LIST, "Department");
        builder.addPersistedLinkProperty("active_modules", RealmFieldType.LIST, "Module");
        builder.addPersistedProperty("coworker_reporting_active", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("workorder_workflow_all", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("serial_number_templates_counts", RealmFieldType.OBJECT, "SerialNumberTemplatesCounts");
        builder.addPersistedProperty("reporting_reminder_active", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("daily_work_hours", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("app_upgrade", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("phone_2_visible_in_mobile", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("completed_wo_as_closed_active", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("user_must_confirm_wo_completion", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("manage_work_items_on_mobile", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("manage_clients_on_mobile", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("project_number_as_wo_prefix", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("require_location_tracking", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("time_reporting_interval", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("address_on_client_required", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh UserColumnInfo for the given opened schema on every call, resolving the 29
     * keys by name.
     */
    public static UserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserColumnInfo(schemaInfo);
    }

    /**
     * Returns the same "User" name used in the schema builder and in ClassNameHelper. All three
     * name the same table and must agree.
     */
    public static String getSimpleClassName() {
        return "User";
    }

    /**
     * Exposes the table's class name as a constant, for code that needs it without a proxy
     * instance.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "User";
    }

    /**
     * Builds or updates a managed User from a JSONObject. With update set, it first looks for a
     * row with the JSON id and wraps it; otherwise, or when no row matches, it creates a new row
     * keyed by that id. Each property whose key is present is then written, with JSON null meaning
     * null, while absent keys leave the row untouched. Linked objects and list items are created
     * or updated recursively with the same update flag.
     */
    public static User createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity of 4 fits the four link and list properties. Their names are handed to
        // createObjectInternal so that defaults are not written for links and lists the JSON is
        // about to supply.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("location")) {
            excludeFields.add("location");
        }
        if (json.has("departments")) {
            excludeFields.add("departments");
        }
        if (json.has("active_modules")) {
            excludeFields.add("active_modules");
        }
        if (json.has("serial_number_templates_counts")) {
            excludeFields.add("serial_number_templates_counts");
        }
        com_pribetro_fieldlyandroid2_models_UserRealmProxy obj = null;
        // Only with update set is an existing row searched for. With update false, the code goes
        // straight to createObjectInternal even if a row with that id already exists.
        if (update) {
            Table table = realm.getTable(User.class);
            long pkColumnKey = ((UserColumnInfo) realm.getSchema().getColumnInfo(User.class)).idColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing. With update set and no "id"
            // in the JSON, the search looks for a row whose id is null; if none exists, the code
            // falls through to the creation branch, which throws because "id" is absent.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                // Example: {"id": 42} searches the id column for 42. A hit gives a row index, and
                // the proxy built below wraps that existing row.
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is set only around the constructor call and cleared in finally, so a
                // failure while building the proxy does not leave this row in the shared context
                // for the next construction.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false, so setters run during construction leave the
                    // existing row alone. Only the JSON keys applied below change it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(User.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. The "id" key must be present (a null
        // value is allowed); a missing key throws IllegalArgumentException before anything is
        // created.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id creates a row whose primary key is null, which the nullable
                    // id column permits.
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy) realm.createObjectInternal(User.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy) realm.createObjectInternal(User.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // From here the same setters serve both a found row and a new one. Construction has
        // already finished on either proxy, so every call below writes straight to the row.
        final com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) obj;
        // Every property follows the same three-way rule: an absent key keeps the stored value, a
        // JSON null stores null, and any other value is converted by the matching getter and
        // stored. Example: {"account_id": null} clears account_id, while omitting the key keeps
        // the old number.
        if (json.has("account_id")) {
            if (json.isNull("account_id")) {
                objProxy.realmSet$account_id(null);
            } else {
                // getInt throws JSONException when the value cannot be read as a number. By then
                // the row already exists, and properties handled earlier in this method have
                // already been written.
                objProxy.realmSet$account_id((int) json.getInt("account_id"));
            }
        }
        if (json.has("access_token")) {
            if (json.isNull("access_token")) {
                objProxy.realmSet$access_token(null);
            } else {
                objProxy.realmSet$access_token((java.lang.String) json.getString("access_token"));
            }
        }
        if (json.has("firstname")) {
            if (json.isNull("firstname")) {
                objProxy.realmSet$firstname(null);
            } else {
                objProxy.realmSet$firstname((java.lang.String) json.getString("firstname"));
            }
        }
        if (json.has("lastname")) {
            if (json.isNull("lastname")) {
                objProxy.realmSet$lastname(null);
            } else {
                objProxy.realmSet$lastname((java.lang.String) json.getString("lastname"));
            }
        }
        if (json.has("fullName")) {
            if (json.isNull("fullName")) {
                objProxy.realmSet$fullName(null);
            } else {
                objProxy.realmSet$fullName((java.lang.String) json.getString("fullName"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                objProxy.realmSet$email(null);
            } else {
                objProxy.realmSet$email((java.lang.String) json.getString("email"));
            }
        }
        if (json.has("phone")) {
            if (json.isNull("phone")) {
                objProxy.realmSet$phone(null);
            } else {
                objProxy.realmSet$phone((java.lang.String) json.getString("phone"));
            }
        }
        if (json.has("phone_2")) {
            if (json.isNull("phone_2")) {
                objProxy.realmSet$phone_2(null);
            } else {
                objProxy.realmSet$phone_2((java.lang.String) json.getString("phone_2"));
            }
        }
        // A non-null location is first created or updated by the Location proxy, then linked.
        // Because this proxy is finished, realmSet$location takes its non-construction branch and
        // links the returned object without copying it.
        if (json.has("location")) {
            if (json.isNull("location")) {
                objProxy.realmSet$location(null);
            } else {
                Location locationObj = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                objProxy.realmSet$location(locationObj);
            }
        }
        if (json.has("external_contacts_active")) {
            if (json.isNull("external_contacts_active")) {
                objProxy.realmSet$external_contacts_active(null);
            } else {
                // getBoolean accepts a JSON boolean or the strings "true" and "false" in any
                // letter case. Anything else throws JSONException.
                objProxy.realmSet$external_contacts_active((boolean) json.getBoolean("external_contacts_active"));
            }
        }
        if (json.has("current_department_id")) {
            if (json.isNull("current_department_id")) {
                objProxy.realmSet$current_department_id(null);
            } else {
                objProxy.realmSet$current_department_id((int) json.getInt("current_department_id"));
            }
        }
        // A JSON array replaces the whole list. The stored list is cleared, then each element is
        // appended in array order, so {"departments": []} leaves it empty. realmGet$departments is
        // called for each element but returns the same cached wrapper every time.
        if (json.has("departments")) {
            if (json.isNull("departments")) {
                // JSON null goes through realmSet$departments(null), which also empties the list,
                // so null and an empty array end in the same state.
                objProxy.realmSet$departments(null);
            } else {
                objProxy.realmGet$departments().clear();
                JSONArray array = json.getJSONArray("departments");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object. array.getJSONObject throws
                    // JSONException for anything else, such as a bare number, after the earlier
                    // elements have already been added.
                    Department item = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$departments().add(item);
                }
            }
        }
        if (json.has("active_modules")) {
            if (json.isNull("active_modules")) {
                objProxy.realmSet$active_modules(null);
            } else {
                // Same replace-all rule as departments, with Module elements parsed by the Module
                // proxy and appended in array order.
                objProxy.realmGet$active_modules().clear();
                JSONArray array = json.getJSONArray("active_modules");
                for (int i = 0; i < array.length(); i++) {
                    Module item = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$active_modules().add(item);
                }
            }
        }
        if (json.has("coworker_reporting_active")) {
            if (json.isNull("coworker_reporting_active")) {
                objProxy.realmSet$coworker_reporting_active(null);
            } else {
                objProxy.realmSet$coworker_reporting_active((boolean) json.getBoolean("coworker_reporting_active"));
            }
        }
        if (json.has("workorder_workflow_all")) {
            if (json.isNull("workorder_workflow_all")) {
                objProxy.realmSet$workorder_workflow_all(null);
            } else {
                objProxy.realmSet$workorder_workflow_all((boolean) json.getBoolean("workorder_workflow_all"));
            }
        }
        if (json.has("serial_number_templates_counts")) {
            if (json.isNull("serial_number_templates_counts")) {
                objProxy.realmSet$serial_number_templates_counts(null);
            } else {
                // Handled like location: the nested object is created or updated first, then
                // linked to this row.
                SerialNumberTemplatesCounts serial_number_templates_countsObj = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("serial_number_templates_counts"), update);
                objProxy.realmSet$serial_number_templates_counts(serial_number_templates_countsObj);
            }
        }
        if (json.has("reporting_reminder_active")) {
            if (json.isNull("reporting_reminder_active")) {
                objProxy.realmSet$reporting_reminder_active(null);
            } else {
                objProxy.realmSet$reporting_reminder_active((boolean) json.getBoolean("reporting_reminder_active"));
            }
        }
        if (json.has("daily_work_hours")) {
            if (json.isNull("daily_work_hours")) {
                objProxy.realmSet$daily_work_hours(null);
            } else {
                objProxy.realmSet$daily_work_hours((int) json.getInt("daily_work_hours"));
            }
        }
        if (json.has("app_upgrade")) {
            if (json.isNull("app_upgrade")) {
                objProxy.realmSet$app_upgrade(null);
            } else {
                objProxy.realmSet$app_upgrade((java.lang.String) json.getString("app_upgrade"));
            }
        }
        if (json.has("phone_2_visible_in_mobile")) {
            if (json.isNull("phone_2_visible_in_mobile")) {
                objProxy.realmSet$phone_2_visible_in_mobile(null);
            } else {
                objProxy.realmSet$phone_2_visible_in_mobile((boolean) json.getBoolean("phone_2_visible_in_mobile"));
            }
        }
        if (json.has("completed_wo_as_closed_active")) {
            if (json.isNull("completed_wo_as_closed_active")) {
                objProxy.realmSet$completed_wo_as_closed_active(null);
            } else {
                objProxy.realmSet$completed_wo_as_closed_active((boolean) json.getBoolean("completed_wo_as_closed_active"));
            }
        }
        if (json.has("user_must_confirm_wo_completion")) {
            if (json.isNull("user_must_confirm_wo_completion")) {
                objProxy.realmSet$user_must_confirm_wo_completion(null);
            } else {
                objProxy.realmSet$user_must_confirm_wo_completion((boolean) json.getBoolean("user_must_confirm_wo_completion"));
            }
        }
        if (json.has("manage_work_items_on_mobile")) {
            if (json.isNull("manage_work_items_on_mobile")) {
                objProxy.realmSet$manage_work_items_on_mobile(null);
            } else {
                objProxy.realmSet$manage_work_items_on_mobile((boolean) json.getBoolean("manage_work_items_on_mobile"));
            }
        }
        if (json.has("manage_clients_on_mobile")) {
            if (json.isNull("manage_clients_on_mobile")) {
                objProxy.realmSet$manage_clients_on_mobile(null);
            } else {
                objProxy.realmSet$manage_clients_on_mobile((boolean) json.getBoolean("manage_clients_on_mobile"));
            }
        }
        if (json.has("project_number_as_wo_prefix")) {
            if (json.isNull("project_number_as_wo_prefix")) {
                objProxy.realmSet$project_number_as_wo_prefix(null);
            } else {
                objProxy.realmSet$project_number_as_wo_prefix((boolean) json.getBoolean("project_number_as_wo_prefix"));
            }
        }
        if (json.has("require_location_tracking")) {
            if (json.isNull("require_location_tracking")) {
                objProxy.realmSet$require_location_tracking(null);
            } else {
                objProxy.realmSet$require_location_tracking((boolean) json.getBoolean("require_location_tracking"));
            }
        }
        if (json.has("time_reporting_interval")) {
            if (json.isNull("time_reporting_interval")) {
                objProxy.realmSet$time_reporting_interval(null);
            } else {
                objProxy.realmSet$time_reporting_interval((int) json.getInt("time_reporting_interval"));
            }
        }
        if (json.has("address_on_client_required")) {
            if (json.isNull("address_on_client_required")) {
                objProxy.realmSet$address_on_client_required(null);
            } else {
                objProxy.realmSet$address_on_client_required((boolean) json.getBoolean("address_on_client_required"));
            }
        }
        // Returns the proxy on the created or found row. Keys in the JSON that match no property
        // are never read.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged User, then copies the whole object into the
     * Realm. Unlike the JSONObject variant there is no update mode: the result is always
     * copyToRealm of a fresh object, and absent keys leave whatever value the User constructor
     * gave that field.
     */
    @SuppressWarnings("cast")
    public static User createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final User obj = new User();
        final com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) obj;
        // Set whenever an "id" name is read, even if its value is null. It is checked only after
        // the whole object has been consumed.
        boolean foundPrimaryKey = false;
        reader.beginObject();
        // Names may arrive in any order, and each branch consumes exactly one value. A name that
        // appears twice is simply applied twice, with the later value winning.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek guards every typed read. A JSON null must be consumed with skipValue,
                // because nextInt and the other typed reads do not accept a null token.
                if (reader.peek() != JsonToken.NULL) {
                    // obj is a plain User, not this proxy, so the primary-key restriction in this
                    // class's realmSet$id does not apply while reading.
                    objProxy.realmSet$id((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                foundPrimaryKey = true;
            } else if (name.equals("account_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt also accepts a quoted number, or a double with no fractional part.
                    // It throws NumberFormatException for values such as 3.5 or numbers outside
                    // the int range.
                    objProxy.realmSet$account_id((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$account_id(null);
                }
            } else if (name.equals("access_token")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$access_token((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$access_token(null);
                }
            } else if (name.equals("firstname")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$firstname((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$firstname(null);
                }
            } else if (name.equals("lastname")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$lastname((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lastname(null);
                }
            } else if (name.equals("fullName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fullName((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fullName(null);
                }
            } else if (name.equals("email")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$email((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                }
            } else if (name.equals("phone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$phone((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$phone(null);
                }
            } else if (name.equals("phone_2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$phone_2((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$phone_2(null);
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$location(null);
                } else {
                    // The Location stream method must consume exactly its own object, so that this
                    // loop resumes at the next name of the User object.
                    Location locationObj = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$location(locationObj);
                }
            } else if (name.equals("external_contacts_active")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextBoolean accepts only a JSON true or false token. A quoted "true" string
                    // makes it throw.
                    objProxy.realmSet$external_contacts_active((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$external_contacts_active(null);
                }
            } else if (name.equals("current_department_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$current_department_id((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$current_department_id(null);
                }
            } else if (name.equals("departments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$departments(null);
                } else {
                    // A fresh unmanaged RealmList is installed first and then filled through
                    // realmGet$departments. The list holds whatever the Department stream method
                    // returns, in array order.
                    objProxy.realmSet$departments(new RealmList<Department>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Department item = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$departments().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("active_modules")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$active_modules(null);
                } else {
                    objProxy.realmSet$active_modules(new RealmList<Module>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Module item = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$active_modules().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("coworker_reporting_active")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$coworker_reporting_active((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$coworker_reporting_active(null);
                }
            } else if (name.equals("workorder_workflow_all")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$workorder_workflow_all((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$workorder_workflow_all(null);
                }
            } else if (name.equals("serial_number_templates_counts")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$serial_number_templates_counts(null);
                } else {
                    SerialNumberTemplatesCounts serial_number_templates_countsObj = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$serial_number_templates_counts(serial_number_templates_countsObj);
                }
            } else if (name.equals("reporting_reminder_active")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$reporting_reminder_active((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$reporting_reminder_active(null);
                }
            } else if (name.equals("daily_work_hours")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$daily_work_hours((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$daily_work_hours(null);
                }
            } else if (name.equals("app_upgrade")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$app_upgrade((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$app_upgrade(null);
                }
            } else if (name.equals("phone_2_visible_in_mobile")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$phone_2_visible_in_mobile((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$phone_2_visible_in_mobile(null);
                }
            } else if (name.equals("completed_wo_as_closed_active")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$completed_wo_as_closed_active((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$completed_wo_as_closed_active(null);
                }
            } else if (name.equals("user_must_confirm_wo_completion")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$user_must_confirm_wo_completion((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$user_must_confirm_wo_completion(null);
                }
            } else if (name.equals("manage_work_items_on_mobile")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$manage_work_items_on_mobile((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$manage_work_items_on_mobile(null);
                }
            } else if (name.equals("manage_clients_on_mobile")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$manage_clients_on_mobile((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$manage_clients_on_mobile(null);
                }
            } else if (name.equals("project_number_as_wo_prefix")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$project_number_as_wo_prefix((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$project_number_as_wo_prefix(null);
                }
            } else if (name.equals("require_location_tracking")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$require_location_tracking((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$require_location_tracking(null);
                }
            } else if (name.equals("time_reporting_interval")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$time_reporting_interval((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$time_reporting_interval(null);
                }
            } else if (name.equals("address_on_client_required")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$address_on_client_required((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$address_on_client_required(null);
                }
            } else {
                // Unknown names are skipped together with their value, including nested objects or
                // arrays, so extra fields do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after endObject. An object without "id" is read completely before
        // IllegalArgumentException is thrown, and the User itself is never copied into the Realm.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the unmanaged object and its graph into managed rows. Callers receive
        // the managed User it returns, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a proxy. Because acceptDefaultValue is false and no fields are
     * excluded, every setter called during construction returns before writing, so construction
     * leaves the row unchanged.
     */
    static com_pribetro_fieldlyandroid2_models_UserRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted for the new proxy
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(User.class), false, Collections.<String> emptyList());
        io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy obj = new io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy();
        // Cleared right after construction, so a later proxy built on this thread cannot pick up
        // this row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for putting a User into this Realm. It returns the object itself when it is
     * already a live object of the same Realm file, and a cached result when the same object was
     * reached earlier in this operation. Otherwise it calls update() on the existing row when
     * update is set and a row with the same id exists, and copy() in all other cases.
     */
    public static User copyOrUpdate(Realm realm, UserColumnInfo columnInfo, User object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and continue like unmanaged ones, even when they come
        // from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (realm$realm != null) {
                // A live object owned by a Realm on another thread is refused with
                // IllegalArgumentException instead of being copied.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object already lives in this Realm. It is returned
                // as is, with no write and no cache entry.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps source objects to the proxies created for them during this operation. A hit
        // means the object was already reached through another link or list and must map to that
        // same row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (User) cachedRealmObject;
        }

        User realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(User.class);
            long pkColumnKey = columnInfo.idColKey;
            long rowIndex = Table.NO_MATCH;
            // Example: with update set and id 7, if row 7 exists the proxy below wraps it and
            // update() overwrites its fields. If no such row exists, canUpdate turns false and
            // copy() creates row 7.
            Object primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstLong(pkColumnKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy();
                    // Cached before update() runs, so any path through the source graph that leads
                    // back to this User resolves to the existing row instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row for newObject. All 25 non-link properties are passed to one
     * OsObjectBuilder, the row is created, wrapped and cached, and only then are the link and list
     * properties filled. Each child goes through its own copyOrUpdate with the same update flag,
     * flags and cache.
     */
    public static User copy(Realm realm, UserColumnInfo columnInfo, User newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (User) cachedRealmObject;
        }

        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) newObject;

        Table table = realm.getTable(User.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        // Boxed Integer, String and Boolean values are passed to the builder exactly as the
        // getters return them, null included.
        builder.addInteger(columnInfo.account_idColKey, realmObjectSource.realmGet$account_id());
        builder.addString(columnInfo.access_tokenColKey, realmObjectSource.realmGet$access_token());
        builder.addString(columnInfo.firstnameColKey, realmObjectSource.realmGet$firstname());
        builder.addString(columnInfo.lastnameColKey, realmObjectSource.realmGet$lastname());
        builder.addString(columnInfo.fullNameColKey, realmObjectSource.realmGet$fullName());
        builder.addString(columnInfo.emailColKey, realmObjectSource.realmGet$email());
        builder.addString(columnInfo.phoneColKey, realmObjectSource.realmGet$phone());
        builder.addString(columnInfo.phone_2ColKey, realmObjectSource.realmGet$phone_2());
        builder.addBoolean(columnInfo.external_contacts_activeColKey, realmObjectSource.realmGet$external_contacts_active());
        builder.addInteger(columnInfo.current_department_idColKey, realmObjectSource.realmGet$current_department_id());
        builder.addBoolean(columnInfo.coworker_reporting_activeColKey, realmObjectSource.realmGet$coworker_reporting_active());
        builder.addBoolean(columnInfo.workorder_workflow_allColKey, realmObjectSource.realmGet$workorder_workflow_all());
        builder.addBoolean(columnInfo.reporting_reminder_activeColKey, realmObjectSource.realmGet$reporting_reminder_active());
        builder.addInteger(columnInfo.daily_work_hoursColKey, realmObjectSource.realmGet$daily_work_hours());
        builder.addString(columnInfo.app_upgradeColKey, realmObjectSource.realmGet$app_upgrade());
        builder.addBoolean(columnInfo.phone_2_visible_in_mobileColKey, realmObjectSource.realmGet$phone_2_visible_in_mobile());
        builder.addBoolean(columnInfo.completed_wo_as_closed_activeColKey, realmObjectSource.realmGet$completed_wo_as_closed_active());
        builder.addBoolean(columnInfo.user_must_confirm_wo_completionColKey, realmObjectSource.realmGet$user_must_confirm_wo_completion());
        builder.addBoolean(columnInfo.manage_work_items_on_mobileColKey, realmObjectSource.realmGet$manage_work_items_on_mobile());
        builder.addBoolean(columnInfo.manage_clients_on_mobileColKey, realmObjectSource.realmGet$manage_clients_on_mobile());
        builder.addBoolean(columnInfo.project_number_as_wo_prefixColKey, realmObjectSource.realmGet$project_number_as_wo_prefix());
        builder.addBoolean(columnInfo.require_location_trackingColKey, realmObjectSource.realmGet$require_location_tracking());
        builder.addInteger(columnInfo.time_reporting_intervalColKey, realmObjectSource.realmGet$time_reporting_interval());
        builder.addBoolean(columnInfo.address_on_client_requiredColKey, realmObjectSource.realmGet$address_on_client_required());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance passes acceptDefaultValue false, so constructing the proxy cannot
        // overwrite anything the builder just wrote.
        io.realm.com_pribetro_fieldlyandroid2_models_UserRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Location locationObj = realmObjectSource.realmGet$location();
        // Three cases for the link: null clears it, an object already in cache reuses its copy,
        // and anything else is copied or merged through the Location proxy. Since this User is
        // cached above, any path that comes back to it resolves to realmObjectCopy.
        if (locationObj == null) {
            realmObjectCopy.realmSet$location(null);
        } else {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                realmObjectCopy.realmSet$location(cachelocation);
            } else {
                realmObjectCopy.realmSet$location(com_pribetro_fieldlyandroid2_models_LocationRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(Location.class), locationObj, update, cache, flags));
            }
        }

        RealmList<Department> departmentsList = realmObjectSource.realmGet$departments();
        // A null source list is left alone. A non-null list is cleared, then each item is appended
        // in order. A second occurrence of the same Department is looked up in cache before any
        // new copy is attempted.
        if (departmentsList != null) {
            RealmList<Department> departmentsRealmList = realmObjectCopy.realmGet$departments();
            departmentsRealmList.clear();
            for (int i = 0; i < departmentsList.size(); i++) {
                Department departmentsItem = departmentsList.get(i);
                Department cachedepartments = (Department) cache.get(departmentsItem);
                if (cachedepartments != null) {
                    departmentsRealmList.add(cachedepartments);
                } else {
                    departmentsRealmList.add(com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.DepartmentColumnInfo) realm.getSchema().getColumnInfo(Department.class), departmentsItem, update, cache, flags));
                }
            }
        }

        RealmList<Module> active_modulesList = realmObjectSource.realmGet$active_modules();
        if (active_modulesList != null) {
            RealmList<Module> active_modulesRealmList = realmObjectCopy.realmGet$active_modules();
            active_modulesRealmList.clear();
            for (int i = 0; i < active_modulesList.size(); i++) {
                Module active_modulesItem = active_modulesList.get(i);
                Module cacheactive_modules = (Module) cache.get(active_modulesItem);
                if (cacheactive_modules != null) {
                    active_modulesRealmList.add(cacheactive_modules);
                } else {
                    active_modulesRealmList.add(com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class), active_modulesItem, update, cache, flags));
                }
            }
        }

        // Same three cases as location, using the SerialNumberTemplatesCounts proxy and its column
        // info.
        SerialNumberTemplatesCounts serial_number_templates_countsObj = realmObjectSource.realmGet$serial_number_templates_counts();
        if (serial_number_templates_countsObj == null) {
            realmObjectCopy.realmSet$serial_number_templates_counts(null);
        } else {
            SerialNumberTemplatesCounts cacheserial_number_templates_counts = (SerialNumberTemplatesCounts) cache.get(serial_number_templates_countsObj);
            if (cacheserial_number_templates_counts != null) {
                realmObjectCopy.realmSet$serial_number_templates_counts(cacheserial_number_templates_counts);
            } else {
                realmObjectCopy.realmSet$serial_number_templates_counts(com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class), serial_number_templates_countsObj, update, cache, flags));
            }
        }

        // Returns the managed proxy. newObject is only read, never modified.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row without building proxies and returns its object key. Only
     * non-null values are written, and a row with the same id already in the table makes it throw.
     * Links and list items are inserted recursively with the same cache, which maps each source
     * object to its row key.
     */
    public static long insert(Realm realm, User object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A live object of the same file is already stored. Its key is returned, and nothing
            // is written, not even a cache entry.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(User.class);
        long tableNativePtr = table.getNativePtr();
        UserColumnInfo columnInfo = (UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
        long pkColumnKey = columnInfo.idColKey;
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface object_id = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object);
        Integer primaryKeyValue = object_id.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object_id.realmGet$id());
        }
        // Example: id 9 not yet in the table creates row 9 and continues. If id 9 is already
        // present, throwDuplicatePrimaryKeyException throws, so insert never alters an existing
        // row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object_id.realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before any link is followed, so that a path through the children that leads
        // back to this User maps to this row instead of inserting it a second time.
        cache.put(object, rowIndex);
        Integer realmGet$account_id = object_id.realmGet$account_id();
        // Null values are skipped, not written, so such columns keep the value the freshly created
        // row started with.
        if (realmGet$account_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.account_idColKey, rowIndex, realmGet$account_id, false);
        }
        String realmGet$access_token = object_id.realmGet$access_token();
        if (realmGet$access_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, realmGet$access_token, false);
        }
        String realmGet$firstname = object_id.realmGet$firstname();
        if (realmGet$firstname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstnameColKey, rowIndex, realmGet$firstname, false);
        }
        String realmGet$lastname = object_id.realmGet$lastname();
        if (realmGet$lastname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastnameColKey, rowIndex, realmGet$lastname, false);
        }
        String realmGet$fullName = object_id.realmGet$fullName();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullNameColKey, rowIndex, realmGet$fullName, false);
        }
        String realmGet$email = object_id.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        }
        String realmGet$phone = object_id.realmGet$phone();
        if (realmGet$phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneColKey, rowIndex, realmGet$phone, false);
        }
        String realmGet$phone_2 = object_id.realmGet$phone_2();
        if (realmGet$phone_2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, realmGet$phone_2, false);
        }

        Location locationObj = object_id.realmGet$location();
        if (locationObj != null) {
            // cache.get hits when this Location was already inserted earlier in the same call
            // tree. Otherwise it is inserted now, and the key it returns is linked.
            Long cachelocation = cache.get(locationObj);
            if (cachelocation == null) {
                cachelocation = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.insert(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex, cachelocation, false);
        }
        Boolean realmGet$external_contacts_active = object_id.realmGet$external_contacts_active();
        if (realmGet$external_contacts_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, realmGet$external_contacts_active, false);
        }
        Integer realmGet$current_department_id = object_id.realmGet$current_department_id();
        if (realmGet$current_department_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, realmGet$current_department_id, false);
        }

        RealmList<Department> departmentsList = object_id.realmGet$departments();
        if (departmentsList != null) {
            // An OsList over the new row's departments column. Items are only appended, which
            // suffices because the row was created a few lines earlier.
            OsList departmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.departmentsColKey);
            for (Department departmentsItem : departmentsList) {
                Long cacheItemIndexdepartments = cache.get(departmentsItem);
                if (cacheItemIndexdepartments == null) {
                    cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insert(realm, departmentsItem, cache);
                }
                departmentsOsList.addRow(cacheItemIndexdepartments);
            }
        }

        RealmList<Module> active_modulesList = object_id.realmGet$active_modules();
        if (active_modulesList != null) {
            OsList active_modulesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.active_modulesColKey);
            for (Module active_modulesItem : active_modulesList) {
                Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                if (cacheItemIndexactive_modules == null) {
                    cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insert(realm, active_modulesItem, cache);
                }
                active_modulesOsList.addRow(cacheItemIndexactive_modules);
            }
        }

        Boolean realmGet$coworker_reporting_active = object_id.realmGet$coworker_reporting_active();
        if (realmGet$coworker_reporting_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, realmGet$coworker_reporting_active, false);
        }
        Boolean realmGet$workorder_workflow_all = object_id.realmGet$workorder_workflow_all();
        if (realmGet$workorder_workflow_all != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, realmGet$workorder_workflow_all, false);
        }

        SerialNumberTemplatesCounts serial_number_templates_countsObj = object_id.realmGet$serial_number_templates_counts();
        if (serial_number_templates_countsObj != null) {
            Long cacheserial_number_templates_counts = cache.get(serial_number_templates_countsObj);
            if (cacheserial_number_templates_counts == null) {
                cacheserial_number_templates_counts = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.insert(realm, serial_number_templates_countsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.serial_number_templates_countsColKey, rowIndex, cacheserial_number_templates_counts, false);
        }
        Boolean realmGet$reporting_reminder_active = object_id.realmGet$reporting_reminder_active();
        if (realmGet$reporting_reminder_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, realmGet$reporting_reminder_active, false);
        }
        Integer realmGet$daily_work_hours = object_id.realmGet$daily_work_hours();
        if (realmGet$daily_work_hours != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, realmGet$daily_work_hours, false);
        }
        String realmGet$app_upgrade = object_id.realmGet$app_upgrade();
        if (realmGet$app_upgrade != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, realmGet$app_upgrade, false);
        }
        Boolean realmGet$phone_2_visible_in_mobile = object_id.realmGet$phone_2_visible_in_mobile();
        if (realmGet$phone_2_visible_in_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, realmGet$phone_2_visible_in_mobile, false);
        }
        Boolean realmGet$completed_wo_as_closed_active = object_id.realmGet$completed_wo_as_closed_active();
        if (realmGet$completed_wo_as_closed_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, realmGet$completed_wo_as_closed_active, false);
        }
        Boolean realmGet$user_must_confirm_wo_completion = object_id.realmGet$user_must_confirm_wo_completion();
        if (realmGet$user_must_confirm_wo_completion != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, realmGet$user_must_confirm_wo_completion, false);
        }
        Boolean realmGet$manage_work_items_on_mobile = object_id.realmGet$manage_work_items_on_mobile();
        if (realmGet$manage_work_items_on_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, realmGet$manage_work_items_on_mobile, false);
        }
        Boolean realmGet$manage_clients_on_mobile = object_id.realmGet$manage_clients_on_mobile();
        if (realmGet$manage_clients_on_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, realmGet$manage_clients_on_mobile, false);
        }
        Boolean realmGet$project_number_as_wo_prefix = object_id.realmGet$project_number_as_wo_prefix();
        if (realmGet$project_number_as_wo_prefix != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, realmGet$project_number_as_wo_prefix, false);
        }
        Boolean realmGet$require_location_tracking = object_id.realmGet$require_location_tracking();
        if (realmGet$require_location_tracking != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, realmGet$require_location_tracking, false);
        }
        Integer realmGet$time_reporting_interval = object_id.realmGet$time_reporting_interval();
        if (realmGet$time_reporting_interval != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, realmGet$time_reporting_interval, false);
        }
        Boolean realmGet$address_on_client_required = object_id.realmGet$address_on_client_required();
        if (realmGet$address_on_client_required != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, realmGet$address_on_client_required, false);
        }
        // The returned key is the same value stored in cache for object.
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, pointer and column info are resolved once for the whole
     * iterator, and each object is then handled like the single-object insert. Objects already in
     * cache are skipped entirely, so an object listed twice, or already cached by an earlier step,
     * is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(User.class);
        long tableNativePtr = table.getNativePtr();
        UserColumnInfo columnInfo = (UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
        long pkColumnKey = columnInfo.idColKey;
        User object = null;
        while (objects.hasNext()) {
            // Each element is cast to User, so an iterator that yields another model type fails
            // here with ClassCastException.
            object = (User) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    // Same-file live objects are not rewritten. Their existing key is recorded in
                    // cache, and the loop moves to the next element.
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface object_id = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object;
                Integer primaryKeyValue = object_id.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object_id.realmGet$id());
                } else {
                    // An id already present in the table, including one written by an earlier
                    // element of this same iterator, throws and stops the batch at this element.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Integer realmGet$account_id = object_id.realmGet$account_id();
                if (realmGet$account_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.account_idColKey, rowIndex, realmGet$account_id, false);
                }
                String realmGet$access_token = object_id.realmGet$access_token();
                if (realmGet$access_token != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, realmGet$access_token, false);
                }
                String realmGet$firstname = object_id.realmGet$firstname();
                if (realmGet$firstname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstnameColKey, rowIndex, realmGet$firstname, false);
                }
                String realmGet$lastname = object_id.realmGet$lastname();
                if (realmGet$lastname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastnameColKey, rowIndex, realmGet$lastname, false);
                }
                String realmGet$fullName = object_id.realmGet$fullName();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullNameColKey, rowIndex, realmGet$fullName, false);
                }
                String realmGet$email = object_id.realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
                }
                String realmGet$phone = object_id.realmGet$phone();
                if (realmGet$phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneColKey, rowIndex, realmGet$phone, false);
                }
                String realmGet$phone_2 = object_id.realmGet$phone_2();
                if (realmGet$phone_2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, realmGet$phone_2, false);
                }

                Location locationObj = object_id.realmGet$location();
                if (locationObj != null) {
                    Long cachelocation = cache.get(locationObj);
                    if (cachelocation == null) {
                        cachelocation = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.insert(realm, locationObj, cache);
                    }
                    table.setLink(columnInfo.locationColKey, rowIndex, cachelocation, false);
                }
                Boolean realmGet$external_contacts_active = object_id.realmGet$external_contacts_active();
                if (realmGet$external_contacts_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, realmGet$external_contacts_active, false);
                }
                Integer realmGet$current_department_id = object_id.realmGet$current_department_id();
                if (realmGet$current_department_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, realmGet$current_department_id, false);
                }

                RealmList<Department> departmentsList = object_id.realmGet$departments();
                if (departmentsList != null) {
                    // Each object gets its own OsList over its own new row, and items are appended
                    // in source order.
                    OsList departmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.departmentsColKey);
                    for (Department departmentsItem : departmentsList) {
                        Long cacheItemIndexdepartments = cache.get(departmentsItem);
                        if (cacheItemIndexdepartments == null) {
                            cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insert(realm, departmentsItem, cache);
                        }
                        departmentsOsList.addRow(cacheItemIndexdepartments);
                    }
                }

                RealmList<Module> active_modulesList = object_id.realmGet$active_modules();
                if (active_modulesList != null) {
                    OsList active_modulesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.active_modulesColKey);
                    for (Module active_modulesItem : active_modulesList) {
                        Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                        if (cacheItemIndexactive_modules == null) {
                            cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insert(realm, active_modulesItem, cache);
                        }
                        active_modulesOsList.addRow(cacheItemIndexactive_modules);
                    }
                }

                Boolean realmGet$coworker_reporting_active = object_id.realmGet$coworker_reporting_active();
                if (realmGet$coworker_reporting_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, realmGet$coworker_reporting_active, false);
                }
                Boolean realmGet$workorder_workflow_all = object_id.realmGet$workorder_workflow_all();
                if (realmGet$workorder_workflow_all != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, realmGet$workorder_workflow_all, false);
                }

                SerialNumberTemplatesCounts serial_number_templates_countsObj = object_id.realmGet$serial_number_templates_counts();
                if (serial_number_templates_countsObj != null) {
                    Long cacheserial_number_templates_counts = cache.get(serial_number_templates_countsObj);
                    if (cacheserial_number_templates_counts == null) {
                        cacheserial_number_templates_counts = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.insert(realm, serial_number_templates_countsObj, cache);
                    }
                    table.setLink(columnInfo.serial_number_templates_countsColKey, rowIndex, cacheserial_number_templates_counts, false);
                }
                Boolean realmGet$reporting_reminder_active = object_id.realmGet$reporting_reminder_active();
                if (realmGet$reporting_reminder_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, realmGet$reporting_reminder_active, false);
                }
                Integer realmGet$daily_work_hours = object_id.realmGet$daily_work_hours();
                if (realmGet$daily_work_hours != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, realmGet$daily_work_hours, false);
                }
                String realmGet$app_upgrade = object_id.realmGet$app_upgrade();
                if (realmGet$app_upgrade != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, realmGet$app_upgrade, false);
                }
                Boolean realmGet$phone_2_visible_in_mobile = object_id.realmGet$phone_2_visible_in_mobile();
                if (realmGet$phone_2_visible_in_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, realmGet$phone_2_visible_in_mobile, false);
                }
                Boolean realmGet$completed_wo_as_closed_active = object_id.realmGet$completed_wo_as_closed_active();
                if (realmGet$completed_wo_as_closed_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, realmGet$completed_wo_as_closed_active, false);
                }
                Boolean realmGet$user_must_confirm_wo_completion = object_id.realmGet$user_must_confirm_wo_completion();
                if (realmGet$user_must_confirm_wo_completion != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, realmGet$user_must_confirm_wo_completion, false);
                }
                Boolean realmGet$manage_work_items_on_mobile = object_id.realmGet$manage_work_items_on_mobile();
                if (realmGet$manage_work_items_on_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, realmGet$manage_work_items_on_mobile, false);
                }
                Boolean realmGet$manage_clients_on_mobile = object_id.realmGet$manage_clients_on_mobile();
                if (realmGet$manage_clients_on_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, realmGet$manage_clients_on_mobile, false);
                }
                Boolean realmGet$project_number_as_wo_prefix = object_id.realmGet$project_number_as_wo_prefix();
                if (realmGet$project_number_as_wo_prefix != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, realmGet$project_number_as_wo_prefix, false);
                }
                Boolean realmGet$require_location_tracking = object_id.realmGet$require_location_tracking();
                if (realmGet$require_location_tracking != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, realmGet$require_location_tracking, false);
                }
                Integer realmGet$time_reporting_interval = object_id.realmGet$time_reporting_interval();
                if (realmGet$time_reporting_interval != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, realmGet$time_reporting_interval, false);
                }
                Boolean realmGet$address_on_client_required = object_id.realmGet$address_on_client_required();
                if (realmGet$address_on_client_required != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, realmGet$address_on_client_required, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused instead of rejected, and every
     * property is written, null included, so afterwards the row mirrors object exactly. Links and
     * list items go through the children's insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, User object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(User.class);
        long tableNativePtr = table.getNativePtr();
        UserColumnInfo columnInfo = (UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
        long pkColumnKey = columnInfo.idColKey;
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface object_id = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object);
        long rowIndex = Table.NO_MATCH;
        // Example: an object with a null id matches the first row whose id is null. If there is
        // none, a row with a null id is created.
        if (object_id.realmGet$id() == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object).realmGet$id());
        }
        // There is no duplicate check: a found row is simply overwritten field by field below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object_id.realmGet$id());
        }
        cache.put(object, rowIndex);
        Integer realmGet$account_id = object_id.realmGet$account_id();
        if (realmGet$account_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.account_idColKey, rowIndex, realmGet$account_id, false);
        } else {
            // nativeSetNull clears the cell when the source value is null, so an upsert can erase
            // a stored value. insert leaves such cells untouched instead.
            Table.nativeSetNull(tableNativePtr, columnInfo.account_idColKey, rowIndex, false);
        }
        String realmGet$access_token = object_id.realmGet$access_token();
        if (realmGet$access_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, realmGet$access_token, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, false);
        }
        String realmGet$firstname = object_id.realmGet$firstname();
        if (realmGet$firstname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstnameColKey, rowIndex, realmGet$firstname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstnameColKey, rowIndex, false);
        }
        String realmGet$lastname = object_id.realmGet$lastname();
        if (realmGet$lastname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastnameColKey, rowIndex, realmGet$lastname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastnameColKey, rowIndex, false);
        }
        String realmGet$fullName = object_id.realmGet$fullName();
        if (realmGet$fullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullNameColKey, rowIndex, realmGet$fullName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fullNameColKey, rowIndex, false);
        }
        String realmGet$email = object_id.realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
        }
        String realmGet$phone = object_id.realmGet$phone();
        if (realmGet$phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneColKey, rowIndex, realmGet$phone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phoneColKey, rowIndex, false);
        }
        String realmGet$phone_2 = object_id.realmGet$phone_2();
        if (realmGet$phone_2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, realmGet$phone_2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, false);
        }

        Location locationObj = object_id.realmGet$location();
        if (locationObj != null) {
            Long cachelocation = cache.get(locationObj);
            if (cachelocation == null) {
                cachelocation = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.insertOrUpdate(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex, cachelocation, false);
        } else {
            // A null location removes an existing link rather than leaving the old one in place.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.locationColKey, rowIndex);
        }
        Boolean realmGet$external_contacts_active = object_id.realmGet$external_contacts_active();
        if (realmGet$external_contacts_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, realmGet$external_contacts_active, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, false);
        }
        Integer realmGet$current_department_id = object_id.realmGet$current_department_id();
        if (realmGet$current_department_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, realmGet$current_department_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, false);
        }

        // The list is opened before the source list is read, so its current size can decide
        // between overwriting in place and rebuilding.
        OsList departmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.departmentsColKey);
        RealmList<Department> departmentsList = object_id.realmGet$departments();
        // Example: a stored list of 2 and a source of 2 give two setRow calls at indexes 0 and 1.
        // A source of 3 gives removeAll and then three addRow calls. A null source gives removeAll
        // with nothing added.
        if (departmentsList != null && departmentsList.size() == departmentsOsList.size()) {
            // For lists of equal lengths, each element is set directly
            int objectCount = departmentsList.size();
            for (int i = 0; i < objectCount; i++) {
                Department departmentsItem = departmentsList.get(i);
                Long cacheItemIndexdepartments = cache.get(departmentsItem);
                if (cacheItemIndexdepartments == null) {
                    // Each item not yet in cache is itself upserted before its key is placed, so
                    // the item's own fields are refreshed too, not only the link to it.
                    cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insertOrUpdate(realm, departmentsItem, cache);
                }
                departmentsOsList.setRow(i, cacheItemIndexdepartments);
            }
        } else {
            departmentsOsList.removeAll();
            if (departmentsList != null) {
                for (Department departmentsItem : departmentsList) {
                    Long cacheItemIndexdepartments = cache.get(departmentsItem);
                    if (cacheItemIndexdepartments == null) {
                        cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insertOrUpdate(realm, departmentsItem, cache);
                    }
                    departmentsOsList.addRow(cacheItemIndexdepartments);
                }
            }
        }

        // Same overwrite-or-rebuild rule as departments, applied to the Module list.
        OsList active_modulesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.active_modulesColKey);
        RealmList<Module> active_modulesList = object_id.realmGet$active_modules();
        if (active_modulesList != null && active_modulesList.size() == active_modulesOsList.size()) {
            // For lists of equal lengths, each element is set directly
            int objectCount = active_modulesList.size();
            for (int i = 0; i < objectCount; i++) {
                Module active_modulesItem = active_modulesList.get(i);
                Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                if (cacheItemIndexactive_modules == null) {
                    cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insertOrUpdate(realm, active_modulesItem, cache);
                }
                active_modulesOsList.setRow(i, cacheItemIndexactive_modules);
            }
        } else {
            active_modulesOsList.removeAll();
            if (active_modulesList != null) {
                for (Module active_modulesItem : active_modulesList) {
                    Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                    if (cacheItemIndexactive_modules == null) {
                        cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insertOrUpdate(realm, active_modulesItem, cache);
                    }
                    active_modulesOsList.addRow(cacheItemIndexactive_modules);
                }
            }
        }

        Boolean realmGet$coworker_reporting_active = object_id.realmGet$coworker_reporting_active();
        if (realmGet$coworker_reporting_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, realmGet$coworker_reporting_active, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, false);
        }
        Boolean realmGet$workorder_workflow_all = object_id.realmGet$workorder_workflow_all();
        if (realmGet$workorder_workflow_all != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, realmGet$workorder_workflow_all, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, false);
        }

        SerialNumberTemplatesCounts serial_number_templates_countsObj = object_id.realmGet$serial_number_templates_counts();
        if (serial_number_templates_countsObj != null) {
            Long cacheserial_number_templates_counts = cache.get(serial_number_templates_countsObj);
            if (cacheserial_number_templates_counts == null) {
                cacheserial_number_templates_counts = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.insertOrUpdate(realm, serial_number_templates_countsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.serial_number_templates_countsColKey, rowIndex, cacheserial_number_templates_counts, false);
        } else {
            // Same clearing rule as location: a null source removes the stored link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.serial_number_templates_countsColKey, rowIndex);
        }
        Boolean realmGet$reporting_reminder_active = object_id.realmGet$reporting_reminder_active();
        if (realmGet$reporting_reminder_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, realmGet$reporting_reminder_active, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, false);
        }
        Integer realmGet$daily_work_hours = object_id.realmGet$daily_work_hours();
        if (realmGet$daily_work_hours != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, realmGet$daily_work_hours, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, false);
        }
        String realmGet$app_upgrade = object_id.realmGet$app_upgrade();
        if (realmGet$app_upgrade != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, realmGet$app_upgrade, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, false);
        }
        Boolean realmGet$phone_2_visible_in_mobile = object_id.realmGet$phone_2_visible_in_mobile();
        if (realmGet$phone_2_visible_in_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, realmGet$phone_2_visible_in_mobile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, false);
        }
        Boolean realmGet$completed_wo_as_closed_active = object_id.realmGet$completed_wo_as_closed_active();
        if (realmGet$completed_wo_as_closed_active != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, realmGet$completed_wo_as_closed_active, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, false);
        }
        Boolean realmGet$user_must_confirm_wo_completion = object_id.realmGet$user_must_confirm_wo_completion();
        if (realmGet$user_must_confirm_wo_completion != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, realmGet$user_must_confirm_wo_completion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, false);
        }
        Boolean realmGet$manage_work_items_on_mobile = object_id.realmGet$manage_work_items_on_mobile();
        if (realmGet$manage_work_items_on_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, realmGet$manage_work_items_on_mobile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, false);
        }
        Boolean realmGet$manage_clients_on_mobile = object_id.realmGet$manage_clients_on_mobile();
        if (realmGet$manage_clients_on_mobile != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, realmGet$manage_clients_on_mobile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, false);
        }
        Boolean realmGet$project_number_as_wo_prefix = object_id.realmGet$project_number_as_wo_prefix();
        if (realmGet$project_number_as_wo_prefix != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, realmGet$project_number_as_wo_prefix, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, false);
        }
        Boolean realmGet$require_location_tracking = object_id.realmGet$require_location_tracking();
        if (realmGet$require_location_tracking != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, realmGet$require_location_tracking, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, false);
        }
        Integer realmGet$time_reporting_interval = object_id.realmGet$time_reporting_interval();
        if (realmGet$time_reporting_interval != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, realmGet$time_reporting_interval, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, false);
        }
        Boolean realmGet$address_on_client_required = object_id.realmGet$address_on_client_required();
        if (realmGet$address_on_client_required != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, realmGet$address_on_client_required, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, resolving table and column info once. For each object it skips
     * cached ones, records the keys of same-file live objects, and otherwise finds or creates the
     * row by id and overwrites every property as the single-object version does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(User.class);
        long tableNativePtr = table.getNativePtr();
        UserColumnInfo columnInfo = (UserColumnInfo) realm.getSchema().getColumnInfo(User.class);
        long pkColumnKey = columnInfo.idColKey;
        User object = null;
        while (objects.hasNext()) {
            object = (User) objects.next();
            // The cache check comes first, so an object already processed earlier in this call is
            // not written a second time.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface object_id = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                if (object_id.realmGet$id() == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Two different objects sharing an id both land on the same row, and the later
                    // one's values win.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object_id.realmGet$id());
                }
                cache.put(object, rowIndex);
                Integer realmGet$account_id = object_id.realmGet$account_id();
                if (realmGet$account_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.account_idColKey, rowIndex, realmGet$account_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.account_idColKey, rowIndex, false);
                }
                String realmGet$access_token = object_id.realmGet$access_token();
                if (realmGet$access_token != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, realmGet$access_token, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.access_tokenColKey, rowIndex, false);
                }
                String realmGet$firstname = object_id.realmGet$firstname();
                if (realmGet$firstname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstnameColKey, rowIndex, realmGet$firstname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstnameColKey, rowIndex, false);
                }
                String realmGet$lastname = object_id.realmGet$lastname();
                if (realmGet$lastname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastnameColKey, rowIndex, realmGet$lastname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastnameColKey, rowIndex, false);
                }
                String realmGet$fullName = object_id.realmGet$fullName();
                if (realmGet$fullName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullNameColKey, rowIndex, realmGet$fullName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fullNameColKey, rowIndex, false);
                }
                String realmGet$email = object_id.realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
                }
                String realmGet$phone = object_id.realmGet$phone();
                if (realmGet$phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phoneColKey, rowIndex, realmGet$phone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phoneColKey, rowIndex, false);
                }
                String realmGet$phone_2 = object_id.realmGet$phone_2();
                if (realmGet$phone_2 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, realmGet$phone_2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phone_2ColKey, rowIndex, false);
                }

                Location locationObj = object_id.realmGet$location();
                if (locationObj != null) {
                    Long cachelocation = cache.get(locationObj);
                    if (cachelocation == null) {
                        cachelocation = com_pribetro_fieldlyandroid2_models_LocationRealmProxy.insertOrUpdate(realm, locationObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex, cachelocation, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.locationColKey, rowIndex);
                }
                Boolean realmGet$external_contacts_active = object_id.realmGet$external_contacts_active();
                if (realmGet$external_contacts_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, realmGet$external_contacts_active, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.external_contacts_activeColKey, rowIndex, false);
                }
                Integer realmGet$current_department_id = object_id.realmGet$current_department_id();
                if (realmGet$current_department_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, realmGet$current_department_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.current_department_idColKey, rowIndex, false);
                }

                // A new OsList is opened for each object, over that object's row.
                OsList departmentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.departmentsColKey);
                RealmList<Department> departmentsList = object_id.realmGet$departments();
                if (departmentsList != null && departmentsList.size() == departmentsOsList.size()) {
                    // For lists of equal lengths, each element is set directly
                    int objectCount = departmentsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Department departmentsItem = departmentsList.get(i);
                        Long cacheItemIndexdepartments = cache.get(departmentsItem);
                        if (cacheItemIndexdepartments == null) {
                            cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insertOrUpdate(realm, departmentsItem, cache);
                        }
                        departmentsOsList.setRow(i, cacheItemIndexdepartments);
                    }
                } else {
                    departmentsOsList.removeAll();
                    if (departmentsList != null) {
                        for (Department departmentsItem : departmentsList) {
                            Long cacheItemIndexdepartments = cache.get(departmentsItem);
                            if (cacheItemIndexdepartments == null) {
                                cacheItemIndexdepartments = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.insertOrUpdate(realm, departmentsItem, cache);
                            }
                            departmentsOsList.addRow(cacheItemIndexdepartments);
                        }
                    }
                }

                OsList active_modulesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.active_modulesColKey);
                RealmList<Module> active_modulesList = object_id.realmGet$active_modules();
                if (active_modulesList != null && active_modulesList.size() == active_modulesOsList.size()) {
                    // For lists of equal lengths, each element is set directly
                    int objectCount = active_modulesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Module active_modulesItem = active_modulesList.get(i);
                        Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                        if (cacheItemIndexactive_modules == null) {
                            cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insertOrUpdate(realm, active_modulesItem, cache);
                        }
                        active_modulesOsList.setRow(i, cacheItemIndexactive_modules);
                    }
                } else {
                    active_modulesOsList.removeAll();
                    if (active_modulesList != null) {
                        for (Module active_modulesItem : active_modulesList) {
                            Long cacheItemIndexactive_modules = cache.get(active_modulesItem);
                            if (cacheItemIndexactive_modules == null) {
                                cacheItemIndexactive_modules = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.insertOrUpdate(realm, active_modulesItem, cache);
                            }
                            active_modulesOsList.addRow(cacheItemIndexactive_modules);
                        }
                    }
                }

                Boolean realmGet$coworker_reporting_active = object_id.realmGet$coworker_reporting_active();
                if (realmGet$coworker_reporting_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, realmGet$coworker_reporting_active, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coworker_reporting_activeColKey, rowIndex, false);
                }
                Boolean realmGet$workorder_workflow_all = object_id.realmGet$workorder_workflow_all();
                if (realmGet$workorder_workflow_all != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, realmGet$workorder_workflow_all, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.workorder_workflow_allColKey, rowIndex, false);
                }

                SerialNumberTemplatesCounts serial_number_templates_countsObj = object_id.realmGet$serial_number_templates_counts();
                if (serial_number_templates_countsObj != null) {
                    Long cacheserial_number_templates_counts = cache.get(serial_number_templates_countsObj);
                    if (cacheserial_number_templates_counts == null) {
                        cacheserial_number_templates_counts = com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.insertOrUpdate(realm, serial_number_templates_countsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.serial_number_templates_countsColKey, rowIndex, cacheserial_number_templates_counts, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.serial_number_templates_countsColKey, rowIndex);
                }
                Boolean realmGet$reporting_reminder_active = object_id.realmGet$reporting_reminder_active();
                if (realmGet$reporting_reminder_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, realmGet$reporting_reminder_active, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reporting_reminder_activeColKey, rowIndex, false);
                }
                Integer realmGet$daily_work_hours = object_id.realmGet$daily_work_hours();
                if (realmGet$daily_work_hours != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, realmGet$daily_work_hours, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.daily_work_hoursColKey, rowIndex, false);
                }
                String realmGet$app_upgrade = object_id.realmGet$app_upgrade();
                if (realmGet$app_upgrade != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, realmGet$app_upgrade, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.app_upgradeColKey, rowIndex, false);
                }
                Boolean realmGet$phone_2_visible_in_mobile = object_id.realmGet$phone_2_visible_in_mobile();
                if (realmGet$phone_2_visible_in_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, realmGet$phone_2_visible_in_mobile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phone_2_visible_in_mobileColKey, rowIndex, false);
                }
                Boolean realmGet$completed_wo_as_closed_active = object_id.realmGet$completed_wo_as_closed_active();
                if (realmGet$completed_wo_as_closed_active != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, realmGet$completed_wo_as_closed_active, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.completed_wo_as_closed_activeColKey, rowIndex, false);
                }
                Boolean realmGet$user_must_confirm_wo_completion = object_id.realmGet$user_must_confirm_wo_completion();
                if (realmGet$user_must_confirm_wo_completion != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, realmGet$user_must_confirm_wo_completion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.user_must_confirm_wo_completionColKey, rowIndex, false);
                }
                Boolean realmGet$manage_work_items_on_mobile = object_id.realmGet$manage_work_items_on_mobile();
                if (realmGet$manage_work_items_on_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, realmGet$manage_work_items_on_mobile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.manage_work_items_on_mobileColKey, rowIndex, false);
                }
                Boolean realmGet$manage_clients_on_mobile = object_id.realmGet$manage_clients_on_mobile();
                if (realmGet$manage_clients_on_mobile != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, realmGet$manage_clients_on_mobile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.manage_clients_on_mobileColKey, rowIndex, false);
                }
                Boolean realmGet$project_number_as_wo_prefix = object_id.realmGet$project_number_as_wo_prefix();
                if (realmGet$project_number_as_wo_prefix != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, realmGet$project_number_as_wo_prefix, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.project_number_as_wo_prefixColKey, rowIndex, false);
                }
                Boolean realmGet$require_location_tracking = object_id.realmGet$require_location_tracking();
                if (realmGet$require_location_tracking != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, realmGet$require_location_tracking, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.require_location_trackingColKey, rowIndex, false);
                }
                Integer realmGet$time_reporting_interval = object_id.realmGet$time_reporting_interval();
                if (realmGet$time_reporting_interval != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, realmGet$time_reporting_interval, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.time_reporting_intervalColKey, rowIndex, false);
                }
                Boolean realmGet$address_on_client_required = object_id.realmGet$address_on_client_required();
                if (realmGet$address_on_client_required != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, realmGet$address_on_client_required, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.address_on_client_requiredColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed User, following links and lists down to maxDepth. The
     * cache, keyed by the managed object, stores each copy with the smallest depth at which it was
     * reached, so shared objects are copied once and cycles end. Returns null when realmObject is
     * null or currentDepth exceeds maxDepth.
     */
    public static User createDetachedCopy(User realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example with maxDepth 1: the top User is at depth 0 and its location is copied at depth
        // 1. Anything that Location links to would be requested at depth 2 and come back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        User unmanagedObject;
        // On a first visit the empty copy is cached before its fields are filled, so a cycle
        // leading back to this object returns this same copy instead of recursing without end.
        if (cachedObject == null) {
            // Creates a new unmanaged object
            unmanagedObject = new User();

            // Save the detached object in the cache before recursing down into the object graph.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            // Reached again at the same or a deeper level. The earlier copy already went at least
            // as deep, so it is returned unchanged.
            return (User) cachedObject.object;
        } else {
            // Object is already found in the cache.
            // Update the minimum depth if the new path to the object is shorter than the previous one.
            unmanagedObject = (User) cachedObject.object;
            // Reached again at a shallower level, so the same copy is refilled from here and links
            // cut off on the deeper visit can now be followed further. Example with maxDepth 4:
            // first seen at depth 3, later at depth 1. minDepth becomes 1, and the refill follows
            // links two levels deeper than before.
            cachedObject.minDepth = currentDepth;
        }

        // Create a deep copy including all fields that are Realm link. This will recurse down into the children as well.
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface unmanagedCopy = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) unmanagedObject;
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface realmSource = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObject;

        // Simple field copies can be done directly.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$account_id(realmSource.realmGet$account_id());
        unmanagedCopy.realmSet$access_token(realmSource.realmGet$access_token());
        unmanagedCopy.realmSet$firstname(realmSource.realmGet$firstname());
        unmanagedCopy.realmSet$lastname(realmSource.realmGet$lastname());
        unmanagedCopy.realmSet$fullName(realmSource.realmGet$fullName());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$phone(realmSource.realmGet$phone());
        unmanagedCopy.realmSet$phone_2(realmSource.realmGet$phone_2());

        // Deep copy of location
        unmanagedCopy.realmSet$location(com_pribetro_fieldlyandroid2_models_LocationRealmProxy.createDetachedCopy(realmSource.realmGet$location(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$external_contacts_active(realmSource.realmGet$external_contacts_active());
        unmanagedCopy.realmSet$current_department_id(realmSource.realmGet$current_department_id());

        // Deep copy of departments
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than to an empty list. On a copy
            // cut off here, realmGet$departments returns null, whereas a copied empty list comes
            // back as an empty RealmList.
            unmanagedCopy.realmSet$departments(null);
        } else {
            RealmList<Department> manageddepartmentsList = realmSource.realmGet$departments();
            RealmList<Department> unmanageddepartmentsList = new RealmList<Department>();
            // The new list is attached to the copy before it is filled, and items are appended as
            // they are copied, each at currentDepth + 1.
            unmanagedCopy.realmSet$departments(unmanageddepartmentsList);
            int nextDepth = currentDepth + 1;
            int size = manageddepartmentsList.size();
            for (int i = 0; i < size; i++) {
                // This branch runs only when currentDepth is below maxDepth, so nextDepth never
                // exceeds maxDepth and each non-null managed item yields a copy, not null.
                Department item = com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.createDetachedCopy(manageddepartmentsList.get(i), nextDepth, maxDepth, cache);
                unmanageddepartmentsList.add(item);
            }
        }

        // Deep copy of active_modules
        if (currentDepth == maxDepth) {
            // Same cut-off rule as departments: at the limit the Module list becomes null on the
            // copy.
            unmanagedCopy.realmSet$active_modules(null);
        } else {
            RealmList<Module> manageactive_modulesList = realmSource.realmGet$active_modules();
            RealmList<Module> unmanagedactive_modulesList = new RealmList<Module>();
            unmanagedCopy.realmSet$active_modules(unmanagedactive_modulesList);
            int nextDepth = currentDepth + 1;
            int size = manageactive_modulesList.size();
            for (int i = 0; i < size; i++) {
                Module item = com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.createDetachedCopy(manageactive_modulesList.get(i), nextDepth, maxDepth, cache);
                unmanagedactive_modulesList.add(item);
            }
        }
        unmanagedCopy.realmSet$coworker_reporting_active(realmSource.realmGet$coworker_reporting_active());
        unmanagedCopy.realmSet$workorder_workflow_all(realmSource.realmGet$workorder_workflow_all());

        // Deep copy of serial_number_templates_counts
        unmanagedCopy.realmSet$serial_number_templates_counts(com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.createDetachedCopy(realmSource.realmGet$serial_number_templates_counts(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$reporting_reminder_active(realmSource.realmGet$reporting_reminder_active());
        unmanagedCopy.realmSet$daily_work_hours(realmSource.realmGet$daily_work_hours());
        unmanagedCopy.realmSet$app_upgrade(realmSource.realmGet$app_upgrade());
        unmanagedCopy.realmSet$phone_2_visible_in_mobile(realmSource.realmGet$phone_2_visible_in_mobile());
        unmanagedCopy.realmSet$completed_wo_as_closed_active(realmSource.realmGet$completed_wo_as_closed_active());
        unmanagedCopy.realmSet$user_must_confirm_wo_completion(realmSource.realmGet$user_must_confirm_wo_completion());
        unmanagedCopy.realmSet$manage_work_items_on_mobile(realmSource.realmGet$manage_work_items_on_mobile());
        unmanagedCopy.realmSet$manage_clients_on_mobile(realmSource.realmGet$manage_clients_on_mobile());
        unmanagedCopy.realmSet$project_number_as_wo_prefix(realmSource.realmGet$project_number_as_wo_prefix());
        unmanagedCopy.realmSet$require_location_tracking(realmSource.realmGet$require_location_tracking());
        unmanagedCopy.realmSet$time_reporting_interval(realmSource.realmGet$time_reporting_interval());
        unmanagedCopy.realmSet$address_on_client_required(realmSource.realmGet$address_on_client_required());

        // Returns the same object stored in cache, so callers sharing the cache see the filled
        // copy.
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with every property of newObject. All values,
     * links and lists are gathered in one OsObjectBuilder and applied by
     * updateExistingTopLevelObject. Linked objects not yet in cache are merged through their own
     * proxies with update forced to true.
     */
    static User update(Realm realm, UserColumnInfo columnInfo, User realmObject, User newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface realmObjectTarget = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObject;
        com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) newObject;
        Table table = realm.getTable(User.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is included with the other values. copyOrUpdate found realmObject's row by this same
        // id.
        builder.addInteger(columnInfo.idColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$id());
        builder.addInteger(columnInfo.account_idColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$account_id());
        builder.addString(columnInfo.access_tokenColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$access_token());
        builder.addString(columnInfo.firstnameColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$firstname());
        builder.addString(columnInfo.lastnameColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$lastname());
        builder.addString(columnInfo.fullNameColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$fullName());
        builder.addString(columnInfo.emailColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$email());
        builder.addString(columnInfo.phoneColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$phone());
        builder.addString(columnInfo.phone_2ColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$phone_2());

        Location locationObj = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$location();
        if (locationObj == null) {
            // A null link is written as null, so an update removes a link the source no longer
            // has.
            builder.addNull(columnInfo.locationColKey);
        } else {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                builder.addObject(columnInfo.locationColKey, cachelocation);
            } else {
                // The update argument passed here is true, not the caller's flag, so objects
                // reached through an update are themselves merged by id whenever a matching row
                // exists.
                builder.addObject(columnInfo.locationColKey, com_pribetro_fieldlyandroid2_models_LocationRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(Location.class), locationObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.external_contacts_activeColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$external_contacts_active());
        builder.addInteger(columnInfo.current_department_idColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$current_department_id());

        RealmList<Department> departmentsList = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$departments();
        if (departmentsList != null) {
            RealmList<Department> departmentsManagedCopy = new RealmList<Department>();
            for (int i = 0; i < departmentsList.size(); i++) {
                Department departmentsItem = departmentsList.get(i);
                Department cachedepartments = (Department) cache.get(departmentsItem);
                if (cachedepartments != null) {
                    departmentsManagedCopy.add(cachedepartments);
                } else {
                    departmentsManagedCopy.add(com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_DepartmentRealmProxy.DepartmentColumnInfo) realm.getSchema().getColumnInfo(Department.class), departmentsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.departmentsColKey, departmentsManagedCopy);
        } else {
            // A null source list becomes an empty list, so the update clears the stored
            // departments instead of keeping them.
            builder.addObjectList(columnInfo.departmentsColKey, new RealmList<Department>());
        }

        RealmList<Module> active_modulesList = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$active_modules();
        if (active_modulesList != null) {
            RealmList<Module> active_modulesManagedCopy = new RealmList<Module>();
            for (int i = 0; i < active_modulesList.size(); i++) {
                Module active_modulesItem = active_modulesList.get(i);
                Module cacheactive_modules = (Module) cache.get(active_modulesItem);
                if (cacheactive_modules != null) {
                    active_modulesManagedCopy.add(cacheactive_modules);
                } else {
                    active_modulesManagedCopy.add(com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ModuleRealmProxy.ModuleColumnInfo) realm.getSchema().getColumnInfo(Module.class), active_modulesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.active_modulesColKey, active_modulesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.active_modulesColKey, new RealmList<Module>());
        }

        builder.addBoolean(columnInfo.coworker_reporting_activeColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$coworker_reporting_active());
        builder.addBoolean(columnInfo.workorder_workflow_allColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$workorder_workflow_all());

        SerialNumberTemplatesCounts serial_number_templates_countsObj = ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$serial_number_templates_counts();
        if (serial_number_templates_countsObj == null) {
            builder.addNull(columnInfo.serial_number_templates_countsColKey);
        } else {
            SerialNumberTemplatesCounts cacheserial_number_templates_counts = (SerialNumberTemplatesCounts) cache.get(serial_number_templates_countsObj);
            if (cacheserial_number_templates_counts != null) {
                builder.addObject(columnInfo.serial_number_templates_countsColKey, cacheserial_number_templates_counts);
            } else {
                builder.addObject(columnInfo.serial_number_templates_countsColKey, com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxy.SerialNumberTemplatesCountsColumnInfo) realm.getSchema().getColumnInfo(SerialNumberTemplatesCounts.class), serial_number_templates_countsObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.reporting_reminder_activeColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$reporting_reminder_active());
        builder.addInteger(columnInfo.daily_work_hoursColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$daily_work_hours());
        builder.addString(columnInfo.app_upgradeColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$app_upgrade());
        builder.addBoolean(columnInfo.phone_2_visible_in_mobileColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$phone_2_visible_in_mobile());
        builder.addBoolean(columnInfo.completed_wo_as_closed_activeColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$completed_wo_as_closed_active());
        builder.addBoolean(columnInfo.user_must_confirm_wo_completionColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$user_must_confirm_wo_completion());
        builder.addBoolean(columnInfo.manage_work_items_on_mobileColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$manage_work_items_on_mobile());
        builder.addBoolean(columnInfo.manage_clients_on_mobileColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$manage_clients_on_mobile());
        builder.addBoolean(columnInfo.project_number_as_wo_prefixColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$project_number_as_wo_prefix());
        builder.addBoolean(columnInfo.require_location_trackingColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$require_location_tracking());
        builder.addInteger(columnInfo.time_reporting_intervalColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$time_reporting_interval());
        builder.addBoolean(columnInfo.address_on_client_requiredColKey, ((com_pribetro_fieldlyandroid2_models_UserRealmProxyInterface) realmObjectSource).realmGet$address_on_client_required());

        // Nothing reaches the row before this call. All gathered values are applied here in one
        // step.
        builder.updateExistingTopLevelObject();
        // Returns the proxy passed in, now holding newObject's values. newObject is only read.
        return realmObject;
    }

    /**
     * Formats every property as {name:value} inside "User = proxy[...]". Links print only the
     * target type name or "null", and lists print only their size, so output never walks into
     * related objects. Example start: User = proxy[{id:5},{account_id:null},...].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Tested first because every getter below calls checkIfValid and would throw on an invalid
        // object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("User = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{account_id:");
        stringBuilder.append(realmGet$account_id() != null ? realmGet$account_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{access_token:");
        stringBuilder.append(realmGet$access_token() != null ? realmGet$access_token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstname:");
        stringBuilder.append(realmGet$firstname() != null ? realmGet$firstname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastname:");
        stringBuilder.append(realmGet$lastname() != null ? realmGet$lastname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullName:");
        stringBuilder.append(realmGet$fullName() != null ? realmGet$fullName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone:");
        stringBuilder.append(realmGet$phone() != null ? realmGet$phone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone_2:");
        stringBuilder.append(realmGet$phone_2() != null ? realmGet$phone_2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{external_contacts_active:");
        stringBuilder.append(realmGet$external_contacts_active() != null ? realmGet$external_contacts_active() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{current_department_id:");
        stringBuilder.append(realmGet$current_department_id() != null ? realmGet$current_department_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departments:");
        // Printing calls realmGet$departments, which builds and caches the list wrapper if it did
        // not exist yet.
        stringBuilder.append("RealmList<Department>[").append(realmGet$departments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{active_modules:");
        stringBuilder.append("RealmList<Module>[").append(realmGet$active_modules().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coworker_reporting_active:");
        stringBuilder.append(realmGet$coworker_reporting_active() != null ? realmGet$coworker_reporting_active() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{workorder_workflow_all:");
        stringBuilder.append(realmGet$workorder_workflow_all() != null ? realmGet$workorder_workflow_all() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serial_number_templates_counts:");
        stringBuilder.append(realmGet$serial_number_templates_counts() != null ? "SerialNumberTemplatesCounts" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reporting_reminder_active:");
        stringBuilder.append(realmGet$reporting_reminder_active() != null ? realmGet$reporting_reminder_active() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{daily_work_hours:");
        stringBuilder.append(realmGet$daily_work_hours() != null ? realmGet$daily_work_hours() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app_upgrade:");
        stringBuilder.append(realmGet$app_upgrade() != null ? realmGet$app_upgrade() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone_2_visible_in_mobile:");
        stringBuilder.append(realmGet$phone_2_visible_in_mobile() != null ? realmGet$phone_2_visible_in_mobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{completed_wo_as_closed_active:");
        stringBuilder.append(realmGet$completed_wo_as_closed_active() != null ? realmGet$completed_wo_as_closed_active() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_must_confirm_wo_completion:");
        stringBuilder.append(realmGet$user_must_confirm_wo_completion() != null ? realmGet$user_must_confirm_wo_completion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manage_work_items_on_mobile:");
        stringBuilder.append(realmGet$manage_work_items_on_mobile() != null ? realmGet$manage_work_items_on_mobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manage_clients_on_mobile:");
        stringBuilder.append(realmGet$manage_clients_on_mobile() != null ? realmGet$manage_clients_on_mobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{project_number_as_wo_prefix:");
        stringBuilder.append(realmGet$project_number_as_wo_prefix() != null ? realmGet$project_number_as_wo_prefix() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{require_location_tracking:");
        stringBuilder.append(realmGet$require_location_tracking() != null ? realmGet$require_location_tracking() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time_reporting_interval:");
        stringBuilder.append(realmGet$time_reporting_interval() != null ? realmGet$time_reporting_interval() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address_on_client_required:");
        stringBuilder.append(realmGet$address_on_client_required() != null ? realmGet$address_on_client_required() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's realm and row to other code. The static helpers here read them on
     * values they receive, as in copyOrUpdate, insert and the link setters.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm file path, the table name and the row's object key using the usual 17/31
     * scheme. These are facts that equals also compares, so equal objects always hash alike.
     * Frozen state and version are left out, which is allowed because unequal objects may share a
     * hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its halves. For key 5 the high half is 0
        // and the term is 5. For key 2^32 + 1, both halves are 1 and the term is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have this exact class, point at the same row of the
     * same table in the same file, and agree on frozen state and version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison rejects an unmanaged User and any other subclass, even when all
        // field values match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com_pribetro_fieldlyandroid2_models_UserRealmProxy aUser = (com_pribetro_fieldlyandroid2_models_UserRealmProxy)o;

        BaseRealm otherRealm = aUser.proxyState.getRealm$realm();
        final String path1 = proxyState.getRealm$realm().getPath();
        final String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) {
            return false;
        }

        if (otherRealm.isFrozen() != proxyState.getRealm$realm().isFrozen()) return false;
        // The shared Realm's version id must match as well, so two proxies for one row read at
        // different versions compare unequal.
        if (!otherRealm.sharedRealm.getVersionID().equals(proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUser.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }

        // Object keys are compared last. A key identifies a row only within one table, so it means
        // something only after file and table have matched.
        if (proxyState.getRow$realm().getObjectKey() != aUser.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }
}
