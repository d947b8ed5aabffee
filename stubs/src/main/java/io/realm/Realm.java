// Stand-in for Realm's io.realm.Realm: the typed entry point to an in-memory object store (RealmStore, one per
// configuration name, shared by all threads) instead of Realm's native database file. Queries hand out the stored
// instances (managed objects), copyFromRealm hands out detached deep copies. Write transactions are exclusive per store
// and per thread like Realm's (a nested begin on one thread throws); a failed transaction is ended but not rolled back.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "realm-async-transactions");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private volatile boolean closed;
    private boolean writing;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException(initialized ? "No default RealmConfiguration was found."
                    : "Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** Opens the store, running the configuration's migration first when the stored schema version is lower. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration, RealmStore.open(configuration, false));
    }

    /** Empties the store named by the configuration: schema, objects and version. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.delete(configuration.name);
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.ensureTyped(clazz);
        return new RealmQuery<>(store, clazz.getSimpleName(), clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.beginWrite();
        writing = true;
    }

    public void commitTransaction() {
        checkOpen();
        store.endWrite();
        writing = false;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            // Ends the transaction so the store is not left locked; changes made so far stay (no rollback).
            if (writing) {
                store.endWrite();
                writing = false;
            }
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * Runs the transaction on a background thread with its own Realm; onSuccess (or the failure) is then posted to
     * the calling thread's Looper, or run on the background thread when the caller has none.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** As above; the failure goes to onError, when given, instead of being thrown on the calling thread. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        RealmConfiguration config = configuration;
        Looper looper = Looper.myLooper();
        Handler caller = looper != null ? new Handler(looper) : null;
        ASYNC.execute(() -> {
            Runnable result;
            try (Realm realm = Realm.getInstance(config)) {
                realm.executeTransaction(transaction);
                result = onSuccess == null ? null : onSuccess::onSuccess;
            } catch (RuntimeException | Error e) {
                result = onError != null ? () -> onError.onError(e) : () -> {
                    throw new RealmException("Async transaction failed", e);
                };
            }
            if (result != null) {
                if (caller != null) {
                    caller.post(result);
                } else {
                    result.run();
                }
            }
        });
    }

    /** Stores the object (and the objects it links to), replacing stored ones with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return (E) copyAll(java.util.Collections.singletonList(object)).get(0);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return (List<E>) copyAll(objects);
    }

    public void insertOrUpdate(RealmObject object) {
        copyAll(java.util.Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        copyAll(objects);
    }

    private List<?> copyAll(Iterable<? extends RealmObject> objects) {
        checkOpen();
        List<Object> stored = new ArrayList<>();
        Map<Object, Object> copies = new IdentityHashMap<>();
        synchronized (store) {
            store.checkWrite();
            for (RealmObject object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                stored.add(store.copyOrUpdate(object, copies));
            }
        }
        return stored;
    }

    /** A detached deep copy of a managed object: linked objects and lists are copied too. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return (E) detachAll(java.util.Collections.singletonList(realmObject)).get(0);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return (List<E>) detachAll(realmObjects);
    }

    private List<?> detachAll(Iterable<? extends RealmObject> objects) {
        checkOpen();
        List<Object> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        synchronized (store) {
            for (RealmObject object : objects) {
                if (object == null || object.realmStore == null || object.realmRemoved) {
                    throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                }
                copies.add(store.detach(object, done));
            }
        }
        return copies;
    }

    /** Deletes every stored object; the schema stays. */
    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    /** All Realm instances share one in-memory store, so there is nothing to catch up with. */
    public void refresh() {
        checkOpen();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (writing && store.inWrite()) {
            store.endWrite();
        }
        writing = false;
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
