// Stand-in for Realm's io.realm.exceptions.RealmException: reports a failed asynchronous transaction on the thread
// that started it.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
