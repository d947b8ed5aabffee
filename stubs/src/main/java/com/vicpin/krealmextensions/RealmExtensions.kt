// Stand-in for the KRealmExtensions library (com.vicpin.krealmextensions): Kotlin helpers over the default Realm.
// The query helpers return detached copies (copyFromRealm) and close the Realm they opened; transaction runs the
// block in a write transaction of the receiver Realm.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

/** Every stored object of the receiver's class. */
fun <T : RealmObject> T.queryAll(): List<T> =
    Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).findAll()) }

/** The first stored object of the receiver's class that matches the conditions the block adds, or null. */
fun <T : RealmObject> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? =
    Realm.getDefaultInstance().use { realm ->
        realm.where(javaClass).apply(query).findFirst()?.let { realm.copyFromRealm(it) }
    }

fun Realm.transaction(action: (Realm) -> Unit) {
    executeTransaction { action(it) }
}
