// Stand-in for Realm's io.realm.Sort: the direction of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
