/*
 * Maps the Article model onto a Realm table: a subclass whose accessors read and write the stored
 * row instead of Java fields, plus static helpers that describe the table, import JSON and copy,
 * insert or detach Article data. A proxy is created only after BaseRealm.objectContext has been
 * loaded with a realm, row and column keys; realm$injectObjectContext copies them into proxyState
 * and columnInfo, which every accessor then uses. ArticleColumnInfo resolves each property name to
 * a column key once per schema, and both the accessors and the static writers index rows by those
 * keys. The JSON, copy, insert, insertOrUpdate and detached-copy paths each walk the same nineteen
 * properties. Each of them reaches the expenseType link through the matching helper of the
 * ExpenseType proxy and shares a per-call cache so that one source object maps to one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribetro.fieldlyandroid2.models.Article;
import com.pribetro.fieldlyandroid2.models.ExpenseType;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Article, so code typed against the model can hold this proxy for a stored object; each
 * realmGet$/realmSet$ override works on proxyState's row rather than on the superclass fields, and
 * the static methods handle schema setup and bulk data movement for the Article table.
 */
@SuppressWarnings("all")
public class com_pribetro_fieldlyandroid2_models_ArticleRealmProxy extends com.pribetro.fieldlyandroid2.models.Article
    implements RealmObjectProxy, com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface {

  /**
   * Holds the column key of each Article property, resolved against a schema so that accessors can
   * address the row by key instead of by name on every call.
   */
  static final class ArticleColumnInfo extends ColumnInfo {
    /**
     * Key of the integer primary key column; every find-by-id path below searches this column.
     */
    long idColKey;
    long unitColKey;
    long titleColKey;
    long descriptionColKey;
    long providerColKey;
    long depthUnitColKey;
    long diameterUnitColKey;
    long intervalRangeMinColKey;
    long intervalRangeMaxColKey;
    /**
     * Key of the link column that points at an ExpenseType row; it is read with isNullLink/getLink
     * rather than as a plain value.
     */
    long expenseTypeColKey;
    long lengthUnitColKey;
    long areaUnitColKey;
    long priceCentsColKey;
    long supplierPriceCentsColKey;
    long serialNumberColKey;
    long serialNumberSupplierColKey;
    long materialTypesColKey;
    long is_favoriteColKey;
    /**
     * Key of the only REQUIRED column, read as a non-null long and narrowed to int.
     */
    long used_timesColKey;

    /**
     * Resolves each key from the "Article" object schema; both name arguments of addColumnDetails
     * are identical for every property, so no field is stored under a different name.
     */
    ArticleColumnInfo(OsSchemaInfo schemaInfo) {
      // The 19 must stay equal to the number of key fields and addColumnDetails calls in this
      // class.
      super(19);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Article");
      this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
      this.unitColKey = addColumnDetails("unit", "unit", objectSchemaInfo);
      this.titleColKey = addColumnDetails("title", "title", objectSchemaInfo);
      this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
      this.providerColKey = addColumnDetails("provider", "provider", objectSchemaInfo);
      this.depthUnitColKey = addColumnDetails("depthUnit", "depthUnit", objectSchemaInfo);
      this.diameterUnitColKey = addColumnDetails("diameterUnit", "diameterUnit", objectSchemaInfo);
      this.intervalRangeMinColKey = addColumnDetails("intervalRangeMin", "intervalRangeMin", objectSchemaInfo);
      this.intervalRangeMaxColKey = addColumnDetails("intervalRangeMax", "intervalRangeMax", objectSchemaInfo);
      this.expenseTypeColKey = addColumnDetails("expenseType", "expenseType", objectSchemaInfo);
      this.lengthUnitColKey = addColumnDetails("lengthUnit", "lengthUnit", objectSchemaInfo);
      this.areaUnitColKey = addColumnDetails("areaUnit", "areaUnit", objectSchemaInfo);
      this.priceCentsColKey = addColumnDetails("priceCents", "priceCents", objectSchemaInfo);
      this.supplierPriceCentsColKey = addColumnDetails("supplierPriceCents", "supplierPriceCents", objectSchemaInfo);
      this.serialNumberColKey = addColumnDetails("serialNumber", "serialNumber", objectSchemaInfo);
      this.serialNumberSupplierColKey = addColumnDetails("serialNumberSupplier", "serialNumberSupplier", objectSchemaInfo);
      this.materialTypesColKey = addColumnDetails("materialTypes", "materialTypes", objectSchemaInfo);
      this.is_favoriteColKey = addColumnDetails("is_favorite", "is_favorite", objectSchemaInfo);
      this.used_timesColKey = addColumnDetails("used_times", "used_times", objectSchemaInfo);
    }

    /**
     * Builds a snapshot of another ArticleColumnInfo: super records the mutability flag and base
     * details, then copy(src, this) transfers the nineteen typed key fields declared here.
     */
    ArticleColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new ArticleColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final ArticleColumnInfo src = (ArticleColumnInfo) rawSrc;
      final ArticleColumnInfo dst = (ArticleColumnInfo) rawDst;
      dst.idColKey = src.idColKey;
      dst.unitColKey = src.unitColKey;
      dst.titleColKey = src.titleColKey;
      dst.descriptionColKey = src.descriptionColKey;
      dst.providerColKey = src.providerColKey;
      dst.depthUnitColKey = src.depthUnitColKey;
      dst.diameterUnitColKey = src.diameterUnitColKey;
      dst.intervalRangeMinColKey = src.intervalRangeMinColKey;
      dst.intervalRangeMaxColKey = src.intervalRangeMaxColKey;
      dst.expenseTypeColKey = src.expenseTypeColKey;
      dst.lengthUnitColKey = src.lengthUnitColKey;
      dst.areaUnitColKey = src.areaUnitColKey;
      dst.priceCentsColKey = src.priceCentsColKey;
      dst.supplierPriceCentsColKey = src.supplierPriceCentsColKey;
      dst.serialNumberColKey = src.serialNumberColKey;
      dst.serialNumberSupplierColKey = src.serialNumberSupplierColKey;
      dst.materialTypesColKey = src.materialTypesColKey;
      dst.is_favoriteColKey = src.is_favoriteColKey;
      dst.used_timesColKey = src.used_timesColKey;
    }
  }

  /**
   * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so the schema
   * description is not rebuilt on each call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column keys for the table this proxy reads; taken from the object context in
   * realm$injectObjectContext and null until then.
   */
  private ArticleColumnInfo columnInfo;
  /**
   * Carries the realm, row, construction flag, default-value flag and excluded field names that
   * every accessor consults; null until realm$injectObjectContext runs.
   */
  private ProxyState<com.pribetro.fieldlyandroid2.models.Article> proxyState;

  /**
   * Package-private, so proxies are built only inside this package, where each caller below loads
   * BaseRealm.objectContext first. The body dereferences proxyState, so realm$injectObjectContext
   * must already have filled it; marking construction finished closes the window in which setters
   * take their default-value branch.
   */
  com_pribetro_fieldlyandroid2_models_ArticleRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (ArticleColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<com.pribetro.fieldlyandroid2.models.Article>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // This flag decides whether setter calls made during construction reach the row;
    // newProxyInstance and the update lookups pass false, so wrapping an existing row never
    // overwrites it with model defaults.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    // Field names in this list are skipped by the link setter during construction;
    // createOrUpdateUsingJsonObject builds such a list containing expenseType.
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  public Integer realmGet$id() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.idColKey)) {
      return null;
    }
    return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
  }

  @Override
  public void realmSet$id(Integer value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
    } else {
      proxyState.getRealm$realm().checkIfValid();
      // primary key is not allowed to be changed
      throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }
  }

  @Override
  public String realmGet$unit() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.unitColKey);
  }

  @Override
  public void realmSet$unit(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.unitColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.unitColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.unitColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.unitColKey, value);
  }

  @Override
  public String realmGet$title() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.titleColKey);
  }

  @Override
  public void realmSet$title(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.titleColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.titleColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.titleColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.titleColKey, value);
  }

  @Override
  public String realmGet$description() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
  }

  @Override
  public void realmSet$description(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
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

  @Override
  public String realmGet$provider() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.providerColKey);
  }

  @Override
  public void realmSet$provider(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.providerColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.providerColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.providerColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.providerColKey, value);
  }

  @Override
  public String realmGet$depthUnit() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.depthUnitColKey);
  }

  @Override
  public void realmSet$depthUnit(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public String realmGet$diameterUnit() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.diameterUnitColKey);
  }

  @Override
  public void realmSet$diameterUnit(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public Float realmGet$intervalRangeMin() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.intervalRangeMinColKey)) {
      return null;
    }
    return proxyState.getRow$realm().getFloat(columnInfo.intervalRangeMinColKey);
  }

  @Override
  public void realmSet$intervalRangeMin(Float value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public Float realmGet$intervalRangeMax() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.intervalRangeMaxColKey)) {
      return null;
    }
    return proxyState.getRow$realm().getFloat(columnInfo.intervalRangeMaxColKey);
  }

  @Override
  public void realmSet$intervalRangeMax(Float value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public com.pribetro.fieldlyandroid2.models.ExpenseType realmGet$expenseType() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.expenseTypeColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(com.pribetro.fieldlyandroid2.models.ExpenseType.class, proxyState.getRow$realm().getLink(columnInfo.expenseTypeColKey), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$expenseType(com.pribetro.fieldlyandroid2.models.ExpenseType value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // Skips the write when expenseType is excluded, so a link assigned during construction does
      // not come before the one createOrUpdateUsingJsonObject reads from JSON.
      if (proxyState.getExcludeFields$realm().contains("expenseType")) {
        return;
      }
      // Only an unmanaged value is copied; a managed value is linked as it is.
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        // A link column is cleared with nullifyLink rather than setNull.
        row.nullifyLink(columnInfo.expenseTypeColKey);
        return;
      }
      // checkValidObject vets the target before its object key is read and stored in the link
      // column.
      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.expenseTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      return;
    }
    // After construction an unmanaged value is not copied first; it goes straight to
    // checkValidObject.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.expenseTypeColKey);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.expenseTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
  }

  @Override
  public String realmGet$lengthUnit() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.lengthUnitColKey);
  }

  @Override
  public void realmSet$lengthUnit(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public String realmGet$areaUnit() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.areaUnitColKey);
  }

  @Override
  public void realmSet$areaUnit(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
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

  @Override
  public Float realmGet$priceCents() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.priceCentsColKey)) {
      return null;
    }
    return proxyState.getRow$realm().getFloat(columnInfo.priceCentsColKey);
  }

  @Override
  public void realmSet$priceCents(Float value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.priceCentsColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setFloat(columnInfo.priceCentsColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.priceCentsColKey);
      return;
    }
    proxyState.getRow$realm().setFloat(columnInfo.priceCentsColKey, value);
  }

  @Override
  public Float realmGet$supplierPriceCents() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.supplierPriceCentsColKey)) {
      return null;
    }
    return proxyState.getRow$realm().getFloat(columnInfo.supplierPriceCentsColKey);
  }

  @Override
  public void realmSet$supplierPriceCents(Float value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.supplierPriceCentsColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setFloat(columnInfo.supplierPriceCentsColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.supplierPriceCentsColKey);
      return;
    }
    proxyState.getRow$realm().setFloat(columnInfo.supplierPriceCentsColKey, value);
  }

  @Override
  public String realmGet$serialNumber() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.serialNumberColKey);
  }

  @Override
  public void realmSet$serialNumber(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.serialNumberColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.serialNumberColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.serialNumberColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.serialNumberColKey, value);
  }

  @Override
  public String realmGet$serialNumberSupplier() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.serialNumberSupplierColKey);
  }

  @Override
  public void realmSet$serialNumberSupplier(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.serialNumberSupplierColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.serialNumberSupplierColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.serialNumberSupplierColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.serialNumberSupplierColKey, value);
  }

  @Override
  public String realmGet$materialTypes() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.materialTypesColKey);
  }

  @Override
  public void realmSet$materialTypes(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.materialTypesColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(columnInfo.materialTypesColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.materialTypesColKey);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.materialTypesColKey, value);
  }

  @Override
  public Boolean realmGet$is_favorite() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.is_favoriteColKey)) {
      return null;
    }
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_favoriteColKey);
  }

  @Override
  public void realmSet$is_favorite(Boolean value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.is_favoriteColKey, row.getObjectKey(), true);
        return;
      }
      row.getTable().setBoolean(columnInfo.is_favoriteColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.is_favoriteColKey);
      return;
    }
    proxyState.getRow$realm().setBoolean(columnInfo.is_favoriteColKey, value);
  }

  @Override
  public int realmGet$used_times() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.used_timesColKey);
  }

  @Override
  public void realmSet$used_times(int value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.used_timesColKey, row.getObjectKey(), value, true);
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.used_timesColKey, value);
  }

  /**
   * Describes the table this code expects: 19 persisted properties and none computed, declared in
   * the same order as the column keys. Every property is nullable except used_times, the id
   * primary key included, which is why the lookup paths search for a null key with findFirstNull;
   * expenseType is declared as an object link to the ExpenseType class.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Article", false, 19, 0);
    // Primary key but not REQUIRED, so a row may hold a null id.
    builder.addPersistedProperty("id", RealmFieldType.INTEGER, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("unit", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("title", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("description", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("provider", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("depthUnit", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("diameterUnit", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("intervalRangeMin", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("intervalRangeMax", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    // Declared as a link to the "ExpenseType" class rather than as a stored value.
    builder.addPersistedLinkProperty("expenseType", RealmFieldType.OBJECT, "ExpenseType");
    builder.addPersistedProperty("lengthUnit", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("areaUnit", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("priceCents", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("supplierPriceCents", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("serialNumber", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("serialNumberSupplier", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("materialTypes", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("is_favorite", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    // The only REQUIRED property, matching the primitive int accessors and the JSON paths that
    // reject null for it.
    builder.addPersistedProperty("used_times", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
    return builder.build();
  }

  /**
   * Returns the instance built at class load; every caller gets the same object.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Creates a new ArticleColumnInfo whose keys are resolved against the "Article" entry of the
   * given schema.
   */
  public static ArticleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ArticleColumnInfo(schemaInfo);
  }

  /**
   * Must match the name used by the schema builder and by ArticleColumnInfo's lookup.
   */
  public static String getSimpleClassName() {
    return "Article";
  }

  /**
   * Exposes the same table name as a compile-time constant.
   */
  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "Article";
  }

  /**
   * Creates an Article from a JSON object, or, when update is true, finds the row with the same id
   * and writes into it. Only keys present in the JSON are written: absent keys keep existing
   * values or model defaults, while explicit nulls clear them. Example: with update true and
   * {"id":5,"title":null}, an existing row with id 5 keeps its unit and loses its title; if no
   * such row exists a new one is created with id 5.
   */
  public static Article createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // expenseType is excluded from construction-time defaults whenever the JSON carries it, so the
    // link is set only from the JSON further down.
    final List<String> excludeFields = new ArrayList<String>(1);
    if (json.has("expenseType")) {
      excludeFields.add("expenseType");
    }
    com.pribetro.fieldlyandroid2.models.Article obj = null;
    if (update) {
      Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
      ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class);
      long pkColumnKey = columnInfo.idColKey;
      long rowIndex = Table.NO_MATCH;
      // org.json's isNull is true both for an explicit null and for a missing key, so a JSON
      // without id searches here for the row whose id is null instead of failing at once.
      if (json.isNull("id")) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("id"));
      }
      // A match is wrapped in a proxy with defaults off, so construction leaves the stored row
      // untouched; clearing the context in finally keeps a failed construction from leaving this
      // row in the thread's context.
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or no row matched; unlike the lookup above, a missing id key is
    // rejected here with IllegalArgumentException.
    if (obj == null) {
      if (!json.has("id")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
      if (json.isNull("id")) {
        // An explicit null id creates a row with a null primary key; the true flag lets model
        // defaults apply, and excludeFields keeps expenseType out of them.
        obj = realm.createObjectInternal(com.pribetro.fieldlyandroid2.models.Article.class, null, true, excludeFields);
      } else {
        obj = realm.createObjectInternal(com.pribetro.fieldlyandroid2.models.Article.class, json.getInt("id"), true, excludeFields);
      }
    }
    // Every field write below goes through the proxy interface, so on the managed object each call
    // lands in the setters above after construction has finished.
    final com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) obj;
    if (json.has("unit")) {
      if (json.isNull("unit")) {
        objProxy.realmSet$unit(null);
      } else {
        objProxy.realmSet$unit((String) json.getString("unit"));
      }
    }
    if (json.has("title")) {
      if (json.isNull("title")) {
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
    if (json.has("provider")) {
      if (json.isNull("provider")) {
        objProxy.realmSet$provider(null);
      } else {
        objProxy.realmSet$provider((String) json.getString("provider"));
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
    if (json.has("intervalRangeMin")) {
      if (json.isNull("intervalRangeMin")) {
        objProxy.realmSet$intervalRangeMin(null);
      } else {
        // getDouble accepts any JSON number and the cast narrows it to float, so 0.1 is stored as
        // the nearest float, about 0.10000000149.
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
    if (json.has("expenseType")) {
      if (json.isNull("expenseType")) {
        objProxy.realmSet$expenseType(null);
      } else {
        // The nested object goes through the ExpenseType proxy with the same update flag, and the
        // object it returns is then linked.
        com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("expenseType"), update);
        objProxy.realmSet$expenseType(expenseTypeObj);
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
    if (json.has("priceCents")) {
      if (json.isNull("priceCents")) {
        objProxy.realmSet$priceCents(null);
      } else {
        objProxy.realmSet$priceCents((float) json.getDouble("priceCents"));
      }
    }
    if (json.has("supplierPriceCents")) {
      if (json.isNull("supplierPriceCents")) {
        objProxy.realmSet$supplierPriceCents(null);
      } else {
        objProxy.realmSet$supplierPriceCents((float) json.getDouble("supplierPriceCents"));
      }
    }
    if (json.has("serialNumber")) {
      if (json.isNull("serialNumber")) {
        objProxy.realmSet$serialNumber(null);
      } else {
        objProxy.realmSet$serialNumber((String) json.getString("serialNumber"));
      }
    }
    if (json.has("serialNumberSupplier")) {
      if (json.isNull("serialNumberSupplier")) {
        objProxy.realmSet$serialNumberSupplier(null);
      } else {
        objProxy.realmSet$serialNumberSupplier((String) json.getString("serialNumberSupplier"));
      }
    }
    if (json.has("materialTypes")) {
      if (json.isNull("materialTypes")) {
        objProxy.realmSet$materialTypes(null);
      } else {
        objProxy.realmSet$materialTypes((String) json.getString("materialTypes"));
      }
    }
    if (json.has("is_favorite")) {
      if (json.isNull("is_favorite")) {
        objProxy.realmSet$is_favorite(null);
      } else {
        objProxy.realmSet$is_favorite((boolean) json.getBoolean("is_favorite"));
      }
    }
    if (json.has("used_times")) {
      if (json.isNull("used_times")) {
        // used_times cannot hold null, so an explicit null stops the import with
        // IllegalArgumentException; by then the fields above have already been written to the
        // object.
        throw new IllegalArgumentException("Trying to set non-nullable field 'used_times' to null.");
      } else {
        objProxy.realmSet$used_times((int) json.getInt("used_times"));
      }
    }
    // Returns the managed object, whether newly created or found by id.
    return obj;
  }

  /**
   * Reads one JSON object token by token into an unmanaged Article, then copies it into the realm
   * with copyToRealm; this path never updates an existing row. Keys are handled in the order they
   * arrive, unknown keys are skipped, and a repeated key overwrites the earlier value.
   */
  @SuppressWarnings("cast")
  public static com.pribetro.fieldlyandroid2.models.Article createUsingJsonStream(Realm realm,
      JsonReader reader) throws IOException {
    // Records whether id appeared at all: a null id is still a usable key, but a missing one is
    // rejected after the loop.
    boolean jsonHasPrimaryKey = false;
    final com.pribetro.fieldlyandroid2.models.Article obj = new com.pribetro.fieldlyandroid2.models.Article();
    final com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface objProxy = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) obj;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        // Each nullable field peeks first; a JSON null has to be consumed with skipValue before
        // the field is set to null, or the reader would stay on that token.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$id((int) reader.nextInt());
        } else {
          reader.skipValue();
          objProxy.realmSet$id(null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("unit")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$unit((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$unit(null);
        }
      } else if (name.equals("title")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$title((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$title(null);
        }
      } else if (name.equals("description")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$description((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$description(null);
        }
      } else if (name.equals("provider")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$provider((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$provider(null);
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
      } else if (name.equals("intervalRangeMin")) {
        if (reader.peek() != JsonToken.NULL) {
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
      } else if (name.equals("expenseType")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          objProxy.realmSet$expenseType(null);
        } else {
          // The nested ExpenseType is read from the same reader, which leaves the reader after
          // that object so the loop carries on with the next Article key.
          com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$expenseType(expenseTypeObj);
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
      } else if (name.equals("priceCents")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$priceCents((float) reader.nextDouble());
        } else {
          reader.skipValue();
          objProxy.realmSet$priceCents(null);
        }
      } else if (name.equals("supplierPriceCents")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$supplierPriceCents((float) reader.nextDouble());
        } else {
          reader.skipValue();
          objProxy.realmSet$supplierPriceCents(null);
        }
      } else if (name.equals("serialNumber")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$serialNumber((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$serialNumber(null);
        }
      } else if (name.equals("serialNumberSupplier")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$serialNumberSupplier((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$serialNumberSupplier(null);
        }
      } else if (name.equals("materialTypes")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$materialTypes((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$materialTypes(null);
        }
      } else if (name.equals("is_favorite")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$is_favorite((boolean) reader.nextBoolean());
        } else {
          reader.skipValue();
          objProxy.realmSet$is_favorite(null);
        }
      } else if (name.equals("used_times")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$used_times((int) reader.nextInt());
        } else {
          reader.skipValue();
          // The null token is consumed first; the exception then ends the import for this whole
          // call.
          throw new IllegalArgumentException("Trying to set non-nullable field 'used_times' to null.");
        }
      } else {
        // Unknown keys are skipped along with their values, nested objects or arrays included, so
        // extra fields in the input do not break parsing.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after the whole object has been consumed, so the reader is already past it when
    // the exception is thrown.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    // The managed copy is returned, not obj, which remains an unmanaged Article.
    return realm.copyToRealm(obj);
  }

  /**
   * Wraps an existing row in a new proxy: the context is loaded with defaults off and nothing
   * excluded, the new proxy takes its realm, row and column keys from it, and the context is then
   * cleared so the next proxy built on this thread cannot pick up this row.
   */
  static com_pribetro_fieldlyandroid2_models_ArticleRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class), false, Collections.<String> emptyList());
    io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy obj = new io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Brings an Article into this realm and returns the managed result. A live proxy from this
   * realm's file comes back unchanged, one from another thread is rejected, and an object already
   * handled in this pass comes from cache. With update true the id is looked up: a match is
   * overwritten through update(), otherwise copy() creates a new row. Example: update true and id
   * 7 stored returns the existing proxy with every field replaced; id 7 absent returns a new
   * object.
   */
  public static com.pribetro.fieldlyandroid2.models.Article copyOrUpdate(Realm realm,
      ArticleColumnInfo columnInfo, com.pribetro.fieldlyandroid2.models.Article object,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Frozen objects skip this shortcut and are copied or updated even when they come from the
    // same file.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check runs before the path check, so an object from the same file but another
        // thread is still rejected.
        if (otherRealm.threadId != realm.threadId) {
          String errMsg = "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.";
          throw new IllegalArgumentException(errMsg);
        }
        // Same file on the same thread: the object is already stored, so nothing is copied.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache is keyed by source object and shared across one recursive copy, so an Article
    // reached twice maps to one managed object.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (com.pribetro.fieldlyandroid2.models.Article) cachedRealmObject;
    }

    io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy realmObject = null;
    // Starts as the caller's flag and drops to false when no row has the id, which sends the
    // object to copy() while the original update flag still governs its links.
    boolean updateExisting = update;
    if (update) {
      Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
      long pkColumnKey = columnInfo.idColKey;
      long rowIndex = Table.NO_MATCH;
      Number value = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id();
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        // findFirstLong returns Table.NO_MATCH when no row holds the id, and that sentinel picks
        // the branch below.
        rowIndex = table.findFirstLong(pkColumnKey, value.longValue());
      }
      if (rowIndex != Table.NO_MATCH) {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy();
          // Cached before update() runs so that a link cycle leading back to this Article resolves
          // to the same proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      } else {
        updateExisting = false;
      }
    }

    if (updateExisting) {
      return update(realm, columnInfo, realmObject, object, cache, flags);
    } else {
      return copy(realm, columnInfo, object, update, cache, flags);
    }
  }

  /**
   * Creates a new row from an unmanaged or foreign Article. Scalar fields are collected in an
   * OsObjectBuilder and written in one createNewObject call, which also sets the id at creation
   * since the key cannot be changed later; the link is filled in afterwards through the new
   * proxy's setter.
   */
  public static com.pribetro.fieldlyandroid2.models.Article copy(Realm realm,
      ArticleColumnInfo columnInfo, com.pribetro.fieldlyandroid2.models.Article newObject,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (com.pribetro.fieldlyandroid2.models.Article) cachedRealmObject;
    }

    com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) newObject;

    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    // The caller's ImportFlag set is handed to the builder together with the table.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
    builder.addString(columnInfo.unitColKey, realmObjectSource.realmGet$unit());
    builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
    builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
    builder.addString(columnInfo.providerColKey, realmObjectSource.realmGet$provider());
    builder.addString(columnInfo.depthUnitColKey, realmObjectSource.realmGet$depthUnit());
    builder.addString(columnInfo.diameterUnitColKey, realmObjectSource.realmGet$diameterUnit());
    builder.addFloat(columnInfo.intervalRangeMinColKey, realmObjectSource.realmGet$intervalRangeMin());
    builder.addFloat(columnInfo.intervalRangeMaxColKey, realmObjectSource.realmGet$intervalRangeMax());
    builder.addString(columnInfo.lengthUnitColKey, realmObjectSource.realmGet$lengthUnit());
    builder.addString(columnInfo.areaUnitColKey, realmObjectSource.realmGet$areaUnit());
    builder.addFloat(columnInfo.priceCentsColKey, realmObjectSource.realmGet$priceCents());
    builder.addFloat(columnInfo.supplierPriceCentsColKey, realmObjectSource.realmGet$supplierPriceCents());
    builder.addString(columnInfo.serialNumberColKey, realmObjectSource.realmGet$serialNumber());
    builder.addString(columnInfo.serialNumberSupplierColKey, realmObjectSource.realmGet$serialNumberSupplier());
    builder.addString(columnInfo.materialTypesColKey, realmObjectSource.realmGet$materialTypes());
    builder.addBoolean(columnInfo.is_favoriteColKey, realmObjectSource.realmGet$is_favorite());
    // realmGet$used_times returns a primitive int, which is boxed for addInteger.
    builder.addInteger(columnInfo.used_timesColKey, realmObjectSource.realmGet$used_times());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.createNewObject();
    // newProxyInstance builds the proxy with defaults off and construction finished, so its
    // setters act as normal writes from here on.
    io.realm.com_pribetro_fieldlyandroid2_models_ArticleRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = realmObjectSource.realmGet$expenseType();
    // A null source link is written as null explicitly, leaving the new row without an
    // ExpenseType.
    if (expenseTypeObj == null) {
      realmObjectCopy.realmSet$expenseType(null);
    } else {
      // A cached ExpenseType from this pass is reused so one source object yields one row;
      // otherwise the ExpenseType proxy copies or updates it with the same update flag and flags.
      com.pribetro.fieldlyandroid2.models.ExpenseType cacheexpenseType = (com.pribetro.fieldlyandroid2.models.ExpenseType) cache.get(expenseTypeObj);
      if (cacheexpenseType != null) {
        realmObjectCopy.realmSet$expenseType(cacheexpenseType);
      } else {
        realmObjectCopy.realmSet$expenseType(com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.ExpenseTypeColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.ExpenseType.class), expenseTypeObj, update, cache, flags));
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes an Article straight into the table through native setters without creating proxies, and
   * returns the row's object key. An id that is already present makes it call
   * throwDuplicatePrimaryKeyException; null fields are skipped rather than written, so those
   * columns keep whatever the newly created row starts with.
   */
  public static long insert(Realm realm, com.pribetro.fieldlyandroid2.models.Article object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // A managed Article already in this file is not inserted again; its own object key is
      // returned.
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    long tableNativePtr = table.getNativePtr();
    ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class);
    long pkColumnKey = columnInfo.idColKey;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id();
    // The id column is nullable, so a null id is looked up as the row whose key is null.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
    }
    if (rowIndex == Table.NO_MATCH) {
      // Creates the row with its key set in one step, since the key cannot be assigned afterwards.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Cached before the link is handled so that a nested insert leading back to this Article finds
    // its key instead of inserting it twice.
    cache.put(object, rowIndex);
    String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$unit();
    if (realmGet$unit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowIndex, realmGet$unit, false);
    }
    String realmGet$title = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$title();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
    }
    String realmGet$description = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$description();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
    }
    String realmGet$provider = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$provider();
    if (realmGet$provider != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.providerColKey, rowIndex, realmGet$provider, false);
    }
    String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$depthUnit();
    if (realmGet$depthUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, realmGet$depthUnit, false);
    }
    String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$diameterUnit();
    if (realmGet$diameterUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, realmGet$diameterUnit, false);
    }
    Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMin();
    if (realmGet$intervalRangeMin != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, realmGet$intervalRangeMin, false);
    }
    Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMax();
    if (realmGet$intervalRangeMax != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, realmGet$intervalRangeMax, false);
    }

    // The ExpenseType is inserted on demand through its own proxy's insert and the returned key is
    // linked; a cached key means it was already inserted in this pass.
    com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$expenseType();
    if (expenseTypeObj != null) {
      Long cacheexpenseType = cache.get(expenseTypeObj);
      if (cacheexpenseType == null) {
        cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insert(realm, expenseTypeObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowIndex, cacheexpenseType, false);
    }
    String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$lengthUnit();
    if (realmGet$lengthUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, realmGet$lengthUnit, false);
    }
    String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$areaUnit();
    if (realmGet$areaUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, realmGet$areaUnit, false);
    }
    Float realmGet$priceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$priceCents();
    if (realmGet$priceCents != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, realmGet$priceCents, false);
    }
    Float realmGet$supplierPriceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$supplierPriceCents();
    if (realmGet$supplierPriceCents != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, realmGet$supplierPriceCents, false);
    }
    String realmGet$serialNumber = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumber();
    if (realmGet$serialNumber != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, realmGet$serialNumber, false);
    }
    String realmGet$serialNumberSupplier = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumberSupplier();
    if (realmGet$serialNumberSupplier != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, realmGet$serialNumberSupplier, false);
    }
    String realmGet$materialTypes = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$materialTypes();
    if (realmGet$materialTypes != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, realmGet$materialTypes, false);
    }
    Boolean realmGet$is_favorite = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$is_favorite();
    if (realmGet$is_favorite != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, realmGet$is_favorite, false);
    }
    // used_times is a primitive int and is always written, 0 included.
    Table.nativeSetLong(tableNativePtr, columnInfo.used_timesColKey, rowIndex, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$used_times(), false);
    return rowIndex;
  }

  /**
   * Batch form of insert: fetches the table, its native pointer and the column keys once, then
   * repeats the single-object logic for each element. Objects already in cache are skipped, and
   * managed objects from this file are recorded in cache under their own key without writing, so a
   * later link to them resolves; a duplicate id still throws.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    long tableNativePtr = table.getNativePtr();
    ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class);
    long pkColumnKey = columnInfo.idColKey;
    com.pribetro.fieldlyandroid2.models.Article object = null;
    while (objects.hasNext()) {
      object = (com.pribetro.fieldlyandroid2.models.Article) objects.next();
      // Covers elements repeated in the iterator and objects already inserted as link targets
      // earlier in the batch.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      // Only the id decides whether an element needs a new row; a row with that id already present
      // is a duplicate.
      Object primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id();
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
      } else {
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      cache.put(object, rowIndex);
      String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$unit();
      if (realmGet$unit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowIndex, realmGet$unit, false);
      }
      String realmGet$title = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$title();
      if (realmGet$title != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
      }
      String realmGet$description = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$description();
      if (realmGet$description != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
      }
      String realmGet$provider = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$provider();
      if (realmGet$provider != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.providerColKey, rowIndex, realmGet$provider, false);
      }
      String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$depthUnit();
      if (realmGet$depthUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, realmGet$depthUnit, false);
      }
      String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$diameterUnit();
      if (realmGet$diameterUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, realmGet$diameterUnit, false);
      }
      Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMin();
      if (realmGet$intervalRangeMin != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, realmGet$intervalRangeMin, false);
      }
      Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMax();
      if (realmGet$intervalRangeMax != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, realmGet$intervalRangeMax, false);
      }

      com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$expenseType();
      if (expenseTypeObj != null) {
        Long cacheexpenseType = cache.get(expenseTypeObj);
        if (cacheexpenseType == null) {
          cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insert(realm, expenseTypeObj, cache);
        }
        // Same link write as in the single insert, made through the Table object rather than the
        // native call.
        table.setLink(columnInfo.expenseTypeColKey, rowIndex, cacheexpenseType, false);
      }
      String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$lengthUnit();
      if (realmGet$lengthUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, realmGet$lengthUnit, false);
      }
      String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$areaUnit();
      if (realmGet$areaUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, realmGet$areaUnit, false);
      }
      Float realmGet$priceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$priceCents();
      if (realmGet$priceCents != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, realmGet$priceCents, false);
      }
      Float realmGet$supplierPriceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$supplierPriceCents();
      if (realmGet$supplierPriceCents != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, realmGet$supplierPriceCents, false);
      }
      String realmGet$serialNumber = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumber();
      if (realmGet$serialNumber != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, realmGet$serialNumber, false);
      }
      String realmGet$serialNumberSupplier = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumberSupplier();
      if (realmGet$serialNumberSupplier != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, realmGet$serialNumberSupplier, false);
      }
      String realmGet$materialTypes = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$materialTypes();
      if (realmGet$materialTypes != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, realmGet$materialTypes, false);
      }
      Boolean realmGet$is_favorite = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$is_favorite();
      if (realmGet$is_favorite != null) {
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, realmGet$is_favorite, false);
      }
      // Written unconditionally, as in the single insert, since the primitive has no null state.
      Table.nativeSetLong(tableNativePtr, columnInfo.used_timesColKey, rowIndex, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$used_times(), false);
    }
  }

  /**
   * Like insert, but an existing row with the same id is reused instead of rejected, and every
   * column is written on every call: nulls clear the column and a null expenseType clears the
   * link. Example: a stored row with id 3 and title "A", given an incoming Article with id 3 and a
   * null title, ends with a null title and the incoming values everywhere else.
   */
  public static long insertOrUpdate(Realm realm, com.pribetro.fieldlyandroid2.models.Article object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    long tableNativePtr = table.getNativePtr();
    ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class);
    long pkColumnKey = columnInfo.idColKey;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id();
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
    }
    // No else branch: a matching row is overwritten in place instead of raising a duplicate-key
    // error.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
    }
    cache.put(object, rowIndex);
    String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$unit();
    if (realmGet$unit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowIndex, realmGet$unit, false);
    } else {
      // Explicit null write, so an update clears values the incoming object lacks; insert leaves
      // this out because its row is new.
      Table.nativeSetNull(tableNativePtr, columnInfo.unitColKey, rowIndex, false);
    }
    String realmGet$title = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$title();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
    }
    String realmGet$description = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$description();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
    }
    String realmGet$provider = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$provider();
    if (realmGet$provider != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.providerColKey, rowIndex, realmGet$provider, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.providerColKey, rowIndex, false);
    }
    String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$depthUnit();
    if (realmGet$depthUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, realmGet$depthUnit, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, false);
    }
    String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$diameterUnit();
    if (realmGet$diameterUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, realmGet$diameterUnit, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, false);
    }
    Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMin();
    if (realmGet$intervalRangeMin != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, realmGet$intervalRangeMin, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, false);
    }
    Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMax();
    if (realmGet$intervalRangeMax != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, realmGet$intervalRangeMax, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, false);
    }

    com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$expenseType();
    if (expenseTypeObj != null) {
      Long cacheexpenseType = cache.get(expenseTypeObj);
      if (cacheexpenseType == null) {
        // The nested ExpenseType goes through insertOrUpdate as well, so it too overwrites an
        // existing row with the same key.
        cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insertOrUpdate(realm, expenseTypeObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowIndex, cacheexpenseType, false);
    } else {
      // Clears any earlier link when the incoming object has none.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.expenseTypeColKey, rowIndex);
    }
    String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$lengthUnit();
    if (realmGet$lengthUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, realmGet$lengthUnit, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, false);
    }
    String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$areaUnit();
    if (realmGet$areaUnit != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, realmGet$areaUnit, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, false);
    }
    Float realmGet$priceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$priceCents();
    if (realmGet$priceCents != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, realmGet$priceCents, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, false);
    }
    Float realmGet$supplierPriceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$supplierPriceCents();
    if (realmGet$supplierPriceCents != null) {
      Table.nativeSetFloat(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, realmGet$supplierPriceCents, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, false);
    }
    String realmGet$serialNumber = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumber();
    if (realmGet$serialNumber != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, realmGet$serialNumber, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, false);
    }
    String realmGet$serialNumberSupplier = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumberSupplier();
    if (realmGet$serialNumberSupplier != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, realmGet$serialNumberSupplier, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, false);
    }
    String realmGet$materialTypes = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$materialTypes();
    if (realmGet$materialTypes != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, realmGet$materialTypes, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, false);
    }
    Boolean realmGet$is_favorite = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$is_favorite();
    if (realmGet$is_favorite != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, realmGet$is_favorite, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.used_timesColKey, rowIndex, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$used_times(), false);
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate, sharing the table lookups across elements; the skip rules match
   * the bulk insert, and each remaining element either creates its row or overwrites the row that
   * holds its id.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    long tableNativePtr = table.getNativePtr();
    ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.Article.class);
    long pkColumnKey = columnInfo.idColKey;
    com.pribetro.fieldlyandroid2.models.Article object = null;
    while (objects.hasNext()) {
      object = (com.pribetro.fieldlyandroid2.models.Article) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Object primaryKeyValue = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id();
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
      }
      // A found row is kept and overwritten below; only a missing id leads to a new row.
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$id());
      }
      cache.put(object, rowIndex);
      String realmGet$unit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$unit();
      if (realmGet$unit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.unitColKey, rowIndex, realmGet$unit, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.unitColKey, rowIndex, false);
      }
      String realmGet$title = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$title();
      if (realmGet$title != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.titleColKey, rowIndex, realmGet$title, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.titleColKey, rowIndex, false);
      }
      String realmGet$description = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$description();
      if (realmGet$description != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
      }
      String realmGet$provider = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$provider();
      if (realmGet$provider != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.providerColKey, rowIndex, realmGet$provider, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.providerColKey, rowIndex, false);
      }
      String realmGet$depthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$depthUnit();
      if (realmGet$depthUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, realmGet$depthUnit, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.depthUnitColKey, rowIndex, false);
      }
      String realmGet$diameterUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$diameterUnit();
      if (realmGet$diameterUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, realmGet$diameterUnit, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.diameterUnitColKey, rowIndex, false);
      }
      Float realmGet$intervalRangeMin = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMin();
      if (realmGet$intervalRangeMin != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, realmGet$intervalRangeMin, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMinColKey, rowIndex, false);
      }
      Float realmGet$intervalRangeMax = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$intervalRangeMax();
      if (realmGet$intervalRangeMax != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, realmGet$intervalRangeMax, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.intervalRangeMaxColKey, rowIndex, false);
      }

      com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$expenseType();
      if (expenseTypeObj != null) {
        Long cacheexpenseType = cache.get(expenseTypeObj);
        if (cacheexpenseType == null) {
          cacheexpenseType = com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.insertOrUpdate(realm, expenseTypeObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.expenseTypeColKey, rowIndex, cacheexpenseType, false);
      } else {
        // As in the single form, a missing link clears the old one.
        Table.nativeNullifyLink(tableNativePtr, columnInfo.expenseTypeColKey, rowIndex);
      }
      String realmGet$lengthUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$lengthUnit();
      if (realmGet$lengthUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, realmGet$lengthUnit, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.lengthUnitColKey, rowIndex, false);
      }
      String realmGet$areaUnit = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$areaUnit();
      if (realmGet$areaUnit != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, realmGet$areaUnit, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.areaUnitColKey, rowIndex, false);
      }
      Float realmGet$priceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$priceCents();
      if (realmGet$priceCents != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, realmGet$priceCents, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.priceCentsColKey, rowIndex, false);
      }
      Float realmGet$supplierPriceCents = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$supplierPriceCents();
      if (realmGet$supplierPriceCents != null) {
        Table.nativeSetFloat(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, realmGet$supplierPriceCents, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.supplierPriceCentsColKey, rowIndex, false);
      }
      String realmGet$serialNumber = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumber();
      if (realmGet$serialNumber != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, realmGet$serialNumber, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberColKey, rowIndex, false);
      }
      String realmGet$serialNumberSupplier = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$serialNumberSupplier();
      if (realmGet$serialNumberSupplier != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, realmGet$serialNumberSupplier, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberSupplierColKey, rowIndex, false);
      }
      String realmGet$materialTypes = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$materialTypes();
      if (realmGet$materialTypes != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, realmGet$materialTypes, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.materialTypesColKey, rowIndex, false);
      }
      Boolean realmGet$is_favorite = ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$is_favorite();
      if (realmGet$is_favorite != null) {
        Table.nativeSetBoolean(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, realmGet$is_favorite, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.is_favoriteColKey, rowIndex, false);
      }
      // used_times is written for every element, so an update always replaces the stored count.
      Table.nativeSetLong(tableNativePtr, columnInfo.used_timesColKey, rowIndex, ((com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) object).realmGet$used_times(), false);
    }
  }

  /**
   * Makes an unmanaged Article holding the managed object's values and follows the expenseType
   * link up to maxDepth levels. Each link adds one to currentDepth; past maxDepth, or for a null
   * object, the result is null. Example: maxDepth 0 copies the Article's own fields while the
   * ExpenseType call runs at depth 1 and returns null, so the copy has no expenseType.
   */
  public static com.pribetro.fieldlyandroid2.models.Article createDetachedCopy(
      com.pribetro.fieldlyandroid2.models.Article realmObject, int currentDepth, int maxDepth,
      Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Check if object is already in the cache
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    com.pribetro.fieldlyandroid2.models.Article unmanagedObject;
    // First visit: the empty copy is registered before its fields are filled, so a link cycle
    // leading back here gets this object instead of recursing without end.
    if (cachedObject == null) {
      // Create an unmanaged copy of the object and add it to the cache
      unmanagedObject = new com.pribetro.fieldlyandroid2.models.Article();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (com.pribetro.fieldlyandroid2.models.Article)cachedObject.object;
      }
      // Seen before but deeper: the cached copy is refilled from this shallower depth so links
      // that were cut off can now be followed, and minDepth records the new level. Example: first
      // met at depth 2 with maxDepth 2, its link was cut; met again at depth 1, the link is copied
      // at depth 2.
      unmanagedObject = (com.pribetro.fieldlyandroid2.models.Article)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface unmanagedCopy = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) unmanagedObject;
    com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface realmSource = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) realmObject;
    unmanagedCopy.realmSet$id(realmSource.realmGet$id());
    unmanagedCopy.realmSet$unit(realmSource.realmGet$unit());
    unmanagedCopy.realmSet$title(realmSource.realmGet$title());
    unmanagedCopy.realmSet$description(realmSource.realmGet$description());
    unmanagedCopy.realmSet$provider(realmSource.realmGet$provider());
    unmanagedCopy.realmSet$depthUnit(realmSource.realmGet$depthUnit());
    unmanagedCopy.realmSet$diameterUnit(realmSource.realmGet$diameterUnit());
    unmanagedCopy.realmSet$intervalRangeMin(realmSource.realmGet$intervalRangeMin());
    unmanagedCopy.realmSet$intervalRangeMax(realmSource.realmGet$intervalRangeMax());

    // Deep copy of expenseType
    unmanagedCopy.realmSet$expenseType(com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.createDetachedCopy(realmSource.realmGet$expenseType(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$lengthUnit(realmSource.realmGet$lengthUnit());
    unmanagedCopy.realmSet$areaUnit(realmSource.realmGet$areaUnit());
    unmanagedCopy.realmSet$priceCents(realmSource.realmGet$priceCents());
    unmanagedCopy.realmSet$supplierPriceCents(realmSource.realmGet$supplierPriceCents());
    unmanagedCopy.realmSet$serialNumber(realmSource.realmGet$serialNumber());
    unmanagedCopy.realmSet$serialNumberSupplier(realmSource.realmGet$serialNumberSupplier());
    unmanagedCopy.realmSet$materialTypes(realmSource.realmGet$materialTypes());
    unmanagedCopy.realmSet$is_favorite(realmSource.realmGet$is_favorite());
    unmanagedCopy.realmSet$used_times(realmSource.realmGet$used_times());
    // Returns the copy, which may be the same cached instance handed out on an earlier visit.
    return unmanagedObject;
  }

  /**
   * Overwrites the row behind realmObject with every field of newObject, nulls included, by
   * filling an OsObjectBuilder and calling updateExistingTopLevelObject; the id is passed
   * alongside the other columns. The link comes from the cache or from the ExpenseType proxy's
   * copyOrUpdate, and the object returned is realmObject, not newObject.
   */
  static com.pribetro.fieldlyandroid2.models.Article update(Realm realm, ArticleColumnInfo columnInfo,
      com.pribetro.fieldlyandroid2.models.Article realmObject, com.pribetro.fieldlyandroid2.models.Article newObject,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface realmObjectTarget = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) realmObject;
    com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface realmObjectSource = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface) newObject;
    Table table = realm.getTable(com.pribetro.fieldlyandroid2.models.Article.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
    builder.addString(columnInfo.unitColKey, realmObjectSource.realmGet$unit());
    builder.addString(columnInfo.titleColKey, realmObjectSource.realmGet$title());
    builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
    builder.addString(columnInfo.providerColKey, realmObjectSource.realmGet$provider());
    builder.addString(columnInfo.depthUnitColKey, realmObjectSource.realmGet$depthUnit());
    builder.addString(columnInfo.diameterUnitColKey, realmObjectSource.realmGet$diameterUnit());
    builder.addFloat(columnInfo.intervalRangeMinColKey, realmObjectSource.realmGet$intervalRangeMin());
    builder.addFloat(columnInfo.intervalRangeMaxColKey, realmObjectSource.realmGet$intervalRangeMax());

    com.pribetro.fieldlyandroid2.models.ExpenseType expenseTypeObj = realmObjectSource.realmGet$expenseType();
    if (expenseTypeObj == null) {
      // A null source link is stored as null, removing any earlier link.
      builder.addNull(columnInfo.expenseTypeColKey);
    } else {
      com.pribetro.fieldlyandroid2.models.ExpenseType cacheexpenseType = (com.pribetro.fieldlyandroid2.models.ExpenseType) cache.get(expenseTypeObj);
      if (cacheexpenseType != null) {
        builder.addObject(columnInfo.expenseTypeColKey, cacheexpenseType);
      } else {
        // update is passed as true whatever the caller asked, since this method only runs when an
        // existing row was found.
        builder.addObject(columnInfo.expenseTypeColKey, com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.copyOrUpdate(realm, (com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxy.ExpenseTypeColumnInfo) realm.getSchema().getColumnInfo(com.pribetro.fieldlyandroid2.models.ExpenseType.class), expenseTypeObj, true, cache, flags));
      }
    }
    builder.addString(columnInfo.lengthUnitColKey, realmObjectSource.realmGet$lengthUnit());
    builder.addString(columnInfo.areaUnitColKey, realmObjectSource.realmGet$areaUnit());
    builder.addFloat(columnInfo.priceCentsColKey, realmObjectSource.realmGet$priceCents());
    builder.addFloat(columnInfo.supplierPriceCentsColKey, realmObjectSource.realmGet$supplierPriceCents());
    builder.addString(columnInfo.serialNumberColKey, realmObjectSource.realmGet$serialNumber());
    builder.addString(columnInfo.serialNumberSupplierColKey, realmObjectSource.realmGet$serialNumberSupplier());
    builder.addString(columnInfo.materialTypesColKey, realmObjectSource.realmGet$materialTypes());
    builder.addBoolean(columnInfo.is_favoriteColKey, realmObjectSource.realmGet$is_favorite());
    builder.addInteger(columnInfo.used_timesColKey, realmObjectSource.realmGet$used_times());
    // Applies the collected values to the existing row.
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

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

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means a plain Article, or a proxy of another class, is never equal
    // to this proxy.
    if (o == null || getClass() != o.getClass()) return false;

    com_pribetro_fieldlyandroid2_models_ArticleRealmProxy aArticle = (com_pribetro_fieldlyandroid2_models_ArticleRealmProxy)o;

    BaseRealm otherRealm = aArticle.proxyState.getRealm$realm();
    BaseRealm thisRealm = proxyState.getRealm$realm();
    String otherRealmPath = otherRealm.getPath();
    String realmPath = thisRealm.getPath();
    if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
    if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
    // Objects from the same file at different versions, such as frozen snapshots taken at
    // different times, are unequal here.
    if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aArticle.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Object keys are compared last; once realm, version and table match, the key alone identifies
    // the row.
    if (proxyState.getRow$realm().getObjectKey() != aArticle.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }
}
