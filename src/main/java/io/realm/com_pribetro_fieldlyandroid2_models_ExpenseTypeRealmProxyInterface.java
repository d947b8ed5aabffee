/*
 * Declares realmGet$ and realmSet$ accessor pairs for the six fields of the ExpenseType model,
 * each setter taking the same type its getter returns.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_ExpenseTypeRealmProxyInterface {
    Integer realmGet$id();
    String realmGet$code();
    String realmGet$title();
    String realmGet$titleSort();
    /**
     * These flags are boxed Boolean, so a getter can return null as well as true or false.
     */
    Boolean realmGet$trackStockAmount();
    Boolean realmGet$smartArticle();
    void realmSet$id(Integer id);
    void realmSet$code(String code);
    void realmSet$title(String title);
    void realmSet$titleSort(String titleSort);
    void realmSet$trackStockAmount(Boolean trackStockAmount);
    void realmSet$smartArticle(Boolean smartArticle);
}
