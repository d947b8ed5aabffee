// Stand-in for the AWS SDK's TransferObserver: passes one transfer's events, in order, to its
// listener on the main thread; events that come before a listener is set wait for it.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TransferObserver {
    interface Event {
        void sendTo(TransferListener listener);
    }

    private final List<Event> pending = new ArrayList<>();
    private TransferListener listener;

    TransferObserver() {}

    public void setTransferListener(TransferListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    void emit(Event event) {
        synchronized (this) {
            pending.add(event);
        }
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        TransferListener current;
        List<Event> events;
        synchronized (this) {
            current = listener;
            if (current == null) return;
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Event event : events) event.sendTo(current);
    }
}
