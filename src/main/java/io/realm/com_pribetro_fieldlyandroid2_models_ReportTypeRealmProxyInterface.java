/*
 * Declares nullable getter and setter pairs for a stored report type record: id, title,
 * description, report kind and timecode.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_ReportTypeRealmProxyInterface {
    String realmGet$desc();

    Integer realmGet$id();

    String realmGet$report_type();

    String realmGet$timecode();

    String realmGet$title();

    void realmSet$desc(String str);

    void realmSet$id(Integer num);

    void realmSet$report_type(String str);

    void realmSet$timecode(String str);

    void realmSet$title(String str);
}
