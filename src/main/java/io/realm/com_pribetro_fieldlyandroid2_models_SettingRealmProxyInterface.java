/*
 * Declares nullable getter and setter pairs for a stored setting record: names, a value with its
 * type, domain and mode strings, Boolean mode and active flags, and an Integer color.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_SettingRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer num);

    String realmGet$displayName();

    void realmSet$displayName(String str);

    String realmGet$fieldName();

    void realmSet$fieldName(String str);

    /**
     * fieldValue is a String whatever the type field holds, so readers must convert it themselves.
     */
    String realmGet$fieldValue();

    void realmSet$fieldValue(String str);

    String realmGet$type();

    void realmSet$type(String str);

    String realmGet$domain();

    void realmSet$domain(String str);

    String realmGet$mode();

    void realmSet$mode(String str);

    Boolean realmGet$modeEnabled();

    void realmSet$modeEnabled(Boolean bool);

    Integer realmGet$color();

    void realmSet$color(Integer num);

    Boolean realmGet$isActive();

    void realmSet$isActive(Boolean bool);
}
