/*
 * Declares realmGet$ and realmSet$ accessor pairs for the twelve fields of the
 * FrameworkAgreementSmartArticle model, including an ExpenseType object reference and several unit
 * strings.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.ExpenseType;

public interface com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleRealmProxyInterface {
    int realmGet$id();
    String realmGet$title();
    String realmGet$description();
    /**
     * Holds a whole ExpenseType object rather than its numeric id.
     */
    ExpenseType realmGet$expenseType();
    String realmGet$unit();
    String realmGet$lengthUnit();
    String realmGet$areaUnit();
    String realmGet$diameterUnit();
    String realmGet$depthUnit();
    /**
     * The interval bounds are boxed Float, so either can be null, while id is a primitive int.
     */
    Float realmGet$intervalRangeMin();
    Float realmGet$intervalRangeMax();
    /**
     * Stored as a single String, not as a list type.
     */
    String realmGet$materialTypesList();
    void realmSet$id(int id);
    void realmSet$title(String title);
    void realmSet$description(String description);
    void realmSet$expenseType(ExpenseType expenseType);
    void realmSet$unit(String unit);
    void realmSet$lengthUnit(String lengthUnit);
    void realmSet$areaUnit(String areaUnit);
    void realmSet$diameterUnit(String diameterUnit);
    void realmSet$depthUnit(String depthUnit);
    void realmSet$intervalRangeMin(Float intervalRangeMin);
    void realmSet$intervalRangeMax(Float intervalRangeMax);
    void realmSet$materialTypesList(String materialTypesList);
}
