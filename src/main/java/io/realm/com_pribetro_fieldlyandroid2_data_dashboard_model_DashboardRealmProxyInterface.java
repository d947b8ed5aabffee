/*
 * Declares the realmGet$/realmSet$ pairs through which Realm reads and writes the id, title and
 * target fields.
 */
package io.realm;

public interface com_pribetro_fieldlyandroid2_data_dashboard_model_DashboardRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$target();
    public void realmSet$target(String value);
}
