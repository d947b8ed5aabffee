package com.pribetro.fieldlyandroid2.managers;

import android.content.Context;

import com.pribetro.core.extensions.ContextKt;

/**
 * Tells the repositories whether to go to the server or to the local store.
 */
public class NetManager {

    private final Context applicationContext;

    public NetManager(Context context) {
        this.applicationContext = context;
    }

    public Boolean isConnectedToInternet() {
        return ContextKt.hasInternetConnection(applicationContext);
    }
}
