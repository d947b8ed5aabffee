/*
 * Declares the realmGet$/realmSet$ accessor pairs Realm uses for each persisted article field.
 * Most numeric fields are boxed Integer or Float, so they can hold null, while used_times stays a
 * primitive int. expenseType links to a separate ExpenseType object.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.ExpenseType;

public interface com_pribetro_fieldlyandroid2_models_ArticleRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    /**
     * used_times is a primitive int and reads 0 when unset, whereas is_favorite is a Boolean with
     * three states: true, false or null.
     */
    public int realmGet$used_times();
    public void realmSet$used_times(int value);
    public Boolean realmGet$is_favorite();
    public void realmSet$is_favorite(Boolean value);
    public String realmGet$serialNumberSupplier();
    public void realmSet$serialNumberSupplier(String value);
    /**
     * Price and interval range values are boxed Float, so callers must handle null before doing
     * arithmetic with them.
     */
    public Float realmGet$supplierPriceCents();
    public void realmSet$supplierPriceCents(Float value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$provider();
    public void realmSet$provider(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Float realmGet$priceCents();
    public void realmSet$priceCents(Float value);
    public String realmGet$unit();
    public void realmSet$unit(String value);
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public String realmGet$areaUnit();
    public void realmSet$areaUnit(String value);
    public String realmGet$lengthUnit();
    public void realmSet$lengthUnit(String value);
    public String realmGet$depthUnit();
    public void realmSet$depthUnit(String value);
    public String realmGet$diameterUnit();
    public void realmSet$diameterUnit(String value);
    public Float realmGet$intervalRangeMin();
    public void realmSet$intervalRangeMin(Float value);
    public Float realmGet$intervalRangeMax();
    public void realmSet$intervalRangeMax(Float value);
    /**
     * materialTypes is held as a single String, not as a list.
     */
    public String realmGet$materialTypes();
    public void realmSet$materialTypes(String value);
    public ExpenseType realmGet$expenseType();
    public void realmSet$expenseType(ExpenseType value);
}
