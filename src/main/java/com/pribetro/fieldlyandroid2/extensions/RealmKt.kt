/*
 * Realm helpers. One runs a block in a transaction on the default instance. The rest let migration
 * code refer to object schemas by Kotlin class and to fields by Kotlin property instead of
 * strings. Schema names come from the class simple name, field names from property.name, and field
 * types from the reified type parameter.
 */
@file:JvmName("RealmKt")

package com.pribetro.fieldlyandroid2.extensions

import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import kotlin.reflect.KProperty1

fun realmTransaction(block: (Realm) -> Unit) {
    // use closes the instance even if the block throws. executeTransaction commits on success and
    // cancels the transaction on an exception.
    Realm.getDefaultInstance().use {
        it.executeTransaction { block(it) }
    }
}

inline fun<reified T: RealmObject> RealmSchema.create(block: RealmObjectSchema.() -> Unit): RealmObjectSchema {
    return create(T::class.java.simpleName).apply(block)
}

/**
 * Does nothing when no schema with that name exists.
 */
inline fun<reified T: RealmObject> RealmSchema.edit(block: RealmObjectSchema.() -> Unit) {
    get(T::class.java.simpleName)?.apply(block)
}

inline fun<reified T: RealmObject> RealmSchema.get(): RealmObjectSchema? {
    return get(T::class.java.simpleName)
}

/**
 * With no attributes passed, the field is REQUIRED. Any explicit attributes replace that default
 * entirely.
 */
inline fun<T : RealmObject, reified V> RealmObjectSchema.addField(property: KProperty1<T, V>, vararg attributes: FieldAttribute = arrayOf(FieldAttribute.REQUIRED)): RealmObjectSchema {
    return addField(property.name, V::class.java, *attributes)
}

inline fun<T : RealmObject, reified V> RealmObjectSchema.addNullableField(property: KProperty1<T, V?>, vararg attributes: FieldAttribute): RealmObjectSchema {
    // The spread passes the given attributes, possibly none, so the REQUIRED default is not
    // applied here.
    return addField(property, *attributes).apply {
        // Nullability is set only when the field is not already nullable, so the field always ends
        // up nullable.
        if(!isNullable(property.name))
            setNullable(property.name, true)
    }
}

inline fun<T : RealmObject, reified V> RealmObjectSchema.addPrimaryKeyField(property: KProperty1<T, V>): RealmObjectSchema {
    // Primary keys are always added as required.
    return addField(property, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
}

fun<T : RealmObject, V : RealmObject> RealmObjectSchema.addRealmObjectField(property: KProperty1<T, V?>, objectSchema: RealmObjectSchema): RealmObjectSchema {
    return addRealmObjectField(property.name, objectSchema)
}
