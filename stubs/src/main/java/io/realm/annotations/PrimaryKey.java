// Stand-in for Realm's io.realm.annotations.PrimaryKey: marks the field that the in-memory store uses to find and
// replace an object in copyToRealmOrUpdate/insertOrUpdate. Kept at run time because the store reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
