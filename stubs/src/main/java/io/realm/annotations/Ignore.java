// Stand-in for Realm's io.realm.annotations.Ignore: a field that the in-memory store does not persist (also used as
// @delegate:Ignore on Kotlin delegated properties). Kept at run time because the store reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
