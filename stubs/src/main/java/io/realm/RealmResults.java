// Stand-in for Realm's io.realm.RealmResults: the live result of a RealmQuery on the in-memory store. It runs the
// query again whenever the store has changed since it last looked, so it follows writes like Realm's results do;
// iterating walks a snapshot, so deleting while iterating is safe.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final String className;
    private final Class<E> type;
    private final Predicate<Object> filter;
    private final List<UnaryOperator<List<Object>>> steps;
    private List<Object> rows;
    private long seen = -1;

    RealmResults(RealmStore store, String className, Class<E> type, Predicate<Object> filter, List<UnaryOperator<List<Object>>> steps) {
        this.store = store;
        this.className = className;
        this.type = type;
        this.filter = filter;
        this.steps = steps;
    }

    /** The current rows; the returned list is never changed afterwards. */
    @SuppressWarnings("unchecked")
    List<E> snapshot() {
        synchronized (store) {
            if (rows == null || seen != store.modCount) {
                rows = Collections.unmodifiableList(store.select(className, type, filter, steps));
                seen = store.modCount;
            }
            return (List<E>) rows;
        }
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    /** Deletes every object in the results; true when there was something to delete. */
    public boolean deleteAllFromRealm() {
        List<E> doomed = snapshot();
        store.delete(doomed);
        return !doomed.isEmpty();
    }

    /** Sum of a numeric field: Long for integer fields, Double otherwise. */
    public Number sum(String fieldName) {
        return store.aggregate(snapshot(), className, fieldName, true);
    }
}
