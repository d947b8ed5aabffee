package com.pribetro.fieldlyandroid2.endpoints.custom;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;

import java.io.IOException;

/**
 * Exception that is thrown when there is no Internet connection
 */
public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return PribetroApplication.getContext().getResources().getString(R.string.no_internet_connection);
    }

}
