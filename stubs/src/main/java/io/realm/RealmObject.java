// Stand-in for Realm's io.realm.RealmObject: the base class of the app's models. An instance is "managed" when the
// in-memory store (RealmStore) holds it as one of its rows; queries hand out those stored instances, so a setter
// called on them changes the stored data. Unmanaged instances are plain objects.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    // Transient so Gson and the store's own field reflection leave them out.
    transient RealmStore realmStore;
    transient boolean realmRemoved;

    /** True for unmanaged objects, and for managed ones until they are deleted. */
    public final boolean isValid() {
        return realmStore == null || !realmRemoved;
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmRemoved) {
            throw new IllegalStateException("The object has already been deleted from Realm.");
        }
        realmStore.delete(Collections.singletonList(this));
    }
}
