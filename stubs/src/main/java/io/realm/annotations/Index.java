// Stand-in for Realm's io.realm.annotations.Index: a search index hint. The in-memory store scans its rows, so the
// annotation only has to exist for the models that carry it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
