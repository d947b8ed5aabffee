/*
 * Declares Realm's realmGet$/realmSet$ pairs for a comment's id, created_at Date, sender and body,
 * and all four types accept null.
 */
package io.realm;

import java.util.Date;

public interface com_pribetro_fieldlyandroid2_models_CommentRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public String realmGet$sender();
    public void realmSet$sender(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
}
