// Stand-in for Realm's io.realm.RealmList: a plain java.util list. Inside the in-memory store a managed object's
// RealmList holds the stored (managed) elements, so changing it changes what is stored.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
