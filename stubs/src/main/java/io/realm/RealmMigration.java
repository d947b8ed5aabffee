// Stand-in for Realm's io.realm.RealmMigration: called by the in-memory store when a Realm is opened with a
// configuration whose schema version is higher than the stored one; it edits the stored schema and rows through
// the DynamicRealm it is given.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
