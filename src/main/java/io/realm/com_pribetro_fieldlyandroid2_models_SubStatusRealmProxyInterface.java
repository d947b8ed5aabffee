/*
 * Declares nullable getter and setter pairs for a stored sub-status record with id, account id,
 * title, description and a states string.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_SubStatusRealmProxyInterface {
    Integer realmGet$account_id();

    String realmGet$description();

    Integer realmGet$id();

    String realmGet$states();

    String realmGet$title();

    void realmSet$account_id(Integer num);

    void realmSet$description(String str);

    void realmSet$id(Integer num);

    void realmSet$states(String str);

    void realmSet$title(String str);
}
