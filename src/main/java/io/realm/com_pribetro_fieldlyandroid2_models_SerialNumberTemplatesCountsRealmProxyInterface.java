/*
 * Declares nullable Integer getters and setters for an id and one counter each for client,
 * project, quote, workorder and invoice; a user record links one such object.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_models_SerialNumberTemplatesCountsRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer num);

    Integer realmGet$client();

    void realmSet$client(Integer num);

    Integer realmGet$project();

    void realmSet$project(Integer num);

    Integer realmGet$quote();

    void realmSet$quote(Integer num);

    Integer realmGet$workorder();

    void realmSet$workorder(Integer num);

    Integer realmGet$invoice();

    void realmSet$invoice(Integer num);
}
